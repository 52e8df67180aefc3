// Stand-in for Google Mobile Ads: initialization reports the SDK's own adapter READY at once; there is no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = new AdapterStatus(AdapterStatus.State.READY, "ads stand-in");
        listener.onInitializationComplete(new InitializationStatus(Collections.singletonMap(MobileAds.class.getName(), ready)));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // Only logs the ids here; the library applies the configuration to every later ad request.
        Log.d("MobileAds", "test devices: " + configuration.getTestDeviceIds());
    }
}
