// Stand-in for the game's native library: the native* methods of UtilAdmob (see NativeCalls).
package com.ralledor.s1945ii_gg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * These ad callbacks are only recorded, and no native game code runs.
 */
@Implements(UtilAdmob.class)
public class ShadowUtilAdmob {
    @Implementation
    protected static void nativeInterstitialAdFlag(int i) {
        NativeCalls.record("nativeInterstitialAdFlag", i);
    }

    @Implementation
    protected static void nativeVideoAdFlag(int i) {
        NativeCalls.record("nativeVideoAdFlag", i);
    }

    @Implementation
    protected static void nativeLeaveInterstitial() {
        NativeCalls.record("nativeLeaveInterstitial");
    }

    @Implementation
    protected static void nativeVideoAdReward() {
        NativeCalls.record("nativeVideoAdReward");
    }
}
