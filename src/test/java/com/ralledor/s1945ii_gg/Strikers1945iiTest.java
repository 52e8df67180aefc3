/*
 * Checks the activity's static Jni entry points under Robolectric. Each call posts work to the
 * main handler, so a test runs idle and then inspects the recorded native calls, toasts, dialogs,
 * window flags or started intents. started runs one call, idles and returns the next intent the
 * activity started. assertView checks that this intent is a VIEW intent on the given address.
 */
package com.ralledor.s1945ii_gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.ralledor.utils.JSaveManager;
import com.ralledor.utils.UtilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Strikers1945iiTest extends GameRun {

    @Test
    public void startUpRunsWholeThenEnds() {
        // After setup the activity has published itself and built the handler, and no pending
        // purchase is saved.
        assertSame(activity, UtilActivity.baseActivity);
        assertNotNull(UtilActivity.handler);
        assertEquals("", JSaveManager.getInstance().getSavedPurchasedPendingItem());
        // Start-up has already told native code the privacy options requirement and both ad flags.
        assertTrue(calls().containsAll(Arrays.asList("nativeSetGDPR(false)", "nativeInterstitialAdFlag(2)", "nativeVideoAdFlag(2)")));
        assertTrue(ShadowLog.getLogsForTag("GoogleApiClient").get(0).msg.contains("failed: 4"));

        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
        // Destroying the activity clears the static handler, as UtilActivity.onDestroy does.
        assertNull(UtilActivity.handler);
    }

    @Test
    public void actStartTellsCountryDeviceAndVersion() {
        // ANDROID_ID is set first so the device id that JniActStart reports is known.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        Strikers1945ii.JniActStart();
        idle();
        // The last three calls come in this order: country, device id, version code.
        assertEquals(Arrays.asList("nativeCountryString(US)", "nativeDeviceId(device-7)", "nativeVersionCode(1)"),
                calls().subList(calls().size() - 3, calls().size()));
    }

    @Test
    public void countryCodeIsSimThenNetworkCountryLowercased() {
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimCountryIso("KR");
        Strikers1945ii.JniGetISO3166Code();
        idle();
        // With the SIM country empty, the network country is used instead.
        shadowOf(phone).setSimCountryIso("");
        shadowOf(phone).setNetworkCountryIso("JP");
        Strikers1945ii.JniGetISO3166Code();
        idle();
        // A CDMA phone reports nothing, so the last two calls are still the SIM and network
        // answers.
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        Strikers1945ii.JniGetISO3166Code();
        idle();
        // Both answers come back lowercased.
        assertEquals(Arrays.asList("nativeISO3166Code(kr)", "nativeISO3166Code(jp)"), calls().subList(calls().size() - 2, calls().size()));
    }

    @Test
    public void toastShowsEachTextAndLooksUpNoCountry() {
        // Any country lookup would show up as nativeISO3166Code(fr), so its absence later proves
        // that toasts make none.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        Strikers1945ii.JniToastMessage("first");
        idle();
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        Strikers1945ii.JniToastMessage("second");
        idle();
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        activity.getApplicationInfo().targetSdkVersion = 30; // text toasts without a view
        Strikers1945ii.JniToastMessage("third");
        idle();
        Strikers1945ii.JniToastMessage("fourth");
        idle();
        assertEquals("fourth", ShadowToast.getTextOfLatestToast());
        assertFalse(calls().contains("nativeISO3166Code(fr)"));
    }

    @Test
    public void loadingDialogShowsThenHides() {
        Strikers1945ii.JniShowLoading();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Strikers1945ii.JniHideLoading();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void keepScreenOnSetsThenClearsTheFlag() {
        Strikers1945ii.JniKeepScreenOn();
        idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Strikers1945ii.JniStopScreenOn();
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void uptimeIsSecondsAndMillisSinceBoot() {
        // Integer division truncates, so 90 500 ms alone would give 90 seconds.
        ShadowSystemClock.advanceBy(Duration.ofMillis(90_500));
        assertEquals(SystemClock.elapsedRealtime() / 1000, activity.JniGetSystemUptime());
        assertEquals(SystemClock.elapsedRealtime(), activity.JniGetSystemUptimeMillis());
    }

    @Test
    public void installCheckAnswersForEachPackage() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // Each check answers through native code, in call order.
        Strikers1945ii.JniInstallAppCheckl("com.example.installed");
        Strikers1945ii.JniInstallAppCheckl("com.example.missing");
        idle();
        assertEquals(Arrays.asList("nativeInstallAppCheck(true)", "nativeInstallAppCheck(false)"), calls().subList(calls().size() - 2, calls().size()));
        // Surrounding spaces still match, so the name is trimmed before the lookup.
        assertTrue(activity.IsInstallPackage(" com.example.installed "));
        assertFalse(activity.IsInstallPackage("com.example.missing"));
    }

    @Test
    public void activityIsTheRunningOne() {
        assertSame(activity, Strikers1945ii.JniGetActivity());
        assertSame(activity, Strikers1945ii.getJavaActivity());
    }

    @Test
    public void permissionAnswerGoesOnOrIsRefusedByPreference() {
        // Write and read external storage are asked for in one request.
        activity._RequestPermission();
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertFalse(calls().contains("nativePermissionNext()")); // nothing is answered while the request is pending
        String[] storage = {"android.permission.READ_EXTERNAL_STORAGE"};
        // A granted result (0) moves on. A denied one (-1) is refused with true until the
        // refusePermission preference is set, and with false after that.
        activity.onRequestPermissionsResult(41001, storage, new int[] {0});
        activity.onRequestPermissionsResult(41001, storage, new int[] {-1});
        // commit writes synchronously, so the next result already sees the preference.
        activity.getSharedPreferences("pref", 0).edit().putBoolean("refusePermission", true).commit();
        activity.onRequestPermissionsResult(41001, storage, new int[] {-1});
        assertEquals(Arrays.asList("nativePermissionNext()", "nativePermissionRefused(true)", "nativePermissionRefused(false)"),
                calls().subList(calls().size() - 3, calls().size()));
    }

    @Test
    public void urlsMarketAndShareOpenTheirIntents() {
        // Both URL calls start a VIEW intent on the given address.
        assertView("https://example.com/a", started(() -> Strikers1945ii.JniOpenUrl("https://example.com/a")));
        assertView("https://example.com/b", started(() -> Strikers1945ii.JniTouchOpenURL("https://example.com/b")));
        // Market and review both open this package's store page.
        assertView("market://details?id=com.ralledor.s1945ii_gg", started(Strikers1945ii::JniOpenMarket));
        assertView("market://details?id=com.ralledor.s1945ii_gg", started(Strikers1945ii::JniOpenReview));
        // Share starts a chooser whose EXTRA_INTENT is the SEND intent. Its subject is s1945ii_gg,
        // a newline, and then the given text.
        Intent send = started(() -> Strikers1945ii.JniOpenShare("my score")).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("s1945ii_gg\nmy score", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void marketAppAndBannersOpenStorePagesOrLaunchTheGame() {
        assertView("market://details?id=com.example.game", started(() -> Strikers1945ii.JniActMarketApp("com.example.game")));
        // Banner 2 opens the store page of a fixed package.
        assertView("market://details?id=com.mobirix.blockpuzzle", started(() -> Strikers1945ii.JniTouchBanner(2)));
        Strikers1945ii.JniTouchBannerString("banner text");
        idle();
        // A string banner is only logged under HANDLER_TOUCH_BANNER_STRING.
        assertEquals("banner text", ShadowLog.getLogsForTag("HANDLER_TOUCH_BANNER_STRING").get(0).msg);
        // an unknown banner is this game, which is installed: it is launched and this process ends
        assertEquals("com.ralledor.s1945ii_gg", started(() -> Strikers1945ii.JniTouchBanner(9)).getComponent().getPackageName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void homePageAndGoogleShareOpen() {
        // JniActMobirix opens the play_store_HOME string as a VIEW intent.
        assertView(activity.getString(R.string.play_store_HOME), started(Strikers1945ii::JniActMobirix));
        Intent send = started(Strikers1945ii::JniGoogleShare).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text holds this game's store page address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.ralledor.s1945ii_gg"));
    }

    private Intent started(Runnable jniCall) {
        jniCall.run();
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // its own Jni call started.
        return shadowOf(activity).getNextStartedActivity();
    }
    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
