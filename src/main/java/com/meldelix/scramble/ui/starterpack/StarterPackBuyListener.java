/*
 * Handles a tap on the starter pack's buy button. It counts the tap on the owning fragment,
 * reports the tap with the fragment's escalating flag, and then starts a purchase with the
 * fragment as the callback.
 */
package com.meldelix.scramble.ui.starterpack;

import android.view.View;

import com.meldelix.scramble.ScrambleServices;

class StarterPackBuyListener implements View.OnClickListener {
   final StarterPackFragment fragment;
   final StarterPackManager.StarterPack starterPack;

   StarterPackBuyListener(StarterPackFragment frag, StarterPackManager.StarterPack pack) {
      this.fragment = frag;
      this.starterPack = pack;
   }

   public void onClick(View v) {
      this.fragment.mTimesClickedBuy++;
      StarterPackManager.onClickBuyStarterPack(this.fragment.mIsEscalatingPackEnabled, this.fragment.mTimesClickedBuy);
      // A null pack still counts and reports the tap, but no purchase is started.
      if(this.starterPack != null) {
         ScrambleServices.getPaymentManager().purchase(this.starterPack.buildPurchaseable(), this.fragment.getActivity(), this.fragment);
      }
   }
}
