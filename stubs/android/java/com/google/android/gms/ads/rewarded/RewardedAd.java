// Stand-in for Google Mobile Ads: a rewarded ad. A load succeeds at once, unless a test's own call
// (failNextLoad) makes the next one fail with no fill. show() goes through shown and impression, the
// reward is earned, and the ad is dismissed on the main looper's next turn; an ad shown once fails
// to show again.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class RewardedAd {
    private static boolean failNextLoad = false;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private boolean shown = false;

    public static void failNextLoad() {
        failNextLoad = true;
    }

    /**
     * Answers before load returns; the SDK loads asynchronously.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, RewardedAdLoadCallback loadCallback) {
        if (failNextLoad) {
            failNextLoad = false;
            loadCallback.onAdFailedToLoad(new LoadAdError(3, "no fill", "com.google.android.gms.ads"));
        } else {
            loadCallback.onAdLoaded(new RewardedAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(1, "this ad was shown before", "com.google.android.gms.ads"));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        // The reward comes at once, with no ad played.
        listener.onUserEarnedReward(new RewardItem() {});
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }
}
