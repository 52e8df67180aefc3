/*
 * Hosts a cocos2d-x game and bridges its native code to Android services: opening links and store
 * pages, share choosers, toasts, the screen-on flag, consent dialogs, ads, billing and Firebase.
 * Native code calls the static Jni* methods from its own thread. Each of them packs its arguments
 * into a Message and posts it to the main-looper handler built in startApp, whose switch then does
 * the UI work. Firebase requests instead go to AppFirebase's own handler, and results come back to
 * the game through the static native methods. onCreate has to run before any Jni* call, because it
 * sets up the handler, ActivityInstance and the service helpers that the switch and onDestroy use.
 */
package com.ralledor.s1945ii_gg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.ump.ConsentInformation;
import com.ralledor.utils.JSaveManager;
import com.ralledor.utils.UtilActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Strikers1945ii extends UtilActivity {
    public static final String TAG = "## Strikers1945ii";

    public Context mContext = null;
    /**
     * Set in onCreate and cleared in onDestroy. JniIsConsentScreenActive reads it directly rather
     * than through the handler, so that call is only valid while an instance is alive.
     */
    static Strikers1945ii ActivityInstance = null;

    String mPublicKey = "YOUR_LICENSE_PUBLIC_KEY";

    ArrayList<String> mSkus = new ArrayList<String>();
    private List<ProductDetails> mProductDetailsList;

    /** Facebook Handler msg id */
    static final int HANDLER_FACEBOOK_LOGIN             = 451;
    static final int HANDLER_FACEBOOK_LOGOUT            = 452;
    static final int HANDLER_FACEBOOK_SHARING           = 453;
    static final int HANDLER_FACEBOOK_INVITE            = 454;
    static final int HANDLER_FACEBOOK_RESPONSE          = 455;
    static final int HANDLER_FACEBOOK_FETCHME           = 456;
    static final int HANDLER_FACEBOOK_SUBMITSCORE       = 457;
    static final int HANDLER_FACEBOOK_FRIENDSRANK       = 458;
    static final int HANDLER_FACEBOOK_FRIENDSINFO       = 459;
    static final int HANDLER_FACEBOOK_REQUESTGET        = 460;
    static final int HANDLER_FACEBOOK_REQUESTDELETE     = 461;

    /**
     * JniGoogleShare posts this to the handler below, which opens doGoogleShare's chooser.
     * Firebase also uses what=601, but that message goes to AppFirebase's own handler, so the two
     * don't clash.
     */
    static final int HANDLER_GOOGLE_SHARE               = 601;

    /**
     * Request code passed by _RequestPermission and matched in onRequestPermissionsResult. Results
     * with any other code only reach super.
     */
    private static final int REQUEST_PERMISSION = 41001;

    /** Activity life handler msg id */
    static final int HANDLER_SHOW_LOADING                 = 1;
    static final int HANDLER_HIDE_LOADING                 = 2;
    static final int HANDLER_JNI_START                     = 11;
    static final int HANDLER_JNI_ACT_MOBIRIX             = 101;
    static final int HANDLER_JNI_ACT_MARKET_APP                = 102;

    static final int HANDLER_OPEN_URL                     = 301;
    static final int HANDLER_OPEN_MARKET                  = 302;
    static final int HANDLER_OPEN_SHARE                   = 303;
    static final int HANDLER_OPEN_REVIEW                  = 304;

    static final int HANDLER_JNI_INSTALL_APP_CHECK               = 404;

    static final int HANDLER_TOUCH_BANNER                 = 401;
    static final int HANDLER_TOUCH_BANNER_STRING          = 402;
    static final int HANDLER_TOUCH_OPEN_URL               = 403;
    static final int HANDLER_VIDEO_PLAY                 = 501;
    static final int HANDLER_VIDEO_LOAD                 = 502;
    static final int HANDLER_NATIVE_AD_LOAD                 = 503;

    static final int HANDLER_JNI_PURCHASE                 = 991;
    static final int HANDLER_JNI_PURCHASE_INIT             = 992;
    static final int HANDLER_JNI_PURCHASE_AGAIN         = 993;
    static final int HANDLER_JNI_GDPR_AGREE_INFO         = 994;
    static final int HANDLER_PURCHASE_PENDINGITEM_CHECK         = 996;

    static final int HANDLER_JNI_GET_ISO3166             = 901;
    static final int HANDLER_JNI_AGREE_INFO             = 902;

    static final int HANDLER_KEEP_SCREEN_ON                = 921;
    static final int HANDLER_STOP_SCREEN_ON                 = 922;

    static final int HANDLER_JNI_TOAST                    = 801;
    static final int HANDLER_JNI_GET_UTC                = 911;

    final int RC_REQUEST = 10003; // Purchase flow
    final int RC_WEBVIEW = 20000;

    boolean mPurchaseLogin = false;
    boolean mPurchasePrice = false;
    private boolean actStart = false;
    /**
     * Holds an uptimeMillis timestamp (milliseconds since boot, not counting deep sleep). It is
     * first set when the activity object is built and reset each time the HANDLER_OPEN_SHARE
     * chooser opens.
     */
    long share_timer = SystemClock.uptimeMillis();

    static final int SHARE_REQUEST = 10701;
    private final boolean NAVER_SPEC = false;
    private int mainBanner = 0;

    public boolean GDPR_USER_CONSENT_STATUS = true;
    public boolean bAgreeGDPR = false;

    private boolean isConsentScreenActive = false;
    protected ConsentInformation mConsentInformation;

    boolean bSigning = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in this order: saved data, then Play Games, consent, ads, the message
        // handler and finally login. Anything the handler later reads, such as the pending
        // purchase kept by JSaveManager, is ready before the first message can arrive.
        Log.d(TAG, "Strikers1945ii - onCreate24800000");

        super.onCreate(savedInstanceState);
        mContext = getContext();

        ActivityInstance = this;

        // Must come before any HANDLER_PURCHASE_PENDINGITEM_CHECK message, since that case reads
        // the saved pending item through this singleton.
        JSaveManager.getInstance().Initialize(this);


        // Google API setup for google play game and so on
        GoogleAPISetup();


        //Init User Consent
        if (mUtilUserConsent == null) {
            // The consent info update is requested here, once per activity instance. The GDPR
            // dialog itself is only shown later, when the game posts HANDLER_JNI_AGREE_INFO or
            // HANDLER_JNI_GDPR_AGREE_INFO.
            mUtilUserConsent = UtilUserConsent.getInstance();
            mUtilUserConsent.requestConsentInfoUpdate(this);
        }


        if(mAdmob == null) {
            // The ads helper is created before startApp, so the ad cases of the switch (1002 to
            // 1311) and onDestroy can use mAdmob without a null check.
            mAdmob = UtilAdmob.getInstance();
            mAdmob.initializeMobileAdsSDK(this, true);
        }


        // startApp must run before the game starts sending messages, because every static Jni*
        // method posts straight to the handler it creates.
        startApp();
        startLogin(this);
    }

    private void GoogleAPISetup() {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // The user is prompted to install or update Google Play services if needed. The Games
        // client's connection result is only logged; onDestroy disconnects the client.
        googleAPI.makeGooglePlayServicesAvailable(this);

        // The Games client is built and connect() is started here. Connecting is asynchronous, so
        // the callbacks below fire later on the main thread.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.w("GoogleApiClient", "Connection success: ");
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.w("GoogleApiClient", "Connection suspended: " + i);
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Log.e("GoogleApiClient", "Connection failed: " + connectionResult.getErrorCode());
                    }
                })
                .build();
        mGoogleApiClient.connect();
    }

    private void startApp() {
        // The handler is built at most once and bound to the main looper. Every Jni* post, from
        // whatever thread, is therefore handled on the UI thread in the order it was sent.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case HANDLER_SHOW_LOADING:
                            ShowLoading();
                            break;
                        case HANDLER_HIDE_LOADING:
                            HideLoading();
                            break;
                        case HANDLER_JNI_START:
                            runActStart();
                            break;
                        case HANDLER_OPEN_URL: {
                            // msg.obj is the URL string from JniOpenUrl. ACTION_VIEW lets the
                            // system choose an app for the URI's scheme.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse((String) msg.obj));
                            startActivity(intent);
                            break;
                        }
                        case HANDLER_OPEN_MARKET: {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The market: scheme with this app's own package id opens its store
                            // page in a store app.
                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(intent);
                            break;
                        }
                        case HANDLER_OPEN_SHARE:
                            try {
                                // The subject is the app name, a newline and the game's text. The
                                // body carries the web store link, so apps that ignore the subject
                                // still get the link. Any exception while building or starting the
                                // chooser is swallowed, and nothing is reported to the game.
                                Intent SendIntent = new Intent(Intent.ACTION_SEND);
                                SendIntent.setType("text/plain");
                                SendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "\n" + msg.obj);
                                SendIntent.putExtra(Intent.EXTRA_TEXT, "\n https://play.google.com/store/apps/details?id=" + getPackageName() + "\n");

                                share_timer = SystemClock.uptimeMillis();
                                // Started with SHARE_REQUEST as the request code, so the chooser's
                                // result comes back to onActivityResult tagged with that code.
                                startActivityForResult(Intent.createChooser(SendIntent, "Share via"), SHARE_REQUEST);
                            } catch (Exception e) {
                            }
                            break;
                        case HANDLER_OPEN_REVIEW:
                            // Opens the same market: store page as HANDLER_OPEN_MARKET.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(intent);
                            break;
                        case HANDLER_TOUCH_BANNER: {
                            // arg1 carries the int index passed to JniTouchBanner; runMainBanner
                            // maps it to a package.
                            runMainBanner(msg.arg1);
                        } break;
                        case HANDLER_TOUCH_BANNER_STRING: {
                            Log.e("HANDLER_TOUCH_BANNER_STRING", (String) msg.obj);
                        } break;
                        case HANDLER_TOUCH_OPEN_URL: {
                            runMainOpenURL((String) msg.obj);
                        } break;
                        case HANDLER_JNI_INSTALL_APP_CHECK: {
                            // The answer goes back asynchronously through nativeInstallAppCheck
                            // rather than as a return value.
                            runInstallAppCheck((String) msg.obj);
                        } break;
                        case HANDLER_KEEP_SCREEN_ON: {
                            // The flag sits on this window, so it keeps the screen on only while
                            // the activity is in front, until HANDLER_STOP_SCREEN_ON clears it.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } break;
                        case HANDLER_STOP_SCREEN_ON: {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } break;
                        case HANDLER_JNI_ACT_MOBIRIX: {
                            Intent storeIntent = null;
                            try {
                                // Asks whether the Play Store package is installed. If it is not,
                                // NameNotFoundException sends control to the catch below.
                                ApplicationInfo appInfo = getPackageManager().getApplicationInfo("com.android.vending", 0);
                                if (appInfo.packageName.equals("com.android.vending")) {
                                    storeIntent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
                                    // The store's launch intent is turned into a browsable VIEW of
                                    // the play_store_HOME resource, so the page opens in the store
                                    // app itself.
                                    storeIntent.setAction(Intent.ACTION_VIEW);
                                    storeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    storeIntent.setData(Uri.parse(getString(R.string.play_store_HOME)));
                                } else {
                                    Uri uri = Uri.parse(getString(R.string.play_store_HOME));
                                    storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                                }

                            } catch (NameNotFoundException e) {
                                // Without the store app, a plain VIEW of the same URI lets any app
                                // that can handle it, such as a browser, open the page.
                                Uri uri = Uri.parse(getString(R.string.play_store_HOME));
                                storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                            }
                            startActivity(storeIntent);
                        } break;
                        case HANDLER_GOOGLE_SHARE:
                            doGoogleShare();
                            break;
                        case HANDLER_JNI_ACT_MARKET_APP: {
                            // msg.obj is the product id from JniActMarketApp;
                            // callShop.shopProductGoogle builds the intent for it.
                            startActivity(callShop.shopProductGoogle((String) msg.obj));
                        } break;

                        case HANDLER_JNI_TOAST:
                            toastMessage((String)msg.obj);
                            break;
                        case HANDLER_JNI_GET_ISO3166: {
                            getISO3166Code();
                        } break;

                        // Both consent messages lead to the same GDPR request, with this activity
                        // as the host.
                        case HANDLER_JNI_AGREE_INFO:
                        case HANDLER_JNI_GDPR_AGREE_INFO: {
                            mUtilUserConsent.requestGDPRConsent(Strikers1945ii.this);
                        } break;
                        case HANDLER_VIDEO_PLAY: {
                            Log.w(TAG, "HANDLER_VIDEO_PLAY  : this shouldnot be used anymore chang");
                        }break;
                        case HANDLER_VIDEO_LOAD: {
                            Log.w(TAG, "HANDLER_VIDEO_PLAY  : this shouldnot be used anymore chang");
                        }break;
                        case HANDLER_NATIVE_AD_LOAD: {
                            Log.w(TAG, "HANDLER_VIDEO_PLAY  : this shouldnot be used anymore chang");
                        }break;
                        // If the billing client doesn't exist yet, a purchase request only creates
                        // and initializes it and then breaks. The product is not bought on that
                        // call, so the game has to send the request again
                        // (HANDLER_JNI_PURCHASE_AGAIN takes the same path, for the product of the
                        // last JniPurchase) once billing is ready.
                        case HANDLER_JNI_PURCHASE:
                        case HANDLER_JNI_PURCHASE_AGAIN:
                            Log.d(TAG, "HANDLER_BILLING_PURCHASE");
                            if(mUtilBillingClient == null){
                                mUtilBillingClient = UtilBillingClient.getInstance();
                                mUtilBillingClient.Initialize(Strikers1945ii.this);
                                break;
                            }
                            String productID = msg.obj.toString();
                            ProductDetails productDetail = mUtilBillingClient.getProductDetails(productID);
                            mUtilBillingClient.launchPurchaseFlowV7(Strikers1945ii.this, productDetail, 0);


                            break;
                        case HANDLER_JNI_PURCHASE_INIT: {
                            // Only creates the billing client if it doesn't exist yet, so repeated
                            // JniPurchaseInit calls leave the existing client in place.
                            if(mUtilBillingClient == null){
                                mUtilBillingClient = UtilBillingClient.getInstance();
                                mUtilBillingClient.Initialize(Strikers1945ii.this);
                            }

                        }break;

                        // Util_Admob Ads
                        case 1201: { // reload AdMob
                            Log.d("UtilActivity", "HANDLER_RELOAD_ADMOB++++++++++++++++ ");
                        }break;
                        case 1310: { // show banner ad
                            Log.d("UtilActivity", "HANDLER_SHOW_BANNER_AD++++++++++++++++ ");
                            mAdmob.showBannerAd();
                        }break;
                        case 1311: { // hide banner ad
                            Log.d("UtilActivity", "HANDLER_HIDE_BANNER_AD++++++++++++++++ ");
                            mAdmob.hideBannerAd();
                        }break;

                        case HANDLER_PURCHASE_PENDINGITEM_CHECK:{
                            String pendingItem = JSaveManager.getInstance().getSavedPurchasedPendingItem();
                            // Only a non-empty saved value leads to the billing client being
                            // created. Once created, Initialize is left to handle the saved item,
                            // and if a client already exists this case does nothing more.
                            if (!"".equals(pendingItem)) {
                                // a pending purchase is saved; make sure the billing client is running
                                Log.d("billing", "+++++++++++++++++     HANDLER_PURCHASE_PENDINGITEM_CHECK"+pendingItem);

                                if (mUtilBillingClient == null) {

                                    mUtilBillingClient = UtilBillingClient.getInstance();
                                    mUtilBillingClient.Initialize(Strikers1945ii.this);
                                    break;
                                }
                            }
                            break;
                        }
                        case 1300: { // load reward ad
                            Log.d("UtilActivity", "HANDLER_LOAD_REWARD_AD++++++++++++++++ ");
                            mAdmob.preloadRewardAd(Strikers1945ii.this);
                        }break;
                        case 1301: { // show reward ad
                            Log.d("UtilActivity", "HANDLER_SHOW_REWARD_AD++++++++++++++++ ");
                            mAdmob.showRewardAd(Strikers1945ii.this);
                        }break;
                        case 1002: { // show ad banner box
                            mAdmob.showAdBannerBox();
                        }break;
                        case 1003: { // hide ad banner box
                            mAdmob.hideAdBannerBox();
                        }break;
                        case 1004: { // load interstitial
                            Log.d("UtilActivity", "HANDLER_LOAD_INTERSTITIAL++++++++++++++++ ");
                            mAdmob.preloadInterstitialAd(Strikers1945ii.this);
                        }break;
                        case 1005: { // show interstitial
                            Log.d("UtilActivity", "HANDLER_SHOW_INTERSTITIAL++++++++++++++++ ");
                            mAdmob.showInterstitialAd(Strikers1945ii.this);
                        }break;

                        default:
                            break;
                    }
                }
            };
        }
        // While this activity is in front, the hardware volume keys adjust the music stream the
        // game plays on, not the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onStart() {
        super.onStart();
        // setup firebase
        AppFirebase.getInstance().start(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Firebase is stopped on every onStop and started again in onStart, so Firebase requests
        // made while the activity is in the background go through a stopped AppFirebase.
        AppFirebase.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the services in turn: Firebase, the Games client and ads. Billing is only
        // released if a purchase or init message created it. The static instance and context are
        // cleared before super.onDestroy.
        AppFirebase.getInstance().destroy();
        mGoogleApiClient.disconnect();
        mAdmob.onDestroy();
        if (mUtilBillingClient != null)
            mUtilBillingClient.onDestroy();
        ActivityInstance = null;
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // JNI callable
    public boolean IsInstallPackage(String packageName) {
        // Trims the name, then asks the cocos2d-x context's PackageManager for it, so "
        // com.example.app " is looked up as "com.example.app". Only a NameNotFoundException yields
        // false.
        PackageManager packageManager = Cocos2dxActivity.getContext().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName.trim(), PackageManager.GET_META_DATA);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    public boolean checkInstallPackage(String packageName) {
        // Same lookup through this activity's PackageManager. runMainBanner and runInstallAppCheck
        // use it on the main thread.
        PackageManager packageManager = this.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName.trim(), PackageManager.GET_META_DATA);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

//JNI methods

    public static Object getJavaActivity() {
        return baseActivity;
    }
    public static void JniShowLoading() {
        // Like the other Jni* posts, this creates a new Message and returns at once. The dialog is
        // shown later on the main thread, not before this method returns.
        Message msg = new Message();
        msg.what = HANDLER_SHOW_LOADING;
        handler.sendMessage(msg);
    }
    public static void JniHideLoading() {
        Message msg = new Message();
        msg.what = HANDLER_HIDE_LOADING;
        handler.sendMessage(msg);
    }

    /**
     * Calls AppFirebase directly on the caller's thread instead of posting to a handler.
     */
    public static void logEvent(String id,int check) {
        AppFirebase.getInstance().logEvent(id,check);
    }

    void ShowLoading(){
        CDialog.showLoading(this);
    }

    void HideLoading(){
        CDialog.hideLoading();
    }

    public static void JniActMobirix() {
        Message msg = new Message();
        msg.what = HANDLER_JNI_ACT_MOBIRIX;
        handler.sendMessage(msg);
    }
    public static void JniActMarketApp(String id) {
        Message msg = new Message();
        msg.what = HANDLER_JNI_ACT_MARKET_APP;
        // The id is copied into a new String before it is posted, and the copy is what the handler
        // reads later.
        msg.obj = new String(id);
        handler.sendMessage(msg);
    }

    public static void JniToastMessage(String msgText){
        Message msg = new Message();
        msg.what = HANDLER_JNI_TOAST;
        msg.obj = new String(msgText);
        handler.sendMessage(msg);
    }
    /**
     * Keeps the most recent toast so that the next call can check whether it is still shown or
     * cancel it.
     */
    Toast toast = null;
    void toastMessage(String msgText) {
        try {
            // While the previous toast is still showing, the new text is dropped rather than
            // queued. A text toast without a view (an app targeting Android 11 or later) is
            // replaced. Any other exception here is logged and the toast is cancelled.
            if (toast != null && toast.getView() != null && toast.getView().isShown()) {
                return ; // already visible
            } else {
                if (toast != null)
                    toast.cancel();
            }

            if (toast != null)
                toast.cancel();

            toast = Toast.makeText(this, msgText, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.show();
        }
        catch (Exception e){
            Log.e("toastMessage", "toastMessage Failed"+e.getMessage());
            if (toast != null)
                toast.cancel();
        }
    }

    public static Object JniGetActivity() {
        return baseActivity;
    }

    public static void JniActStart() {
        // The game sends this once it can take startup values; runActStart then pushes the
        // country, device id, version code and font path to native code.
        Message msg = new Message();
        msg.what = HANDLER_JNI_START;
        handler.sendMessage(msg);
    }

    public static void JniGetISO3166Code() {
        Message msg = new Message();
        msg.what = HANDLER_JNI_GET_ISO3166;
        handler.sendMessage(msg);
    }
    public static void JniAgreeInfo() {
        Message msg = new Message();
        msg.what = HANDLER_JNI_AGREE_INFO;
        handler.sendMessage(msg);
    }
    public static void JniAgreeGDPRInfo() {
        Message msg = new Message();
        msg.what = HANDLER_JNI_GDPR_AGREE_INFO;
        handler.sendMessage(msg);
    }
    /**
     * The instance counterpart of JniAgreeGDPRInfo; it posts the same message.
     */
    void agreeGDPRInfo() {
        Message msg = new Message();
        msg.what = HANDLER_JNI_GDPR_AGREE_INFO;
        handler.sendMessage(msg);
    }
    public static void JniGoogleShare() {
        Message msg = new Message();
        msg.what = HANDLER_GOOGLE_SHARE;
        handler.sendMessage(msg);
    }
    public static native void nativeCountryCode(int code);

    public static void JniGetAsyncUTC(String url) {
        Message msg = new Message();
        msg.what = HANDLER_JNI_GET_UTC;
        msg.obj = new String(url);
        handler.sendMessage(msg);
    }


    public long JniGetSystemUptime() {
        // Whole seconds since boot, including time in deep sleep, with the fraction dropped by
        // integer division: 125,999 ms gives 125.
        return SystemClock.elapsedRealtime() / 1000L;
    }

    public long JniGetSystemUptimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Implemented in the native game library. The calls made in this class (from runActStart,
     * getISO3166Code, runInstallAppCheck and onRequestPermissionsResult) all run on the main
     * thread.
     */
    public static native void nativePurchasePrice(String id, String price);
    public static native void nativePurchase(String id);
    public static native void nativePurchaseError(int code);
    public static native void nativeDeviceId(String id);
    public static native void nativeCountryString(String iso);
    public static native void nativeISO3166Code(String iso);
    public static native void nativeInstallAppCheck(boolean isInstall);
    public static native void nativeFontPath(String path);
    public static native void nativeRootFolder(String path);
    public static native void nativeVersionCode(int code);
    public static native void nativeSetGDPR(boolean bGDPR);
    public static native void nativeAgreed();

    // Called from the handler on HANDLER_JNI_START
    public void runActStart() {
        // Records that startup has run. The values below are sent every time HANDLER_JNI_START
        // arrives.
        actStart = true;
        // The region of the configuration locale, such as "US" for en_US. It can be empty when the
        // locale has no region.
        nativeCountryString(getApplicationContext().getResources().getConfiguration().locale.getCountry());

        // The ANDROID_ID is read once and cached in deviceId. If the read throws, deviceId stays
        // null and native code isn't told.
        if (deviceId == null) {
            try {
                deviceId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
            }
            catch (Exception e) {
            }
        }
        if (deviceId != null)
            nativeDeviceId(deviceId);

        try {
            // The int versionCode from the package info. A lookup failure is only logged, and
            // startup carries on to the font search.
            nativeVersionCode(getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode);
        }
        catch (Exception e) {
            Log.d("strikers1945iii", "Exception Error runActStart :" + e.getMessage());
        }
        // Searches these folders in order for a Roboto font whose path is then handed to native
        // code.
        String fontPaths[] = new String[] {
                "/system/fonts",
                "/system/font",
                "/data/fonts"
        };
        int size = fontPaths.length;
        for (int idx = 0; idx < size; ++idx) {
            File fontDir = new File(fontPaths[idx]);
            if (fontDir.exists()) {
                File[] files = fontDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; ++i) {
                        File file = files[i];
                        // The first path containing "Roboto-Bold.ttf" ends the whole method, so no
                        // later folder is examined.
                        if (file.getAbsolutePath().contains("Roboto-Bold.ttf")) {
                            nativeFontPath(file.getAbsolutePath());
                            return;
                        }
                    }
                    // Only reached when this folder has no bold file. break leaves only this inner
                    // loop, so each later folder holding "Roboto.ttf" reports its path again, and
                    // the last report is the latest nativeFontPath call.
                    for (int i = 0; i < files.length; ++i) {
                        File file = files[i];
                        if (file.getAbsolutePath().contains("Roboto.ttf")) {
                            nativeFontPath(file.getAbsolutePath());
                            break;
                        }
                    }
                }
            }
        }
    }

    String deviceId = null;
    /**
     * Uses the SIM's country first and the network's country second. Each is accepted only if it
     * has exactly two characters.
     */
    public void getISO3166Code() {
        try {
            String iso3166 = null;
            TelephonyManager phone = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            iso3166 = phone.getSimCountryIso();
            if (iso3166 != null && iso3166.length() == 2)
                nativeISO3166Code(iso3166.toLowerCase(Locale.US));
            else if (phone.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                iso3166 = phone.getNetworkCountryIso();
                if (iso3166 != null && iso3166.length() == 2) {
                    nativeISO3166Code(iso3166.toLowerCase(Locale.US));
                }
            }
        }
        catch (Exception e) {
        }

    }

    public static void JniKeepScreenOn() {
        Message msg = new Message();
        msg.what = HANDLER_KEEP_SCREEN_ON;
        handler.sendMessage(msg);
    }
    public static void JniStopScreenOn() {
        Message msg = new Message();
        msg.what = HANDLER_STOP_SCREEN_ON;
        handler.sendMessage(msg);
    }

    /**
     * Written by each JniPurchase so that JniPurchaseAgain can repeat the last request. It is
     * static, so it survives activity recreation within the process.
     */
    static String lastPurchaseId = null;
    public static void JniPurchase(String productId) {
        // Stored before the post, so a JniPurchaseAgain sent right afterwards already sees this
        // id.
        lastPurchaseId = productId;
        Message msg = new Message();
        msg.what = HANDLER_JNI_PURCHASE;
        msg.obj = new String(productId);
        handler.sendMessage(msg);
    }
    public static void JniPurchaseInit() {
        Log.d("InApp", "JniPurchaseInit");
        Message msg = new Message();
        msg.what = HANDLER_JNI_PURCHASE_INIT;
        handler.sendMessage(msg);
    }

    public static boolean JniIsConsentScreenActive() {
        // Runs synchronously on the caller's thread and returns the consent helper's current flag.
        return ActivityInstance.IsUserConsentScreenActive();
    }

    public boolean IsUserConsentScreenActive() {
        return mUtilUserConsent.IsConsentScreenActive();
    }

    public static void JniPurchaseAgain() {
        Message msg = new Message();
        msg.what = HANDLER_JNI_PURCHASE_AGAIN;
        // Posts the stored id itself rather than a copy. It stays null if JniPurchase was never
        // called.
        msg.obj = lastPurchaseId;
        handler.sendMessage(msg);
    }
    public static void JniOpenUrl(String url) {
        Message msg = new Message();
        msg.what = HANDLER_OPEN_URL;
        msg.obj = new String(url);
        handler.sendMessage(msg);
    }
    public static void JniOpenMarket() {
        Message msg = new Message();
        msg.what = HANDLER_OPEN_MARKET;
        handler.sendMessage(msg);
    }
    public static void JniOpenShare(String msgText) {
        Message msg = new Message();
        msg.what = HANDLER_OPEN_SHARE;
        msg.obj = new String(msgText);
        handler.sendMessage(msg);
    }
    public static void JniOpenReview() {
        Message msg = new Message();
        msg.what = HANDLER_OPEN_REVIEW;
        handler.sendMessage(msg);
    }
    public static void JniSavePurchasedItemCheck() {
        // Triggers the pending-purchase check in the handler, which needs JSaveManager initialized
        // in onCreate.
        Message msg = new Message();
        msg.what = HANDLER_PURCHASE_PENDINGITEM_CHECK;
        handler.sendMessage(msg);
    }

    public static void JniTouchBanner(int value) {
        Message msg = new Message();
        msg.what = HANDLER_TOUCH_BANNER;
        msg.arg1 = value;
        handler.sendMessage(msg);
    }
    void runMainBanner(int value) {

        String banners[] = new String[] {
                "com.ralledor.s1945ii_gg",
                "com.apxsoft.gunbird_gg",
                "com.mobirix.blockpuzzle",
                "com.mobirix.slideking"
        };

        // unknown values fall back to this game's own package
        String packageName = (value >= 1 && value <= 3) ? banners[value] : banners[0];
        if (checkInstallPackage(packageName)) {
            // If the target is installed, its launch intent is started and this game's process is
            // then killed at once, so control passes to the other app.
            startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
            Process.killProcess(Process.myPid());
        } else
            startActivity(callShop.shopProductGoogle(packageName));
    }
    public static void JniTouchBannerString(String msgText) {
        Message msg = new Message();
        msg.what = HANDLER_TOUCH_BANNER_STRING;
        msg.obj = new String(msgText);
        handler.sendMessage(msg);
    }
    public static void JniTouchOpenURL(String url) {
        Message msg = new Message();
        msg.what = HANDLER_TOUCH_OPEN_URL;
        msg.obj = new String(url);
        handler.sendMessage(msg);
    }
    void runMainOpenURL(String url) {
        // Opens the URL with ACTION_VIEW, as HANDLER_OPEN_URL does, but through a separate JNI
        // entry point.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    public static void JniInstallAppCheckl(String id) {
        Message msg = new Message();
        msg.what = HANDLER_JNI_INSTALL_APP_CHECK;
        msg.obj = new String(id);
        handler.sendMessage(msg);
    }
    void runInstallAppCheck(String id) {
        // Reports true or false back to the game through nativeInstallAppCheck, using the
        // activity's PackageManager.
        if( checkInstallPackage(id) ){
            nativeInstallAppCheck(true);
        }else {
            nativeInstallAppCheck(false);
        }

    }
    public static void JniVideoAdPlay() {
        Message msg = new Message();
        msg.what = HANDLER_VIDEO_PLAY;
        handler.sendMessage(msg);
    }
    public static void JniVideoAdLoad() {
        Message msg = new Message();
        msg.what = HANDLER_VIDEO_LOAD;
        handler.sendMessage(msg);
    }
    public static void JniNativeAdLoad() {
        Message msg = new Message();
        msg.what = HANDLER_NATIVE_AD_LOAD;
        handler.sendMessage(msg);
    }

    @Deprecated
    private void doGoogleShare() {
        try {
            Intent SendIntent = new Intent(Intent.ACTION_SEND);
            SendIntent.addCategory(Intent.CATEGORY_DEFAULT);
            SendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            SendIntent.putExtra(Intent.EXTRA_TITLE, "https://play.google.com/store/apps/details?id=" + getPackageName());
            SendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " : https://play.google.com/store/apps/details?id=" + getPackageName() + "\n");
            SendIntent.setType("text/plain");
            startActivity(Intent.createChooser(SendIntent, "Share via"));
        } catch (Exception e) {
        }
    }

    /////////////////
    // Firebase
    ///////////////
    // JNI callable

    public static boolean JniFirebaseIsSignedIn() {
        // The Firebase entry points below either call AppFirebase directly and return its answer
        // at once, or post a Message to its handler. When a list is posted, its order is what
        // AppFirebase reads: for sign-in, index 0 is the id and 1 the password.
        return AppFirebase.getInstance().isSignedIn();
    }

    public static void JniFirebaseSignInAnonymous(String id, String password, int code) {
        // arg1 carries the game's code alongside the list, so AppFirebase can pass it back with
        // its reply.
        List<Object> list = new ArrayList<>();
        list.add(id);
        list.add(password);
        Message msg = new Message();
        msg.what = 501;
        msg.obj = list;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseSignOut() {
        Message msg = new Message();
        msg.what = 503;
        AppFirebase.getInstance().sendMessage(msg);
    }

    /**
     * An instance method that returns the value synchronously. Native code therefore calls it on
     * the activity object rather than as a static.
     */
    public String JniFirebaseUserId() {
        Log.d("JniFirebaseUserId", "call jniFirebaseUserID success");
        return AppFirebase.getInstance().getUserId();
    }

    public String JniFirebaseUserName() {
        return AppFirebase.getInstance().getUserName();
    }

    public String JniFirebaseUserEmail() {
        return AppFirebase.getInstance().getUserEmail();
    }

    public static void JniFirebaseSetValue(String path, String value, int code) {
        // The list holds the path at index 0 and the string value at index 1; arg1 holds the code.
        List<Object> list = new ArrayList<>();
        list.add(path);
        list.add(value);
        Message msg = new Message();
        msg.what = 511;
        msg.obj = list;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseUpdateValue(String path, String value, int code) {
        List<Object> list = new ArrayList<>();
        list.add(path);
        list.add(value);
        Message msg = new Message();
        msg.what = 512;
        msg.obj = list;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseRemoveValue(String path) {
        Message msg = new Message();
        msg.what = 513;
        // Only the path is posted, as a bare String in obj rather than in a list.
        msg.obj = path;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseRunCount(String path, int code) {
        Message msg = new Message();
        msg.what = 514;
        msg.obj = path;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public String JniFirebaseGenerateKey(String path) {
        // Returns the generated key synchronously from AppFirebase instead of posting a message.
        return AppFirebase.getInstance().dbGenerateKey(path);
    }

    public static void JniFirebaseReadValue(String path, int code, long value) {
        List<Object> list = new ArrayList<>();
        list.add(path);
        // The long is boxed as a Long, since list entries have to be objects.
        list.add(Long.valueOf(value));
        Message msg = new Message();
        msg.what = 515;
        msg.obj = list;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseReadScore(String path, int code, int count) {
        Message msg = new Message();
        msg.what = 516;
        msg.obj = path;
        msg.arg1 = code;
        // arg2 carries the count, so the path, code and count all fit in one Message without a
        // list.
        msg.arg2 = count;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseReadEndlessTop(String path, int code) {
        Message msg = new Message();
        msg.what = 517;
        msg.obj = path;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseReadEndlessMy(String path, int code, int count) {
        Message msg = new Message();
        msg.what = 518;
        msg.obj = path;
        msg.arg1 = code;
        msg.arg2 = count;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseReadEndlessPart(String path, int code, int start, int end) {
        Message msg = new Message();
        List<Object> list = new ArrayList<>();
        list.add(path);
        // The list is [path, start, end], with both bounds boxed as Integer: start 0 and end 9
        // post [path, 0, 9].
        list.add(Integer.valueOf(start));
        list.add(Integer.valueOf(end));
        msg.what = 519;
        msg.obj = list;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseReadMail() {
        Message msg = new Message();
        msg.what = 521;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseReadTime() {
        Message msg = new Message();
        msg.what = 550;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseAnalyticsEvent(String event, int value) {
        Message msg = new Message();
        msg.what = 561;
        msg.arg1 = value;
        // The event name travels in obj and its int value in arg1.
        msg.obj = event;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseAnalyticsUserProperty(String name, String value) {
        List<Object> list = new ArrayList<>();
        list.add(name);
        list.add(value);
        Message msg = new Message();
        msg.what = 562;
        msg.obj = list;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseConnectCheck() {
        // Runs directly on the caller's thread. Its result is read later through
        // JniFirebaseConnected.
        AppFirebase.getInstance().connectCheck();
    }

    public static boolean JniFirebaseConnected() {
        return AppFirebase.getInstance().getConnected();
    }

    public static void JniFirebaseEditorSignInEmail(String email, String password, int code) {
        List<Object> list = new ArrayList<>();
        list.add(email);
        list.add(password);
        Message msg = new Message();
        msg.what = 591;
        msg.obj = list;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseEditorSetString(String path, String value, int code) {
        List<Object> list = new ArrayList<>();
        list.add(path);
        list.add(value);
        Message msg = new Message();
        msg.what = 592;
        msg.obj = list;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseEditorReadString(String path, int code) {
        Message msg = new Message();
        msg.what = 593;
        msg.obj = path;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseEditorRemoveValue(String path) {
        // Calls AppFirebase directly instead of posting a message.
        AppFirebase.getInstance().doFirebaseEditorRemoveValue(path);
    }

    public static void JniFirebaseUploadStorageForce(String remotePath, String localPath, int code) {
        List<Object> list = new ArrayList<>();
        // The remote path comes first and the local file path second. This 601 goes to
        // AppFirebase's handler, not this activity's.
        list.add(remotePath);
        list.add(localPath);
        Message msg = new Message();
        msg.what = 601;
        msg.obj = list;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseUploadStorage(String remotePath, String localPath, int code) {
        List<Object> list = new ArrayList<>();
        list.add(remotePath);
        list.add(localPath);
        Message msg = new Message();
        msg.what = 602;
        msg.obj = list;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseDnloadStorage(String path, int code) {
        Message msg = new Message();
        msg.what = 603;
        msg.obj = path;
        msg.arg1 = code;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public static void JniFirebaseMetadataStorage(String remotePath, String localPath) {
        List<Object> list = new ArrayList<>();
        list.add(remotePath);
        list.add(localPath);
        Message msg = new Message();
        msg.what = 604;
        msg.obj = list;
        AppFirebase.getInstance().sendMessage(msg);
    }

    public void _RequestPermission() {
        // One request asks for both, as a second one made while the first is pending is cancelled
        // with empty results. The result lands in the REQUEST_PERMISSION branch of
        // onRequestPermissionsResult.
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Permission", "onReauestPermissionResult in");
        if (requestCode == REQUEST_PERMISSION) {
            // Starts at 1 and drops to 0 as soon as any permission isn't granted. For example,
            // results of granted and denied give 0.
            int allGranted = 1;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = 0;
                }
            }
            int length = permissions.length;
            boolean showRationale = true;
            // Asks for the rationale only until one denied permission returns false, which then
            // holds showRationale at false.
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && showRationale) {
                    showRationale = shouldShowRequestPermissionRationale(permission);
                }
            }
            if (allGranted == 0) {
                // Reads "refusePermission" from the private "pref" file, defaulting to false.
                // Unset or false calls nativePermissionRefused(true), true calls it with false.
                if (!getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("refusePermission", false)) {
                    nativePermissionRefused(true);
                } else {
                    nativePermissionRefused(false);
                }
            } else {
                // Reached when every result is granted. An empty result array, as returned when
                // the request is interrupted, also leaves allGranted at 1 and lands here.
                nativePermissionNext();
            }
        }
    }

    /**
     * Implemented in native code and called back from onRequestPermissionsResult on the main
     * thread.
     */
    static native void  nativePermissionConfirm(boolean refused);

    static native void  nativePermissionRefused(boolean refused);

    static native void  nativePermissionNext();

    public static native void  nativeFacebookPutAppMe(long score, long level);
    public static native void  nativeFacebookPutAppFriend(long s_id, String username, long score, long level, String pic);
    public static native void  nativeFacebookLockFriendDecrease();
    public static native void  nativeFacebookLockFriendIncrease();

    public static native void  nativeFacebookAfterSignIn(boolean login, boolean request);
    public static native void  nativeFacebookAfterSignOut();

    public static native void  nativeFacebookAfterFetchMe();
    public static native void  nativeFacebookAfterFriendsInfo(long count);
    public static native void  nativeFacebookAfterRequestGet(boolean success, boolean empty, long sender_id, long object_id);
    public static native void  nativeFacebookAfterRequest(long[] sids);
    public static native void  nativeFacebookAfterSharing(boolean success);
    public static native void  nativeFacebookAfterInvite(boolean success, String request_ids);
    public static native void  nativeVideoAdFlag(int flag);
    public static native void  nativeNativeAdFlag(int flag);
    public static native void  nativeVungleClose();
    public static native void  nativeVungleLoad();

    public Activity getActivity() {
        return this;
    }

    /**
     * Built in GoogleAPISetup during onCreate and disconnected in onDestroy.
     */
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Created lazily by the purchase, purchase-init or pending-check messages, so it stays null
     * until one of them arrives.
     */
    private UtilBillingClient mUtilBillingClient = null;
    public UtilUserConsent mUtilUserConsent = null;

    /**
     * Set in onCreate before startApp, and used without a null check by the ad cases of the
     * handler and by onDestroy.
     */
    private UtilAdmob mAdmob = null;


    private final Object mVideoLock = new Object();


}
