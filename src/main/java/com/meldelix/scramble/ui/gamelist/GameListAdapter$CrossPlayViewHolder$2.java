package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ImageUrlResponse;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

/**
 * Resolves the first cross-play user's Facebook graph image URL into one the tile can load.
 */
class GameListAdapter$CrossPlayViewHolder$2 extends RemoteServiceCallback<ImageUrlResponse> {
    final GameListAdapter$CrossPlayViewHolder this$0;
    
    GameListAdapter$CrossPlayViewHolder$2(final GameListAdapter$CrossPlayViewHolder this$0) {
        super();
        this.this$0 = this$0;
    }
    
    @Override
    public void onComplete(final int requestId, final ImageUrlResponse imageUrlResponse) {
        // Ignores the reply if the first user's image URL changed after the request, so a late
        // reply cannot overwrite a newer user.
        if (this.this$0.mCrossPlayUsers.get(0).getGwfImageUrl().equals(imageUrlResponse.requestedUrl)) {
            this.this$0.mCrossPlayUsers.get(0).setGwfImageUrl(imageUrlResponse.resolvedUrl);
            this.this$0.mTileViewHolder.tile.setupForGwfUserImage(this.this$0.mCrossPlayUsers.get(0));
        }
    }
    
    @Override
    public void onError(final int requestId, final WFRemoteServiceErrorCode errorCode, final String message) {
        // On failure the tile falls back to a letter built from the short display name.
        GameListAdapter.configureLetterForGame(this.this$0.mTileViewHolder, this.this$0.mCrossPlayUsers.get(0).getShortDisplayName());
    }
    
    @Override
    public void onPostExecute(final int requestId, final int current, final int total, final boolean finished, final boolean cancelled, final ImageUrlResponse imageUrlResponse) {
    }
}
