/*
 * Shows the options screen as a list and turns each row tap into a settings change, an account
 * action or a dialog. onCreateView builds the OptionsAdapter and sets this fragment as the item
 * click listener. Each handler writes a preference, local setting or remote setting and then calls
 * notifyDataSetChanged so the rows redraw from the stored values. Facebook and Google+ flows
 * report back through onSuccess and onFailure. The ringtone picker reports back through
 * onActivityResult, and the logout confirmation through onPositiveButtonClicked, using request ids
 * shared with the code that started them.
 */
package com.meldelix.scramble.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SeekBar;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.LoginResultListener;
import com.meldelix.scramble.AuthHelper;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.GooglePlusSession;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.events.CurrentUserUpdatedEvent;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.game.sprites.BoardType;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.ui.launch.MainActivity$LaunchAction;

/**
 * Acts as listener for list rows, for seek bars and for login results, so AuthHelper flows report
 * back to this same instance.
 */
public class OptionsFragment extends BaseFragment implements OnItemClickListener, SeekBar.OnSeekBarChangeListener, LoginResultListener
{
	/**
	 * Links the picker launched in onRingtoneButtonClicked to the check in onActivityResult.
	 */
	private static final int REQUEST_CODE_TONE_PICKER = 53;
	
	/**
	 * Replaced in every onCreateView, and every handler below calls it, so they rely on the view
	 * having been created.
	 */
	OptionsAdapter mAdapter;
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(2130903265, container, false);
		
		// The Google+ session check and the Playing Now flag are read once here, when the view is
		// created.
		mAdapter = new OptionsAdapter(getContext(), this, ScrambleApplication.getInstance().getGooglePlusSession() != null, ScrambleAppConfig.isPlayingNowEnabled());
	
