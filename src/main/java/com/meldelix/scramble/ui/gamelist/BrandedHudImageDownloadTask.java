/*
 * Fetches the branded HUD image bytes from the offer URL on a background thread, then decodes them
 * into the fragment's HUD bitmap on completion. When the direct fetch yields null, it passes the
 * URL to the fragment's own downloader. That result comes back through
 * BrandedHudImageDownloadListener, which reaches the fragment through this task's field.
 */
package com.meldelix.scramble.ui.gamelist;

import android.graphics.BitmapFactory;

import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.NetworkUtils;

class BrandedHudImageDownloadTask extends PooledAsyncTask<Void, byte[]> {
    final GameListFragment fragment;
    final String offerImageUrl;

    BrandedHudImageDownloadTask(GameListFragment gameListFragment, String str) {
        this.fragment = gameListFragment;
        this.offerImageUrl = str;
    }

    @Override
    protected byte[] doInBackground(Void... voidArr) {
        return NetworkUtils.downloadBytes(this.fragment.getContext(), this.offerImageUrl);
    }

    @Override
    protected void onPostExecute(byte[] bArr) {
        // Once the fragment is no longer live, neither the decode nor the fallback download runs.
        if (this.fragment.isFragmentLive()) {
            if (bArr != null) {
                this.fragment.setupBrandedHud(BitmapFactory.decodeByteArray(bArr, 0, bArr.length));
            } else {
                // No bytes fetched directly; hand the image over to the fragment's downloader instead.
                this.fragment.downloadBrandedHudImage(this.offerImageUrl, new BrandedHudImageDownloadListener(this));
            }
        }
    }
}
