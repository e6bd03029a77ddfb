/*
 * Shows a general progress dialog with the creating-image message on the request's fragment. It
 * does this only when that fragment exists and is live, and does nothing otherwise.
 */
package com.meldelix.scramble;

import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

class ShowProgressDialogRunnable implements Runnable {
    final ShareRequest request;
    
    ShowProgressDialogRunnable(ShareRequest request) {
        this.request = request;
    }
    
    @Override
    public void run() {
        if ((request.fragment != null) && request.fragment.isFragmentLive()) {
            request.fragment.showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(request.fragment.getContext(), 38, request.fragment.getString(R.string.shared_creating_image)));
        }
    }
}
