// Stand-in for the game's native library: the native* methods of Strikers1945ii (see NativeCalls).
package com.ralledor.s1945ii_gg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each native callback here is recorded and does not reach native code, while the activity's other
 * calls keep Robolectric's ShadowActivity behaviour.
 */
@Implements(Strikers1945ii.class)
public class ShadowStrikers1945ii extends ShadowActivity {
    @Implementation
    protected static void nativePurchasePrice(String id, String price) {
        NativeCalls.record("nativePurchasePrice", id, price);
    }

    @Implementation
    protected static void nativePurchase(String id) {
        NativeCalls.record("nativePurchase", id);
    }

    @Implementation
    protected static void nativePurchaseError(int code) {
        NativeCalls.record("nativePurchaseError", code);
    }

    @Implementation
    protected static void nativeDeviceId(String id) {
        NativeCalls.record("nativeDeviceId", id);
    }

    @Implementation
    protected static void nativeCountryString(String iso) {
        NativeCalls.record("nativeCountryString", iso);
    }

    @Implementation
    protected static void nativeISO3166Code(String iso) {
        NativeCalls.record("nativeISO3166Code", iso);
    }

    @Implementation
    protected static void nativeInstallAppCheck(boolean isInstall) {
        NativeCalls.record("nativeInstallAppCheck", isInstall);
    }

    @Implementation
    protected static void nativeFontPath(String path) {
        NativeCalls.record("nativeFontPath", path);
    }

    @Implementation
    protected static void nativeVersionCode(int code) {
        NativeCalls.record("nativeVersionCode", code);
    }

    @Implementation
    protected static void nativeSetGDPR(boolean bGDPR) {
        NativeCalls.record("nativeSetGDPR", bGDPR);
    }

    @Implementation
    protected static void nativeAgreed() {
        NativeCalls.record("nativeAgreed");
    }

    @Implementation
    protected static void nativePermissionRefused(boolean refused) {
        NativeCalls.record("nativePermissionRefused", refused);
    }

    @Implementation
    protected static void nativePermissionNext() {
        NativeCalls.record("nativePermissionNext");
    }
}
