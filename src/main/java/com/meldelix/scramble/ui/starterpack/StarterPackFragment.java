/*
 * Shows a starter-pack offer and passes the user's choices to StarterPackManager. onCreateView
 * reads the escalating-pack flag from app config and the pack from InstanceRegistry, fills in the
 * description, image, prices and badge, and wires up the close and buy buttons. If no pack is
 * found, it finishes the host activity at once. The flag read there goes with every later manager
 * report until the view is created again. StarterPackBuyListener increments mTimesClickedBuy and
 * starts the purchase, and the purchase overrides here report the result before handing off to the
 * base class.
 */
package com.meldelix.scramble.ui.starterpack;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.scramble.InstanceRegistry;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.ui.base.BasePaymentFragment;
import com.meldelix.scramble.ui.widget.TextView;

public class StarterPackFragment extends BasePaymentFragment {
   /**
    * Set only in onCreateView. It chooses the description format and the badge sizing.
    */
   boolean mIsEscalatingPackEnabled;
   /**
    * Package-private so StarterPackBuyListener can increment it. It counts buy taps for this
    * fragment instance and is never reset here.
    */
   int mTimesClickedBuy;
   private int mTimesPurchaseFailed;

   public StarterPackFragment() {}

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(2130903306, container, false);
      this.mIsEscalatingPackEnabled = ScrambleAppConfig.isEscalatingStarterPackEnabled();
      StarterPackManager.StarterPack pack = InstanceRegistry.getInstance().get(StarterPackManager.StarterPack.class);
      // With no pack to show, the activity is finished and the empty inflated view is still
      // returned.
      if(pack == null) {
         this.finishFragment();
         return view;
      } else {
         TextView description = (TextView)view.findViewById(2131821591);
         // The non-escalating format takes HTML and two numbers: the token count and the sum of
         // mMegaInspire and mMegaFreeze. The escalating format takes four phrases, each already
         // made singular or plural.
         if(!this.mIsEscalatingPackEnabled) {
            description.setText(Html.fromHtml(this.getString(pack.mDescriptionStringId, new Object[]{Integer.valueOf(pack.mTokens), Integer.valueOf(pack.mMegaInspire + pack.mMegaFreeze)})));
         } else {
            description.setText(this.getString(pack.mDescriptionStringId, new Object[]{this.getTokenText(pack.mTokens), this.getTicketText(pack.mTickets), this.getMegaInspireText(pack.mMegaInspire), this.getMegaFreezeText(pack.mMegaFreeze)}));
         }

         ImageView image = (ImageView)view.findViewById(2131821592);
         image.setImageResource(pack.mPackImageDrawableId);
         TextView discountedPrice = (TextView)view.findViewById(2131821593);
         discountedPrice.setText(this.getString(pack.mDiscountedPriceStringId, new Object[]{Float.valueOf(pack.mDiscountedPrice)}));
         TextView originalPrice = (TextView)view.findViewById(2131821594);
         originalPrice.setText(this.getString(pack.mOriginalPriceStringId, new Object[]{Float.valueOf(pack.mOriginalPrice)}));
         TextView badge = (TextView)view.findViewById(2131821597);
         badge.setText(this.getString(pack.mBadgeStringId, new Object[]{Integer.valueOf(pack.mBonusPercent)}));
         // Only escalating packs resize the badge. A bonus of 1000 or more overrides the first
         // best-fit size with a second one.
         if(this.mIsEscalatingPackEnabled) {
            badge.setTextSizeBestFitOptions(this.getResources().getDimension(2131427369));
            // Large bonus percentages need a smaller best-fit text size
            if(pack.mBonusPercent > 999) {
               badge.setTextSizeBestFitOptions(this.getResources().getDimension(2131427366));
            }
         }

         view.findViewById(2131821596).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               exitFragment();
            }
         });
         // The listener holds this fragment, so its tap count carries over between taps.
         view.findViewById(2131821595).setOnClickListener(new StarterPackBuyListener(this, pack));
         StarterPackManager.onViewStarterPack(this.mIsEscalatingPackEnabled);
         return view;
      }
   }

   /**
    * Each of these helpers picks the plural string for counts above 1 and the singular string
    * otherwise. So 3 tokens uses the plural, while 1, 0 and negative counts use the singular.
    */
   private String getTokenText(int tokens) {
      return tokens > 1?this.getString(2131297163, new Object[]{Integer.valueOf(tokens)}):this.getString(2131297162, new Object[]{Integer.valueOf(tokens)});
   }

   private String getTicketText(int tickets) {
      return tickets > 1?this.getString(2131297140, new Object[]{Integer.valueOf(tickets)}):this.getString(2131297139, new Object[]{Integer.valueOf(tickets)});
   }

   private String getMegaInspireText(int inspire) {
      return inspire > 1?this.getString(2131296926, new Object[]{Integer.valueOf(inspire)}):this.getString(2131296925, new Object[]{Integer.valueOf(inspire)});
   }

   private String getMegaFreezeText(int freeze) {
      return freeze > 1?this.getString(2131296924, new Object[]{Integer.valueOf(freeze)}):this.getString(2131296923, new Object[]{Integer.valueOf(freeze)});
   }

   /**
    * Does nothing when detached or when the base class reports the fragment is not live.
    */
   protected void finishFragment() {
      Activity activity = this.getActivity();
      if(activity != null && this.isFragmentLive()) {
         activity.finish();
      }

   }

   /**
    * Each purchase callback notifies the manager before the base class handles it.
    */
   public void onPurchaseComplete(String purchaseId) {
      StarterPackManager.onStarterPackPurchaseComplete(this.mIsEscalatingPackEnabled);
      super.onPurchaseComplete(purchaseId);
   }

   public void onPurchaseCanceled(String purchaseId) {
      StarterPackManager.onStarterPackPurchaseCanceled(this.mIsEscalatingPackEnabled);
      super.onPurchaseCanceled(purchaseId);
   }

   /**
    * Failures are counted apart from buy taps, so the manager gets the running failure count, for
    * example 2 on the second failure.
    */
   public void onPurchaseFailed(String purchaseId, int errorCode) {
      ++this.mTimesPurchaseFailed;
      StarterPackManager.onStarterPackPurchaseFailed(this.mIsEscalatingPackEnabled, this.mTimesPurchaseFailed);
      super.onPurchaseFailed(purchaseId, errorCode);
   }

   /**
    * No tracking kingdom, class or milestone is given; each of these returns null.
    */
   protected ScrambleAnalytics.ZtKingdom getZTrackKingdom() {
      return null;
   }

   protected ScrambleAnalytics$ZtClass getZTrackClass() {
      return null;
   }

   protected String getZTrackMilestone() {
      return null;
   }

   final void exitFragment() {
      StarterPackManager.onClickExitStarterPack(this.mIsEscalatingPackEnabled);
      this.finishFragment();
   }

   /**
    * Back goes through exitFragment, so it is reported the same way as the close button, and it
    * always returns true.
    */
   public boolean onBackPressed() {
      this.exitFragment();
      return true;
   }
}
