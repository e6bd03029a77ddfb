/*
 * Renders the options list as a fixed sequence of rows chosen once in the constructor, and getView
 * draws each row by switching on its type. On first use, each row method inflates the shared
 * option-item layout and adds its control into one of the layout's frames under a string tag. On
 * every bind it finds that control by tag and loads its value from the preferences or settings
 * held by ScrambleServices. configureView shows only the frames a row uses and sets its texts and
 * divider. Checkboxes only display stored state, seek bars report to the listener passed in, and
 * getPreferenceId maps a slider back to its item type.
 */
package com.meldelix.scramble.ui.settings;

import android.content.Context;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.ui.game.sprites.BoardType;
import com.meldelix.scramble.ui.general.SectionHeader;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the Options menu
 *
 * Can show any sequence of checkboxes, sliders, and section headers (normal text), for each line.
 */
public class OptionsAdapter extends BaseAdapter {
    /**
     * Tags are set on each row's control when it is created, and findViewWithTag uses them to get
     * the control back from a recycled row. The two volume tags are public, and getPreferenceId
     * compares a view's tag against them.
     */
    public static final String TAG_MUSIC_VOLUME = "musicVolume";
    public static final String TAG_SOUND_VOLUME = "soundVolume";

    private static final String TAG_NOTIFICATIONS = "notifications";
    private static final String TAG_VIBRATION = "vibration";
    /**
     * Used by the image views of the notification tone, Facebook, Google Plus and logout rows.
     * Each of those rows holds exactly one view with this tag, so the lookup by tag within a row
     * finds that view.
     */
    private static final String SUPPORT_BUTTON_VIEW_TAG = "supportButton";
    private static final String TAG_CLASSIC_BOARD = "classic_board";
    private static final String TAG_PLAYING_NOW = "playing_now";
    private static final String TAG_WATCH_TO_EARN = "watch_to_earn";

    protected Context mContext;
    protected OnSeekBarChangeListener mSeekBarListener;
    /**
     * Rows in display order, built once in the constructor. A list position is an index into this
     * list, and section titles are HeaderViewType entries.
     */
    protected ArrayList<ItemViewType> mItems;

    /**
     * Within each section, a row passes showDivider true only when another row of the same section
     * follows it, so the last row of a section has no divider. For example, with the classic board
     * enabled and watch-to-earn disabled, the game board section holds the classic board row with
     * a divider and then the playing-now row without one.
     */
    public OptionsAdapter(final Context context, final OnSeekBarChangeListener seekBarListener,
            boolean isGooglePlusLinked, final boolean isClassicBoardEnabled) {
        mContext = context;
        mSeekBarListener = seekBarListener;

        mItems = new ArrayList<ItemViewType>();

        // Header titles are resolved to strings here, once, so they stay fixed while this adapter
        // lives.
        mItems.add(new HeaderViewType(mContext.getString(R.string.game_board_label)));
        final boolean isWatchToEarnEnabled = ScrambleAppConfig.areIncentivizedAdsBoostsEOSEnabled();
        // The divider is shown when either the playing-now row or the watch-to-earn row is added
        // after this one.
        mItems.add(new ItemViewType(OptionsItemType.ITEM_BOARD_CLASSIC, isClassicBoardEnabled || isWatchToEarnEnabled));

        // The playing-now row is last in its section unless the watch-to-earn row follows it, so
        // its divider follows that flag.
        if(isClassicBoardEnabled) {
            mItems.add(new ItemViewType(OptionsItemType.ITEM_PLAYING_NOW, isWatchToEarnEnabled));
        }

        if(isWatchToEarnEnabled) {
            mItems.add(new ItemViewType(OptionsItemType.ITEM_WATCH_TO_EARN, false));
        }

        mItems.add(new HeaderViewType(mContext.getString(R.string.options_audio_section_title)));
        mItems.add(new ItemViewType(OptionsItemType.ITEM_SOUND_VOLUME, true));
        mItems.add(new ItemViewType(OptionsItemType.ITEM_MUSIC_VOLUME, false));

        mItems.add(new HeaderViewType(mContext.getString(R.string.options_notifications_section_title)));
        mItems.add(new ItemViewType(OptionsItemType.ITEM_NOTIFICATIONS, true));
        mItems.add(new ItemViewType(OptionsItemType.ITEM_NOTIFICATION_TONE, true));
        mItems.add(new ItemViewType(OptionsItemType.ITEM_VIBRATION, false));

        mItems.add(new HeaderViewType(mContext.getString(R.string.options_accounts_section_title)));
        // The Facebook row always keeps its divider, because either the Google Plus row or the
        // logout row comes after it.
        mItems.add(new ItemViewType(OptionsItemType.ITEM_FACEBOOK, true));
        if(isGooglePlusLinked) {
            mItems.add(new ItemViewType(OptionsItemType.ITEM_GOOGLEPLUS, true));
        }
        mItems.add(new ItemViewType(OptionsItemType.ITEM_LOGOUT, false));
    }

