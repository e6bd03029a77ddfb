package com.meldelix.standin;

/**
 * Test code alone may have the billing stand-in answer paid.
 */
public final class BillingTestAccess {
    private BillingTestAccess() {
    }

    public static void setPaid(boolean paid) {
        BillingStandIn.sPaid = paid;
    }
}
