package com.meldelix.standin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app store's billing service. There is no store to pay here, so every purchase
 * is answered unpaid: the billing service is unavailable and nothing is bought. A paid order (tests
 * alone) gets a receipt, which the game server checks with the store before it credits the order.
 */
public class BillingStandIn {
    /** The billing service's answer when it can't take payments. */
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    /** Only test code sets this (tests alone may buy); the app never does. */
    static boolean sPaid;

    private static final Set<String> sReceipts = new HashSet<String>();
    private static String sLastReceipt;

    private BillingStandIn() {
    }

    /**
     * Asks the store to sell the product; the answer is the billing result code.
     */
    public static synchronized int purchase(String productId) {
        if (!sPaid) {
            return RESULT_BILLING_UNAVAILABLE;
        }
        sLastReceipt = productId + "." + UUID.randomUUID();
        sReceipts.add(sLastReceipt);
        return 0;
    }

    /** The receipt of the last paid order. */
    public static synchronized String getLastReceipt() {
        return sLastReceipt;
    }

    /** Whether the store sold the order with this receipt (the game server's check). */
    public static synchronized boolean isPaid(String receipt) {
        return sReceipts.contains(receipt);
    }
}
