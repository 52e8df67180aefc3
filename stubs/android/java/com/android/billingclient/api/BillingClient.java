// Stand-in for Google Play Billing: a store that connects at once and lists the game's one-time
// products from the start (storeProducts, its catalog: item_01 to item_03 with their prices, as the
// store's console would hold them). Its purchase flow answers unpaid, the user cancelled, unless a
// test's own call sets the next outcome (setNextPurchaseState). What was bought or left pending is
// owned until consumed; settlePendingPurchases stands for the store being paid later.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, String> storeProducts = Map.of("item_01", "$0.99", "item_02", "$1.99", "item_03", "$2.99");
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    private static int purchaseCount = 0;

    public static void setNextPurchaseState(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    public static void settlePendingPurchases() {
        for (Purchase purchase : ownedPurchases)
            purchase.purchaseState = Purchase.PurchaseState.PURCHASED;
    }

    private final PurchasesUpdatedListener listener;
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
        connected = false;
        Log.d("BillingClient", "endConnection");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (String productId : params.productIds)
            if (storeProducts.containsKey(productId))
                found.add(new ProductDetails(productId, storeProducts.get(productId)));
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected)
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        int state = nextPurchaseState;
        nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        } else {
            Purchase purchase = new Purchase(params.productDetails.getProductId(), state, "token-" + (++purchaseCount));
            ownedPurchases.add(purchase);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(ownedPurchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // A token that is not owned, or one still pending, answers ITEM_UNAVAILABLE here; the
        // library reports a token that is not owned as ITEM_NOT_OWNED.
        boolean consumed = ownedPurchases.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken)
                && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
        responseListener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_UNAVAILABLE), params.purchaseToken);
    }

    private BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "billing stand-in");
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * build() here accepts a builder with no listener or without enablePendingPurchases,
         * unlike the library, which throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
