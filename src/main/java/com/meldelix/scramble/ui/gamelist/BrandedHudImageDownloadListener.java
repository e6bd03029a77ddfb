/*
 * Receives the outcome of the fragment's fallback HUD image download started by
 * BrandedHudImageDownloadTask and, when the fragment is still live and the status is Downloaded,
 * decodes the payload into the branded HUD bitmap.
 */
package com.meldelix.scramble.ui.gamelist;

import android.graphics.BitmapFactory;

import com.meldelix.scramble.AdImageDownloadListener;
import com.meldelix.toybox.assets.DownloadStatus;

class BrandedHudImageDownloadListener implements AdImageDownloadListener {
    final BrandedHudImageDownloadTask task;

    BrandedHudImageDownloadListener(BrandedHudImageDownloadTask brandedHudImageDownloadTask) {
        this.task = brandedHudImageDownloadTask;
    }

    @Override
    public void downloadCompleted(String str, Object obj, DownloadStatus downloadStatus) {
        // Any other status, or a fragment that is no longer live, drops the result. The cast below
        // relies on a Downloaded result carrying a byte array.
        if (this.task.fragment.isFragmentLive() && downloadStatus == DownloadStatus.Downloaded) {
            byte[] bArr = (byte[]) obj;
            this.task.fragment.setupBrandedHud(BitmapFactory.decodeByteArray(bArr, 0, bArr.length));
        }
    }
}
