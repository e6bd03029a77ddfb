/*
 * Shows the end-of-tournament result dialog: a title panel chosen by the result type, the player's
 * picture and experience bar, and reward amounts that fade in one after another. A DialogArguments
 * parcel goes into the fragment's arguments bundle in newInstance and is read back in
 * onCreateView. onCreateView binds the views and then runs setupDialogType, animateUserDetails and
 * setupButtons in that order. If the experience gained reaches the level threshold, the first
 * press of the play button runs a level-up sequence instead of closing. A later press, or any
 * press when no level-up applies, reports the result to the target fragment and dismisses.
 * mLevelUpExperienceOverflow and mHasShownLevelUp carry that decision between calls.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics.ZtKingdom;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ParticleSystem;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;
import com.meldelix.scramble.appmodel.tournaments.TournamentCenter;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.CollectionUtils;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.common.TournamentDisplayPictureView;
import com.meldelix.scramble.ui.common.TournamentExperienceBarView;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.tournaments.TournamentLevelRewardTextView;
import com.meldelix.scramble.ui.tournaments.TournamentsLeaderboardActivity;
import com.meldelix.scramble.ui.widget.DrawableButton;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.List;

public class TournamentDialogWinLose extends TournamentDialogAbstract
{
    /**
     * Values of DialogArguments.mDialogType. The methods below compare against the literals 0 to 3
     * rather than these names. Type 2 is treated like type 3 in setupDialogType when the
     * tournament badge config flag is on.
     */
    public static final int DIALOG_TYPE_PLACE_ADVANCE = 0;
    public static final int DIALOG_TYPE_PLACE_FIRST = 1;
    public static final int DIALOG_TYPE_PLACE_SECOND = 2;
    public static final int DIALOG_TYPE_PLACE_LOSE = 3;

    /**
     * Result code sent to the target fragment's onActivityResult when the player chooses to play
     * again; closing or cancelling sends 0 instead.
     */
    public static final int RESULT_CODE_PLAY_AGAIN = 7001;

    /**
     * Bundle key for the parcelled DialogArguments. newInstance and onCreateView write the same
     * text as a literal, so all three must stay equal.
     */
    private static final String KEY_ARGUMENTS = "arguments";
    /**
     * Fade-in length in milliseconds for each reward number. The stagger between reward numbers
     * uses a literal 1000 of the same size, so each number starts as the previous fade ends.
     */
    private static final long COUNT_UP_TEXT_ANIMATION_DURATION = 1000;
    private static final long REWARD_TEXT_ANIMATION_FADE_OUT = 500;

    /**
     * Set directly on the instance by newInstance, not stored in the bundle. It is nulled in
     * onDestroy, after which onShareClicked does nothing unless a listener is set again.
     */
    private TournamentDialogWinLose.TournamentDialogWinLoseDialogListener mListener;
    private TournamentDialogWinLose.DialogArguments mArguments;

    /**
     * Experience left over after filling the current level, computed as from + increase - max.
     * Example: from 900, increase 300, max 1000 gives 200, so a level-up is pending and the next
     * level's bar starts at 200. A negative value means no level-up. It is only assigned when a
     * level maximum exists, and every reader checks hasReachedMaxLevel first.
     */
    private long mLevelUpExperienceOverflow;
    /**
     * Set by the first play press that runs the level-up sequence, so the next press closes with
     * play again.
     */
    private boolean mHasShownLevelUp;
    View mLevelUpFlare;
    TournamentLevelRewardTextView mLevelUpRewardText;

    /**
     * At most one emitter is kept. startParticleEmitter stops the previous one before building
     * another, and onDestroy stops the last one.
     */
    private ParticleSystem mParticleSystem;
    /**
     * Stays null when onCreate runs without an activity; released and cleared in onDestroy.
     */
    private MediaPlayer mLevelUpMediaPlayer = null;

    private View mCloseButtonContainer;
    private DrawableButton mCloseButton;

    private View mPlayAgainCostContainer;
    private DrawableButton mPlayAgainButton;
    private TextView mPlayAgainCost;

    private View mShareButtonContainer;
    private DrawableButton mShareButton;

    private ViewGroup mTitlePanel;
    private ViewGroup mTitleBackground;
    private ViewGroup mTitleParticleContainer;
    private ImageView mTitleTextLeftImage;
    private ImageView mTitleTextRightImage;
    private TextView mTitleTextValue;
    private TextView mTitleTextView;

    private View mTitleTrophyLevelContainer;
    private TextView mTitleTrophyLevelImage;

    private TournamentDisplayPictureView mDisplayPicture;
    private TournamentExperienceBarView mLevelBar;

    private ImageView mRewardExperienceImageIcon;
    private TextView mRewardTokensTextView;
    private TextView mRewardMegaFreezeTextView;
    private TextView mRewardMegaInspireTextView;

    TextView mRewardTicketTextView;
    TextView mRewardExperienceTextView;

    /**
     * The arguments travel in the bundle while the listener is set on the instance;
     * finalizeNewInstance from the base class receives the target fragment, the type and the
     * bundle.
     */
    public static DialogIdDialogFragment newInstance(Fragment target, int type, TournamentDialogWinLose.DialogArguments args,
                                                     TournamentDialogWinLose.TournamentDialogWinLoseDialogListener listener)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("arguments", args);
        TournamentDialogWinLose dialog = new TournamentDialogWinLose();
        dialog.setWinLoseDialogListener(listener);
        return finalizeNewInstance(dialog, target, type, bundle);
    }

    public void setWinLoseDialogListener(TournamentDialogWinLose.TournamentDialogWinLoseDialogListener listener)
    {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(this.getActivity() != null)
        {
            // Built from the application context, so the player keeps no reference to the
            // activity.
            this.mLevelUpMediaPlayer = MediaPlayer.create(this.getActivity().getApplicationContext(), 2131230728);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = null;
        super.onCreateView(inflater, container, savedInstanceState);
        // When no current user exists, the method returns null as its view and the dismissal is
        // posted through ThreadUtils rather than run inline.
        WFUser user = ScrambleServices.getUserCenter().getCurrentUserSafe();
        if(user == null)
        {
            // Without a current user there is nothing to show, so the dialog is closed.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TournamentDialogWinLose.this.dismissAllowingStateLoss();
                }
            });
        }
        else
        {
            // getArguments is expected to hold the parcel put there by newInstance.
            this.mArguments = (TournamentDialogWinLose.DialogArguments)this.getArguments().getParcelable("arguments");
            // Skipped at max level, where mExperienceMax is zero or less and the subtraction would
            // not describe a real threshold.
            if(!hasReachedMaxLevel(this.mArguments))
            {
                this.mLevelUpExperienceOverflow = this.mArguments.mExperienceFrom + this.mArguments.mExperienceIncrease - this.mArguments.mExperienceMax;
            }

            v = inflater.inflate(2130903323, container, false);
            this.mTitlePanel = (ViewGroup)v.findViewById(2131821682);
            this.mDisplayPicture = (TournamentDisplayPictureView)v.findViewById(2131821728);
            this.mLevelBar = (TournamentExperienceBarView)v.findViewById(2131821703);
            this.mLevelUpRewardText = (TournamentLevelRewardTextView)v.findViewById(2131821704);
            this.mTitleBackground = (ViewGroup)v.findViewById(2131821725);
            this.mTitleParticleContainer = (ViewGroup)v.findViewById(2131820940);
            this.mTitleTextLeftImage = (ImageView)v.findViewById(2131821712);
            this.mTitleTextRightImage = (ImageView)v.findViewById(2131821714);
            this.mTitleTextValue = (TextView)v.findViewById(2131821713);
            this.mTitleTextView = (TextView)v.findViewById(2131821715);
            this.mTitleTrophyLevelContainer = v.findViewById(2131821722);
            this.mTitleTrophyLevelImage = (TextView)v.findViewById(2131821723);
            this.mRewardExperienceImageIcon = (ImageView)v.findViewById(2131821716);
            this.mRewardTokensTextView = (TextView)v.findViewById(2131821718);
            this.mRewardTicketTextView = (TextView)v.findViewById(2131821719);
            this.mRewardMegaFreezeTextView = (TextView)v.findViewById(2131821720);
            this.mRewardMegaInspireTextView = (TextView)v.findViewById(2131821721);
            this.mRewardExperienceTextView = (TextView)v.findViewById(2131821717);
            this.mLevelUpFlare = v.findViewById(2131821726);
            // Both setup calls use the views bound just above. setupButtons binds its own button
            // views from v, because which views it binds depends on the dialog type. Each of the
            // three returns early if the fragment is not live or the arguments are null.
            this.setupDialogType();
            this.animateUserDetails(user);
            this.setupButtons(v);
        }

        return v;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The base teardown runs first. Then the emitter is stopped, the listener dropped and the
        // media player released, which frees the player's native resources.
        this.killParticleSystemSafely();
        this.mListener = null;
        if(this.mLevelUpMediaPlayer != null)
        {
            this.mLevelUpMediaPlayer.release();
            this.mLevelUpMediaPlayer = null;
        }

    }

    /**
     * Stops and forgets the current emitter. An exception from stop is swallowed, so callers
     * always reach their next step.
     */
    private void killParticleSystemSafely()
    {
        if(this.mParticleSystem != null)
        {
            try
            {
                this.mParticleSystem.stop();
            }
            catch (Exception e)
            {
                // Stopping is best effort; the reference is dropped either way.
            }

            this.mParticleSystem = null;
        }

    }

    /**
     * Starts the title particle burst only once the container has a size. A zero width or height
     * means layout has not run yet, so a one-shot layout listener calls this method again later.
     * Old child views are removed before the new system attaches, so repeated starts do not stack
     * bursts.
     */
    final void startParticleEmitter(Context context, ViewGroup particleContainer)
    {
        if(particleContainer.getWidth() != 0 && particleContainer.getHeight() != 0)
        {
            this.killParticleSystemSafely();
            particleContainer.removeAllViews();
            this.mParticleSystem = (new ParticleSystem(ScrambleApplication.getContext(), 5, 2130837912, 2000L)).setAngleRange(0.1F, 0.15F, 190, 350).setSpeedRange(50.0F, 120.0F).setDuration(500L).setZIndex(81).setOrigin(0, DisplayUtils.dpToPx(ScrambleApplication.getContext(), -30));
            this.mParticleSystem.start(particleContainer, 2);
        }
        else
        {
            // The container has not been measured yet, so wait for the layout pass.
            this.startParticleEmitterAfterLayout(context, particleContainer);
        }

    }

    private void startParticleEmitterAfterLayout(final Context context, final ViewGroup particleContainer)
    {
        ViewTreeObserver observer = particleContainer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before retrying, so each registration fires once. If
                // the size is still zero, the retry registers a fresh listener.
                particleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                TournamentDialogWinLose.this.startParticleEmitter(context, particleContainer);
            }
        });
    }

    /**
     * Chooses the title look from the dialog type. Types 0 and 1 always get the celebration
     * background and particles, and so does type 2 when the badge flag is off. Types 1 and 2 also
     * load the trophy image. Type 3, or type 2 with the flag on, gets the plain title with no
     * particles. Type 0 logs no analytics. Any other type value matches no branch and keeps the
     * layout defaults.
     */
    private void setupDialogType()
    {
        if(this.isFragmentLive() && this.mArguments != null)
        {
            if(this.mArguments.mDialogType == 0)
            {
                this.mTitleTextLeftImage.setVisibility(0);
                this.mTitleTextRightImage.setVisibility(0);
                this.mTitleTextValue.setText(this.getResources().getString(2131296873));
                this.mTitleTextView.setVisibility(8);
                this.mTitleTrophyLevelContainer.setVisibility(8);
                this.mTitlePanel.setBackgroundResource(2130838476);
                this.mTitleBackground.setVisibility(0);
                this.startParticleEmitter(ScrambleApplication.getContext(), this.mTitleParticleContainer);
            }
            else if(this.mArguments.mDialogType == 1)
            {
                this.mTitleTextLeftImage.setVisibility(0);
                this.mTitleTextRightImage.setVisibility(0);
                // Html.fromHtml renders markup held in the string resource instead of showing it
                // as text.
                this.mTitleTextValue.setText(Html.fromHtml(this.getResources().getString(2131297184)));
                this.mTitleTextView.setVisibility(8);
                this.mTitleBackground.setVisibility(0);
                this.mTitlePanel.setBackgroundResource(2130838476);
                this.startParticleEmitter(ScrambleApplication.getContext(), this.mTitleParticleContainer);
                this.setupTrophyImage(this.mArguments.mCupImageName);
                // The won-tournament view is logged with the table name only; the elimination
                // branches below also pass the round identifier.
                AnalyticsTracker.getInstance().trackCountWithDetails(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.TOURNAMENTS, ScrambleAnalytics$ZtPhylum.WON_TOURNAMENT_VIEW, null, this.mArguments.mTableName, null, 0L, null);
            }
            else if(!ScrambleAppConfig.isTournamentBadgeEnabled() && this.mArguments.mDialogType == 2)
            {
                this.mTitleTextLeftImage.setVisibility(8);
                this.mTitleTextRightImage.setVisibility(8);
                this.mTitleTextValue.setText(Html.fromHtml(this.getResources().getString(2131297187)));
                this.mTitleTextView.setVisibility(8);
                this.mTitleBackground.setVisibility(0);
                this.mTitlePanel.setBackgroundResource(2130838476);
                this.startParticleEmitter(ScrambleApplication.getContext(), this.mTitleParticleContainer);
                this.setupTrophyImage(this.mArguments.mCupImageName);
                String roundIdentifier = TournamentCenter.getRoundIdentifier(this.mArguments.mRound);
                AnalyticsTracker.getInstance().trackCountWithDetails(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.TOURNAMENTS, ScrambleAnalytics$ZtPhylum.ELIMINATED_VIEW, null, this.mArguments.mTableName, roundIdentifier, 0L, null);
            }
            else if(this.mArguments.mDialogType == 3 || ScrambleAppConfig.isTournamentBadgeEnabled() && this.mArguments.mDialogType == 2)
            {
                this.mTitleTextLeftImage.setVisibility(8);
                this.mTitleTextRightImage.setVisibility(8);
                this.mTitleTextView.setText(2131297188);
                this.mTitleTextValue.setVisibility(8);
                this.mTitleTrophyLevelContainer.setVisibility(8);
                this.mTitleBackground.setVisibility(8);
                this.mTitlePanel.setBackgroundResource(2130838445);
                String roundIdentifier = TournamentCenter.getRoundIdentifier(this.mArguments.mRound);
                AnalyticsTracker.getInstance().trackCountWithDetails(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.TOURNAMENTS, ScrambleAnalytics$ZtPhylum.ELIMINATED_VIEW, null, this.mArguments.mTableName, roundIdentifier, 0L, null);
            }

        }
    }

    /**
     * Fills in the picture, level and badge, then animates the bar inside the current level.
     * Positions are made relative by subtracting mExperienceBase. Example: base 1000, from 1200,
     * increase 300, max 2000 animates 200 to 500 out of 1000 over 1000 ms. When the gain crosses
     * the threshold, the value passed as "to" exceeds "max".
     */
    private void animateUserDetails(WFUser user)
    {
        if(this.isFragmentLive() && this.mArguments != null)
        {
            this.mDisplayPicture.setUser(user);
            this.mDisplayPicture.setLevel(this.mArguments.mLevelCurrent, null);
            this.mDisplayPicture.setTrophyBadge(user, null);
            if(!hasReachedMaxLevel(this.mArguments))
            {
                // Shows the rewards that come with reaching the next level; see
                // setLevelUpRewardText for the level numbering.
                this.setLevelUpRewardText(this.mArguments.mLevelCurrent);
                long from = this.mArguments.mExperienceFrom - this.mArguments.mExperienceBase;
                long to = from + this.mArguments.mExperienceIncrease;
                long max = this.mArguments.mExperienceMax - this.mArguments.mExperienceBase;
                this.mLevelBar.animateExperienceBar(from, to, max, 1000L);
            }
            else
            {
                // At max level the lookup uses level -1. Whether the reward text then shows
                // depends on what the reward center returns for that level.
                this.setLevelUpRewardText(-1L);
                this.mLevelBar.setExperienceMaxLevel();
            }

            // Runs whether or not the level is maxed, so experience and ticket gains always
            // appear.
            this.animateExperienceTicketRewardText(this.mArguments.mExperienceIncrease, this.mArguments.mRewardTickets);
        }
    }

    /**
     * Binds one of two button layouts. First place gets a panel with a share button and logs a
     * share view; every other type gets a panel without one. When a level-up is pending, close and
     * share are hidden and the play button shows a separate label with no ticket icon or cost.
     * That way the only move is the press that starts the level-up, and onPlayButtonClicked
     * restores the hidden views.
     */
    private void setupButtons(View v)
    {
        if(this.isFragmentLive() && this.mArguments != null)
        {
            boolean isFirstPlace = this.mArguments.mDialogType == 1;
            if(isFirstPlace)
            {
                AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.SHARE, ScrambleAnalytics$ZtPhylum.TOURNAMENT_WIN, ScrambleAnalytics$ZtClass.VIEW);
                v.findViewById(2131821733).setVisibility(0);
                this.mCloseButtonContainer = v.findViewById(2131821736);
                this.mCloseButton = (DrawableButton)v.findViewById(2131821737);
                this.mPlayAgainButton = (TournamentPlayAgainExperimentButton)v.findViewById(2131821735);
                this.mPlayAgainButton.setBackgroundResource(2130838551);
                this.mShareButtonContainer = v.findViewById(2131821738);
                this.mShareButton = (DrawableButton)v.findViewById(2131821560);
                this.mShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TournamentDialogWinLose.this.onShareClicked();
                    }
                });
            }
            else
            {
                v.findViewById(2131821729).setVisibility(0);
                this.mCloseButtonContainer = v.findViewById(2131821732);
                this.mCloseButton = (DrawableButton)v.findViewById(2131821691);
                this.mPlayAgainButton = (TournamentPlayAgainExperimentButton)v.findViewById(2131821731);
            }

            this.mPlayAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TournamentDialogWinLose.this.onPlayButtonClicked();
                }
            });
            this.mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TournamentDialogWinLose.this.onCloseButton();
                }
            });
            this.mPlayAgainCost = (TextView)v.findViewById(2131821761);
            this.mPlayAgainCostContainer = v.findViewById(2131821760);
            // An overflow of exactly 0 counts as a level-up. Example: from 900, increase 100, max
            // 1000 gives 0, which reaches the threshold exactly.
            if(!hasReachedMaxLevel(this.mArguments) && this.mLevelUpExperienceOverflow >= 0L)
            {
                if(isFirstPlace)
                {
                    // mShareButtonContainer is only bound in the first-place branch, so it is
                    // touched here only under isFirstPlace and checked for null in
                    // onPlayButtonClicked.
                    this.mShareButtonContainer.setVisibility(8);
                }

                this.mCloseButtonContainer.setVisibility(8);
                this.mPlayAgainButton.setLeftDrawable(null);
                this.mPlayAgainButton.setBackgroundResource(2130838549);
                this.mPlayAgainButton.setText(this.getResources().getString(2131297182));
                this.mPlayAgainCost.setText("");
                this.mPlayAgainCostContainer.setVisibility(8);
            }
            else
            {
                // Without a pending level-up the button shows the normal play-again look together
                // with its ticket cost.
                this.mPlayAgainCost.setText(Integer.toString(this.mArguments.mPlayAgainTicketCost));
                this.setPlayAgainButtonText();
            }

        }
    }

    /**
     * Looks the trophy bitmap up by name in the image cache held by AnalyticsTracker. A null name
     * or a cache miss hides the trophy container instead of showing an empty frame. The SDK check
     * picks setBackground on API 16 and later, and setBackgroundDrawable on older versions.
     */
    @TargetApi(16)
    private void setupTrophyImage(String imageName)
    {
        if(imageName == null)
        {
            this.mTitleTrophyLevelContainer.setVisibility(8);
        }
        else
        {
            Bitmap trophyBadge = AnalyticsTracker.getImageCache().getBitmap(imageName);
            if(trophyBadge != null)
            {
                BitmapDrawable dr = new BitmapDrawable(this.getResources(), trophyBadge);
                if(Build.VERSION.SDK_INT >= 16)
                {
                    this.mTitleTrophyLevelImage.setBackground(dr);
                }
                else
                {
                    this.mTitleTrophyLevelImage.setBackgroundDrawable(dr);
                }
            }
            else
            {
                this.mTitleTrophyLevelContainer.setVisibility(8);
            }

        }
    }

    /**
     * Makes the view visible but empty at once, so its space is reserved. After the delay it
     * writes "+value" and fades it in, but only if the fragment is still added, so a dismissed
     * dialog's views are left untouched.
     */
    private static void rewardViewAnimationHelper(final Fragment fragment, final TextView tv, final int value, long delayInMS)
    {
        tv.setVisibility(0);
        tv.setText("");
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if(fragment.isAdded()) {
                    tv.setText("+" + value);
                    tv.startAnimation(AnimationUtils.makeAlphaAnimation(0.0F, 1.0F, COUNT_UP_TEXT_ANIMATION_DURATION, 0L));
                }

            }
        }, delayInMS);
    }

    /**
     * Hides all five reward views before the level-up rewards are shown; only those with a
     * positive amount become visible again through rewardViewAnimationHelper.
     */
    private void clearAllRewardText()
    {
        this.mRewardExperienceTextView.setVisibility(8);
        this.mRewardTokensTextView.setVisibility(8);
        this.mRewardTicketTextView.setVisibility(8);
        this.mRewardMegaFreezeTextView.setVisibility(8);
        this.mRewardMegaInspireTextView.setVisibility(8);
    }

    /**
     * Shows the experience gain, then the ticket gain one second later. If there is no experience
     * gain, the tickets appear at once. Example: experience 50 and tickets 2 shows "+50" at 0 ms
     * and "+2" at 1000 ms. An experience gain of zero or less shows a fixed string with no
     * animation. The ticket view is hidden when no tickets were won.
     */
    private void animateExperienceTicketRewardText(final long experienceReward, final long ticketReward)
    {
        long delayInMS = 0L;
        if(experienceReward > 0L)
        {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable may run after the dialog is gone, so the live check
                    // keeps it from writing to stale views.
                    if(TournamentDialogWinLose.this.isFragmentLive()) {
                        TournamentDialogWinLose.this.mRewardExperienceTextView.setText("+" + experienceReward);
                        TournamentDialogWinLose.this.mRewardExperienceTextView.startAnimation(AnimationUtils.makeAlphaAnimation(0.0F, 1.0F, COUNT_UP_TEXT_ANIMATION_DURATION, 0L));
                    }

                }
            });
            delayInMS += 1000L;
        }
        else
        {
            this.mRewardExperienceTextView.setText(this.getString(2131297317));
        }

        this.mRewardTicketTextView.setVisibility(ticketReward > 0L?0:8);
        if(ticketReward > 0L)
        {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if(TournamentDialogWinLose.this.isFragmentLive()) {
                        TournamentDialogWinLose.this.mRewardTicketTextView.setText("+" + ticketReward);
                        TournamentDialogWinLose.this.mRewardTicketTextView.startAnimation(AnimationUtils.makeAlphaAnimation(0.0F, 1.0F, COUNT_UP_TEXT_ANIMATION_DURATION, 0L));
                    }

                }
            }, delayInMS);
            delayInMS += 1000L;
        }

    }

    /**
     * Sums the reward items of the given level's packages into four totals. Each item counts
     * toward the first test it matches, in the order freeze, inspire, token, ticket; items that
     * match none are ignored. Totals above zero are shown in the order tokens, tickets, freeze,
     * inspire, each one 1000 ms after the previous shown total. Example: tokens 0, tickets 3,
     * freeze 1, inspire 0 shows tickets at 0 ms and freeze at 1000 ms.
     */
    private void animateCurrentLevelUpRewardText(long newLevel)
    {
        long delayInMS = 0L;
        List<StorePackage> packages = ScrambleServices.getRewardCenter().getLevelRewardPackages(newLevel);
        if(!CollectionUtils.isEmpty(packages))
        {
            int tokenRewardAmount = 0;
            int ticketRewardAmount = 0;
            int megaInspireRewardAmount = 0;
            int megaFreezeRewardAmount = 0;

            for(StorePackage storePackage : packages)
            {
                // Null packages and packages with no items are skipped; items itself is expected
                // to be non-null.
                if(storePackage != null && !storePackage.items.isEmpty())
                {
                    for(RewardItem rewardItem : storePackage.items)
                    {
                        if(ScrambleInventoryCenter.isMegaFreezeItem(rewardItem))
                        {
                            megaFreezeRewardAmount += rewardItem.quantity;
                        }
                        else if(ScrambleInventoryCenter.isMegaInspireItem(rewardItem))
                        {
                            megaInspireRewardAmount += rewardItem.quantity;
                        }
                        else if(ScrambleInventoryCenter.isTokenItem(rewardItem))
                        {
                            tokenRewardAmount += rewardItem.quantity;
                        }
                        else if(ScrambleInventoryCenter.isTournamentTicketItem(rewardItem))
                        {
                            ticketRewardAmount += rewardItem.quantity;
                        }
                    }
                }
            }

            if(tokenRewardAmount > 0)
            {
                rewardViewAnimationHelper(this, this.mRewardTokensTextView, tokenRewardAmount, 0L);
                delayInMS += 1000L;
            }

            if(ticketRewardAmount > 0)
            {
                rewardViewAnimationHelper(this, this.mRewardTicketTextView, ticketRewardAmount, delayInMS);
                delayInMS += 1000L;
            }

            if(megaFreezeRewardAmount > 0)
            {
                rewardViewAnimationHelper(this, this.mRewardMegaFreezeTextView, megaFreezeRewardAmount, delayInMS);
                delayInMS += 1000L;
            }

            if(megaInspireRewardAmount > 0)
            {
                rewardViewAnimationHelper(this, this.mRewardMegaInspireTextView, megaInspireRewardAmount, delayInMS);
                delayInMS += 1000L;
            }

        }
    }

    /**
     * Looks packages up with newLevel but labels them newLevel + 1. Example: at level 4 the
     * packages for 4 are shown as the reward for reaching 5. With no packages the text becomes
     * INVISIBLE (4), which keeps its layout space so the views around it do not move.
     */
    private void setLevelUpRewardText(long newLevel)
    {
        List<StorePackage> packages = ScrambleServices.getRewardCenter().getLevelRewardPackages(newLevel);
        if(packages != null && !packages.isEmpty())
        {
            this.mLevelUpRewardText.setRewards(1L + newLevel, packages, true);
            this.mLevelUpRewardText.setVisibility(0);
        }
        else
        {
            this.mLevelUpRewardText.setVisibility(4);
        }

    }

    /**
     * Fades the current reward text out over 500 ms. After the same 500 ms it swaps in the rewards
     * for nextLevel, labelled nextLevel + 1, and fades them in over 1000 ms. With no packages the
     * text is hidden at once, even though the fade-out was already started.
     */
    private void animateLevelUpRewardText(final long nextLevel)
    {
        this.mLevelUpRewardText.startAnimation(AnimationUtils.makeAlphaAnimation(1.0F, 0.0F, 500L, 0L));
        final List<StorePackage> packages = ScrambleServices.getRewardCenter().getLevelRewardPackages(nextLevel);
        if(packages != null && !packages.isEmpty())
        {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    mLevelUpRewardText.setRewards(1L + nextLevel, packages, false);
                    mLevelUpRewardText.startAnimation(AnimationUtils.makeAlphaAnimation(0.0F, 1.0F, 1000L, 0L));
                }
            }, 500L);
        }
        else
        {
            this.mLevelUpRewardText.setVisibility(4);
        }

    }

    /**
     * Runs once per dialog, from the first play press when a level-up is pending. It plays the
     * sound and flashes the flare, switches to the level-up title, shows the picture at level + 1
     * with a scale effect and replaces the reward numbers. It then updates the trophy number for
     * types 1 and 2, shows a toast for an unlocked table and resets the bar to the next level.
     */
    @TargetApi(16)
    private void animateLevelUp()
    {
        if(this.isFragmentLive() && this.mArguments != null)
        {
            AnalyticsTracker.getSoundManager().play(this.mLevelUpMediaPlayer);
            // Combines an alpha fade from 1 to 0 with a center scale from 0.2 to 15; the listener
            // hides the flare when the set ends, so it does not stay over the dialog.
            AnimationSet animationSet = AnimationUtils.buildAnimationSet(false, true, AnimationUtils.makeAlphaAnimation(1.0F, 0.0F, 150L, 100L), AnimationUtils.makeCenterScaleAnimation(0.2F, 15.0F, 250L, null));
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    mLevelUpFlare.setVisibility(8);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });
            this.mLevelUpFlare.setVisibility(0);
            this.mLevelUpFlare.startAnimation(animationSet);
            this.mTitleBackground.setVisibility(0);
            this.mTitleTextValue.setVisibility(0);
            this.mTitlePanel.setBackgroundResource(2130838445);
            this.mTitleTextLeftImage.setVisibility(0);
            this.mTitleTextRightImage.setVisibility(0);
            this.mRewardExperienceImageIcon.setVisibility(8);
            this.mTitleTextValue.setText(this.getResources().getString(2131297192));
            this.mTitleTextView.setVisibility(8);
            // Types 0 to 2 already started an emitter in setupDialogType; this starts one for the
            // plain title, which had none.
            if(this.mParticleSystem == null)
            {
                this.startParticleEmitter(ScrambleApplication.getContext(), this.mTitleParticleContainer);
            }

            this.mDisplayPicture.setLevel(this.mArguments.mLevelCurrent + 1L, AnimationUtils.makeCenterScaleAnimation(1.5F, 1.0F, 500L, null));
            WFUser user = ScrambleServices.getUserCenter().getCurrentUserSafe();
            this.mDisplayPicture.setTrophyBadge(user, AnimationUtils.makeCenterScaleAnimation(1.5F, 1.0F, 500L, null));
            this.clearAllRewardText();
            // The reward numbers now show what the finished level grants, and the reward text
            // below moves on to the following level.
            this.animateCurrentLevelUpRewardText(this.mArguments.mLevelCurrent);
            this.animateLevelUpRewardText(this.mArguments.mLevelCurrent + 1L);
            if(this.mArguments.mDialogType == 1 || this.mArguments.mDialogType == 2)
            {
                Drawable drawable = this.getResources().getDrawable(2130838444);
                if(Build.VERSION.SDK_INT >= 16)
                {
                    this.mTitleTrophyLevelImage.setBackground(drawable);
                }
                else
                {
                    this.mTitleTrophyLevelImage.setBackgroundDrawable(drawable);
                }

                // For types 1 and 2 the loaded trophy image gives way to a fixed drawable with the
                // new level number written over it.
                this.mTitleTrophyLevelImage.setText(String.valueOf(this.mArguments.mLevelCurrent + 1L));
            }

            if(this.mArguments.mUnlockedTable != null && this.mArguments.mUnlockedTable.length() > 0)
            {
                // Toast duration 1 is Toast.LENGTH_LONG. The toast only shows for a non-empty
                // table name.
                Toast.makeText(ScrambleApplication.getContext(), this.getResources().getString(2131297189, this.mArguments.mUnlockedTable), 1).show();
            }

            // Restarts the bar for the new level, from 0 to the overflow, out of
            // mExperienceMaxNext - mExperienceMax. Example: max 1000, next max 2500 and overflow
            // 200 shows 200 of 1500. A next max of zero or less means the new level is the last
            // one, so the bar is shown full.
            if(this.mArguments.mExperienceMaxNext > 0L)
            {
                this.mLevelBar.animateExperienceBar(0L, this.mLevelUpExperienceOverflow, this.mArguments.mExperienceMaxNext - this.mArguments.mExperienceMax, 1000L);
            }
            else
            {
                this.mLevelBar.setExperienceMaxLevel();
            }

        }
    }

    /**
     * Normal play-again look, used by setupButtons when no level-up is pending and by
     * onPlayButtonClicked after the level-up has been shown.
     */
    private void setPlayAgainButtonText()
    {
        this.mPlayAgainButton.setBackgroundResource(2130838551);
        this.mPlayAgainButton.setText(this.getResources().getString(2131297098));
    }

    /**
     * With the tournament badge flag on, close first opens the leaderboard for this table, when an
     * activity is available. It always ends with a result code of 0.
     */
    final void onCloseButton()
    {
        if(ScrambleAppConfig.isTournamentBadgeEnabled())
        {
            Activity activity = this.getActivity();
            if(activity != null)
            {
                Intent leaderboardIntent = new Intent(activity, TournamentsLeaderboardActivity.class);
                leaderboardIntent.putExtra("TOURNAMENT_TABLE_NAME", this.mArguments.mTableName);
                activity.startActivity(leaderboardIntent);
            }
        }

        this.closeDialog(false);
    }

    /**
     * Closes with play again when the level is maxed, when no level-up is pending or when the
     * level-up was already shown. Otherwise it runs the level-up once. It then brings back the
     * close button, the ticket icon, the cost and, for first place, the share button that
     * setupButtons hid.
     */
    final void onPlayButtonClicked()
    {
        if(this.isFragmentLive() && this.mArguments != null)
        {
            if(hasReachedMaxLevel(this.mArguments) || this.mLevelUpExperienceOverflow < 0L || this.mHasShownLevelUp)
            {
                this.closeDialog(true);
            }
            else
            {
                this.mHasShownLevelUp = true;
                this.setPlayAgainButtonText();
                this.animateLevelUp();
                this.mCloseButtonContainer.setVisibility(0);
                Drawable ticketDrawable = this.getResources().getDrawable(2130838458);
                this.mPlayAgainButton.setLeftDrawable(ticketDrawable);
                this.mPlayAgainCost.setText(Integer.toString(this.mArguments.mPlayAgainTicketCost));
                this.mPlayAgainCostContainer.setVisibility(0);
                if(this.mShareButtonContainer != null)
                {
                    this.mShareButtonContainer.setVisibility(0);
                }
            }

        }
    }

    /**
     * Logged and forwarded only while a listener is set.
     */
    final void onShareClicked()
    {
        if(this.mListener != null)
        {
            AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.SHARE, ScrambleAnalytics$ZtPhylum.TOURNAMENT_WIN, ScrambleAnalytics$ZtClass.CLICK);
            this.mListener.onShareClicked();
        }

    }

    /**
     * Back press or touch outside reports like the close button but does not open the leaderboard.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        this.closeDialog(false);
    }

    /**
     * Logs the click, sends the result to the target fragment, then dismisses with state loss
     * allowed. Play again passes the activity's own intent as data; close passes null. Without an
     * activity, or when the fragment is not added, nothing is sent and the dialog stays.
     */
    final void closeDialog(boolean isResultOk)
    {
        if(this.getActivity() != null && this.isAdded())
        {
            if(isResultOk)
            {
                this.ztrackButtonClick(ScrambleAnalytics$ZtClass.PLAY_AGAIN);
                this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), 7001, this.getActivity().getIntent());
            }
            else
            {
                this.ztrackButtonClick(ScrambleAnalytics$ZtClass.CLOSE);
                this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), 0, null);
            }

            this.dismissAllowingStateLoss();
        }

    }

    /**
     * Logs elimination clicks for types 2 and 3, with the round identifier, and won-tournament
     * clicks for type 1; type 0 logs nothing. Unlike setupDialogType, this split does not look at
     * the badge flag.
     */
    private void ztrackButtonClick(ScrambleAnalytics$ZtClass ztClass)
    {
        if(this.isFragmentLive() && this.mArguments != null)
        {
            if(this.mArguments.mDialogType != 3 && this.mArguments.mDialogType != 2)
            {
                if(this.mArguments.mDialogType == 1)
                {
                    AnalyticsTracker.getInstance().trackCountWithDetails(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.TOURNAMENTS, ScrambleAnalytics$ZtPhylum.WON_TOURNAMENT_CLICK, ztClass, this.mArguments.mTableName, null, 0L, null);
                }
            }
            else
            {
                String roundIdentifier = TournamentCenter.getRoundIdentifier(this.mArguments.mRound);
                AnalyticsTracker.getInstance().trackCountWithDetails(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.TOURNAMENTS, ScrambleAnalytics$ZtPhylum.ELIMINATED_CLICK, ztClass, this.mArguments.mTableName, roundIdentifier, 0L, null);
            }

        }
    }

    /**
     * Max level is marked by mExperienceMax of zero or less. Null arguments count as not maxed, so
     * callers also check for null themselves.
     */
    private static boolean hasReachedMaxLevel(TournamentDialogWinLose.DialogArguments arguments)
    {
        return arguments != null && arguments.mExperienceMax <= 0L;
    }

    /**
     * Result data passed into the dialog through the fragment's arguments. Parcel stores no field
     * names, so writeToParcel and readFromParcel must list the fields in exactly the same order
     * and types. A new field must go into both methods at the same position.
     */
    public static class DialogArguments implements Parcelable
    {
        public String mTableName;
        public int mRound;
        public int mDialogType;
        public long mLevelCurrent;
        /**
         * Experience values are totals, not offsets. Subtracting mExperienceBase gives positions
         * inside the current level, and mExperienceMax of zero or less marks the max level.
         */
        public long mExperienceFrom;
        public long mExperienceIncrease;
        public long mExperienceBase;
        public long mExperienceMax;
        /**
         * Total at which the level after the next level-up ends; zero or less makes animateLevelUp
         * show a full bar.
         */
        public long mExperienceMaxNext;
        public long mExperienceBaseNext;
        public long mRewardTickets;
        public String mCupImageName;
        /**
         * Written as text next to the play-again button when a replay costs tickets.
         */
        public int mPlayAgainTicketCost;
        /**
         * When non-empty, named in a toast during the level-up sequence.
         */
        public String mUnlockedTable;
        /**
         * Parcelable requires this public static final CREATOR so the system can rebuild the
         * object, and arrays of it, from a Parcel.
         */
        public static final Parcelable.Creator<DialogArguments> CREATOR = new Parcelable.Creator<DialogArguments>() {
            @Override
            public DialogArguments createFromParcel(Parcel in)
            {
                return new DialogArguments(in);
            }

            @Override
            public DialogArguments[] newArray(int size)
            {
                return new DialogArguments[size];
            }
        };

        /**
         * Callers fill the public fields directly before passing the object to newInstance.
         */
        public DialogArguments()
        {
        }

        /**
         * Used by CREATOR; the reading itself lives in readFromParcel.
         */
        DialogArguments(Parcel in)
        {
            this.readFromParcel(in);
        }

        @Override
        public int describeContents()
        {
            // No special content such as file descriptors is carried, so the flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.mTableName);
            dest.writeInt(this.mRound);
            dest.writeInt(this.mDialogType);
            dest.writeLong(this.mLevelCurrent);
            dest.writeLong(this.mExperienceFrom);
            dest.writeLong(this.mExperienceIncrease);
            dest.writeLong(this.mExperienceBase);
            dest.writeLong(this.mExperienceMax);
            dest.writeLong(this.mExperienceMaxNext);
            dest.writeLong(this.mExperienceBaseNext);
            dest.writeLong(this.mRewardTickets);
            dest.writeString(this.mCupImageName);
            dest.writeInt(this.mPlayAgainTicketCost);
            dest.writeString(this.mUnlockedTable);
        }

        public void readFromParcel(Parcel src)
        {
            this.mTableName = src.readString();
            this.mRound = src.readInt();
            this.mDialogType = src.readInt();
            this.mLevelCurrent = src.readLong();
            this.mExperienceFrom = src.readLong();
            this.mExperienceIncrease = src.readLong();
            this.mExperienceBase = src.readLong();
            this.mExperienceMax = src.readLong();
            this.mExperienceMaxNext = src.readLong();
            this.mExperienceBaseNext = src.readLong();
            this.mRewardTickets = src.readLong();
            this.mCupImageName = src.readString();
            this.mPlayAgainTicketCost = src.readInt();
            this.mUnlockedTable = src.readString();
        }

    }

    /**
     * Implemented by the host to handle the share button, which only the first-place layout binds.
     */
    public interface TournamentDialogWinLoseDialogListener
    {
        void onShareClicked();
    }
}
