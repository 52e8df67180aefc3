/*
 * Stores one value, the product id of a pending store purchase, in a private preferences file
 * named JSaveManager. Initialize must run before either accessor, because mPreferences starts out
 * null.
 */
package com.ralledor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** What the game keeps across starts, in SharedPreferences. */
public class JSaveManager {
    private static final String KEY_PURCHASED_PENDING_ITEM = "purchasedPendingItem";
    private static JSaveManager mInstance = null;

    private SharedPreferences mPreferences = null;

    public static JSaveManager getInstance() {
        if (mInstance == null)
            mInstance = new JSaveManager();
        return mInstance;
    }

    public void Initialize(Context context) {
        mPreferences = context.getSharedPreferences("JSaveManager", Context.MODE_PRIVATE);
    }

    /** The product id of a purchase that the store left pending, or "" when there is none. */
    public String getSavedPurchasedPendingItem() {
        return mPreferences.getString(KEY_PURCHASED_PENDING_ITEM, "");
    }

    public void setSavedPurchasedPendingItem(String productId) {
        // apply writes to disk in the background, but later reads through the same
        // SharedPreferences see the new value at once.
        mPreferences.edit().putString(KEY_PURCHASED_PENDING_ITEM, productId).apply();
    }
}
