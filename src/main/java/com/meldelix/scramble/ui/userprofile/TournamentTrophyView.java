/*
 * One trophy cell with a tournament title, a trophy image, a number badge and a description line,
 * inflated into itself by every constructor. update compares the user's level with the table's
 * unlock level to choose between two looks. The locked look shows the required level and a locked
 * trophy image; the unlocked look shows the first-place win count and the colored trophy. The
 * image is chosen from the table's name. setUpTournamentProfileStyle restyles the cell for a
 * profile layout. Each public path first checks for missing children, and if any is missing it
 * blanks and hides the ones found and stops.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * One of the cells in the tournament profile page trophy case
 */
public class TournamentTrophyView extends RelativeLayout {

    /**
     * Kept for looking up strings and converting dimensions in the styling methods.
     */
    private Context mContext;

    private TextView mTrophyDescription;
    private TextView mTrophyTypeText;
    private ImageView mTrophyImageView;
    private TextView mNumberOfWinsText;

    public TournamentTrophyView(Context context) {
        super(context);
        initialize(context);
    }

    public TournamentTrophyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TournamentTrophyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // Inflating with this view as root attaches the layout's children to this RelativeLayout,
        // so the findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.trophy_case_tournament_trophy_view_layout, this);
        mTrophyTypeText = (TextView) findViewById(R.id.trophy_case_tournament_type);
        mTrophyImageView = (ImageView) findViewById(R.id.trophy_case_tournament_icon);
        mNumberOfWinsText = (TextView) findViewById(R.id.trophy_case_tournament_number);
        mTrophyDescription = (TextView) findViewById(R.id.trophy_case_tournament_wins);
        mContext = context;
    }

    /**
     * table, its mName and its mTitle must be non-null, because switching on a null String or
     * uppercasing null throws. For example, unlock level 10 with user level 9 gives the locked
     * look, and user level 10 gives the unlocked look.
     */
    public void update(TournamentTable table, long numberOfWins, long userLevel) {
        if (nullCheckAndResetIfNecessary()) {
            return;
        }

        Drawable trophyDrawable;
        // The level is converted to text once and used for both the badge and the description's
        // format argument.
        String levelRequired = String.valueOf(table.mUnlockAtLevel);

        if (userLevel < table.mUnlockAtLevel) {
            styleLock(levelRequired);
            mTrophyDescription.setText(String.format(mContext.getResources().getString(R.string.trophy_view_earn_at_level), levelRequired));
            trophyDrawable = getTrophyDrawable(table.mName, true /* lockItem */);
        } else {
            styleFirstPlaceWins(numberOfWins);

            // Exactly one win picks the singular string, while 0 and every larger count use the
            // plural. The count itself appears only in the badge set by styleFirstPlaceWins.
            if (numberOfWins == 1) {
                mTrophyDescription.setText(Html.fromHtml(mContext.getResources().getString(R.string.trophy_view_first_place_wins_singular)));
            } else {
                mTrophyDescription.setText(Html.fromHtml(mContext.getResources().getString(R.string.trophy_view_first_place_wins_plural)));
            }

            trophyDrawable = getTrophyDrawable(table.mName, false/* lockItem */);
        }

        // toUpperCase with no argument uses the device's default locale.
        mTrophyTypeText.setText(table.mTitle.toUpperCase());
        mTrophyImageView.setImageDrawable(trophyDrawable);
        // Shows all four children again, since an earlier reset may have hidden them.
        setVisible(true);
    }

    /**
     * Maps six tournament names to trophy images, each with a locked and an unlocked variant. Any
     * other name returns null, which clears the image view.
     */
    private Drawable getTrophyDrawable(String mName, boolean lockItem) {
        int resId;

        switch (mName) {

            case "classic":
                resId = lockItem ? R.drawable.trophy_locked_bronze : R.drawable.trophy_icon_bronze;
                break;

            case "classic_bonus":
                resId = lockItem ? R.drawable.trophy_locked_silver : R.drawable.trophy_icon_silver;
                break;

            case "blitz":
                resId = lockItem ? R.drawable.trophy_locked_gold : R.drawable.trophy_icon_gold;
                break;

            case "blitz_bonus":
                resId = lockItem ? R.drawable.trophy_locked_purple : R.drawable.trophy_icon_purple;
                break;

            case "flash":
                resId = lockItem ? R.drawable.trophy_locked_ruby : R.drawable.trophy_icon_ruby;
                break;

            case "flash_bonus":
                resId = lockItem ? R.drawable.trophy_locked_diamond : R.drawable.trophy_icon_diamond;
                break;

            default:
                return null;
        }
        return ResourcesCompat.getDrawable(getResources(), resId, null);
    }

    /**
     * Locked badge: the required level sits bottom-centered on a transparent background with
     * bottom padding. The badge box gets a fixed width and height from dimension resources.
     */
    private void styleLock(String level) {
        mNumberOfWinsText.setText(level);
        // setTextSize with a bare float reads the value as sp, so the pixel dimension is converted
        // before being passed.
        mNumberOfWinsText.setTextSize(DisplayUtils.pxToSp(mContext, getResources().getDimensionPixelSize(R.dimen.trophy_case_tournament_level_size)));
        mNumberOfWinsText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.transparent_icon_background, null));
        mNumberOfWinsText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        mNumberOfWinsText.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.sixteen_spacing));
        LayoutParams params = (LayoutParams) mNumberOfWinsText.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.thirty_eight_spacing);
        params.height = getResources().getDimensionPixelSize(R.dimen.forty_spacing);
        mNumberOfWinsText.setLayoutParams(params);
    }

    /**
     * Unlocked badge: resets the text, size, background, gravity and padding that styleLock
     * changes. The width and height that styleLock set on the layout params stay on the view.
     */
    private void styleFirstPlaceWins(long numberOfWins) {
        mNumberOfWinsText.setText(String.valueOf(numberOfWins));
        mNumberOfWinsText.setTextSize(DisplayUtils.pxToSp(mContext, getResources().getDimensionPixelSize(R.dimen.trophy_case_tournament_trophy_size)));
        mNumberOfWinsText.setBackground(null);
        mNumberOfWinsText.setGravity(Gravity.LEFT | Gravity.CENTER_HORIZONTAL);
        mNumberOfWinsText.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.thirty_two_spacing));
    }

    /**
     * Restyles the cell for the profile layout. It hides the title, pads the image's right side,
     * resizes the badge and description text, pins the badge top-left, and gives both texts top
     * margins. Like update, it does nothing if any child is missing.
     */
    public void setUpTournamentProfileStyle() {

        if (nullCheckAndResetIfNecessary()) {
            return;
        }

        mTrophyTypeText.setText("");
        mTrophyTypeText.setVisibility(View.GONE);
        mTrophyImageView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.ten_spacing), 0);

        mNumberOfWinsText.setTextSize(DisplayUtils.pxToSp(mContext, getResources().getDimensionPixelSize(R.dimen.trohpy_case_tournament_profile_size)));
        // getDimension returns a float, and the int cast truncates any fraction of a pixel before
        // conversion.
        mTrophyDescription.setTextSize(DisplayUtils.pxToSp(mContext, (int) getResources().getDimension(R.dimen.trophy_case_view_pager_indicator_dimenheight)));
        mNumberOfWinsText.setGravity(Gravity.TOP | Gravity.LEFT);

        LayoutParams description_param = (LayoutParams) mTrophyDescription.getLayoutParams();
        description_param.setMargins(0, getResources().getDimensionPixelSize(R.dimen.thirty_two_spacing), 0, 0);
        mTrophyDescription.setLayoutParams(description_param);

        LayoutParams num_wins_param = (LayoutParams) mNumberOfWinsText.getLayoutParams();
        num_wins_param.setMargins(0, getResources().getDimensionPixelSize(R.dimen.thirty_two_spacing), 0, getResources().getDimensionPixelSize(R.dimen.twenty_four_spacing));
        mNumberOfWinsText.setLayoutParams(num_wins_param);
    }

    /**
     * Returns true when any of the four children is missing. The ones that exist are blanked and
     * hidden, so a partly built cell shows nothing, and callers stop on true.
     */
    private boolean nullCheckAndResetIfNecessary() {
        if (mTrophyTypeText == null || mTrophyImageView == null || mNumberOfWinsText == null || mTrophyDescription == null) {

            if (mTrophyTypeText != null) {
                mTrophyTypeText.setText("");
                mTrophyTypeText.setVisibility(View.GONE);
            }

            if (mTrophyImageView != null) {
                mTrophyImageView.setImageDrawable(null);
                mTrophyImageView.setVisibility(View.GONE);
            }

            if (mNumberOfWinsText != null) {
                mNumberOfWinsText.setText("");
                mNumberOfWinsText.setVisibility(View.GONE);
            }

            if (mTrophyDescription != null) {
                mTrophyDescription.setText("");
                mTrophyDescription.setVisibility(View.GONE);
            }

            return true;
        }
        return false;
    }

    /**
     * Shows or hides all four children together, after the same missing-child check.
     */
    private void setVisible(boolean visible) {
        if (nullCheckAndResetIfNecessary()) {
            return;
        }

        if (visible) {
            mTrophyTypeText.setVisibility(View.VISIBLE);
            mTrophyImageView.setVisibility(View.VISIBLE);
            mNumberOfWinsText.setVisibility(View.VISIBLE);
            mTrophyDescription.setVisibility(View.VISIBLE);
        } else {
            mTrophyTypeText.setVisibility(View.GONE);
            mTrophyImageView.setVisibility(View.GONE);
            mNumberOfWinsText.setVisibility(View.GONE);
            mTrophyDescription.setVisibility(View.GONE);
        }
    }
}
