/*
 * Exercises purchasing from the static Strikers1945ii Jni calls through to BillingClient. It
 * checks the last native callback in calls() and the pending item kept by JSaveManager.
 * BillingClient's purchase flow answers cancelled unless setNextPurchaseState was called first.
 * Each paid or pending outcome is therefore armed right before the purchase it is meant for, and
 * one flow uses it up.
 */
package com.ralledor.s1945ii_gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ralledor.utils.JSaveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilBillingClientTest extends GameRun {

    private String last() {
        return calls().get(calls().size() - 1);
    }

    private void purchase(String productId) {
        Strikers1945ii.JniPurchase(productId);
        GameRun.idle();
    }

    @Test
    public void initReportsThePriceOfEachStoreProduct() {
        Strikers1945ii.JniPurchaseInit();
        idle();
        assertTrue(calls().contains("nativePurchasePrice(item_01, $0.99)"));
        assertTrue(calls().contains("nativePurchasePrice(item_03, $2.99)"));
    }

    @Test
    public void purchaseStartsBillingThenIsUnpaidUnlessPaid() {
        purchase("item_02");
        assertFalse(calls().toString().contains("nativePurchaseError"));
        purchase("item_02");
        // The code 1 equals BillingResponseCode.USER_CANCELED, which is the flow's answer when
        // nothing is armed.
        assertEquals("nativePurchaseError(1)", last());
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        purchase("item_02");
        assertEquals("nativePurchase(item_02)", last());
        purchase("item_99"); // not in the store
        // The code 4 equals BillingResponseCode.ITEM_UNAVAILABLE. item_99 is absent from the
        // catalog, so a details query for it finds no product.
        assertEquals("nativePurchaseError(4)", last());
    }

    @Test
    public void purchaseAgainAsksForTheLastProduct() {
        purchase("item_01");
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        Strikers1945ii.JniPurchaseAgain();
        idle();
        // JniPurchaseAgain takes no product id, yet the callback names item_01, the product of the
        // earlier purchase.
        assertEquals("nativePurchase(item_01)", last());
    }

    @Test
    public void pendingPurchaseIsSavedAndFinishedOnceSettled() {
        purchase("item_01");
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PENDING);
        purchase("item_01");
        assertEquals("item_01", JSaveManager.getInstance().getSavedPurchasedPendingItem());
        assertFalse(calls().contains("nativePurchase(item_01)"));

        // The saved pending item must survive restart(); only then can the check below finish it.
        restart();
        assertEquals("item_01", JSaveManager.getInstance().getSavedPurchasedPendingItem());
        BillingClient.settlePendingPurchases();
        Strikers1945ii.JniSavePurchasedItemCheck();
        idle();
        // Once settled, the check reports the purchase and empties the saved item.
        assertEquals("nativePurchase(item_01)", last());
        assertEquals("", JSaveManager.getInstance().getSavedPurchasedPendingItem());
    }

    @Test
    public void destroyEndsTheConnection() {
        Strikers1945ii.JniPurchaseInit();
        idle();
        controller.pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(log -> log.msg.equals("endConnection")));
    }
}
