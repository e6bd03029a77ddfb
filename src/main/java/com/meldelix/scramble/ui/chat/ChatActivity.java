/*
 * Hosts a ChatFragment built from the launching intent's extras and records chat-open and
 * time-in-chat analytics. It finishes itself when the fragment closes the chat or asks to show the
 * game.
 */
package com.meldelix.scramble.ui.chat;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleAnalytics.ZtKingdom;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;

/**
 * Activity that hosts a ChatFragment
 */
public class ChatActivity extends BaseActivity implements ChatFragment.ChatFragmentListener {
	
	/**
	 * Holds the start of the current visible stretch; onResume resets it, and onPause reports the
	 * milliseconds elapsed since.
	 */
	private long mStartTimeInChat = System.currentTimeMillis();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Set the layout for the activity
		setContentView(getActivityLayoutId());
		// Sizes the window to match its parent in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		loadInitialFragment();
		
		// track analytics
		AnalyticsTracker.getInstance().trackEvent(ZtKingdom.CHATS_OPENED);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mStartTimeInChat = System.currentTimeMillis();
	}
	
	@Override
	public void onPause() {
		AnalyticsTracker.getInstance().trackEvent(ZtKingdom.TIME_IN_CHAT_SCREEN,(System.currentTimeMillis()-mStartTimeInChat));
		super.onPause();
	}
	
	@Override
	public String getActionBarTitle() {
		// Null when the intent has no opponent-name extra.
		return getIntent().getStringExtra("launched_chat_with_opponent_name");
	}
	
	@Override
	protected ChatFragment newFragment() {
		Bundle args = new Bundle();
		
		args.putString("launched_chat_from", 
						getIntent().getStringExtra("launched_chat_from"));
		// A missing game id extra is passed on as -1.
		args.putLong("launched_chat_with_gameid", 
						getIntent().getLongExtra("launched_chat_with_gameid", -1));
		
		ChatFragment frag = new ChatFragment();
		frag.setArguments(args);
		
		return frag;
	}
	
	/**
	 * Finishes the activity when the chat is closed.
	 */
	@Override
	public void onClose(ChatFragment fr) {
		finish();
	}
	
	@Override
	public void showGame(ChatFragment fr) {
		startActivity(new Intent(this, ScrambleGameActivity.class));
		// Starts the game activity and then finishes, so this chat is not left on the back stack.
		finish();
	}
}
