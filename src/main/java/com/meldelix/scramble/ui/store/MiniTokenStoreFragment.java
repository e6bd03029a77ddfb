/*
 * Shows a small in-game store when the player lacks tokens, tickets or mega power-ups, listing a
 * filtered, priority-sorted set of store packages and, for some store types, a watch-to-earn ad
 * row on top. initialize sets the name, store type and game mode, and these choose the packages,
 * the title and subtitle and the analytics labels. onCreateView wires the views and calls buildUI,
 * which shows a loading dialog and requests packages; on completion processCoinPacks builds, sorts
 * and displays the rows. The rewarded ad is built in onCreate, replaced after each dismissal while
 * the fragment is live, and destroyed in onDestroy. A reward granted while the fragment is not
 * live is kept until onResume.
 */
package com.meldelix.scramble.ui.store;

import com.meldelix.scramble.ui.base.WFBaseFragmentListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.scramble.AdOfferTracker;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics.ZtGenus;
import com.meldelix.scramble.ScrambleAnalytics.ZtKingdom;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.GameManager.GameMode;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.ads.SWFAdManager;
import com.meldelix.scramble.ui.base.BasePaymentFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment.Builder;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener;
import com.meldelix.sdk.mobileads.RewardedAd;
import com.meldelix.sdk.mobileads.RewardedAdDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({"ValidFragment"})
public class MiniTokenStoreFragment extends BasePaymentFragment implements WFNewAlertDialogFragmentListener, RewardedAdDelegate {
    // Ticket type ids that getTicketTypeFilters turns into product-id filters; they are the
    // fallback when no configured or large-enough ticket pack is found.
    private static final List<String> DEFAULT_TICKET_TYPE_IDS;
    // Fallback token product-id substrings, used when no configured token package name matches and
    // the sale experiment is off.
    private static final List<String> FILTERED_TOKEN_PRODUCT_IDS;
    // Caps only the amount-needed scan in buildRowData; rows from configured names or default
    // filters are not limited by it.
    private static final int MAX_TICKET_PACK_TO_SHOW = 2;
    private static final Comparator<StorePackage> MINI_STORE_PACKAGE_QUANTITY_COMPARATOR;
    private static final Comparator<StorePackageRowData> MINI_STORE_PACKAGE_PRIORITY_COMPARATOR;
    // Sale-priced counterpart of FILTERED_TOKEN_PRODUCT_IDS, chosen when the price-on-sale
    // experiment is enabled.
    private static final List<String> SALE_FILTERED_TOKEN_PRODUCT_IDS;
    // Package matched to the SKU in onPurchaseStarted, read by onPurchaseComplete to report SKU
    // and price; null when the SKU is not in the adapter.
    private StorePackage mAttemptedPurchaseStorePackage;
    // Set when the loading or load-error dialog is canceled, so a store request still in flight
    // does not touch the closed store.
    protected boolean mCancelled;
    // Set by buildRowData to "mega_power_ups", "tickets" or "tokens"; it keeps its previous value
    // (initially null) when the package list is empty.
    private String mCurrency;
    // When non-null it replaces the type-based subtitle text, though the mega power-up names still
    // override it.
    private String mFirstLineText;
    protected GameMode mGameMode;
    protected boolean mbLockButtons;
    private String mName;
    protected ListView mProductListView;
    // Holds the ad whose dismissal arrived while the fragment was not live; onResume shows its
    // reward dialog and clears it.
    protected RewardedAd mRewardAd;
    // -1 until a current game manager supplies its round id.
    private int mRoundId;
    protected ViewGroup mStoreView;
    protected MiniTokenStoreType mType;
    // Current watch-to-earn ad; null when incentivized ads are disabled or after
    // destructWatch2EarnAd.
    protected RewardedAd mIncentivizedAd;
    // Analytics class and family sent with every watch-to-earn event; the family is the 1-based
    // round number as text, or null when no round applies.
    private ScrambleAnalytics$ZtClass mWatch2EarnClass;
    private String mWatch2EarnFamily;

