/*
 * Shows a trophy badge for a user in the current tournament: an image for the current table and
 * that user's all-time first-place win count there. The badge layout is inflated only when
 * ScrambleAppConfig enables tournament badges; otherwise the child views stay null and every
 * public call just hides the badge. setTrophyBadgeFromTournament looks up the player and table
 * through the tournament manager. setValues then fills the image and text and either starts the
 * given animation or shows the views directly. reset clears and hides whichever views exist.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.tournaments.TournamentPlayer;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.widget.TextView;

public class TournamentTrophyBadgeView extends RelativeLayout
{

    /**
     * Win counts above this are shown as a truncated label, built from this value, at a smaller
     * text size.
     */
    private static final int MAX_DISPLAYED_WINS = 99;

    /**
     * Kept for string lookups and the px-to-sp conversion after construction.
     */
    private Context mContext;

    private ImageView mBadgeImageView;
    private TextView mBadgeFirstPlaceWins;

    public TournamentTrophyBadgeView(Context context)
    {
        super(context);
        initialize(context);
    }

    public TournamentTrophyBadgeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public TournamentTrophyBadgeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Called from every constructor. When badges are disabled nothing is inflated, and the null
     * checks elsewhere depend on that.
     */
    public void initialize(Context context)
    {
        mContext = context;

        if (ScrambleAppConfig.isTournamentBadgeEnabled())
        {
            inflate(mContext, R.layout.view_tournament_trophy_badge, this);
            // Turning off child and padding clipping lets the badge draw and animate beyond this
            // layout's bounds.
            setClipChildren(false);
            setClipToPadding(false);
            mBadgeImageView = (ImageView) findViewById(R.id.spr_badge_image);
            mBadgeFirstPlaceWins = (TextView) findViewById(R.id.spr_badge_wins);
        }
    }

    public void setTrophyBadgeFromTournament(WFUser wfUser, Animation animation)
    {   
        if (!ScrambleAppConfig.isTournamentBadgeEnabled() || wfUser == null || mBadgeFirstPlaceWins == null || mBadgeImageView == null)
        {
            reset();
            return;
        }

        // The tournament id is read once so that the player and table lookups refer to the same
        // tournament.
        final long tournamentId = ScrambleServices.getTournamentManager().getCurrentTournamentId();

        TournamentPlayer player = ScrambleServices.getTournamentManager().getPlayer(tournamentId, wfUser.getUserId());

        // Bots and unknown players get no badge
        if ((player == null) || player.isBotPlayer())
        {
            reset();
            return;
        }

        int oneVictories = 0;
        String tableName = "";

        // Without a current table, the name stays empty and the count stays 0. The badge then
        // shows 0 with no image, because an empty name maps to no drawable.
        TournamentTable tournamentTable = ScrambleServices.getTournamentManager().getCurrentTable(tournamentId);
        if (tournamentTable != null)
        {
            tableName = tournamentTable.mName;
            oneVictories = player.getAllTime1stPlaceWins(tableName);
        }

        setValues(oneVictories, tableName, animation);
    }


    private void setValues( int firstPlaceWins, String tableName, Animation animation)
    {       
        mBadgeImageView.setImageDrawable( getBadgeDrawable(tableName));
        adjustAndSetFirstPlaceWinText( firstPlaceWins );

        // With an animation, visibility is not changed here. Views hidden by an earlier reset stay
        // GONE until setTrophyBadgeVisible(true) is called.
        if ( animation != null )
        {
            mBadgeFirstPlaceWins.startAnimation(animation);
            mBadgeImageView.startAnimation(animation);
        }
        else
        {
            setTrophyBadgeVisible( true );
        }
    }   

    public void setTrophyBadgeVisible( boolean visible )
    {
        // When badges are disabled or the views were never inflated, this hides the badge whatever
        // the argument.
        if (!ScrambleAppConfig.isTournamentBadgeEnabled() || mBadgeFirstPlaceWins == null || mBadgeImageView == null)
        {
            reset();
            return;
        }

        if( visible )
        {
            mBadgeImageView.setVisibility(View.VISIBLE);
            mBadgeFirstPlaceWins.setVisibility(View.VISIBLE);
        }
        else
        {
            mBadgeImageView.setVisibility(View.GONE);
            mBadgeFirstPlaceWins.setVisibility(View.GONE);
        }
    }   


    /**
     * Each view is checked on its own, so this works whether or not the layout was inflated.
     */
    private void reset()
    {
        if( mBadgeImageView != null )
        {
            mBadgeImageView.setImageDrawable(null);
            mBadgeImageView.setVisibility( View.GONE );
        }

        if( mBadgeFirstPlaceWins != null )
        {
            mBadgeFirstPlaceWins.setText("");
            mBadgeFirstPlaceWins.setVisibility(View.GONE);
        }
    }
    
    // Maps a table name to its trophy badge drawable, or null for unknown tables
    private Drawable getBadgeDrawable(String tableName)
    {
        int resourceId = 0;

        // Only these six names have drawables, and each bonus variant has its own. The null
        // returned otherwise clears the badge image in setValues.
        switch (tableName)
        {
            case "flash":
                resourceId = R.drawable.trophy_badge_flash;
                break;
            case "blitz":
                resourceId = R.drawable.trophy_badge_blitz;
                break;
            case "classic":
                resourceId = R.drawable.trophy_badge_classic;
                break;
            case "flash_bonus":
                resourceId = R.drawable.trophy_badge_flash_bonus;
                break;
            case "blitz_bonus":
                resourceId = R.drawable.trophy_badge_blitz_bonus;
                break;
            case "classic_bonus":
                resourceId = R.drawable.trophy_badge_classic_bonus;
                break;
            default:
                return null;
        }

        // Passing null as the theme loads the drawable without applying theme attributes.
        return ResourcesCompat.getDrawable(getResources(), resourceId, null);
    }

    private void adjustAndSetFirstPlaceWinText(int wins)
    {
        if (mBadgeFirstPlaceWins == null)
        {
            reset();
            return;
        }

        float textSize;
        String text;

        // For example, 150 wins shows the truncated string formatted with 99 at the small size,
        // while 42 wins shows "42" at the regular size.
        if (wins > MAX_DISPLAYED_WINS)
        {
            textSize = DisplayUtils.pxToSp(mContext, (int) getResources().getDimension(R.dimen.spr_badge_wins_text_size_small));
            text = String.format(mContext.getString(R.string.spr_badge_wins_text_truncated), MAX_DISPLAYED_WINS);
        }
        else
        {
            textSize = DisplayUtils.pxToSp(mContext, (int) getResources().getDimension(R.dimen.spr_badge_wins_text_size));
            text = String.valueOf(wins);
        }

        mBadgeFirstPlaceWins.setTextSize(textSize);
        mBadgeFirstPlaceWins.setText(text);
    }
}
