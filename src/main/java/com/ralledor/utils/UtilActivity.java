/*
 * The base activity publishes itself and a main-thread handler through static fields, so static
 * methods called from native code can reach them. onCreate records the running activity, and
 * onDestroy drops the handler. Each Jni sender below posts only an empty message with its code,
 * and the handler that the activity builds decides what each code does.
 */
package com.ralledor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.ralledor.s1945ii_gg.AppFirebase;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The base of the game's activity: the main-thread handler that every static Jni* sender posts
 * to, the running activity for native code, the store page intent and the ad senders.
 */
public class UtilActivity extends Cocos2dxActivity {
    /** Built by the activity in onCreate; cleared in onDestroy so that the next start builds its own. */
    public static Handler handler = null;
    /**
     * Set in onCreate and not cleared in onDestroy, so it keeps the most recently created
     * activity.
     */
    public static Activity baseActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
    }

    @Override
    public void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    // A user signed in on an earlier start is still signed in: AppFirebase's cached user is read at once.
    public void startLogin(Activity activity) {
        AppFirebase.getInstance().SetFirebaseUser();
    }

    public static class callShop {
        public static Intent shopProductGoogle(String packageName) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
    }

    // Util_Admob Ads: the codes of the activity handler's ad cases
    public static void JniShowBannerAd() {
        // Callable from the native thread: the message is queued, and the work runs later on the
        // handler's thread.
        handler.sendEmptyMessage(1310);
    }
    public static void JniHideBannerAd() {
        handler.sendEmptyMessage(1311);
    }
    public static void JniShowAdBannerBox() {
        handler.sendEmptyMessage(1002);
    }
    public static void JniHideAdBannerBox() {
        handler.sendEmptyMessage(1003);
    }
    public static void JniLoadInterstitial() {
        handler.sendEmptyMessage(1004);
    }
    public static void JniShowInterstitial() {
        handler.sendEmptyMessage(1005);
    }
    public static void JniLoadRewardAd() {
        handler.sendEmptyMessage(1300);
    }
    public static void JniShowRewardAd() {
        handler.sendEmptyMessage(1301);
    }
}
