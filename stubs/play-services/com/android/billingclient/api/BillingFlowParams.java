// Stand-in for Google Play Billing's BillingFlowParams: what a purchase flow is for.
package com.android.billingclient.api;

public final class BillingFlowParams {
    final String sku;

    private BillingFlowParams(String sku) {
        this.sku = sku;
    }

    public static final class Builder {
        private String sku;

        /** Sets the sku. */
        public Builder a(String sku) {
            this.sku = sku;
            return this;
        }

        /** Sets the sku type; the stand-in sells only in-app items. */
        public Builder b(String skuType) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku);
        }
    }
}
