/*
 * Lists the players for one navigator tab and starts a game, or opens a profile, from a tap.
 * onCreate reads the tab type, user id and click mode from the arguments. onCreateView then either
 * shows the search bar or loads users at once: recent opponents from the stored game buckets, and
 * friends or search results from the game server on a background thread. Every list goes through
 * showUsers, which drops the current user and hands a single section to the adapter. A tap reads
 * the FriendsListRowData that the cell carries as its tag.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.base.RematchFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.gamelist.GameListBuilder;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.EditText;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One tab of the friends navigator: recent opponents, friends, or a search by username. Tapping a
 * player challenges them (create_game_on_click) or opens their profile.
 */
public class FriendsNavigatorFragment extends RematchFragment implements View.OnClickListener {
    /**
     * Ids for the progress dialog shown while a game is being created and for the error dialog
     * that can follow it.
     */
    private static final int DIALOG_ID_CREATING_GAME = 157;
    private static final int DIALOG_ID_CREATE_GAME_ERROR = 158;
    private FriendsNavigatorFragment$OpponentType mOpponentType;
    private long mUserId;
    private boolean mCreateGameOnClick;
    private FriendsNavigatorAdapter mAdapter;
    private TextView mEmptyText;
    private EditText mSearchText;

    /**
     * The current user's opponents, most recently played first, from the stored games.
     */
    public static List<WFUser> getRecentOpponents() {
        List<WFUser> opponents = new ArrayList<WFUser>();
        Set<Long> seen = new HashSet<Long>();
        GameListBuilder.GameListBuckets buckets = ScrambleServices.getGameCenter().getGameListBuckets(
                ScrambleServices.getServerClock().getCurrentTimeWithOffset());
        // Games are scanned your-turn first, then their-turn, then completed, and that order
        // becomes the order of the list.
        List<WFGame> games = new ArrayList<WFGame>(buckets.mYourTurnGames);
        games.addAll(buckets.mTheirTurnGames);
        games.addAll(buckets.mCompletedGames);
        for (WFGame game : games) {
            long opponentId = game.getOpponentId();
            // Opponent ids of zero or less are skipped, and so are repeats: seen.add returns false
            // for an id already met. A player found in three games therefore appears once, at the
            // place where they were first met.
            if (opponentId > 0 && seen.add(Long.valueOf(opponentId))) {
                WFUser user = ScrambleServices.getUserCenter().getUser(opponentId);
                // When the user center has no record for the id, a bare WFUser is built from the
                // id and the opponent name stored on the game.
                opponents.add(user != null ? user : new WFUser(opponentId, game.getOpponentName()));
            }
        }
        return opponents;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the tab is RecentOpponents (ordinal 0) and the user id is -1. A
        // stored ordinal must lie within the enum's range, or the values() lookup throws.
        this.mOpponentType = FriendsNavigatorFragment$OpponentType.values()[args != null ? args.getInt("opponent_type", 0) : 0];
        this.mUserId = args != null ? args.getLong("user_id", -1L) : -1L;
        this.mCreateGameOnClick = args != null && args.getBoolean("create_game_on_click", false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_navigator_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.friends_list);
        this.mEmptyText = (TextView) view.findViewById(R.id.friends_empty_text);
        this.mAdapter = new FriendsNavigatorAdapter(getContext(), this);
        listView.setAdapter(this.mAdapter);
        View searchBar = view.findViewById(R.id.friends_search_bar);
        this.mSearchText = (EditText) view.findViewById(R.id.friends_search_text);
        Button searchButton = (Button) view.findViewById(R.id.friends_search_button);
        // The Search tab starts empty, with the search hint as its empty text, and queries the
        // server only when the button is pressed. The other tabs load at once.
        if (this.mOpponentType == FriendsNavigatorFragment$OpponentType.Search) {
            searchBar.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    search(FriendsNavigatorFragment.this.mSearchText.getText().toString().trim());
                }
            });
            showUsers(null, R.string.friends_navigator_search_hint);
        } else {
            searchBar.setVisibility(View.GONE);
            loadUsers();
        }
        return view;
    }

    /**
     * Recent opponents come from the stored games; friends from the game server.
     */
    private void loadUsers() {
        if (this.mOpponentType == FriendsNavigatorFragment$OpponentType.RecentOpponents) {
            showUsers(getRecentOpponents(), R.string.friends_navigator_no_recent);
        } else {
            showServerUsers(null, R.string.friends_navigator_no_friends);
        }
    }

    /**
     * Players whose username starts with the text, as the game server finds them.
     */
    private void search(String name) {
        // Text that is empty after trimming sends no request and leaves the list as it was.
        if (!TextUtils.isEmpty(name)) {
            showServerUsers(name, R.string.friends_navigator_no_search_results);
        }
    }

    /**
     * Asks the game server off the UI thread for the players found by name (or, with no name, the
     * user's friends), then shows them.
     */
    private void showServerUsers(final String searchName, final int emptyTextId) {
        final android.content.Context context = getContext().getApplicationContext();
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        // The server call runs on a new thread. Its result is posted back to the main looper
        // because showUsers touches views.
        new Thread(new Runnable() {
            public void run() {
                final List<WFUser> users = searchName != null ? ScrambleServices.getUserRemoteService().searchUsers(context, searchName)
                        : ScrambleServices.getUserRemoteService().fetchFriends(context, FriendsNavigatorFragment.this.mUserId);
                handler.post(new Runnable() {
                    public void run() {
                        showUsers(users, emptyTextId);
                    }
                });
            }
        }).start();
    }

    private void showUsers(List<WFUser> users, int emptyTextId) {
        // A result can arrive after the fragment has gone, so nothing is shown unless the fragment
        // is still live.
        if (!isFragmentLive()) {
            return;
        }
        List<FriendsListRowData> rows = new ArrayList<FriendsListRowData>();
        long currentUserId = ScrambleServices.getUserCenter().getCurrentUserId();
        if (users != null) {
            for (WFUser user : users) {
                // The current user is dropped, so a search that finds only the current user shows
                // the empty text.
                if (user.getUserId() != currentUserId) {
                    rows.add(new FriendsListRowData(user));
                }
            }
        }
        List<FriendsSection> sections = new ArrayList<FriendsSection>();
        // All rows go into one section that has no name.
        sections.add(new FriendsSection(null, rows));
        this.mAdapter.setRowData(sections);
        this.mEmptyText.setText(emptyTextId);
        // The empty text's message is set on every call, but the text is visible only when no rows
        // remain.
        this.mEmptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A tapped friend cell: challenge the player, or open their profile.
     */
    public void onClick(View v) {
        // Taps on views that carry no row data in their tag, or row data with no user, do nothing.
        if (!(v.getTag() instanceof FriendsListRowData)) {
            return;
        }
        WFUser user = ((FriendsListRowData) v.getTag()).mUser;
        if (user == null) {
            return;
        }
        if (!this.mCreateGameOnClick) {
            showUserProfile(user);
            return;
        }
        // Only the recent opponents tab creates the game as RecentOpponent; Friends and Search
        // both use UserName.
        WFGame$WFGameCreationType creationType = this.mOpponentType == FriendsNavigatorFragment$OpponentType.RecentOpponents
                ? WFGame$WFGameCreationType.RecentOpponent : WFGame$WFGameCreationType.UserName;
        // The progress dialog cannot be cancelled. Each callback removes it before checking
        // whether the fragment is still live.
        showDialog(new WFNewAlertDialogFragment.Builder(getContext(), DIALOG_ID_CREATING_GAME)
                .setMessage(R.string.loading_game).setProgressBarVisible(true).setCancelable(false).create());
        ScrambleServices.getGameCenter().createGameAgainstUser(user.getUserId(), new WFCallback<WFGame>() {
            public void onComplete(WFGame game) {
                removeDialog(DIALOG_ID_CREATING_GAME);
                if (isFragmentLive()) {
                    setCurrentGame(game);
                }
            }

            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                removeDialog(DIALOG_ID_CREATING_GAME);
                if (isFragmentLive()) {
                    // The error dialog pairs the failed-to-start string with the message the
                    // callback received.
                    showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_ID_CREATE_GAME_ERROR,
                            getSafeString(R.string.error_failed_to_start_game), errorMessage));
                }
            }
        }, creationType);
    }
}
