package com.meldelix.scramble.appmodel.store;

/**
 * Told how a purchase goes; BasePaymentFragment and BasePaymentActivity are told this way.
 */
public interface PurchaseListener {
    void onPurchaseStarted(String productId, boolean bSmart, boolean initialCheck);

    void onPurchaseComplete(String productId);

    void onPurchaseCanceled(String productId);

    void onPurchaseFailed(String productId, int errorCode);
}
