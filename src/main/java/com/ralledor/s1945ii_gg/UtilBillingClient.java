/*
 * Connects to Play Billing and then runs a chain of calls. When setup succeeds, the product ids
 * from resources are queried, each result is cached and priced, and then the purchases the store
 * still holds go through the same handler as new ones. New purchases come in through
 * onPurchasesUpdated. A purchased item is consumed first, and native code hears of it only when
 * the consume succeeds; a pending one is only saved. onDestroy drops both the client and the
 * singleton, so a later getInstance returns a fresh object that needs Initialize again.
 */
package com.ralledor.s1945ii_gg;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ralledor.utils.JSaveManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing for the game's one-time products (R.array.product_ids): their prices at start, the
 * purchase flow, and purchases that the store left pending. A bought item is consumed before
 * native code is told, so it can be bought again.
 */
public class UtilBillingClient implements PurchasesUpdatedListener {
    private static final String TAG = "UtilBillingClient";
    private static UtilBillingClient instance;

    private BillingClient mBillingClient = null;
    /**
     * Product details by product id, filled only by queryProductDetails. launchPurchaseFlowV7
     * needs an entry from here, and getProductDetails returns null for an id that never arrived.
     */
    private final Map<String, ProductDetails> mProductDetails = new HashMap<>();

    public static UtilBillingClient getInstance() {
        if (instance == null) {
            instance = new UtilBillingClient();
        }
        return instance;
    }

    public void Initialize(Activity activity) {
        // The ids are read now and captured by the setup callback, which runs later on the store's
        // answer.
        final String[] productIds = activity.getResources().getStringArray(R.array.product_ids);
        // With this object as listener, every flow launched on this client reports back through
        // onPurchasesUpdated. enablePendingPurchases lets the store return PENDING purchases,
        // which handlePurchases records.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a failed setup nothing is queried, so no price reaches native code and every
                // id stays without details until Initialize runs again.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    logFailure("onBillingSetupFinished", billingResult);
                    return;
                }
                queryProductDetails(productIds);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    // Each price goes to native code, then the purchases the store still holds are finished.
    private void queryProductDetails(String[] productIds) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        // Only the products the store returned are cached and priced; an id that it left out keeps
        // no details.
        mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (billingResult, productDetailsList) -> {
            for (ProductDetails productDetails : productDetailsList) {
                mProductDetails.put(productDetails.getProductId(), productDetails);
                // INAPP products carry one-time offer details, whose formatted price is the
                // display string in the store's currency.
                Strikers1945ii.nativePurchasePrice(productDetails.getProductId(), productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
            // This runs after the prices are sent, so native code knows every price before an
            // owned purchase is delivered. Unconsumed purchases from earlier runs come back here.
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (result, purchases) -> handlePurchases(purchases));
        });
    }

    public ProductDetails getProductDetails(String productId) {
        return mProductDetails.get(productId);
    }

    // A one-time product has a single offer, so offerIndex chooses nothing.
    public void launchPurchaseFlowV7(Activity activity, ProductDetails productDetails, int offerIndex) {
        // Null details, as getProductDetails gives for an unknown id, go to native code as
        // ITEM_UNAVAILABLE, and the store is never called.
        if (productDetails == null) {
            Log.d(TAG, "launchPurchaseFlowV7 : no product details");
            Strikers1945ii.nativePurchaseError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build();
        // The outcome comes back later through onPurchasesUpdated, not from this call.
        mBillingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productParams))
                .build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancel, an error, or OK with a null list all send the store's own response code to
        // nativePurchaseError. For example USER_CANCELED is passed through unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else {
            logFailure("onPurchasesUpdated", billingResult);
            Strikers1945ii.nativePurchaseError(billingResult.getResponseCode());
        }
    }

    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Only the first product of each purchase is read; a flow from this class always
            // carries a single ProductDetailsParams.
            final String productId = purchase.getProducts().get(0);
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Consuming frees the product so it can be bought again; the token names this
                // exact purchase.
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
                    // A failed consume leaves the purchase owned and native code untold. The store
                    // returns it from queryPurchasesAsync on the next Initialize, and it goes
                    // through here again.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        logFailure("consumeAsync", billingResult);
                        return;
                    }
                    Strikers1945ii.nativePurchase(productId);
                    // The saved pending id is cleared whatever product it held.
                    JSaveManager.getInstance().setSavedPurchasedPendingItem("");
                });
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // Only one pending id is kept, so a second pending purchase overwrites the first.
                // Any other state changes nothing.
                JSaveManager.getInstance().setSavedPurchasedPendingItem(productId);
            }
        }
    }

    private void logFailure(String where, BillingResult billingResult) {
        Log.d(TAG, where + " Failed : " + billingResult.getDebugMessage() + " code : " + billingResult.getResponseCode());
    }

    /**
     * Clearing instance means the next getInstance builds a new object with an empty details map.
     */
    public void onDestroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        mBillingClient = null;
        instance = null;
    }
}
