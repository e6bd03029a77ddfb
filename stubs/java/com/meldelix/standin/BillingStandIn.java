package com.meldelix.standin;

/**
 * Stand-in for the app store's billing service. There is no store to pay here, so every purchase
 * is answered unpaid: the billing service is unavailable and nothing is bought.
 */
public class BillingStandIn {
    /** The billing service's answer when it can't take payments. */
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    /** Only test code sets this (tests alone may buy); the app never does. */
    static boolean sPaid;

    private BillingStandIn() {
    }

    /**
     * Asks the store to sell the product; the answer is the billing result code.
     */
    public static int purchase(String productId) {
        return sPaid ? 0 : RESULT_BILLING_UNAVAILABLE;
    }
}
