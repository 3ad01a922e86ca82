// Stand-in for Google Play Billing's Purchase: one that a test set with BillingClient.setPurchase.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final String sku;
    private final int purchaseState;
    private final long purchaseTime = System.currentTimeMillis();

    Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    /** The order id. */
    public String a() {
        return "stand-in-order-" + sku;
    }

    /** The sku. */
    public String b() {
        return sku;
    }

    /** The purchase time. */
    public long c() {
        return purchaseTime;
    }

    /** The purchase state: 0 purchased, 1 canceled, 2 refunded. */
    public int d() {
        return purchaseState;
    }

    /** The purchase token. */
    public String e() {
        return "stand-in-token-" + sku;
    }

    public static final class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
