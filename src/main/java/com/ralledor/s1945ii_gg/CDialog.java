/*
 * Keeps at most one spinner dialog on screen. The static field holds the dialog that is showing,
 * so showLoading dismisses any earlier one before it builds the next, and hideLoading clears the
 * field.
 */
package com.ralledor.s1945ii_gg;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/** The loading dialog: a spinner that the player can't dismiss, shown and hidden by native code. */
public class CDialog {
    private static Dialog mLoading = null;

    public static void showLoading(Activity activity) {
        hideLoading();
        mLoading = new Dialog(activity);
        mLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoading.setContentView(new ProgressBar(activity));
        // Back presses and outside taps don't close it, so it stays up until hideLoading dismisses
        // it.
        mLoading.setCancelable(false);
        mLoading.show();
    }

    public static void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }
}
