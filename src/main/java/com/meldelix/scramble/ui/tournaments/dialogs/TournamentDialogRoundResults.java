/*
 * Shows the result of one tournament match as a dialog fragment, counting both players' scores and
 * word totals up from zero and then revealing who won. newInstance packs a DialogArguments parcel
 * into the fragment arguments. onCreateView unpacks it, looks up both players in the tournament
 * center and uses the current user's id to decide which side is theirs and whether they won.
 * onResume schedules animateResults after 200 ms; it in turn schedules the per-side reveals and
 * the result sound on the UI thread, each guarded by isDialogAlive. The continue button closes the
 * dialog only after the result has been revealed, while cancelling closes it at once, and both
 * report back to the target fragment.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.appmodel.tournaments.TournamentCenter;
import com.meldelix.scramble.appmodel.tournaments.TournamentPlayer;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.common.CountUpTextAnimation;
import com.meldelix.scramble.ui.common.TournamentDisplayPictureView;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

public class TournamentDialogRoundResults extends TournamentDialogAbstract {
    /**
     * Bundle key under which newInstance stores the match arguments and onCreateView reads them
     * back.
     */
    private static final String KEY_ARGUMENTS = "arguments";

    /**
     * Milliseconds taken by the higher score's count-up; the lower side runs for a proportionally
     * shorter time.
     */
    private static final long COUNT_UP_DURATION = 2000L;

    /**
     * Set in onCreateView and read by the animation and reveal steps, so none of them can run
     * before the view has been built.
     */
    TournamentDialogRoundResults.DialogArguments mArguments;

    private TextView mDescription;
    private TournamentDisplayPictureView mLeftPicture;
    private TextView mLeftScore;
    private TextView mLeftWords;
    private TournamentDisplayPictureView mRightPicture;
    private TextView mRightScore;
    private TextView mRightWords;
    private boolean mUserIsLeftPlayer;
    private String mOpponentName;

    /**
     * Gates the continue button. It becomes true when a strict winner is revealed or, on equal
     * scores, when the left side's reveal runs.
     */
    private boolean mWinnerRevealed = false;

    /**
     * True on equal scores as well as on a lead, since both branches compare with >=. It stays
     * false if no current user is found.
     */
    boolean mUserWon;

    /**
     * Created in onCreate only when an activity is attached, otherwise left null; released and
     * nulled in onDestroy.
     */
    MediaPlayer mRoundWinMediaPlayer = null;
    MediaPlayer mRoundLoseMediaPlayer = null;
    MediaPlayer mTournamentWinMediaPlayer = null;

    public static DialogIdDialogFragment newInstance(Fragment target, int requestCode, TournamentDialogRoundResults.DialogArguments arguments) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_ARGUMENTS, arguments);

        return finalizeNewInstance(new TournamentDialogRoundResults(), target, requestCode, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            Context context = getActivity().getApplicationContext();
            mRoundWinMediaPlayer = MediaPlayer.create(context, com.meldelix.scramble.R.raw.final_score_win);
            mRoundLoseMediaPlayer = MediaPlayer.create(context, com.meldelix.scramble.R.raw.final_score_lose);
            mTournamentWinMediaPlayer = MediaPlayer.create(context, com.meldelix.scramble.R.raw.final_score_victory);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mArguments = (TournamentDialogRoundResults.DialogArguments)getArguments().getParcelable(KEY_ARGUMENTS);

        TournamentCenter tournamentCenter = ScrambleServices.getTournamentCenter();
        TournamentPlayer left = tournamentCenter.getPlayer(mArguments.mTournamentId, mArguments.mPlayerOneId);
        TournamentPlayer right = tournamentCenter.getPlayer(mArguments.mTournamentId, mArguments.mPlayerTwoId);

        View v = inflater.inflate(R.layout.tournament_details_dialog_round_results_fragment, container, false);
        mDescription = (TextView) v.findViewById(R.id.description);
        mLeftPicture = (TournamentDisplayPictureView)v.findViewById(R.id.left_picture);
        mRightPicture = (TournamentDisplayPictureView)v.findViewById(R.id.right_picture);
        mLeftScore = (TextView) v.findViewById(R.id.score_left);
        mLeftWords = (TextView) v.findViewById(R.id.word_score_left);
        mRightScore = (TextView) v.findViewById(R.id.score_right);
        mRightWords = (TextView) v.findViewById(R.id.word_score_right);

        TextView roundCountTV = ((TextView) v.findViewById(R.id.round_count));

        // Round numbers are zero-based: 0 and 1 pick rounds one and two, and any other value,
        // including a negative one, shows round three.
        if (mArguments.mRoundNumber == 0) {
            roundCountTV.setText(getResources().getString(R.string.tournament_round_one));
        } else if(mArguments.mRoundNumber == 1) {
            roundCountTV.setText(getResources().getString(R.string.tournament_round_two));
        }else {
            roundCountTV.setText(getResources().getString(R.string.tournament_round_three));
        }

        mLeftPicture.setUser(left);
        mRightPicture.setUser(right);

        WFUser user = ScrambleServices.getUserManager().getCurrentUserSafe();
        if (user != null) {
            // The user counts as the left player only when their id equals player one's; otherwise
            // they are treated as the right player, even if the id matches neither.
            mUserIsLeftPlayer = user.getUserId() == mArguments.mPlayerOneId;
            if (mUserIsLeftPlayer) {
                // The name stays null when the player lookup fails, and revealDescription then
                // falls back to a generic game-over text.
                mOpponentName = (right == null) ? null : right.getName();
                mUserWon = mArguments.mPlayerOneScore >= mArguments.mPlayerTwoScore;
            } else {
                mOpponentName = (left == null) ? null : left.getName();
                mUserWon = mArguments.mPlayerTwoScore >= mArguments.mPlayerOneScore;
            }
        }

        if (left != null) {
            TextView leftName = (TextView) v.findViewById(R.id.name_left);
            leftName.setText(left.getName());
        }

        if (right != null) {
            TextView rightName = (TextView) v.findViewById(R.id.name_right);
            rightName.setText(right.getName());
        }

        // This fragment is the click listener, and onClick decides whether the tap closes the
        // dialog.
        v.findViewById(R.id.continue_button_layout).setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        ThreadUtils.runOnUiThreadDelayed(new Runnable () {
            @Override
            public void run () {
                // The check is needed because the fragment may have been removed, or lost its
                // activity or target, during the 200 ms wait.
                if (isDialogAlive()) {
                    animateResults();
                }
            }
        }, 200L);
    }

    @Override
    public void onDestroy() {
        // Each player is released before super.onDestroy and its field nulled, so no released
        // player stays referenced.
        if (mRoundWinMediaPlayer != null) {
            mRoundWinMediaPlayer.release();
            mRoundWinMediaPlayer = null;
        }

        if (mRoundLoseMediaPlayer != null) {
            mRoundLoseMediaPlayer.release();
            mRoundLoseMediaPlayer = null;
        }

        if (mTournamentWinMediaPlayer != null) {
            mTournamentWinMediaPlayer.release();
            mTournamentWinMediaPlayer = null;
        }

        super.onDestroy();
    }

    final boolean isDialogAlive() {
        // Delayed callbacks run only when this holds, because the reveals and closeDialog need an
        // attached fragment, an activity and a target fragment.
        return isAdded() && getActivity() != null && getTargetFragment() != null;
    }

    final void animateResults() {
        int playerOneScore = mArguments.mPlayerOneScore;
        int playerTwoScore = mArguments.mPlayerTwoScore;
        int largerScore = Math.max(playerOneScore, playerTwoScore);

        // On equal scores both flags are true, so both sides are treated as holding the larger
        // score.
        boolean isLeftWinner = playerOneScore == largerScore;
        boolean isRightWinner = playerTwoScore == largerScore;

        // Each side counts up for a time proportional to its score relative to the higher one
        long delayLeft = (long)(((float)playerOneScore/(float)largerScore) * COUNT_UP_DURATION);
        // If both scores are 0, 0f/0f is NaN and casting NaN to long gives 0, so every delay is 0
        // and all follow-up steps are posted without waiting.
        long delayRight = (long)(((float)playerTwoScore/(float)largerScore) * COUNT_UP_DURATION);
        // The sound waits for the slower count, which is the full COUNT_UP_DURATION whenever the
        // larger score is nonzero.
        long delayPost = Math.max(delayLeft, delayRight);

        CountUpTextAnimation.rollUpScore(mLeftScore, largerScore, playerOneScore, mUserIsLeftPlayer, true, delayLeft, isLeftWinner, isLeftWinner, false, -1);
        CountUpTextAnimation.rollUpScore(mRightScore, largerScore, playerTwoScore, !mUserIsLeftPlayer, true, delayRight, isRightWinner, isRightWinner, false, -1);

        String wordsPlayedLabel = getString(R.string.words_played_description);
        // Word totals count from 0 over the same per-side delay that is passed to that side's
        // score roll-up.
        CountUpTextAnimation leftWordsAnimation = new CountUpTextAnimation(mLeftWords, 0L, mArguments.mPlayerOneWords, wordsPlayedLabel);
        leftWordsAnimation.setDuration(delayLeft);
        mLeftWords.startAnimation(leftWordsAnimation);
        CountUpTextAnimation rightWordsAnimation = new CountUpTextAnimation(mRightWords, 0L, mArguments.mPlayerTwoWords, wordsPlayedLabel);
        rightWordsAnimation.setDuration(delayRight);
        mRightWords.startAnimation(rightWordsAnimation);

        // With scores 300 and 150, largerScore is 300, delayLeft 2000 and delayRight 1000. At 1000
        // ms the right reveal finds no lead and does nothing. At 2000 ms the left reveal shows the
        // description, fades the right picture and unlocks continue, and the sound plays at 2000
        // ms too.
        ThreadUtils.runOnUiThreadDelayed(new Runnable () {
            @Override
            public void run () {
                if (isDialogAlive()) {
                    animatePostRevealLeft();
                }
            }
        }, delayLeft);

        ThreadUtils.runOnUiThreadDelayed(new Runnable () {
            @Override
            public void run () {
                if (isDialogAlive()) {
                    animatePostRevealRight();
                }
            }
        }, delayRight);

        ThreadUtils.runOnUiThreadDelayed(new Runnable () {
            @Override
            public void run () {
                if (isDialogAlive()) {
                    if (mUserWon) {
                        // From round index 2 on, a win plays the tournament victory sound instead
                        // of the round win sound; the same index shows the round-three label.
                        if (mArguments.mRoundNumber >= 2) {
                            AnalyticsTracker.getSoundManager().play(mTournamentWinMediaPlayer);
                        } else {
                            AnalyticsTracker.getSoundManager().play(mRoundWinMediaPlayer);
                        }
                    } else {
                        AnalyticsTracker.getSoundManager().play(mRoundLoseMediaPlayer);
                    }
                }
            }
        }, delayPost);
    }

    private void revealDescription() {
        // Guarded by isAdded because getResources needs an attached fragment. A loss names the
        // opponent when the name is known, and otherwise shows a generic game-over text.
        if (isAdded()) {
            if (mUserWon) {
                mDescription.setTextColor(getResources().getColor(R.color.wwf_green));
                mDescription.setText(getResources().getString(R.string.tournament_set_winner_description));
            } else {
                mDescription.setTextColor(getResources().getColor(R.color.wwf_red));
                mDescription.setText( TextUtils.isEmpty(mOpponentName) ? getResources().getString(R.string.set_game_over) : getResources().getString(R.string.tournament_eliminated_description, mOpponentName));
            }
        }
    }

    final void animatePostRevealLeft() {
        // Only a strict lead reveals a winner. On equal scores the description is shown and
        // mWinnerRevealed is set here, without fading either picture.
        if(mArguments.mPlayerOneScore > mArguments.mPlayerTwoScore) {

            revealDescription();
            animateWinner(mLeftPicture);
            animateLoser(mRightPicture);
        } else if (mArguments.mPlayerOneScore == mArguments.mPlayerTwoScore) {
            revealDescription();
            mWinnerRevealed = true;
        }
    }

    private void animateLoser(TournamentDisplayPictureView loserPicture) {
        // Fades the loser's picture to half opacity over 600 ms and keeps it there, since
        // fillAfter holds the final frame.
        AlphaAnimation fadeOut = new AlphaAnimation(1.f, .5f);
        fadeOut.setDuration(600);
        fadeOut.setFillAfter(true);

        loserPicture.startAnimation(fadeOut);
    }

    private void animateWinner(TournamentDisplayPictureView winnerPicture) {
        // Only marks the result as revealed, which lets the continue button close the dialog; the
        // winner's picture keeps full opacity.
        mWinnerRevealed = true;
    }

    final void animatePostRevealRight() {
        // There is no tie branch here, because equal scores are handled by animatePostRevealLeft
        // alone, so the description is not set twice.
        if(mArguments.mPlayerTwoScore > mArguments.mPlayerOneScore) {

            revealDescription();
            animateWinner(mRightPicture);
            animateLoser(mLeftPicture);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_button_layout:
                // Taps before the reveal are ignored, so the user cannot skip past the result
                // animation.
                if (mWinnerRevealed) {
                    closeDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or an outside tap skips the reveal check and closes the dialog immediately.
        closeDialog();
    }

    private void closeDialog() {
        if (getActivity() != null && isAdded()) {
            // Reports BUTTON_POSITIVE with an empty intent under the stored request code,
            // whichever way the dialog was closed, so the target cannot tell continue from cancel.
            getTargetFragment().onActivityResult(getTargetRequestCode(), DialogInterface.BUTTON_POSITIVE, new Intent());
            dismissAllowingStateLoss();
        }
    }

    /**
     * One finished match: both players, their scores and word counts. Written to the parcel in
     * the same order it is read back.
     */
    public static class DialogArguments implements android.os.Parcelable
    {
        public long mTournamentId;
        /**
         * Zero-based round index, as used by the round label choice in onCreateView and the sound
         * choice in animateResults.
         */
        public int mRoundNumber;
        public long mPlayerOneId;
        public int mPlayerOneScore;
        public int mPlayerOneWords;
        public long mPlayerTwoId;
        public int mPlayerTwoScore;
        public int mPlayerTwoWords;

        public static final android.os.Parcelable.Creator<DialogArguments> CREATOR = new android.os.Parcelable.Creator<DialogArguments>() {
            @Override
            public DialogArguments createFromParcel(android.os.Parcel in) {
                DialogArguments args = new DialogArguments();
                args.mTournamentId = in.readLong();
                args.mRoundNumber = in.readInt();
                args.mPlayerOneId = in.readLong();
                args.mPlayerOneScore = in.readInt();
                args.mPlayerOneWords = in.readInt();
                args.mPlayerTwoId = in.readLong();
                args.mPlayerTwoScore = in.readInt();
                args.mPlayerTwoWords = in.readInt();
                return args;
            }

            @Override
            public DialogArguments[] newArray(int size) {
                return new DialogArguments[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            // Must match the read order in createFromParcel field by field, since a change on one
            // side only would shift every later value.
            dest.writeLong(mTournamentId);
            dest.writeInt(mRoundNumber);
            dest.writeLong(mPlayerOneId);
            dest.writeInt(mPlayerOneScore);
            dest.writeInt(mPlayerOneWords);
            dest.writeLong(mPlayerTwoId);
            dest.writeInt(mPlayerTwoScore);
            dest.writeInt(mPlayerTwoWords);
        }
    }
}
