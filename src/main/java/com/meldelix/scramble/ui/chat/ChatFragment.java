/*
 * Runs the chat screen for one game: onCreate reads the game id and launch source from the
 * arguments, onCreateView wires the message box, send button, message list, rematch button and
 * emotipoke picker, and onResume/onPause register and drop the game-manager observer, the event
 * bus subscription and the refresh timer. The message list is rebuilt off the main thread by
 * buildList whenever a sync touches this game or a chat-update event arrives, and refreshUI then
 * toggles input, footer and rematch views from mIsChatEnabled and mOpponentId. Sending goes
 * through the chat manager with one shared callback that records analytics on success.
 */
package com.meldelix.scramble.ui.chat;

import com.meldelix.scramble.ui.base.WFBaseFragmentListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DateUtils;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.WFGameCenterObserver;
import com.meldelix.scramble.appmodel.WFSyncResult;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.appmodel.sync.WFSyncServiceManager;
import com.meldelix.scramble.datamodel.WFChatMessage;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.events.ChatMessageUpdateEvent;
import com.meldelix.scramble.ui.base.RematchFragment;
import com.meldelix.scramble.ui.gameend.GameEndActivity;
import com.meldelix.scramble.ui.gamescore.GameScoreActivity;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.widget.Button;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class ChatFragment extends RematchFragment implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, WFGameCenterObserver, ChatAdapter.ChatAdapterListener {
    /**
     * Milliseconds after a finished game's last move during which chatting is still allowed
     * (3,600,000 ms is one hour).
     */
    private static final long DISABLE_CHAT_GAME_OVER_LENGTH = 3600000;
    private View mChatFooter;
    private TextView mSendButton;
    ChatAdapter mAdapter;
    private ListView mListView;
    long mGameId;
    EmotipokeEditText mTypedMessage;
    /**
     * Pending delayed sync; non-null means one is scheduled, and onPause cancels and clears it so
     * doDelayedRefresh can schedule again.
     */
    private Timer mRefreshTimer;
    private Button mRematchButton;
    private TextView mRematchMessage;
    /**
     * True while the game exists and is either still running or ended less than
     * DISABLE_CHAT_GAME_OVER_LENGTH ago; refreshUI swaps the chat footer for the rematch button
     * and disclaimer when false.
     */
    private boolean mIsChatEnabled;
    protected long mOpponentId;
    protected String mOpponentName;
    /**
     * Created lazily by getSendChatMessageCallback and reused for every message sent from this
     * fragment.
     */
    private WFCallback<WFChatMessage> mSendChatMessageCallback;
    private long mZTrackTimeStartTimeInChat;
    /**
     * Creation time used to report screen load time once; -1 means it has already been reported or
     * was never set.
     */
    private long mZTrackChatLoad = -1;
    private GridView mEmotipokesGridView;
    private ImageView mEmotipokesIndicator;
    /**
     * Class name of the activity that opened the chat, used only to pick the analytics class.
     */
    String mLaunchedFrom;
    ImageButton mEmotipokesButton;

    protected int getLayoutId() {
        return R.layout.f_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment closes itself when there is no signed-in user or no usable game id;
        // returning early leaves mGameId at 0.
        super.onCreate(savedInstanceState);

        if(!ScrambleServices.getUserManager().hasCurrentUser()){
            finishFragment();
            return;
        }
        
        mZTrackChatLoad = System.currentTimeMillis();

        if(getActivity() != null && getActivity().getIntent() != null) {
            loadArguments();
        }

        // Reached also when the arguments are missing, since mGameId then keeps its default of 0.
        if (mGameId <= 0) {
            finishFragment();
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mLaunchedFrom = args.getString("launched_chat_from");
            mGameId = args.getLong("launched_chat_with_gameid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Lets a tap on the root view reach onClick, which hides the keyboard when the clicked id
        // is chat_root.
        view.setOnClickListener(this);

        mSendButton = (TextView) view.findViewById(R.id.send_btn);
        // Upper-cases the label with the device locale rather than the default string case.
        mSendButton.setText(getString(R.string.send).toUpperCase(Locale.getDefault()));
        mSendButton.setOnClickListener(this);

        mChatFooter = view.findViewById(R.id.chat_footer);
        mTypedMessage = (EmotipokeEditText)view.findViewById(R.id.chat_message);
        mTypedMessage.setOnClickListener(this);
        mTypedMessage.setOnEditorActionListener(this);

        mAdapter = new ChatAdapter(getContext());

        mListView = (ListView)view.findViewById(R.id.list_view);
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // This listener replaces the one set on the line above, so it calls onItemClick itself to
        // keep hiding the keyboard.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatFragment.this.onItemClick(parent, view, position, id);
                ChatFragment.ChatPanelData data = mAdapter.getItem(position);
                // A negative message id marks a message that has not been accepted yet, so tapping
                // it retries all pending submissions.
                if (data.mChatMessage != null && data.mChatMessage.getChatMessageId() < 0) {
                    ScrambleServices.getChatManager().checkAndSubmitPendingMessages();
                }
            }
        });


        mTypedMessage.requestFocus();

        mRematchButton = (Button) view.findViewById(R.id.rematch_btn);
        mRematchButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRematchClicked();
            }
        });

        mRematchMessage = (TextView) view.findViewById(R.id.chat_message_disclaimer);

        // Chat stays disabled if the game cannot be found; for example a game that ended 30
        // minutes ago gives a delta of 1,800,000 ms, below 3,600,000, so chat stays enabled.
        mIsChatEnabled = false;
        if (mGameId > 0){
            WFGame game = ScrambleServices.getGameManager().getGame(mGameId);
            if (game != null){
                mIsChatEnabled = true;
                if (game.isGameOver()){
                    long lastMoveTime = game.getTimeOfLastMove();
                    long moveDelta = System.currentTimeMillis() - lastMoveTime;
                    mIsChatEnabled = (moveDelta < DISABLE_CHAT_GAME_OVER_LENGTH);
                }
                mOpponentId = game.getOpponentId();
                mOpponentName = game.getOpponentName();
            }
            // Builds the list even when the game is missing, so any stored messages for the id
            // still show.
            buildList();
        }

        mEmotipokesGridView = (GridView) view.findViewById(R.id.emotipokes_gridview);
        mEmotipokesGridView.setAdapter(new EmotipokesAdapter(new EmotipokesAdapter.EmotipokeListener() {
            @Override
            public void onEmotipokePressed(Emotipoke emotipoke) {
                int start = mTypedMessage.getSelectionStart();
                int end = mTypedMessage.getSelectionEnd();
                // there is text selected, replace it with emotipoke
                if (start != end) {
                    mTypedMessage.getText().replace(start, end, emotipoke.mStringRepresentation, 0, emotipoke.mStringRepresentation.length());
                } else {
                    mTypedMessage.getText().insert(start, emotipoke.mStringRepresentation);
                }
            }
        }));

        mEmotipokesIndicator = (ImageView) view.findViewById(R.id.emotipokes_indicator);
        mEmotipokesButton = (ImageButton) view.findViewById(R.id.emotipokes_button);
        mEmotipokesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmotipokesGridView();
            }
        });
        return view;
    }

    final void toggleEmotipokesGridView()
    {
        // Analytics class follows the launching screen: score, start and end screens map to
        // GAME_SCORE, round results to ROUND_RESULTS, anything else stays null.
        ScrambleAnalytics$ZtClass zClass = null;
        if (GameScoreActivity.class.getName().equals(mLaunchedFrom) ||
                GameStartActivity.class.getName().equals(mLaunchedFrom) ||
                GameEndActivity.class.getName().equals(mLaunchedFrom)) {
            zClass = ScrambleAnalytics$ZtClass.GAME_SCORE;
        } else if (RoundResultsActivity.class.getName().equals(mLaunchedFrom)) {
            zClass = ScrambleAnalytics$ZtClass.ROUND_RESULTS;
        }

        // Grid, button selected state and indicator always change together, and each open or close
        // is tracked.
        if (mEmotipokesGridView.getVisibility() == View.VISIBLE)
        {
            mEmotipokesGridView.setVisibility(View.GONE);
            mEmotipokesButton.setSelected(false);
            mEmotipokesIndicator.setVisibility(View.GONE);
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.EMOTI_KB, ScrambleAnalytics$ZtPhylum.CLOSED, zClass);
        }
        else
        {
            mEmotipokesGridView.setVisibility(View.VISIBLE);
            mEmotipokesButton.setSelected(true);
            mEmotipokesIndicator.setVisibility(View.VISIBLE);
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.EMOTI_KB, ScrambleAnalytics$ZtPhylum.OPENED, zClass);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // If we're not connected, we'll want a delayed refresh
        // to fix the sending state of the messages.
        ScrambleServices.getGameManager().addObserver(this);
        // Without a network the messages' sending state may be stale, so a delayed sync is
        // scheduled for this game.
        if (!ScrambleApplication.getInstance().isNetworkAvailable()){
            doDelayedRefresh();
        }

        if (mZTrackChatLoad != -1) {
            // Reports load time in whole seconds: 2,750 ms elapsed gives 2 after integer division,
            // then the marker is reset so later resumes do not report again.
            long mDifference = (System.currentTimeMillis() - mZTrackChatLoad);
            mDifference /= 1000;
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.CLIENT_PERFORMANCE_TRACKING, ScrambleAnalytics.ZtKingdom.OPEN_CHAT_SCREEN, ScrambleAnalytics$ZtPhylum.TIME_TO_LOAD, DeviceInfo.getDeviceClass(getContext()), null, null, mDifference, null);
            mZTrackChatLoad = -1;
        }

        AnalyticsTracker.getInstance().track(ScrambleAnalytics.ZtKingdom.CHATS_OPENED);
        mZTrackTimeStartTimeInChat = System.currentTimeMillis();

        refreshUI();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Registration here is undone in onPause, so chat-update events only rebuild the list
        // while the fragment is resumed.
        EventBus.getDefault().register(this);
        ScrambleServices.getChatManager().checkAndSubmitPendingMessages();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reverses the registrations made in onResume and records how long the screen was shown
        // since the last resume.
        EventBus.getDefault().unregister(this);

        ScrambleServices.getGameManager().removeObserver(this);

        if (mRefreshTimer != null){
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }

        AnalyticsTracker.getInstance().track(ScrambleAnalytics.ZtKingdom.TIME_IN_CHAT_SCREEN, System.currentTimeMillis() - mZTrackTimeStartTimeInChat);
    }

    @Override
    protected ChatFragmentListener getFragmentListener(){
        // Assumes the host registered a ChatFragmentListener; any other listener type fails this
        // cast.
        return (ChatFragmentListener) super.getFragmentListener();
    }

    public void onClick(View view){
        int id = view.getId();

        if (id == R.id.send_btn){
            sendChat();
        } else if (id == R.id.chat_root){
            hideSoftKeyboard(mTypedMessage);
        }
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Sends when the message box reports an IME_NULL or KEYCODE_ENDCALL action, counting only
        // the first key-down when a key event is attached so a held key sends once.
        if (v.getId() == R.id.chat_message) {
            if (event != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    if (actionId == KeyEvent.KEYCODE_ENDCALL || actionId == EditorInfo.IME_NULL){
                        // The user has performed an action.
                        sendChat();
                        return true;
                    }
                }
            } else {
                if (actionId == KeyEvent.KEYCODE_ENDCALL || actionId == EditorInfo.IME_NULL){
                    // The user has performed an action.
                    sendChat();
                    return true;
                }
            }
        }

        return false;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Sends on release of the Enter key and consumes the event.
        if (event.getAction() == KeyEvent.ACTION_UP){
            if (keyCode == KeyEvent.KEYCODE_ENTER){
                sendChat();
                return true;
            }
        }
        return false;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideSoftKeyboard(mTypedMessage);
    }

    @Override
    public void onSubmittedMove(WFMove move) {

    }

    @Override
    public void onSubmitMoveStarted(WFMove move) {

    }

    @Override
    public void onSubmitMoveError(WFMove move, WFAppModelErrorCode error, String message, boolean resubmittable) {

    }

    @Override
    public void onRefresh(WFSyncResult refreshResult) {
        // Rebuilds the list only when the sync result lists this fragment's game id; a null result
        // or null id list changes nothing.
        boolean gameUpdated = false;

        if (refreshResult != null && refreshResult.mGameIds != null){
            for (long gameIdToRefresh : refreshResult.mGameIds){
                if (gameIdToRefresh == mGameId){
                    gameUpdated = true;
                    break;
                }
            }
        }

        if (gameUpdated){
            buildList();
        }
    }

    @Override
    public void onRefreshError(WFAppModelErrorCode error, String message) {

    }


    @Override
    protected void refreshUI(){
        // Always scroll to the bottom of the list
        mListView.setSelection(mAdapter.getCount());

        // An opponent id of -1 blocks typing and sending while leaving the list visible.
        if (mOpponentId == -1){
            mSendButton.setEnabled(false);
            mTypedMessage.setEnabled(false);
        } else {
            mSendButton.setEnabled(true);
            mTypedMessage.setEnabled(true);
        }

        mChatFooter.setVisibility(mIsChatEnabled ? View.VISIBLE : View.GONE);
        mRematchButton.setVisibility(mIsChatEnabled ? View.GONE : View.VISIBLE);
        mRematchMessage.setVisibility(mIsChatEnabled ? View.GONE : View.VISIBLE);

        // Redraws rows so the visibility changes above and any new adapter data appear together.
        mAdapter.notifyDataSetChanged();
    }

    private void doDelayedRefresh(){
        // Schedule a delayed sync to fix the state of the chat messages
        WFGame game = ScrambleServices.getGameManager().getGame(mGameId);

        // Skips scheduling when the game is unknown or a sync is already pending, so at most one
        // timer exists.
        if (game != null && mRefreshTimer == null){
            WFSyncServiceManager manager = WFSyncServiceManager.getInstance();
            mRefreshTimer = manager.doSyncAfterDelay(getContext(), mGameId);
        }
    }

    protected void buildList(){

        // Reads messages and users in the background and hands the finished rows to the adapter on
        // the main thread.
        new PooledAsyncTask<Void, List<ChatPanelData>>() {
            @Override
            protected List<ChatPanelData> doInBackground(Void... params) {
                List<ChatPanelData> chatViews = new ArrayList<ChatPanelData>();

                List<WFChatMessage> messages = ScrambleServices.getChatManager().getChatMessages(mGameId);
                // A null message list is treated as empty, which produces an empty row list.
                int messagesSize = messages == null ? 0 : messages.size();

                Date lastMessageDate = null;
                for (int i=0; i<messagesSize; ++i) {
                    WFChatMessage message = messages.get(i);
                    // Inserts a date row before the first message of each calendar day: messages
                    // on Monday, Monday, Tuesday give date, message, message, date, message.
                    if (lastMessageDate == null ||
                        !DateUtils.isSameDay(lastMessageDate, message.getCreatedAtDate())) {
                        chatViews.add(new ChatPanelData(ChatPanelType.DateTime, message));
                        lastMessageDate = message.getCreatedAtDate();
                    }
                    // Messages from the opponent's user id become TheirChat rows, all others
                    // YourChat.
                    ChatPanelData cpd = new ChatPanelData((message.getUserId() == mOpponentId) ? ChatPanelType.TheirChat: ChatPanelType.YourChat, message);
                    WFUser user = ScrambleServices.getUserManager().getUser(message.getUserId());
                    // A message whose sender is not found gets no row, though its date row may
                    // already have been added.
                    if (user != null) {
                        cpd.mFacebookUserId = user.getFacebookId();
                        cpd.mUserInitial = DisplayUtils.getInitial(user.getShortDisplayName());
                        cpd.mGwfId = user.getUserId();
                        cpd.mGwfImageUrl = user.getGwfImageUrl();
                        chatViews.add(cpd);
                    }
                }
                return chatViews;
            }

            @Override
            protected void onPostExecute(List<ChatPanelData> result) {
                // Drops the result if the fragment has gone away while the task ran.
                if(isFragmentLive()){
                    mAdapter.setData(result);
                    refreshUI();
                }
            }
        }.executePooled();
    }

    protected void finishFragment(){
        if (getFragmentListener() != null){
            getFragmentListener().onClose(this);
        }
    }

    private void sendChat(){
        // Surrounding whitespace is trimmed, so a message of only spaces counts as empty.
        String message = mTypedMessage.getText().toString().trim();
        if (message.length() > 0){
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.GAME_ACTIONS, ScrambleAnalytics.ZtKingdom.CHATTED);
            ScrambleServices.getChatManager().sendChatMessage(mGameId, message, ScrambleServices.getUserManager().getCurrentUserId(), getSendChatMessageCallback());
            // The box is cleared right after handing the message to the chat manager, before the
            // send completes.
            mTypedMessage.setText("");
        } else {
            // An empty send hides the keyboard and retries any pending messages instead.
            hideSoftKeyboard(mTypedMessage);
            ScrambleServices.getChatManager().checkAndSubmitPendingMessages();
        }
    }

    /**
     * Event-bus callback on the main thread; any chat update rebuilds the whole list.
     */
    public void onEventMainThread(final ChatMessageUpdateEvent event){
        buildList();
    }

    @Override
    public void onRematchClicked(){
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.VIEW_CHAT, ScrambleAnalytics$ZtPhylum.REMATCH, String.valueOf(mGameId), null, null, 0, String.valueOf(ScrambleApplication.getInstance().getSessionId()));
        // Passes the game as looked up now, which may be null if it is no longer stored.
        rematch(ScrambleServices.getGameManager().getGame(mGameId));
    }

    protected WFCallback<WFChatMessage> getSendChatMessageCallback(){
        if (mSendChatMessageCallback == null){
            mSendChatMessageCallback = new SendChatMessageCallback();
        }

        return mSendChatMessageCallback;
    }

    class SendChatMessageCallback implements WFCallback<WFChatMessage> {
        @Override
        public void onComplete(WFChatMessage wfChatMessage) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics.ZtKingdom.CHATS_SENT);

            ScrambleAnalytics$ZtClass zClass = null;
            if (GameScoreActivity.class.getName().equals(mLaunchedFrom) ||
                    GameStartActivity.class.getName().equals(mLaunchedFrom) ||
                    GameEndActivity.class.getName().equals(mLaunchedFrom)) {
                zClass = ScrambleAnalytics$ZtClass.GAME_SCORE;
            } else if (RoundResultsActivity.class.getName().equals(mLaunchedFrom)) {
                zClass = ScrambleAnalytics$ZtClass.ROUND_RESULTS;
            }
            // Picks the phylum from the sent text, e.g. "nice (wink)" gives EMOTICON_AND_TEXT and
            // "nice" gives TEXT.
            ScrambleAnalytics$ZtPhylum phylum = EmotipokesManager.doesMessageContainEmoticon(wfChatMessage.getMessage()) ? ScrambleAnalytics$ZtPhylum.EMOTICON_AND_TEXT : ScrambleAnalytics$ZtPhylum.TEXT;
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SEND_CHAT, phylum, zClass);

            // The opponent id and name come from the fields read in onCreateView.
            LeanplumManager.getInstance().trackChatSent(
                    String.valueOf(mOpponentId),
                    mOpponentName,
                    String.valueOf(mGameId));
        }

        @Override
        public void onError(WFAppModelErrorCode error, String errorMessage) {

        }
    }

    @Override
    public boolean onBackPressed() {
        // When the picker is open, Back clicks the emotipoke button, which closes it through the
        // toggle and its analytics, and consumes the press.
        if (mEmotipokesGridView != null && mEmotipokesButton != null &&
                mEmotipokesGridView.getVisibility() == View.VISIBLE) {
            mEmotipokesButton.performClick();
        } else {
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    protected ScrambleAnalytics$ZtPhylum getZtrackDefendingChampStatsPhylum() {
        return ScrambleAnalytics$ZtPhylum.CHAT;
    }

    /** Kinds of chat list rows. */
    public enum ChatPanelType {
        YourChat,
        TheirChat,
        DateTime
    }

    /**
     * One chat list row: a message (or the date header over it) and its sender's picture data.
     */
    public static class ChatPanelData {
        public final ChatPanelType mChatPanelType;
        public final WFChatMessage mChatMessage;
        /**
         * Sender details filled by buildList for message rows; date rows leave them null or 0.
         */
        public String mFacebookUserId;
        public String mUserInitial;
        public long mGwfId;
        public String mGwfImageUrl;

        public ChatPanelData(ChatPanelType chatPanelType, WFChatMessage chatMessage) {
            mChatPanelType = chatPanelType;
            mChatMessage = chatMessage;
        }
    }

    /**
     * What the chat asks of its host: close it, or play the game it belongs to.
     */
    public interface ChatFragmentListener extends WFBaseFragmentListener {
        void onClose(ChatFragment fragment);

        void showGame(ChatFragment fragment);
    }
}
