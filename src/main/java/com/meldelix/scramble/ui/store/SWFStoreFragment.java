/*
 * Shows the store's packages, split across three tabs by product identifier. onCreateView reads
 * the starting tab from the host's intent and wires up the tab buttons and the list. onViewCreated
 * then asks the store manager for the packages, and the callback stores them and fills the list
 * through showTab. Because mTab is shared, a tab tapped before the packages arrive is remembered
 * and shown when they come. The inventory bar is refreshed on resume and after each purchase, and
 * a loading error shows an alert dialog.
 */
package com.meldelix.scramble.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.base.BasePaymentFragment;
import com.meldelix.scramble.ui.common.InventoryBarView;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The store: the server's packages in tabs (tokens, tickets, mega boosts). The tab to show first
 * comes from the intent (SWFStoreActivity.INTENT_ARGUMENT_KEY_TABS_INT). A tapped package is
 * bought through the payment manager.
 */
public class SWFStoreFragment extends BasePaymentFragment
{
    /**
     * The tab numbers are also positions in TAB_BUTTON_IDS and the values carried by the tab
     * intent extra.
     */
    public static final int TAB_TOKENS = 0;
    public static final int TAB_TICKETS = 1;
    public static final int TAB_MEGA_BOOSTS = 2;

    private static final int[] TAB_BUTTON_IDS = {R.id.store_tab_tokens, R.id.store_tab_tickets, R.id.store_tab_mega_boosts};

