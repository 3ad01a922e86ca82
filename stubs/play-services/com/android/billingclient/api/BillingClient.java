// Stand-in for Google Play Billing's BillingClient: takes no money; a flow buys only what a test set; see README.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** The purchase on the player's account: none unless a test sets one. */
    private static Purchase purchase;

    /**
     * For tests only: puts a purchase of sku in the given state (0 purchased, 2 refunded) on the
     * player's account, in place of any other; a null sku empties the account. queryPurchases lists
     * it, and a purchase flow for sku approves it while it is in state 0.
     */
    public static void setPurchase(String sku, int purchaseState) {
        purchase = sku == null ? null : new Purchase(sku, purchaseState);
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    /** The flow ends at once: with the purchase a test set for the sku, or canceled by the player. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (purchase != null && purchase.b().equals(params.sku) && purchase.d() == 0) {
            List<Purchase> purchases = new ArrayList<Purchase>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(BillingResponse.OK, purchases);
        } else {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        }
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        if (purchase != null) {
            purchases.add(purchase);
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /** Consuming takes the purchase off the account. */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        if (purchase != null && purchase.e().equals(purchaseToken)) {
            purchase = null;
            listener.onConsumeResponse(purchaseToken, BillingResponse.OK);
        } else {
            listener.onConsumeResponse(purchaseToken, BillingResponse.ITEM_NOT_OWNED);
        }
    }
}