    static {
        // Orders rows by ascending package priority with null rows last; priorities 3 and 1 give 3
        // - 1 = 2, so the priority-1 row comes first.
        MINI_STORE_PACKAGE_PRIORITY_COMPARATOR = new Comparator<StorePackageRowData>() {
            @Override
            public int compare(StorePackageRowData lvalue, StorePackageRowData rvalue) {
                int result;
                if (lvalue == null && rvalue == null) {
                    result = 0;
                } else if (lvalue == null) {
                    result = 1;
                } else if (rvalue == null) {
                    result = -1;
                } else {
                    result = lvalue.mStorePackage.priority - rvalue.mStorePackage.priority;
                }
                return result;
            }
        };
        // Orders packages by ascending reward quantity; null packages and packages without a
        // reward item go last, and two missing reward items compare equal. Quantities 10 and 25
        // give -15, so the 10 pack comes first.
        MINI_STORE_PACKAGE_QUANTITY_COMPARATOR = new Comparator<StorePackage>() {
            @Override
            public int compare(StorePackage lvalue, StorePackage rvalue) {
                int result = 0;
                if (!(lvalue == null && rvalue == null)) {
                    if (lvalue == null) {
                        result = 1;
                    } else if (rvalue == null) {
                        result = -1;
                    } else {
                        RewardItem liem = lvalue.getRewardItem();
                        RewardItem riem = rvalue.getRewardItem();
                        if (!(liem == null && riem == null)) {
                            if (liem == null) {
                                result = 1;
                            } else if (riem == null) {
                                result = -1;
                            } else {
                                result = liem.quantity - riem.quantity;
                            }
                        }
                    }
                }
                return result;
            }
        };
        // Entries in these lists are matched as substrings of product identifiers by
        // filterStorePackages.
        FILTERED_TOKEN_PRODUCT_IDS = Arrays.asList(new String[]{"tokenpack.16token", "tokenpack.36token"});
        SALE_FILTERED_TOKEN_PRODUCT_IDS = Arrays.asList(new String[]{"tokenpack.25tokens.30pctoff", "tokenpack.55tokens.30pctoff"});
        DEFAULT_TICKET_TYPE_IDS = Arrays.asList(new String[]{"small", "medium"});
    }

    // Defaults until initialize runs: the generic out-of-tokens store in regular mode, with no
    // round id.
    public MiniTokenStoreFragment() {
        mFirstLineText = null;
        mbLockButtons = false;
        mRoundId = -1;
        mIncentivizedAd = null;
        mCancelled = false;
        mRewardAd = null;
        mName = getSafeString(R.string.token_store_default_coin_name);
        mType = MiniTokenStoreType.GenericOOT;
        mGameMode = GameMode.RegularScramble;
    }

    @Override
    public MiniTokenStoreFragmentListener getFragmentListener() {
        // The cast throws ClassCastException if the host listener does not implement
        // MiniTokenStoreFragmentListener.
        return (MiniTokenStoreFragmentListener) super.getFragmentListener();
    }

    // Should run before the view is built, since mName and mType decide the rows, title and
    // subtitle, and the watch-to-earn class and family are set only here.
    public void initialize(String name, MiniTokenStoreType type, GameMode gameMode) {
        mName = name;
        mType = type;
        if (gameMode == null) {
            gameMode = GameMode.RegularScramble;
        }
        mGameMode = gameMode;
        // Boost selection maps to the power-up class, game complete to the round class, and every
        // other type to the auto class; the game-complete class is refined below.
        switch (mType) {
            case BoostSelectionOOT:
                this.mWatch2EarnClass = ScrambleAnalytics$ZtClass.OOE_POWERUP;
                break;
            case GameCompleteOOT:
                this.mWatch2EarnClass = ScrambleAnalytics$ZtClass.OOE_ROUND;
                break;
            default:
                this.mWatch2EarnClass = ScrambleAnalytics$ZtClass.OOE_AUTO;
                break;
        }
        // A game still awaiting its first move is tracked as game creation; otherwise the family
        // is the round id plus one, so round id 2 gives "3".
        if (this.mType == MiniTokenStoreType.GameCompleteOOT) {
            GameManager gameManager = ScrambleServices.getGameCenter().getCurrentGameManager();
            if (gameManager != null) {
                if (gameManager.isAwaitingFirstMove()) {
                    this.mWatch2EarnClass = ScrambleAnalytics$ZtClass.OOE_CREATE_GAME;
                } else {
                    // The round id is read here as well, since initialize usually runs before
                    // onCreateView.
                    this.mRoundId = gameManager.getCurrentRoundId();
                    this.mWatch2EarnFamily = String.valueOf(this.mRoundId + 1);
                }
            }
        }
    }