    /**
     * The current tab. It is set from the intent, by tab taps and by showTab, and kept while the
     * view is rebuilt.
     */
    private int mTab = TAB_TOKENS;
    private ListView mProductListView;
    private List<StorePackage> mStorePackages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.store_fragment, container, false);
        if (getActivity() != null)
        {
            // A missing extra falls back to the tokens tab.
            mTab = getActivity().getIntent().getIntExtra(SWFStoreActivity.INTENT_ARGUMENT_KEY_TABS_INT, TAB_TOKENS);
        }

        for (int i = 0; i < TAB_BUTTON_IDS.length; i++)
        {
            // Copied into a final local because the anonymous listener can capture only final
            // variables.
            final int tab = i;
            view.findViewById(TAB_BUTTON_IDS[i]).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showTab(tab);
                }
            });
        }

        mProductListView = (ListView)view.findViewById(R.id.store_listcontainer);
        mProductListView.setAdapter(new SWFStoreAdapter());
        mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                Object item = parent.getItemAtPosition(position);
                // Watch-to-earn rows, and any item that is not a package row, don't start a
                // purchase.
                if (item instanceof StorePackageRowData && !((StorePackageRowData)item).isWatchToEarnPackage())
                {
                    onItemSelected((StorePackageRowData)item);
                }
            }
        });

        return view;
    }

    /** The packages are asked for once the view is in place: a store that has them answers at once. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        requestPackages();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshed on resume so that balances changed on other screens show when the player
        // returns.
        updateInventoryBar();
    }

    @Override
    public void onPurchaseComplete(String productId)
    {
        // Runs after the base class has handled the purchase, so the bar shows the new balances.
        super.onPurchaseComplete(productId);
        updateInventoryBar();
    }

    /** The bar above the tabs: what the player holds of each thing the store sells. */
    void updateInventoryBar()
    {
        // There is nothing to update before the view exists or after it is gone.
        InventoryBarView bar = getView() == null ? null : (InventoryBarView)getView().findViewById(R.id.inventory_bar_view);
        if (bar == null)
        {
            return;
        }
        bar.setTokenCounterValue(getString(R.string.marketing_ticket_coins_text, ScrambleServices.getTokenInventory().getAvailableTokens()));
        bar.setTicketCounterValue(getString(R.string.marketing_ticket_tickets_text, ScrambleServices.getTicketInventory().getTicketBalance()));
        bar.setMegaFreezeCounterValue(getString(R.string.powerup_store_picker_item_megafreeze_text, ScrambleServices.getBoostInventory().getMegaFreezeAmount()));
        bar.setMegaInspireCounterValue(getString(R.string.powerup_store_picker_item_megainspire_text, ScrambleServices.getBoostInventory().getMegaInspireAmount()));
    }

    @Override
    public void onDestroyView()
    {
        // Cleared so that showTab sees the view is gone, and a package result arriving late leaves
        // the detached list alone.
        mProductListView = null;
        super.onDestroyView();
    }

    private void requestPackages()
    {
        ScrambleServices.getStoreManager().requestStorePackages(false, new WFCallback<List<StorePackage>>()
        {
            @Override
            public void onComplete(List<StorePackage> result)
            {
                // The fragment may have closed while the request was waiting; the result is then
                // dropped.
                if (!isFragmentLive())
                {
                    return;
                }
                // The full result is kept, and showTab filters it per tab, so switching tabs needs
                // no new request.
                mStorePackages = result;
                showTab(mTab);
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage)
            {
                if (!isFragmentLive())
                {
                    return;
                }
                // A loading error only shows this dialog; the list keeps whatever it already
                // showed.
                showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), 113, getSafeString(R.string.DTP_WORF_store_error_loading_title), getSafeString(R.string.DTP_WORF_store_error_loading_message)));
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /** Fills the list with the packages of this tab, in the server's priority order. */
    void showTab(int tab)
    {
        mTab = tab;
        // mTab is set first, so a tab chosen before the view or the packages exist is the one
        // shown later.
        if (mProductListView == null || getView() == null)
        {
            return;
        }
        for (int i = 0; i < TAB_BUTTON_IDS.length; i++)
        {
            // Marks only the chosen tab's button as selected.
            getView().findViewById(TAB_BUTTON_IDS[i]).setSelected(i == tab);
        }
        ArrayList<StorePackageRowData> rows = new ArrayList<StorePackageRowData>();
        if (mStorePackages != null)
        {
            for (StorePackage storePackage : mStorePackages)
            {
                // Packages without a product identifier are skipped, because the tab test reads
                // the identifier.
                if (storePackage.productIdentifier != null && isInTab(storePackage.productIdentifier, tab))
                {
                    rows.add(new StorePackageRowData(storePackage));
                }
            }
        }
        // This is the adapter set in onCreateView. New rows replace the old ones, and the notify
        // call redraws the list.
        SWFStoreAdapter adapter = (SWFStoreAdapter)mProductListView.getAdapter();
        adapter.setRowData(rows);
        adapter.notifyDataSetChanged();
    }

    /**
     * Tokens is the default branch, so any tab number other than 1 or 2 filters for token
     * packages. An identifier containing more than one marker appears on each tab whose marker it
     * contains.
     */
    static boolean isInTab(String productIdentifier, int tab)
    {
        switch (tab)
        {
            case TAB_TICKETS:
                return SWFStoreAdapter.isTicketPackage(productIdentifier);
            case TAB_MEGA_BOOSTS:
                return productIdentifier.contains(SWFStoreAdapter.PRODUCT_IDENTIFIER_MEGA_INSPIRE) || productIdentifier.contains(SWFStoreAdapter.PRODUCT_IDENTIFIER_MEGA_FREEZE);
            default:
                return productIdentifier.contains(SWFStoreAdapter.PRODUCT_IDENTIFIER_TOKENS);
        }
    }

    @Override
    protected ScrambleAnalytics.ZtKingdom getZTrackKingdom()
    {
        return ScrambleAnalytics.ZtKingdom.TOKEN_STORE_FUNNEL;
    }

    @Override
    protected ScrambleAnalytics$ZtClass getZTrackClass()
    {
        // No class or milestone is reported for this screen's tracking, only the kingdom.
        return null;
    }

    @Override
    protected String getZTrackMilestone()
    {
        return null;
    }
}
