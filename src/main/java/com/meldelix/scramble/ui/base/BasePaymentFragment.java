package com.meldelix.scramble.ui.base;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.store.PurchaseListener;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.store.StorePackageRowData;

/**
 * A screen that sells store packages: buying goes through the store centre, which reports back
 * here; isPurchasing is true from the start of a purchase until its outcome.
 */
public abstract class BasePaymentFragment extends BaseFragment implements PurchaseListener
{
  /** Dialog telling a purchase did not go through. */
  protected static final int DIALOG_PURCHASE_FAILED = 90;

  private boolean mPurchasing;

  protected abstract ScrambleAnalytics.ZtKingdom getZTrackKingdom();

  protected abstract ScrambleAnalytics$ZtClass getZTrackClass();

  protected abstract String getZTrackMilestone();

  public boolean isPurchasing()
  {
    return mPurchasing;
  }

  protected void onItemSelected(StorePackageRowData rowData)
  {
    if ( rowData.isWatchToEarnPackage() )
    {
      startWatchToEarn(false);
      return;
    }
    onPurchase(rowData.mStorePackage.getSku());
  }

  /** Shows the watch-to-earn ad of the store's ad row; screens that offer one override it. */
  protected void startWatchToEarn(boolean smartSkus)
  {
  }

  /** Buys the package with this sku. */
  protected void onPurchase(String sku)
  {
    if ( mPurchasing || !isFragmentLive() )
    {
      return;
    }
    ScrambleServices.getStoreCenter().purchase(ScrambleServices.getStoreCenter().getPackage(sku), getActivity(), this);
  }

  /** Counts a step of the store flow under this screen's kingdom, class and milestone. */
  protected void zTrackStoreFlow(ScrambleAnalytics$ZtPhylum phylum, String value)
  {
    AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, getZTrackKingdom(), phylum, getZTrackClass(),
        getZTrackMilestone(), null, 0L, value);
  }

  @Override
  public void onPurchaseStarted(String productId, boolean bSmart, boolean initialCheck)
  {
    mPurchasing = true;
    zTrackStoreFlow(ScrambleAnalytics$ZtPhylum.BUY, productId);
  }

  @Override
  public void onPurchaseComplete(String productId)
  {
    mPurchasing = false;
    zTrackStoreFlow(ScrambleAnalytics$ZtPhylum.SUCCESS, productId);
  }

  @Override
  public void onPurchaseCanceled(String productId)
  {
    mPurchasing = false;
    zTrackStoreFlow(ScrambleAnalytics$ZtPhylum.BACK, productId);
  }

  @Override
  public void onPurchaseFailed(String productId, int errorCode)
  {
    mPurchasing = false;
    zTrackStoreFlow(ScrambleAnalytics$ZtPhylum.FAILED, productId);
    if ( isFragmentLive() )
    {
      showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_PURCHASE_FAILED,
          getSafeString(R.string.uibases_purchase_failed_title), getSafeString(R.string.uibases_purchase_failed_message)));
    }
  }
}