		mListView = (ListView)view.findViewById(2131821414);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);

		return view;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker or any other request code leaves the stored ringtone untouched.
		if(requestCode == REQUEST_CODE_TONE_PICKER && 
				resultCode == Activity.RESULT_OK)
		{
			// Get the URI of the selected ringtone
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

			// A null picked URI is stored as null, not as the text "null".
			ScrambleServices
				.getSettingsCenter()
				.getLocalSettings()
				.setNotificationRingtoneUri(
						uri == null ? null : uri.toString());
			
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
	{
		// Taps on rows whose item is not an OptionsAdapter$ItemViewType are ignored.
		Object item = mAdapter.getItem(position);
		if (item instanceof OptionsAdapter$ItemViewType)
		{
			final OptionsAdapter$ItemViewType viewType = (OptionsAdapter$ItemViewType)item;

			switch (viewType.mType)
			{
				case ITEM_NOTIFICATION_TONE:
					onRingtoneButtonClicked();
					break;
				case ITEM_NOTIFICATIONS:
					// Writes the negation of the current value, so a tap when notifications are on
					// turns them off.
					ScrambleServices.getUserCenter().getUserPreferences().setNotificationsEnabled(!ScrambleServices.getUserCenter().getUserPreferences().areNotificationsEnabled());
					mAdapter.notifyDataSetChanged();
					break;
				case ITEM_VIBRATION:
					ScrambleServices.getUserCenter().getUserPreferences().setNotificationVibrationEnabled(!ScrambleServices.getUserCenter().getUserPreferences().isNotificationVibrationEnabled());
					mAdapter.notifyDataSetChanged();
					break;
				case ITEM_FACEBOOK:
					onFacebookButtonClicked();
					break;
				case ITEM_GOOGLEPLUS:
					onGooglePlusButtonClicked();
					break;
				case ITEM_BOARD_CLASSIC:
					onBoardTypeClicked();
					break;
				case ITEM_PLAYING_NOW:
					onPlayingNowClicked();
					break;
				case ITEM_LOGOUT:
					onLogoutClicked();
					break;
				case ITEM_WATCH_TO_EARN:
					onWatchToEarnClicked();
					break;
				default:
					break;
			}
		}
	}	

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// The seek bar's tag tells which volume it drives, and a bar with any other tag changes
		// nothing. Progress is saved first and then read back and divided by 100, so a stored 75
		// gives the sound manager 0.75f.
		if (TextUtils.equals("soundVolume", (CharSequence)seekBar.getTag()))
		{
			ScrambleServices.getUserCenter().getUserPreferences().setSoundEffectsVolume(seekBar.getProgress());
			AnalyticsTracker.getSoundManager().setSoundVolume(((float)ScrambleServices.getUserCenter().getUserPreferences().getSoundEffectsVolume())/100.0f);
		}
		else if (TextUtils.equals("musicVolume", (CharSequence)seekBar.getTag()))
		{
			ScrambleServices.getUserCenter().getUserPreferences().setMusicVolume(seekBar.getProgress());
			AnalyticsTracker.getSoundManager().setMusicVolume(((float)ScrambleServices.getUserCenter().getUserPreferences().getMusicVolume())/100.0f);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	
	private void onBoardTypeClicked()
	{
		// swapType switches the board and returns the new type, and the analytics family is TRUE
		// when the new board is classic.
		BoardType boardType = BoardType.swapType(getContext());
        mAdapter.notifyDataSetChanged();
        ScrambleAnalytics$ZtFamily family = (boardType.isClassic()) ? ScrambleAnalytics$ZtFamily.TRUE : ScrambleAnalytics$ZtFamily.FALSE;
        AnalyticsTracker.getAnalytics().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.ACCOUNT_SETTING, ScrambleAnalytics$ZtPhylum.OPTIONS, ScrambleAnalytics$ZtClass.CLASSIC_GAME_BOARD, family);
	}
	
	private void onPlayingNowClicked()
	{
		// Without a network no progress dialog is shown and no request is sent.
		if (!NetworkUtils.isNetworkAvailable(getContext()))
		{
			showConnectionErrorDialog();
		}
		else
		{
			// Dialog id 145 is removed again in both onError and onComplete.
			showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(getContext(), 145, getSafeString(2131296950)));
			
			// The new value is computed before the call, and the callback keeps it to report TRUE
			// or FALSE in analytics.
			final boolean newOptIn = !ScrambleServices.getAccountCenter().getPlayingNowOptInSetting();
			ScrambleServices.getAccountCenter().updatePlayingNowOptInSetting(newOptIn, new RemoteServiceCallback<Void>()
			{

				@Override
				public void onPostExecute(int arg0, int arg1, int arg2, boolean arg3, boolean arg4, Void arg5)
				{
				}
				
				@Override
				public void onError(int arg0, WFRemoteServiceErrorCode arg1, String arg2)
				{
					// Redraws so the row reflects the stored setting, then swaps the progress
					// dialog for the error dialog.
					mAdapter.notifyDataSetChanged();
					removeDialog(145);
					showConnectionErrorDialog();
				}
				
				@Override
				public void onComplete(int arg0, Void arg1)
				{
					AnalyticsTracker.getAnalytics().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.ACCOUNT_SETTING, ScrambleAnalytics$ZtPhylum.OPTIONS, ScrambleAnalytics$ZtClass.PLAYING_NOW, 
							(newOptIn ? ScrambleAnalytics$ZtFamily.TRUE : ScrambleAnalytics$ZtFamily.FALSE));
					
					removeDialog(145);
				}
			});
			
			// Runs right after the request is started, before either callback fires.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void onLogoutClicked()
	{
		// A tap is counted as CLICK here, and TRUE is counted only if the user confirms in
		// onPositiveButtonClicked.
		AnalyticsTracker.getAnalytics().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.ACCOUNT_SETTING, ScrambleAnalytics$ZtPhylum.OPTIONS, ScrambleAnalytics$ZtClass.GWF_LOGOUT, ScrambleAnalytics$ZtFamily.CLICK);
        // Id 210 is the case handled in onPositiveButtonClicked, and the negative button has no
        // handler in this class.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), 210);
        builder.setTitle(getSafeString(2131296965));
        builder.setMessage(getSafeString(2131296963));
        builder.setNegativeButton(getSafeString(2131296877));
        builder.setPositiveButton(getSafeString(2131296880));
        showDialog(builder.create(), true);
	}
	
	private void onWatchToEarnClicked()
	{
		// The flipped value is logged as ON or OFF, with the device model, before it is saved.
		boolean w2eEnabled = !ScrambleServices.getSettingsCenter().getLocalSettings().getSettingsWatchToEarnEnabled();
        AnalyticsTracker.getAnalytics().count(ScrambleAnalytics$ZtCounter.SETTINGS, ScrambleAnalytics.ZtKingdom.W2E_BONUS_TIME, 
        		w2eEnabled ? ScrambleAnalytics$ZtPhylum.ON : ScrambleAnalytics$ZtPhylum.OFF, ScrambleAnalytics$ZtClass.CLICK, 
        		null, null, 0L, Build.MODEL);
        ScrambleServices.getSettingsCenter().getLocalSettings().setSettingsWatchToEarnEnabled(w2eEnabled);
        
        mAdapter.notifyDataSetChanged();
	}
	
	final void showConnectionErrorDialog()
    {
        // Uses dialog id 146, separate from the progress dialog's 145.
        showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), 146, getSafeString(2131296686), getSafeString(2131296951)));
    }

	private void onFacebookButtonClicked()
	{
		// Disconnects when already logged in and connects otherwise, with this fragment also
		// passed as the result listener.
		if (AnalyticsTracker.getFacebookSession().isLoggedIn())	   		
		{
			// Ask to remove Facebook session
			AuthHelper.disconnectFacebook(this, this);			
		}
		else
		{   
			// not signed in yet
			AuthHelper.connectFacebook(this, this, false, true);			
		}
	}
	
	private void onGooglePlusButtonClicked()
	{
		// With no Google+ session the tap does nothing.
		GooglePlusSession session = ScrambleApplication.getInstance().getGooglePlusSession();
		if (session != null)
		{
			if (session.isConnected())
			{
				// user is authenticated with google plus
				AuthHelper.disconnectGooglePlus(this, this);
			}
			else
			{
				// user is not authenticated with google plus
				AuthHelper.connectGooglePlus(this, this);
			}
		}
	}
	
	private void onRingtoneButtonClicked()
	{
		try
		{
			// Opens the system picker for ringtone-type sounds, titled with a string resource.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(2131296969));
			
			String currentUri = ScrambleServices.getSettingsCenter().getLocalSettings().getNotificationRingetoneUri();
			
			// Preselects the current tone only when a non-empty URI is stored.
			if(!TextUtils.isEmpty(currentUri))
			{
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(currentUri));
			}

			// The choice comes back to onActivityResult under REQUEST_CODE_TONE_PICKER.
			startActivityForResult(intent, REQUEST_CODE_TONE_PICKER);
		}
		catch(Exception ex)
		{

		}
	}

	@Override
	public void onSuccess() 
	{
		// Besides redrawing, posts CurrentUserUpdatedEvent on the default EventBus so subscribers
		// there can reload the user.
		mAdapter.notifyDataSetChanged();
		
		// Send event about the current user update
		CurrentUserUpdatedEvent event = new CurrentUserUpdatedEvent();        	
    	EventBus.getDefault().post(event);
	}

	@Override
	public void onFailure() 
	{
		// A failed connect or disconnect only redraws the rows.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPositiveButtonClicked(int requestId, String requestString)
    {
        // Confirmations are acted on only while isFragmentLive() returns true.
        if(isFragmentLive())
        {
            switch(requestId)
            {
            	case 210:
            		AnalyticsTracker.getAnalytics().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.ACCOUNT_SETTING, ScrambleAnalytics$ZtPhylum.OPTIONS, ScrambleAnalytics$ZtClass.GWF_LOGOUT, ScrambleAnalytics$ZtFamily.TRUE);
            		// Opens GameListActivity with flags 0x24000000 and a Logout deep link, then
            		// finishes the current activity.
            		Intent intent = new Intent(getContext(), GameListActivity.class);
                    intent.addFlags(0x24000000);
                    intent.setData(ScrambleUtilityCenter.buildDeepLink(getContext(), MainActivity$LaunchAction.Logout));
                    startActivity(intent);
                    
                    getActivity().finish();
            		break;
            }
        }
    }
}
