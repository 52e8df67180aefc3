// Stand-in for Google Mobile Ads: an ad view, drawn as a solid placeholder of the ad's size (blue for a
// banner, green for a larger box). Every load is reported loaded at once.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * onAdLoaded fires inside loadAd itself, where the SDK loads over the network and answers later,
 * or fails.
 */
public class AdManagerAdView extends View {
    private AdListener adListener;
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setBackgroundColor(adSize.getHeight() > AdSize.BANNER.getHeight() ? 0xFF2E7D32 : 0xFF1565C0);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdManagerAdRequest request) {
        Log.d("AdManagerAdView", "loadAd " + adUnitId + " " + request);
        if (adListener != null)
            adListener.onAdLoaded();
    }

    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
    }
}
