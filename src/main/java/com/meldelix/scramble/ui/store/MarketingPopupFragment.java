/*
 * Shows a store popup of ticket packages and closes itself through its listener. onCreateView
 * inflates the layout, wires the back button and product list, hides the popup body and calls
 * buildUI. buildUI shows a loading dialog and asks the store service for packages in the
 * background. When the reply arrives on the UI thread, processCoinPacks filters the packages into
 * rows, sorts them by descending priority and gives them to the adapter, then the body is made
 * visible. The mCancelled flag and the nulled view fields let a late reply be dropped or skipped
 * safely.
 */
package com.meldelix.scramble.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.base.BasePaymentFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketingPopupFragment extends BasePaymentFragment
{
    /**
     * Holds the popup body; it stays invisible from onCreateView until refreshUI has rows to show,
     * and is nulled in onDestroy.
     */
    protected ViewGroup mMarketingPopupView;
    protected ListView mProductListView;
    
    /**
     * Set once the loading or error dialog is canceled, so a store reply that arrives afterwards
     * is ignored by the callbacks in buildUI.
     */
    protected boolean mCancelled = false;
    
    /**
     * Defaults to Tickets when initialize is not called; only the Tickets type sets the title and
     * message text and produces any rows.
     */
    MarketingPopupFragment$MarketingPopupType mType = MarketingPopupFragment$MarketingPopupType.Tickets;
    
    /**
     * Filter keys passed one by one to getTicketTypeFilterString; their order does not set the row
     * order, because the rows are sorted by priority afterwards.
     */
    private static final List<String> DEFAULT_TICKET_PRODUCT_IDS = Arrays.asList("ultra_deluxe", "deluxe", "x_large");
    
    @Override
    public MarketingPopupFragment$MarketingPopupFragmentListener getFragmentListener()
    {
        return (MarketingPopupFragment$MarketingPopupFragmentListener)super.getFragmentListener();
    }
    
    /**
     * Must be called before onCreateView, because that method and buildRowData read mType when the
     * view is built.
     */
    public void initialize(MarketingPopupFragment$MarketingPopupType type)
    {
        mType = type;
    }
    
    final void showLoadingError()
    {
        // Uses id 113, which onDialogCanceled and onPositiveButtonClicked check to close the
        // popup.
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), 113, getSafeString(R.string.DTP_WORF_store_error_loading_title), getSafeString(R.string.DTP_WORF_store_error_loading_message));
        showDialog(dialog);
    }
    
    @Override
    public boolean shouldHideActionBar()
    {
        return true;
    }
   
    private void showLoadingDialog()
    {
        // Uses id 109, the same id that hideLoadingDialog removes and onDialogCanceled checks.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), 109);
        builder.setProgressBarVisible(true);
        builder.setMessage(getSafeString(R.string.DTP_loading_message));
        showDialog(builder.create());
    }
    
    final void hideLoadingDialog()
    {
        removeDialog(109);
    }
    
    @Override
    public void onDestroy()
    {
        // Nulling the views makes refreshUI return early if the store reply comes in after the
        // fragment is destroyed.
        mMarketingPopupView = null;
        mProductListView    = null;
        
        super.onDestroy();
    }
    
    /**
     * Fills rowData only for the Tickets type and only when the list has at least one package; for
     * any other type, or for a null or empty list, rowData stays empty and the popup shows no
     * rows.
     */
    protected void buildRowData(List<StorePackage> storePackages, ArrayList<StorePackageRowData> rowData)
    {
        if ((storePackages == null ? 0 : storePackages.size()) != 0 && mType == MarketingPopupFragment$MarketingPopupType.Tickets)
        {
            if (DEFAULT_TICKET_PRODUCT_IDS != null && !DEFAULT_TICKET_PRODUCT_IDS.isEmpty())
            {
                filterStorePackages(storePackages, DEFAULT_TICKET_PRODUCT_IDS, rowData);
            }
        }
    }
    
    @Override
    public boolean onBackPressed()
    {
        // Closes without the sound that the on-screen back button plays, and returns true so the
        // back key goes no further.
        onCancel(false);
        return true;
    }
    
    @Override
    protected void finishFragment()
    {
        // Closes only when a listener is attached; otherwise the popup stays open.
        if (getFragmentListener() != null)
        {
            getFragmentListener().onClose(this);
        }
    }
    
    @Override
    public void onDialogCanceled(int id, String sourceMethod, boolean canceled)
    {
        // Canceling either the loading dialog or the error dialog ends the popup, and the flag
        // stops a pending reply from filling it.
        if (id == 109 || id == 113)
        {
            mCancelled = true;
            finishFragment();
        }
    }
    
    @Override
    public void onPositiveButtonClicked(int id, String tag)
    {
        if (id == 113)
        {
            // Pressing OK on the error dialog takes the same close path as canceling it.
            onDialogCanceled(id, null, false);
        }
    }
    
    final void onCancel(boolean trackEvent)
    {
        // A fragment that is no longer live does nothing, so a late click cannot call onClose.
        if (!isFragmentLive())
        {
            return;
        }
        
        if (trackEvent)
        {
            // Only the back button passes true, so only that path plays the sound.
            AnalyticsTracker.getSoundManager().playSound(1016);
        }
        
        if (getFragmentListener() != null)
        {
            getFragmentListener().onClose(this);
        }
    }
    
    @Override
    protected ScrambleAnalytics$ZtClass getZTrackClass()
    {
        return null;
    }
    
    @Override
    protected ScrambleAnalytics.ZtKingdom getZTrackKingdom()
    {
        return null;
    }
    
    @Override
    protected String getZTrackMilestone()
    {
        return null;
    }
    
    @Override
    protected void onItemSelected(StorePackageRowData rowData)
    {
        super.onItemSelected(rowData);
        
        // Runs after the superclass handles the selection, and logs the tapped package's analytics
        // label.
        AnalyticsTracker.getInstance().logZtEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.TICKET_PRICING, null, ScrambleAnalytics$ZtClass.CLICK, null, null, 0L, rowData.mStorePackage.getAnalyticsLabel());
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflator.inflate(R.layout.store_marketing, container, false);

        // Hook up pressing the BACK button
        final Button backButton = (Button)view.findViewById(R.id.store_marketing_back_button);
        if (backButton != null)
        {
            backButton.setOnClickListener(new ButtonClickListener(this));
        }
        
        // Hook up the Marketing Popup list
        SWFMarketingPopupAdapter adapter = new SWFMarketingPopupAdapter();
        mProductListView = (ListView)view.findViewById(R.id.store_marketing_product_list);
        if (mProductListView != null)
        {
            mProductListView.setAdapter(adapter);
            mProductListView.setOnItemClickListener(new ProductClickListener(this));
        }
        
        // Grab the marketing popup view
        mMarketingPopupView = (ViewGroup)view.findViewById(R.id.store_marketing_view);
        // Kept hidden until refreshUI has filled the list, so the user sees the loading dialog and
        // no empty list.
        mMarketingPopupView.setVisibility(View.INVISIBLE);
        
        TextView marketingTitle = (TextView) view.findViewById(R.id.store_marketing_title);
        if (marketingTitle != null && mType == MarketingPopupFragment$MarketingPopupType.Tickets)
        {
            marketingTitle.setText(getString(R.string.LP_BapMaah_Kidmoy));
        }
        
        TextView marketingMessage = (TextView) view.findViewById(R.id.store_marketing_message);
        if (marketingMessage != null && mType == MarketingPopupFragment$MarketingPopupType.Tickets)
        {
            marketingMessage.setText(getString(R.string.LP_BapMaah_Fyukrag));
        }
        
        //Request the List
        buildUI();
        
        return view;
    }
    
    private void buildUI()
    {
        showLoadingDialog();

        ScrambleServices.getStoreService().requestStorePackages(false, new WFCallback<List<StorePackage>>()
        {
            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage)
            {
                // Drops the error when the fragment is gone or the user already canceled;
                // otherwise it swaps the loading dialog for the error dialog.
                if (isFragmentLive() == false || mCancelled)
                {
                    return;
                }

                hideLoadingDialog();
                showLoadingError();
            }

            @Override
            public void onComplete(List<StorePackage> storePackages)
            {
                if (isFragmentLive() == false || mCancelled)
                {
                    return;
                }

                // Rows are built and shown before the loading dialog is removed.
                processCoinPacks(storePackages);
                hideLoadingDialog();
            }

        }, ThreadMode.BackgroundThreadCallbackToUI);
    }
    
    final void processCoinPacks(List<StorePackage> storePackages)
    {
        ArrayList<StorePackageRowData> rowData = new ArrayList<StorePackageRowData>();

        // buildRowData appends to the new list, and the list is sorted only after all rows are
        // added.
        buildRowData(storePackages, rowData);

        Collections.sort(rowData, STORE_PACKAGE_PRIORITY_COMPARATOR);

        refreshUI(rowData);
    }
    
    // Foreground thread (onComplete callback)
    private void refreshUI(ArrayList<StorePackageRowData> rowData)
    {
        // Returns without showing anything if the view was destroyed or never found, so the popup
        // body stays hidden.
        if (mProductListView == null || mMarketingPopupView == null)
        {
            return;
        }

        // The cast holds because onCreateView sets an SWFMarketingPopupAdapter, which extends
        // SWFStoreAdapter.
        SWFStoreAdapter adapter = (SWFStoreAdapter) mProductListView.getAdapter();
        if (null != adapter)
        {
            adapter.setRowData(rowData);
            adapter.notifyDataSetChanged();
        }
        mMarketingPopupView.setVisibility(View.VISIBLE);
        
    }
    
    /**
     * Places null rows first, then non-null rows by descending package priority.
     */
    private static final Comparator<StorePackageRowData> STORE_PACKAGE_PRIORITY_COMPARATOR = new Comparator<StorePackageRowData>()
    {   
        @Override
        public int compare(StorePackageRowData rowData1, StorePackageRowData rowData2)
        {
            if ((rowData1 == null) && (rowData2 == null))
            {
                return 0;
            }
            else if (rowData1 == null)
            {
                return -1;
            }
            else if (rowData2 == null)
            {
                return 1;
            }
        
            // Higher priority sorts first: rows with priorities 5 and 2 return 2 - 5 = -3, so the
            // 5 row comes before the 2 row.
            return ((rowData2.mStorePackage.priority) - (rowData1.mStorePackage.priority));
        }
    };
    
    private void filterStorePackages(List<StorePackage> storePackages, List<String> productType, ArrayList<StorePackageRowData> rowData)
    {
        // Each package is tested against the keys in order, and the break after a match adds a
        // package at most once even if several keys match it.
        if (productType != null && !productType.isEmpty())
        {
            for (StorePackage storePackage : storePackages)
            {
                for (String typeString : productType)
                {
                    if (mType == MarketingPopupFragment$MarketingPopupType.Tickets)
                    {
                        // For Tickets, a package must be a ticket package and its identifier must
                        // contain the filter string derived from the key; non-ticket packages are
                        // skipped.
                        if (SWFStoreAdapter.isTicketPackage(storePackage.productIdentifier))
                        {
                            // Which ticket is it?
                            String ticketType = SWFStoreAdapter.getTicketTypeFilterString(typeString);
                            if (storePackage.productIdentifier.contains(ticketType))
                            {
                                rowData.add(new StorePackageRowData(storePackage));
                                break;
                            }
                        }
                    }
                    else
                    {
                        // For other types, the key itself is matched as a plain substring of the
                        // product identifier.
                        if (storePackage.productIdentifier.contains(typeString))
                        {
                            rowData.add(new StorePackageRowData(storePackage));
                            break;
                        }
                    }
                }
            }
        }
    }

    /** The back button closes the popup, with its sound. */
    static class ButtonClickListener implements View.OnClickListener
    {
        private final MarketingPopupFragment mFragment;

        ButtonClickListener(MarketingPopupFragment fragment)
        {
            mFragment = fragment;
        }

        @Override
        public void onClick(View v)
        {
            // Passes true so the button press plays the close sound before onClose.
            mFragment.onCancel(true);
        }
    }

    /** A tapped row buys its package. */
    static class ProductClickListener implements android.widget.AdapterView.OnItemClickListener
    {
        private final MarketingPopupFragment mFragment;

        ProductClickListener(MarketingPopupFragment fragment)
        {
            mFragment = fragment;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
        {
            Object item = parent.getItemAtPosition(position);
            // Rows that are not StorePackageRowData are ignored.
            if (item instanceof StorePackageRowData)
            {
                mFragment.onItemSelected((StorePackageRowData)item);
            }
        }
    }
}
