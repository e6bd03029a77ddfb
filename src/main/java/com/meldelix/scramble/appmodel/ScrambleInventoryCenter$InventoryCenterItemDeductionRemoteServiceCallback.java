package com.meldelix.scramble.appmodel;

import android.content.Context;

import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

/**
 * Result of deducting one unit of an item used in a game. Once the server has taken it, the
 * pending deduction goes and the stored count drops by one, so the usable count stays the same.
 * When the server holds none (PreconditionFailed) the deduction is dropped; other errors keep it
 * for the next sync.
 */
class ScrambleInventoryCenter$InventoryCenterItemDeductionRemoteServiceCallback extends RemoteServiceCallback<Object> {
    final ScrambleInventoryCenter mInventoryCenter;
    final Context mContext;
    final String mProductId;
    final long mGameId;
    // Set once the server has taken the unit.
    volatile boolean mOk = false;

    ScrambleInventoryCenter$InventoryCenterItemDeductionRemoteServiceCallback(ScrambleInventoryCenter inventoryCenter,
            Context context, String productId, long gameId) {
        mInventoryCenter = inventoryCenter;
        mContext = context;
        mProductId = productId;
        mGameId = gameId;
    }

    @Override
    public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested,
            boolean gameDbResetRequested, Object result) {
        synchronized (mInventoryCenter) {
            mInventoryCenter.updateLocalDeductionTotal(mProductId, mGameId, -1, true);
            if (ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN.equals(mProductId))
                ScrambleServices.getTokenManager().addStoredTokens(-1);
            else
                mInventoryCenter.mInventoryDataHome.addItem(mProductId, -1);
        }
        mOk = true;
    }

    @Override
    public void onComplete(int requestId, Object result) {
    }

    @Override
    public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
        if (errorCode == WFRemoteServiceErrorCode.PreconditionFailed) {
            mInventoryCenter.updateLocalDeductionTotal(mProductId, mGameId, -1, true);
        }
    }
}
