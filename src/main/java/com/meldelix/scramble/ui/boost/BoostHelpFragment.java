/*
 * Shows a help screen listing six boosts, each with an icon and a styled description, plus a
 * button that closes it. onCreateView builds the list and wires up the button. The adapter's rows
 * depend only on position, and getBoostResourceId and getBoostDescription map the same position
 * 0–5 to an icon and a text. Both the button and back close the screen through the host listener's
 * dismissBoostHelp.
 */
package com.meldelix.scramble.ui.boost;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.game.BoostType;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.base.WFBaseFragmentListener;

public class BoostHelpFragment extends BaseFragment {
	/***
	 * Host callback used to close the boost help screen.
	 */
	public interface BoostHelpFragmentListener extends WFBaseFragmentListener {
		public abstract void dismissBoostHelp();
	}

	ListView mListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_boost_help, container, false);
		
		
		
		mListView = (ListView) rootView.findViewById(R.id.boost_help_list_view);
		mListView.setAdapter(createListAdapter());
		
		View gotItButton = rootView.findViewById(R.id.boost_help_got_it);
		gotItButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener can be null, in which case the tap does nothing and the screen
				// stays open.
				if(getFragmentListener() != null) {
					getFragmentListener().dismissBoostHelp();
				}
			}
		});
		
		return rootView;
	}
	
	@Override
	protected BoostHelpFragmentListener getFragmentListener() {
		// The host's listener must implement BoostHelpFragmentListener; any other type makes this
		// cast throw ClassCastException.
		return (BoostHelpFragmentListener) super.getFragmentListener();
	}
	
	/**
	 * Nothing is ever added to the adapter. Rows come only from getCount and the position-based
	 * lookups below. Made once the fragment has a context.
	 */
	private ListAdapter createListAdapter() {
		return new ArrayAdapter<BoostType>(getContext(), R.layout.list_item_boost_help) {

		@Override
		public int getCount() {
			// Fixed at six to match cases 0 to 5 in the two lookup methods; raising it without
			// adding cases gives rows with no icon and no text.
			return 6;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				// A recycled convertView is reused as is, and both icon and text are set on every
				// call, so nothing from an earlier row stays visible.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_boost_help, mListView, false);
			}
			
			ImageView boostImage = (ImageView) convertView.findViewById(R.id.boost_help_logo_view);
			boostImage.setImageResource(getBoostResourceId(position));
			
			TextView description = (TextView) convertView.findViewById(R.id.boost_help_item_text);
			description.setText(getBoostDescription(position));
			
			return convertView;
		}
	};
	}
	
	final int getBoostResourceId(int index) {
		// Stays 0 for a position outside 0–5, so no drawable is chosen.
		int res = 0;
		
		// List code using hardcoded index
		switch(index) {
		case 0:
			res = R.drawable.ic_sneak_peek;
			break;
		case 1:
			res = R.drawable.ic_add_moves;
			break;
		case 2:
			res = R.drawable.ic_rearrange_letters;
			break;
		case 3:
			res = R.drawable.ic_reroll_letters;
			break;
		case 4:
			res = R.drawable.ic_reset;
			break;
		case 5:
			res = R.drawable.ic_more_tiles;
			break;
		}
		
		return res;
	}
	
	final CharSequence getBoostDescription(int index) {
		CharSequence desc = null;
		String descString = null;
		
	    // List code using hardcoded index
		switch(index) {
		case 0:
			descString = getString(R.string.boost_help_peek);
			break;
		case 1:
			descString = getString(R.string.boost_help_extra_moves);
			break;
		case 2:
			descString = getString(R.string.boost_help_rearrange_letters);
			break;
		case 3:
			descString = getString(R.string.boost_help_reroll_letters);
			break;
		case 4:
			descString = getString(R.string.boost_help_reset);
			break;
		case 5:
			// Only this text takes a format argument, the start count from ScrambleAppConfig,
			// which is filled into the string resource before HTML parsing.
			descString = getString(R.string.boost_help_mega_inspire, ScrambleAppConfig.getBoostMegaInspireStartCount());
			break;
		}
		
		// A position outside 0–5 leaves descString null, so the method returns null instead of
		// parsing.
		if(descString != null) {
			desc = Html.fromHtml(descString);
		}
		
		return desc;
	}
	
	
	@Override
	public boolean onBackPressed() {
		// Returns true whether or not a listener is attached.
		if(getFragmentListener() != null) {
			getFragmentListener().dismissBoostHelp();
		}
		return true;
	}
}