    /**
     * Each position gets its own view type, because getItemViewType returns the position. The list
     * therefore only hands back a convertView that was built for that same position and already
     * holds the control its configure method looks up by tag. With every optional row present
     * there are fifteen rows and fifteen types; with none there are twelve.
     */
    @Override
    public int getViewTypeCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Positions outside 0 to size minus 1 give null instead of throwing.
     */
    @Override
    public Object getItem(final int position) {
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    /**
     * The id is just the position, so ids follow row order rather than row kind.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // Every entry is an ItemViewType, so this cast holds for any position in range.
        ItemViewType item = (ItemViewType)getItem(position);

        View retutnWiew = null;

        // Each case passes the row's divider flag to its configure method. Header rows pass their
        // title instead, read through the HeaderViewType cast because only that subclass has
        // mTitle.
        switch (item.mType) {
            case ITEM_BOARD_CLASSIC: {
                retutnWiew = configureClassicBoardView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_PLAYING_NOW: {
                retutnWiew = configurePlayingNowView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_SOUND_VOLUME: {
                retutnWiew = configureSoundVolumeView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_MUSIC_VOLUME: {
                retutnWiew = configureMusicVolumeView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_FACEBOOK: {
                retutnWiew = configureFacebookView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_GOOGLEPLUS: {
                retutnWiew = configureGooglePlusView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_NOTIFICATIONS: {
                retutnWiew = configureNotificationsView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_NOTIFICATION_TONE: {
                retutnWiew = configureNotificationToneView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_VIBRATION: {
                retutnWiew = configureVibrationView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_LOGOUT: {
                retutnWiew = configureLogoutView(convertView, parent, item.mShowDivider);
            } break;

            case ITEM_HEADER: {
                retutnWiew = configureHeader(convertView, parent, ((HeaderViewType)item).mTitle);
            } break;

            case ITEM_WATCH_TO_EARN: {
                retutnWiew = configureWatchToEarnView(convertView, parent, item.mShowDivider);
            } break;
        }

        // Stays null only if mType matches none of the cases above.
        return retutnWiew;
    }

    /**
     * Given a view, such as the SeekBar passed to the change listener, returns the ordinal of the
     * matching volume item type by comparing the view's tag. Any other view, including the
     * checkboxes, gives -1.
     */
    public int getPreferenceId(final View view) {
        if (TAG_SOUND_VOLUME.equals(view.getTag())) {
            return OptionsItemType.ITEM_SOUND_VOLUME.ordinal();
        } else if (TAG_MUSIC_VOLUME.equals(view.getTag())) {
            return OptionsItemType.ITEM_MUSIC_VOLUME.ordinal();
        }
        return -1;
    }

    /**
     * Checkbox row for the playing-now opt-in. On first use the row layout is inflated and a
     * tagged checkbox is added to its powerups frame. A recycled row already holds that checkbox,
     * so both paths end by finding it by tag and loading the current opt-in value, which may have
     * changed since the row was last drawn.
     */
    protected View configurePlayingNowView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemPowerupsFrame);
            CheckBox checkbox = buildCheckbox(TAG_PLAYING_NOW);
            viewGroup.addView(checkbox);
        } else {
            frameRow = convertView;
        }
        CheckBox checkbox = (CheckBox)frameRow.findViewWithTag(TAG_PLAYING_NOW);
        checkbox.setChecked(ScrambleServices.getInstance().getPlayingNowOptInSetting());

        return configureView(frameRow, R.string.options_playingnow_text, 
                mContext.getString(R.string.options_playingnow_description),
                R.drawable.segment_option_top, null, checkbox, null, showDivider);
    }

    /**
     * Same build-and-bind steps as configurePlayingNowView. The checkbox is ticked when the board
     * type currently stored for this context is classic.
     */
    protected View configureClassicBoardView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemPowerupsFrame);
            CheckBox checkbox = buildCheckbox(TAG_CLASSIC_BOARD);
            viewGroup.addView(checkbox);
        } else {
            frameRow = convertView;
        }
        CheckBox checkbox = (CheckBox)frameRow.findViewWithTag(TAG_CLASSIC_BOARD);
        checkbox.setChecked(BoardType.getCurrentType(mContext).isClassic());

        return configureView(frameRow, R.string.options_new_board_text, mContext.getString(R.string.options_new_board_description),
                R.drawable.segment_option_top, null, checkbox, null, showDivider);
    }

    /**
     * Checkbox row bound to the notification vibration preference, built like the other checkbox
     * rows.
     */
    protected View configureVibrationView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemPowerupsFrame);
            CheckBox checkbox = buildCheckbox(TAG_VIBRATION);
            viewGroup.addView(checkbox);
        } else {
            frameRow = convertView;
        }
        CheckBox checkbox = (CheckBox)frameRow.findViewWithTag(TAG_VIBRATION);
        checkbox.setChecked(ScrambleServices.getUserState().getUserPreferences().isNotificationVibrationEnabled());

        return configureView(frameRow, R.string.option_vibration_text, mContext.getString(R.string.option_vibration_description),
                R.drawable.segment_option_top, null, checkbox, null, showDivider);
    }

    /**
     * Checkbox row bound to whether notifications are enabled in the user preferences.
     */
    protected View configureNotificationsView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemPowerupsFrame);
            CheckBox checkbox = buildCheckbox(TAG_NOTIFICATIONS);
            viewGroup.addView(checkbox);
        } else {
            frameRow = convertView;
        }
        CheckBox checkbox = (CheckBox)frameRow.findViewWithTag(TAG_NOTIFICATIONS);
        checkbox.setChecked(ScrambleServices.getUserState().getUserPreferences().areNotificationsEnabled());

        return configureView(frameRow, R.string.option_notifications_text, mContext.getString(R.string.option_notifications_description),
                R.drawable.segment_option_top, null, checkbox, null, showDivider);
    }

    /**
     * Row with a help image instead of a checkbox. It uses the overload that also fills the
     * extended text with the current ringtone title from getRingtoneName.
     */
    protected View configureNotificationToneView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemPowerupsFrame);
            ImageView imageView = new ImageView(mContext);
            imageView.setTag(SUPPORT_BUTTON_VIEW_TAG);
            viewGroup.addView(imageView);
        } else {
            frameRow = convertView;
        }
        ImageView imageView = (ImageView)frameRow.findViewWithTag(SUPPORT_BUTTON_VIEW_TAG);
        imageView.setBackgroundResource(R.drawable.help_button);

        // The image view goes in the checkBox slot only so that configureView makes the powerups
        // frame visible; that slot accepts any non-null view.
        return configureView(frameRow, R.string.options_notification_tone_text,
                mContext.getString(R.string.options_notification_tone_description), getRingtoneName(),
                R.drawable.segment_option_top, null, imageView, null, showDivider);
    }

    /**
     * Slider row. The seek bar goes in the slider frame with a range of 0 to 100 and is set to the
     * stored sound effects volume on every bind.
     */
    protected View configureSoundVolumeView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemSliderFrame);
            SeekBar seekBar = buildSeekBar(TAG_SOUND_VOLUME, 100);
            viewGroup.addView(seekBar);
        } else {
            frameRow = convertView;
        }
        SeekBar seekBar = (SeekBar)frameRow.findViewWithTag(TAG_SOUND_VOLUME);
        // buildSeekBar already attached mSeekBarListener, so when this call changes the progress,
        // the listener's onProgressChanged runs with fromUser false.
        seekBar.setProgress(ScrambleServices.getUserState().getUserPreferences().getSoundEffectsVolume());

        // The null description hides the description text, and the null checkBox and icon hide
        // their frames, which leaves only the title and the slider.
        return configureView(frameRow, R.string.options_soundvolume_text, null,
                R.drawable.segment_option_top, seekBar, null, null, showDivider);
    }

    /**
     * Same as the sound row, but bound to the stored music volume and tagged for music volume,
     * which lets getPreferenceId tell the two sliders apart.
     */
    protected View configureMusicVolumeView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemSliderFrame);
            SeekBar seekBar = buildSeekBar(TAG_MUSIC_VOLUME, 100);
            viewGroup.addView(seekBar);
        } else {
            frameRow = convertView;
        }
        SeekBar seekBar = (SeekBar)frameRow.findViewWithTag(TAG_MUSIC_VOLUME);
        seekBar.setProgress(ScrambleServices.getUserState().getUserPreferences().getMusicVolume());

        return configureView(frameRow, R.string.options_musicvolume_text, null,
                R.drawable.segment_option_top, seekBar, null, null, showDivider);
    }

    /**
     * Account row with two images: the help image in the powerups frame and the Facebook icon,
     * tagged iconLeft, in the icon frame.
     */
    protected View configureFacebookView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemPowerupsFrame);
            ImageView imageView = new ImageView(mContext);
            imageView.setTag(SUPPORT_BUTTON_VIEW_TAG);
            viewGroup.addView(imageView);

            viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemIconFrame);
            imageView = new ImageView(mContext);
            imageView.setTag("iconLeft");
            viewGroup.addView(imageView);
        } else {
            frameRow = convertView;
        }
        ImageView imageView = (ImageView)frameRow.findViewWithTag(SUPPORT_BUTTON_VIEW_TAG);
        imageView.setBackgroundResource(R.drawable.help_button);

        // After this reassignment imageView holds the icon, and it is passed below as both
        // checkBox and icon. Only non-null matters there, so both frames become visible.
        imageView = (ImageView)frameRow.findViewWithTag("iconLeft");
        imageView.setBackgroundResource(R.drawable.fb_icon);

        // The description reads connected or not connected from the Facebook login state, checked
        // again on every bind.
        return configureView(frameRow, R.string.accounts_button_facebook,
                mContext.getString(AnalyticsTracker.getFacebookHelper().isLoggedIn() ? R.string.connected : R.string.not_connected),
                R.drawable.segment_option_top, null, imageView, imageView, showDivider);
    }

    /**
     * Built like the Facebook row but with the Google Plus icon. Its description depends on
     * whether the services report Google Plus as linked at bind time.
     */
    protected View configureGooglePlusView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemPowerupsFrame);
            ImageView imageView = new ImageView(mContext);
            imageView.setTag(SUPPORT_BUTTON_VIEW_TAG);
            viewGroup.addView(imageView);

            viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemIconFrame);
            imageView = new ImageView(mContext);
            imageView.setTag("iconLeft");
            viewGroup.addView(imageView);
        } else {
            frameRow = convertView;
        }
        ImageView imageView = (ImageView)frameRow.findViewWithTag(SUPPORT_BUTTON_VIEW_TAG);
        imageView.setBackgroundResource(R.drawable.help_button);

        imageView = (ImageView)frameRow.findViewWithTag("iconLeft");
        imageView.setBackgroundResource(R.drawable.g_plus_icon);

        return configureView(frameRow, R.string.accounts_button_googleplus, 
                mContext.getString((ScrambleApplication.getInstance().getServices().isGooglePlusLinked()) ? R.string.options_googleplus_connected : R.string.options_googleplus_not_connected),
                R.drawable.segment_option_top, null, imageView, imageView, showDivider);
    }

    /**
     * Checkbox row bound to the watch-to-earn setting from the settings manager. The row is in the
     * list only when incentivized ad boosts were enabled at construction.
     */
    protected View configureWatchToEarnView(final View convertView, final ViewGroup parent, boolean showDivider) {
        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemPowerupsFrame);
            CheckBox checkbox = buildCheckbox(TAG_WATCH_TO_EARN);
            viewGroup.addView(checkbox);
        } else {
            frameRow = convertView;
        }
        CheckBox checkbox = (CheckBox)frameRow.findViewWithTag(TAG_WATCH_TO_EARN);
        checkbox.setChecked(ScrambleServices.getSettingsManager().getSettings().getSettingsWatchToEarnEnabled());

        return configureView(frameRow, R.string.options_watch_to_earn_text, mContext.getString(R.string.options_watch_to_earn_description),
                R.drawable.segment_option_top, null, checkbox, null, showDivider);
    }

    /**
     * Help image only. The icon is null, so the icon frame is hidden while the powerups frame
     * shows the help image.
     */
    protected View configureLogoutView(final View convertView, final ViewGroup parent,
            boolean showDivider) {

        View frameRow;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_options_item, null);

            ViewGroup viewGroup = (ViewGroup) frameRow.findViewById(R.id.optionsItemPowerupsFrame);
            ImageView imageView = new ImageView(mContext);
            imageView.setTag(SUPPORT_BUTTON_VIEW_TAG);
            viewGroup.addView(imageView);
        } else {
            frameRow = convertView;
        }
        ImageView imageView = (ImageView)frameRow.findViewWithTag(SUPPORT_BUTTON_VIEW_TAG);
        imageView.setBackgroundResource(R.drawable.help_button);

        return configureView(frameRow, R.string.accounts_button_logout, mContext.getString(R.string.accounts_logout_description),
                R.drawable.segment_option_top, null, imageView, null, showDivider);
    }

    /**
     * Section title row built from its own layout, whose root the cast treats as a SectionHeader.
     * A recycled view here always comes from the same header position, so the cast holds on both
     * paths, and the title is set again each time.
     */
    protected View configureHeader(final View convertView, final ViewGroup parent,
            final String text) {
        View frameRow;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            frameRow = inflater.inflate(R.layout.settings_screen_custom_header_item, null);
        } else {
            frameRow = convertView;
        }

        SectionHeader header = (SectionHeader) frameRow;
        header.setTitle(text);

        return frameRow;
    }

    /**
     * Not clickable or focusable, so touches and focus stay with the list row instead of the
     * checkbox. The checked state is only ever set from stored values by the configure methods.
     */
    protected CheckBox buildCheckbox(final String tag) {
        CheckBox checkbox = new CheckBox(mContext);
        checkbox.setTag(tag);
        checkbox.setButtonDrawable(R.drawable.checkbox_button_state);
        checkbox.setClickable(false);
        checkbox.setFocusable(false);
        return checkbox;
    }

    /**
     * The change listener is attached here, once, when the bar is created, and recycled rows keep
     * the same bar and listener. max sets the top of the range; both volume rows pass 100.
     */
    protected SeekBar buildSeekBar(final String tag, final int max) {
        Resources resources = mContext.getResources();
        SeekBar seekBar = new SeekBar(mContext);
        seekBar.setTag(tag);
        seekBar.setProgressDrawable(resources.getDrawable(R.drawable.slider_bar));
        seekBar.setThumb(resources.getDrawable(R.drawable.white_slider));
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(mSeekBarListener);
        return seekBar;
    }

    /**
     * Shows or hides each part of an option row. A title resource id greater than zero is shown,
     * while 0 hides the title, and a null description hides the description. The seekBar, checkBox
     * and icon arguments are only tested for null, each deciding whether its frame is visible. The
     * divider is set only if the layout has one.
     */
    protected View configureView(View view, int title,
            String description, int background, View seekBar, View checkBox, View icon, boolean showDivider) {
        view.setBackgroundResource(background);

        TextView view2 = (TextView)view.findViewById(R.id.optionsItemTitle);
        if (title > 0) {
            view2.setText(mContext.getString(title));
            view2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
        }

        view2 = (TextView)view.findViewById(R.id.optionsItemDescription);
        if (description != null) {
            view2.setText(description);
            view2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
        }

        ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.optionsItemIconFrame);
        viewGroup.setVisibility((icon == null) ? View.GONE : View.VISIBLE);

        viewGroup = (ViewGroup)view.findViewById(R.id.optionsItemPowerupsFrame);
        viewGroup.setVisibility((checkBox == null) ? View.GONE : View.VISIBLE);

        // Hidden here so that only the overload below, which also sets the text, can make this
        // line visible.
        view2 = (TextView)view.findViewById(R.id.optionsItemExtendedText);
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }

        viewGroup = (ViewGroup)view.findViewById(R.id.optionsItemSliderFrame);
        viewGroup.setVisibility((seekBar == null) ? View.GONE : View.VISIBLE);

        View divider = view.findViewById(R.id.divider);
        if(divider != null) {
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    /**
     * Runs the shared configureView, then sets the extended text. A null or empty extraText hides
     * the line, and any other text makes it visible.
     */
    private View configureView(View view, int title,
            String description, String extraText, int background, View seekBar, View checkBox, View icon, boolean showDivider) {
        View view2 = configureView(view, title, description, background, seekBar, checkBox, icon, showDivider);

        TextView view3 = (TextView)view2.findViewById(R.id.optionsItemExtendedText);
        view3.setText(extraText);
        view3.setVisibility(TextUtils.isEmpty(extraText) ? View.GONE : View.VISIBLE);

        return view2;
    }

    /**
     * Turns the stored notification ringtone URI into a label. A missing or empty URI yields the
     * silent label. Otherwise the URI is parsed and looked up with RingtoneManager: a null result
     * yields the not-found label, while a found ringtone gives its own title.
     */
    protected String getRingtoneName() {
        String uriString = ScrambleServices.getSettingsManager().getSettings().getNotificationRingetoneUri();
        String ringtoneTitle;

        if (TextUtils.isEmpty(uriString)) {
            ringtoneTitle = mContext.getString(R.string.options_ringtone_silent);
        } else {
            Uri ringtoneUri = Uri.parse(uriString);
            Ringtone ringtone = RingtoneManager.getRingtone(mContext, ringtoneUri);
            if (ringtone == null) {
                ringtoneTitle = mContext.getString(R.string.options_ringtone_not_found);
            } else {
                ringtoneTitle = ringtone.getTitle(mContext);
            }
        }
        return ringtoneTitle;
    }

    /** A section title row. */
    public static class HeaderViewType extends ItemViewType {
        /**
         * Already-resolved string passed in by the adapter constructor. getView reads it through a
         * cast when the row type is ITEM_HEADER.
         */
        public final String mTitle;

        public HeaderViewType(String title) {
            // Headers always pass false for the divider, and the header case in getView reads only
            // the title.
            super(OptionsItemType.ITEM_HEADER, false);
            mTitle = title;
        }
    }
}