    // Dialog id 113 is the one onDialogCanceled and onPositiveButtonClicked treat as the load
    // failure, so dismissing it closes the store.
    final void showLoadingError() {
        showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), 113, getSafeString(R.string.token_store_load_failure_title), getSafeString(R.string.token_store_load_failure_message)));
    }

    // Uses dialog id 109 so hideLoadingDialog can remove it and a cancel of it closes the store.
    private void showLoadingDialog() {
        Builder builder = new Builder(getContext(), 109);
        builder.setProgressBarVisible(true);
        builder.setMessage(getSafeString(R.string.token_store_loading_productinfo_title));
        showDialog(builder.create());
    }

    final void hideLoadingDialog() {
        removeDialog(109);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad is created before the view so it can precache; addWatchToEarnRow offers a row
        // only when this field is non-null.
        constructWatch2EarnAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unknown store types give a null genus, so the view event is sent with null genus text.
        ZtGenus genus = getZTrackGenusForStoreType();
        zTrackStoreFlow(ScrambleAnalytics$ZtPhylum.VIEW, genus != null ? genus.toString() : null);
    }

    @Override
    public void onDestroy() {
        // Clearing the pending reward ad first means a reward dialog is never shown after
        // destruction.
        mRewardAd = null;
        destructWatch2EarnAd();
        mStoreView = null;
        mProductListView = null;
        super.onDestroy();
    }

    // Replaces a used ad with a fresh one and reloads the package list, so the ad row reflects the
    // new ad's availability; the loading dialog appears again.
    protected void prepareAnotherWatchToEarnAd() {
        destructWatch2EarnAd();
        constructWatch2EarnAd();
        buildUI();
    }

    // Hands the ad back to the application and destroys it; the field is cleared, so a second call
    // does nothing.
    protected void destructWatch2EarnAd() {
        if (this.mIncentivizedAd != null) {
            ScrambleApplication.getInstance().discardIncentivizedAdOOE(this.mIncentivizedAd);
            this.mIncentivizedAd.destroy();
            this.mIncentivizedAd = null;
        }
    }

    // When incentivized ads are disabled the field stays null and no ad row is offered; this
    // fragment becomes the delegate, so the ad callbacks below fire, and onLoadedAd rebuilds the
    // list once precaching finishes.
    protected void constructWatch2EarnAd() {
        if (ScrambleApplication.getInstance().areIncentivizedAdsOOEEnabled()) {
            this.mIncentivizedAd = ScrambleApplication.getInstance().getIncentivizedAdOOE(getActivity());
            this.mIncentivizedAd.setDelegate(this);
            this.mIncentivizedAd.precache();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reward earned while the fragment was not live is shown once it resumes
        if (this.mRewardAd != null) {
            SWFAdManager.showRewardGrantedDialog(this, mRewardAd, 0);
        }
        // Cleared whether or not a dialog was shown, so each pending reward is shown once.
        mRewardAd = null;
    }

    // The three tournament types count as tickets; isTickets adds fast play, and both drive
    // filtering, title and subtitle.
    private boolean isTournamentTickets() {
        return this.mType == MiniTokenStoreType.TournamentEntry || this.mType == MiniTokenStoreType.TournamentBoost || this.mType == MiniTokenStoreType.TournamentMega;
    }

    private boolean isTickets() {
        return isTournamentTickets() || this.mType == MiniTokenStoreType.FastPlayOOT;
    }

    // Appends rows for the packages this store should offer: mega names filter by their power-up
    // substring, ticket stores by the amount needed and config, and all others by token config
    // with a hard-coded fallback. A null or empty list adds nothing. The ticket path may sort isps
    // in place, reordering the caller's list.
    protected void buildRowData(List<StorePackage> isps, ArrayList<StorePackageRowData> irdList) {
        int numPackages = isps == null ? 0 : isps.size();
        if (numPackages != 0) {
            int i;
            if ("MegaFreeze".equals(this.mName)) {
                String powerUpStr = SWFStoreAdapter.getMegaFreezeFilterString();
                mCurrency = "mega_power_ups";
                for (i = 0; i < numPackages; i++) {
                    StorePackage powerUpPackage = isps.get(i);
                    if (powerUpPackage.productIdentifier.contains(powerUpStr)) {
                        irdList.add(new StorePackageRowData(powerUpPackage));
                    }
                }
            } else if ("MegaInspire".equals(this.mName)) {
                String comparestr = SWFStoreAdapter.getMegaInspireFilterString();
                mCurrency = "mega_power_ups";
                for (i = 0; i < numPackages; i++) {
                    StorePackage powerUpPackage = isps.get(i);
                    if (powerUpPackage.productIdentifier.contains(comparestr)) {
                        irdList.add(new StorePackageRowData(powerUpPackage));
                    }
                }
            } else if (isTickets()) {
                mCurrency = "tickets";
                // The amount comes from the hosting activity's intent extra "amountNeeded" and is
                // 0 when there is no activity, intent or extra.
                int amountNeeded = 0;
                Activity activity = getActivity();
                if (!(activity == null || activity.getIntent() == null)) {
                    amountNeeded = activity.getIntent().getIntExtra("amountNeeded", 0);
                }
                if (amountNeeded > 0) {
                    // Ascending order makes the later scan pick the smallest packs that cover the
                    // need: quantities 50, 5 and 20 with a need of 10 sort to 5, 20, 50 and yield
                    // the 20 and 50 packs.
                    Collections.sort(isps, MINI_STORE_PACKAGE_QUANTITY_COMPARATOR);
                }
                List<String> ticketPacks = ScrambleAppConfig.getTicketPackageNames();
                // Configured ticket names win if any matched row covers the need; with a need of 0
                // any row with a reward item qualifies and all configured rows are kept.
                if (ticketPacks != null && !ticketPacks.isEmpty()) {
                    filterStorePackages(isps, ticketPacks, irdList);
                    // Keep the configured packs only if one of them covers the needed amount
                    for (StorePackageRowData row : irdList) {
                        RewardItem rowItem = row.mStorePackage.getRewardItem();
                        if (rowItem != null && rowItem.quantity >= amountNeeded) {
                            return;
                        }
                    }
                    // Otherwise the configured rows are dropped so the fallbacks start from an
                    // empty list.
                    irdList.clear();
                }
                // Adds at most two "ticketpack" products whose quantity reaches the need; when
                // none is large enough, the default small and medium filters are used.
                if (amountNeeded != 0) {
                    for (i = 0; i < numPackages; i++) {
                        StorePackage powerUpPackage = isps.get(i);
                        if (powerUpPackage.productIdentifier != null && powerUpPackage.productIdentifier.contains("ticketpack")) {
                            RewardItem item = powerUpPackage.getRewardItem();
                            if (item != null && item.quantity >= amountNeeded) {
                                irdList.add(new StorePackageRowData(powerUpPackage));
                                if (irdList.size() >= MAX_TICKET_PACK_TO_SHOW) {
                                    break;
                                }
                            }
                        }
                    }
                    if (irdList.isEmpty()) {
                        filterStorePackages(isps, getTicketTypeFilters(DEFAULT_TICKET_TYPE_IDS), irdList);
                    }
                } else {
                    // With no known need, only the default ticket types are shown.
                    filterStorePackages(isps, getTicketTypeFilters(DEFAULT_TICKET_TYPE_IDS), irdList);
                }
            } else {
                // The experiment flag selects the sale token package names from config and, if
                // those match nothing, the sale fallback list.
                boolean onSale = AnalyticsTracker.getExperiments().isEnabled("swf-token-price-on-sale");
                mCurrency = "tokens";
                filterStorePackages(isps, ScrambleAppConfig.getTokenPackageNames(onSale), irdList);
                if (irdList.isEmpty()) {
                    filterStorePackages(isps, onSale ? SALE_FILTERED_TOKEN_PRODUCT_IDS : FILTERED_TOKEN_PRODUCT_IDS, irdList);
                }
            }
        }
    }

    // Maps each ticket type id to its product filter string through SWFStoreAdapter, keeping the
    // input order.
    private List<String> getTicketTypeFilters(List<String> ticketTypeIds) {
        List<String> list = new ArrayList<>();
        for (String submission : ticketTypeIds) {
            list.add(SWFStoreAdapter.getTicketTypeFilterString(submission));
        }
        return list;
    }

    // Source label for the config view and result events: entry-fee store types give "entry_fee",
    // equip-slot types "equip_slot", others "unknown".
    private String getMiniStoreSource() {
        String source;
        switch (this.mType) {
            case GenericOOT:
            case TournamentEntry:
            case GameCompleteOOT:
            case FastPlayOOT:
                source = "entry_fee";
                break;
            case BoostSelectionOOT:
            case TournamentMega:
            case TournamentBoost:
                source = "equip_slot";
                break;
            default:
                source = "unknown";
                break;
        }
        return source;
    }

    @Override
    public boolean onBackPressed() {
        onCancel(false);
        return true;
    }

    @Override
    protected void finishFragment() {
        if (getFragmentListener() != null) {
            getFragmentListener().onClose(this);
        }
    }

    @Override
    public void onDialogCanceled(int dialogId, String tag, boolean editable) {
        // Only the loading (109) and load-error (113) dialogs close the store; mCancelled is set
        // first so pending store callbacks are ignored.
        if (dialogId == 109 || dialogId == 113) {
            this.mCancelled = true;
            finishFragment();
        }
    }

    @Override
    public void onPositiveButtonClicked(int dialogId, String tag) {
        // Pressing OK on the load-error dialog is handled as a cancel, closing the store.
        if (dialogId == 113) {
            onDialogCanceled(dialogId, null, false);
        }
    }

    // Does nothing unless the fragment is live; onClose is true only from the close button, which
    // adds a sound.
    final void onCancel(boolean onClose) {
        if (isFragmentLive()) {
            if (onClose) {
                AnalyticsTracker.getSoundManager().playSound(1016);
            }
            if (getFragmentListener() != null) {
                getFragmentListener().onClose(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFUser localUser = null;
        View root = inflater.inflate(2130903311, container, false);
        Button btn1 = (Button) root.findViewById(2131821617);
        if (btn1 != null) {
            btn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiniTokenStoreFragment.this.onCancel(true);
                }
            });
        }
        btn1.setVisibility(0);
        Button btn2 = (Button) root.findViewById(2131821616);
        if (btn2 != null) {
            btn2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiniTokenStoreFragment.this.onViewPackages();
                }
            });
        }
        btn2.setVisibility(0);
        SWFStoreAdapter storeAdapter = new SWFStoreAdapter();
        this.mProductListView = (ListView) root.findViewById(2131821615);
        if (this.mProductListView != null) {
            this.mProductListView.setAdapter(storeAdapter);
            this.mProductListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    Object body = parent.getItemAtPosition(position);
                    if (body instanceof StorePackageRowData) {
                        // The ad row starts its watch-to-earn ad; other rows are bought.
                        MiniTokenStoreFragment.this.onItemSelected((StorePackageRowData) body);
                    }
                }
            });
        }
        // This extra funnel event is sent only for a mega freeze store opened from boost
        // selection.
        if (this.mType == MiniTokenStoreType.BoostSelectionOOT && "MegaFreeze".equals(this.mName)) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.PREMIUM_POWERUPS, ScrambleAnalytics$ZtPhylum.NOT_ENOUGH_PREMIUM_POWERUPS, ScrambleAnalytics$ZtClass.BOOST_SELECTION, ScrambleAnalytics$ZtFamily.DISPLAYED);
        }
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.TOKEN_STORE_FUNNEL, ScrambleAnalytics$ZtPhylum.PACKAGES_DISPLAYED);
        this.mStoreView = (ViewGroup) root.findViewById(2131821612);
        // 4 is View.INVISIBLE; refreshUI makes the store visible once rows are set.
        this.mStoreView.setVisibility(4);
        TextView title = (TextView) root.findViewById(2131821613);
        // Title precedence: mega freeze, mega inspire, ticket stores, then the default token
        // title.
        if (title != null) {
            if ("MegaFreeze".equals(this.mName)) {
                title.setText(getString(R.string.mini_store_default_megafreeze_title));
            } else if ("MegaInspire".equals(this.mName)) {
                title.setText(getString(R.string.mini_store_default_megainspire_title));
            } else if (isTickets()) {
                title.setText(getString(R.string.mini_store_default_tickets_title));
            } else {
                title.setText(getContext().getResources().getString(R.string.mini_store_default_title));
            }
        }
        TextView subtitle = (TextView) root.findViewById(2131821614);
        if (subtitle != null) {
            // mFirstLineText wins over the type-based text; ticket and tournament types hide the
            // subtitle view, and the generic default is formatted with no arguments.
            String subtitleText = null;
            if (this.mFirstLineText != null) {
                subtitleText = this.mFirstLineText;
            } else {
                switch (this.mType) {
                    case BoostSelectionOOT:
                        subtitleText = String.format(getContext().getResources().getString(R.string.mini_store_default_boosttray_oot_subtitle), new Object[]{this.mName});
                        break;
                    case GameCompleteOOT:
                        subtitleText = String.format(getContext().getResources().getString(R.string.mini_store_default_oot_gamecomplete_subtitle), new Object[]{this.mName});
                        break;
                    case TournamentMega:
                    case TournamentBoost:
                    case TournamentEntry:
                    case FastPlayOOT:
                        subtitle.setVisibility(View.GONE);
                        subtitleText = null;
                        break;
                    default:
                        subtitleText = String.format(getContext().getResources().getString(R.string.mini_store_default_oot_subtitle), new Object[0]);
                        break;
                }
            }
            // Mega power-up names replace whatever subtitle was chosen above, even mFirstLineText.
            if ("MegaFreeze".equals(this.mName)) {
                subtitleText = String.format(getContext().getResources().getString(R.string.mini_store_default_megafreeze_subtitle), new Object[0]);
            } else if ("MegaInspire".equals(this.mName)) {
                // The mega inspire subtitle includes the configured mega inspire start count.
                subtitleText = getResources().getString(R.string.mini_store_default_megainspire_subtitle, new Object[]{Integer.valueOf(ScrambleAppConfig.getBoostMegaInspireStartCount())});
            }
            subtitle.setText(subtitleText);
        }
        // 17 is Gravity.CENTER; mega names are always centered, others only when there is no
        // current game or it has no opponent, since localUser is always null.
        if ("MegaFreeze".equals(this.mName) || "MegaInspire".equals(this.mName)) {
            subtitle.setGravity(17);
            title.setGravity(17);
        } else {
            // Center the header texts when there is no opponent to show
            GameManager gameManager = ScrambleServices.getGameCenter().getCurrentGameManager();
            if ((gameManager != null ? gameManager.getOpponent() : localUser) == null) {
                if (title != null) {
                    title.setGravity(17);
                }
                if (subtitle != null) {
                    subtitle.setGravity(17);
                }
            }
        }
        // Refreshes the round id from the current game, keeping the previous value (or -1)
        // otherwise; mWatch2EarnFamily is not recomputed here.
        GameManager gameManager2 = ScrambleServices.getGameCenter().getCurrentGameManager();
        if (gameManager2 != null) {
            this.mRoundId = gameManager2.getCurrentRoundId();
        }
        // Loading starts last so the list view and store view already exist when refreshUI runs.
        buildUI();
        return root;
    }

    // Passes the current store type to the host; nothing happens without a listener.
    public void onViewPackages() {
        if (getFragmentListener() != null) {
            getFragmentListener().onViewPackages(this, this.mType);
        }
    }

    // Offers the ad row only for game-complete and boost-selection stores with a non-null ad;
    // generic, fast play and tournament stores never get it. An available ad is recorded as
    // offered and a view is tracked; otherwise a not-offered call and an ad-unavailable event are
    // sent.
    protected void addWatchToEarnRow(ArrayList<StorePackageRowData> irdList) {
        if (this.mIncentivizedAd != null && this.mType != MiniTokenStoreType.GenericOOT && this.mType != MiniTokenStoreType.FastPlayOOT && !isTournamentTickets()) {
            String subLabel = null;
            if (this.mIncentivizedAd.isAvailable()) {
                IncentivizedReward reward = this.mIncentivizedAd.reward();
                if (reward != null) {
                    // The sublabel shows the reward value and type; it stays null when the ad
                    // gives no reward info.
                    subLabel = getString(R.string.mini_store_free_item_sublabel, reward.getValue(), reward.getType());
                }
                // Inserted at index 0 after the priority sort, so the ad row is always first.
                irdList.add(0, new StorePackageRowData(subLabel, true));
                this.mIncentivizedAd.didOfferAd();
                AdOfferTracker.recordOffer();
                AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.W2E, ScrambleAnalytics$ZtPhylum.VIEW, this.mWatch2EarnClass, this.mWatch2EarnFamily, null, 0, null);
                return;
            }
            this.mIncentivizedAd.didNotOfferAd();
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.W2E, ScrambleAnalytics$ZtPhylum.AD_UNAVAILABLE, this.mWatch2EarnClass, this.mWatch2EarnFamily, null, 0, null);
        }
    }

    @Override
    protected ZtKingdom getZTrackKingdom() {
        return ZtKingdom.MINI_STORE;
    }

    @Override
    protected ScrambleAnalytics$ZtClass getZTrackClass() {
        switch (this.mType) {
            case GenericOOT:
            case TournamentEntry:
            case GameCompleteOOT:
            case FastPlayOOT:
                return ScrambleAnalytics$ZtClass.ENTRY_FEE;
            case BoostSelectionOOT:
            case TournamentMega:
            case TournamentBoost:
                return ScrambleAnalytics$ZtClass.EQUIP_SLOT;
            default:
                return ScrambleAnalytics$ZtClass.UNKNOWN;
        }
    }

    // Returns null for a null type or any unlisted type; onStart then sends a null genus.
    final ZtGenus getZTrackGenusForStoreType() {
        if (this.mType != null) {
            switch (this.mType) {
                case GenericOOT:
                case GameCompleteOOT:
                    return ZtGenus.TOKENS;
                case BoostSelectionOOT:
                case TournamentMega:
                    return ZtGenus.MEGA_POWER_UPS;
                case TournamentEntry:
                case TournamentBoost:
                case FastPlayOOT:
                    return ZtGenus.TICKETS;
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    protected String getZTrackMilestone() {
        if (this.mGameMode == GameMode.FastPlay) {
            FastPlayEventData event = ScrambleServices.getFastPlayManager().getEventData();
            if (event != null) {
                return event.mTitle;
            }
        }
        return null;
    }

    // Each call shows the loading dialog and requests packages again; results and errors are
    // dropped once the fragment is not live or the store was canceled.
    private void buildUI() {
        showLoadingDialog();
        ScrambleServices.getStoreManager().requestStorePackages(false, new WFCallback<List<StorePackage>>() {
            @Override
            public void onError(WFAppModelErrorCode error, String errMsg) {
                if (MiniTokenStoreFragment.this.isFragmentLive() && !MiniTokenStoreFragment.this.mCancelled) {
                    MiniTokenStoreFragment.this.hideLoadingDialog();
                    MiniTokenStoreFragment.this.showLoadingError();
                }
            }

            @Override
            public void onComplete(List<StorePackage> result) {
                if (MiniTokenStoreFragment.this.isFragmentLive() && !MiniTokenStoreFragment.this.mCancelled) {
                    // Rows are processed before the loading dialog is hidden.
                    MiniTokenStoreFragment.this.processCoinPacks(result);
                    MiniTokenStoreFragment.this.hideLoadingDialog();
                }
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    @Override
    public boolean shouldHideActionBar() {
        return true;
    }

    // Order matters: buildRowData sets mCurrency before the view event reports it, and the
    // priority sort runs before the ad row is added so that row stays on top.
    final void processCoinPacks(List<StorePackage> isps) {
        ArrayList<StorePackageRowData> irdList = new ArrayList<>();
        buildRowData(isps, irdList);
        ScrambleAppConfig.sendViewEvent(getMiniStoreSource(), String.valueOf(this.mGameMode), this.mCurrency);
        Collections.sort(irdList, MINI_STORE_PACKAGE_PRIORITY_COMPARATOR);
        addWatchToEarnRow(irdList);
        refreshUI(irdList);
    }

    private void refreshUI(ArrayList<StorePackageRowData> irdList) {
        // Skipped once onDestroy has cleared the views; otherwise the adapter gets the new rows
        // and the store becomes visible (0 is View.VISIBLE).
        if (this.mProductListView != null && this.mStoreView != null) {
            SWFStoreAdapter storeAdapter = (SWFStoreAdapter) this.mProductListView.getAdapter();
            if (storeAdapter != null) {
                storeAdapter.setRowData(irdList);
                storeAdapter.notifyDataSetChanged();
            }
            this.mStoreView.setVisibility(0);
        }
    }

    @Override
    protected void startWatchToEarn(boolean smartSkus) {
        // Runs only with an available ad; click and current token balance are tracked before the
        // ad is shown.
        if (this.mIncentivizedAd != null && this.mIncentivizedAd.isAvailable()) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.W2E, ScrambleAnalytics$ZtPhylum.CLICK, this.mWatch2EarnClass, this.mWatch2EarnFamily, AnalyticsTracker.getSession().getSessionId(), 0, "5.7.0");
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.W2E, ScrambleAnalytics$ZtPhylum.TOKEN_BALANCE, this.mWatch2EarnClass, this.mWatch2EarnFamily, AnalyticsTracker.getSession().getSessionId(), ScrambleServices.getUserManager().getAvailableTokens(), "5.7.0");
            this.mIncentivizedAd.show();
        }
    }

    // Appends one row per matching filter for each package in package order, so a product matching
    // two filters appears twice; null or empty filters add nothing.
    private static void filterStorePackages(List<StorePackage> packages, List<String> filters, ArrayList<StorePackageRowData> irdList) {
        if (filters != null && !filters.isEmpty()) {
            for (StorePackage candidate : packages) {
                for (String filter : filters) {
                    if (candidate.productIdentifier.contains(filter)) {
                        irdList.add(new StorePackageRowData(candidate));
                    }
                }
            }
        }
    }

    @Override
    public void onPurchaseStarted(String productId, boolean bSmart, boolean initialCheck) {
        // Reset first so a package from an earlier purchase is never reported for this one; the
        // SKU is looked up among the displayed rows.
        this.mAttemptedPurchaseStorePackage = null;
        if (this.mProductListView != null) {
            SWFStoreAdapter adapter = (SWFStoreAdapter) this.mProductListView.getAdapter();
            StorePackageRowData row = adapter == null ? null : adapter.findItemByStorePackageSku(productId);
            if (!(row == null || row.mStorePackage == null)) {
                this.mAttemptedPurchaseStorePackage = row.mStorePackage;
            }
        }
        super.onPurchaseStarted(productId, bSmart, initialCheck);
    }

    @Override
    public void onPurchaseComplete(String productId) {
        // The result event is sent only when the SKU matched a displayed package; the base
        // completion runs in every case.
        if (this.mAttemptedPurchaseStorePackage != null) {
            ScrambleAppConfig.sendResultEvent(getMiniStoreSource(), String.valueOf(this.mGameMode), this.mCurrency, this.mAttemptedPurchaseStorePackage.getSku(), String.valueOf(this.mAttemptedPurchaseStorePackage.price));
        }
        super.onPurchaseComplete(productId);
    }

    @Override
    public void onLoadedAd(String placementId) {
        // The list is rebuilt so the watch-to-earn row appears once the ad is ready.
        if (isFragmentLive()) {
            buildUI();
        }
    }

    @Override
    public void onDisplayedAd(String placementId) {
    }

    @Override
    public void onExpiredAd(String placementId) {
    }

    @Override
    public void onFailedToLoadAd(String placementId) {
    }

    @Override
    public void onFailedToDisplayAd(String placementId) {
        // A failure to show the ad closes the store.
        finishFragment();
    }

    @Override
    public void onFailedMemoryThreshold(String operation, String placementId) {
        // Only a memory threshold on the show operation closes the store.
        if ("SHOW".equals(operation)) {
            finishFragment();
        }
    }

    @Override
    public void onDismissedAd(String placementId, boolean rewardGranted) {
        // A granted reward is tracked twice, as completed and as tokens given, with the ad's
        // reward quantity; a skip is tracked with 0.
        if (rewardGranted) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.W2E, ScrambleAnalytics$ZtPhylum.AD_COMPLETED, this.mWatch2EarnClass, this.mWatch2EarnFamily, null, SWFAdManager.getIncentivizedRewardQuantity(this.mIncentivizedAd), null);
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.W2E, ScrambleAnalytics$ZtPhylum.TOKENS_GIVEN, this.mWatch2EarnClass, this.mWatch2EarnFamily, null, SWFAdManager.getIncentivizedRewardQuantity(this.mIncentivizedAd), null);
        } else {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.W2E, ScrambleAnalytics$ZtPhylum.AD_SKIPPED, this.mWatch2EarnClass, this.mWatch2EarnFamily, null, 0, null);
        }
        // While live the reward dialog is shown at once and a fresh ad replaces this one;
        // otherwise the used ad stays in place until the fragment is live again.
        if (isFragmentLive()) {
            if (rewardGranted) {
                SWFAdManager.showRewardGrantedDialog(this, this.mIncentivizedAd, 0);
            }
            prepareAnotherWatchToEarnAd();
            return;
        }
        // Keep the ad so the reward dialog can be shown in onResume
        this.mRewardAd = this.mIncentivizedAd;
    }

    @Override
    public void onClickedAd(String placementId) {
    }

    /**
     * What the mini store asks of its host: close it, and hear which packages it shows.
     */
    public interface MiniTokenStoreFragmentListener extends WFBaseFragmentListener {
        /**
         * Called by finishFragment and onCancel when the store closes.
         */
        void onClose(MiniTokenStoreFragment fragment);

        /**
         * Called by onViewPackages with this store's type.
         */
        void onViewPackages(MiniTokenStoreFragment fragment, MiniTokenStoreType type);
    }

    /**
     * Why the mini store is shown: which screen ran out of tokens, tickets or mega boosts.
     */
    public enum MiniTokenStoreType {
        /**
         * The default type set by the constructor, used until initialize runs.
         */
        GenericOOT,
        GameCompleteOOT,
        BoostSelectionOOT,
        FastPlayOOT,
        TournamentEntry,
        TournamentBoost,
        TournamentMega
    }
}
