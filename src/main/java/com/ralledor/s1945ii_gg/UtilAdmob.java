/*
 * Wraps the Google Mobile Ads SDK for a game whose logic runs in native code, offering a banner, a
 * 250 by 250 box, an interstitial and a rewarded ad through one shared instance. Control starts at
 * initializeMobileAdsSDK. Its SDK callback runs initAdMob on the UI thread, which creates both
 * view ads hidden inside overlay layouts, starts the two full-screen loads, and only then sets the
 * flag that the show and preload methods check. Full-screen ad state goes back to native code as
 * integer codes through nativeInterstitialAdFlag and nativeVideoAdFlag, sent from load callbacks,
 * show calls and content callbacks. Each ad request is built on first use with the consent setting
 * of that moment, and is cached until onDestroy resets every field and drops the shared instance.
 */
package com.ralledor.s1945ii_gg;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Collections;
import java.util.Map;

public class UtilAdmob {
    private AdClosedListener adClosedListener;

    public interface AdClosedListener {
        void onAdClosed();
    }

    private static final String TAG = "UtilAdmob";

    private Thread mAdLoadThread = null;
    /**
     * Consent choice, read only when a request is first built; false adds the non-personalized ads
     * extra. It starts true, and onDestroy puts it back to true.
     */
    private Boolean mAgreedGDPR = true;
	/**
	 * Set only at the end of initAdMob and cleared by onDestroy. The preload and show methods of
	 * both full-screen ads and showBannerAd return early while it is false.
	 */
	private boolean mIsInitializedMobileAds = false;
    /**
     * Set at the start of initAdMob, so a second scheduled run returns at once, even before
     * mIsInitializedMobileAds turns true.
     */
    private boolean mIsInitAdmob = false; //To protect initialize again

    private AdManagerAdView mBannerAd = null;
    private AdManagerAdView mAdMiddle = null;
    /**
     * Each full-screen field holds a loaded ad until it is shown; the show methods null it,
     * because a loaded full-screen ad can be shown only once.
     */
    private AdManagerInterstitialAd mInterstitialAd = null;
    private RewardedAd mRewardedVideoAd;

    /**
     * Lazily built by the getAdRequest_ methods; null means not yet built since creation or since
     * the last onDestroy.
     */
    private AdManagerAdRequest mAdRequest_Banner = null;
    private AdManagerAdRequest mAdRequest_BannerBox = null;
    private AdManagerAdRequest mAdRequest_Interstitial = null;
    private AdManagerAdRequest mAdRequest_RewardedVideo = null;

    /**
     * Created on the first getInstance call; onDestroy sets it back to null, so the next
     * getInstance returns a fresh object with default state.
     */
    private static UtilAdmob instance;
    /**
     * Held around the RewardedAd.load call in preloadRewardAd and around the native flag calls in
     * the rewarded load callbacks.
     */
    private final Object mVideoLock = new Object();

    UtilAdmob() {
        Log.e(TAG,"UtilAdmob instance has bee Created ");
    }

    /**
     * Returns the same object on every call until onDestroy clears the field.
     */
    public static UtilAdmob getInstance() {
        if (instance == null) {
            instance = new UtilAdmob();
        }
        return instance;
    }
    public void setAdClosedListener(AdClosedListener listener) {
        this.adClosedListener = listener;
    }
    public void initializeMobileAdsSDK(final Activity activity, boolean agreeGDPR) {

        Log.d(TAG, "initializeMobileAdsSDK");
        // Consent is stored before the re-init check, so a later call still updates it. Requests
        // already cached keep the consent they were built with until onDestroy clears them.
        mAgreedGDPR = agreeGDPR;
        // The flag turns true only after initAdMob finishes, so two calls made before the SDK
        // callback runs both reach MobileAds.initialize; mIsInitAdmob then stops the second
        // initAdMob.
        if(mIsInitializedMobileAds){
            Log.e(TAG, "try to initializeMobileAdsSDK again!!! plz check");
            return;
        }
        MobileAds.initialize(activity, status -> {
            // The callback gets a map from adapter class names to statuses; only the entry under
            // this key decides whether setup goes ahead.
            AdapterStatus adapterStatus = status.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");
            if(adapterStatus != null && adapterStatus.getInitializationState() == AdapterStatus.State.READY) {

                // An empty test device list marks no device as a test device, so every request is
                // an ordinary one.
                RequestConfiguration configuration = new RequestConfiguration.Builder()
                        .setTestDeviceIds(Collections.emptyList())
                        .build();
                MobileAds.setRequestConfiguration(configuration);
                // initAdMob creates views and adds them to the activity content, so it is posted
                // to the UI thread rather than run in the callback.
                activity.runOnUiThread(() -> initAdMob(activity));

            }else {
                // On any other state nothing is created and mIsInitializedMobileAds stays false,
                // so the full-screen preload and show calls and showBannerAd return early. Each
                // adapter's description and state is logged.
                for (Map.Entry<String, AdapterStatus> entry : status.getAdapterStatusMap().entrySet()) {
                    String adapterClass = entry.getKey();
                    AdapterStatus entryStatus = entry.getValue();
                    Log.e(TAG, "MobileAds initialization failed for adapter " + adapterClass + ": "
                            + entryStatus.getDescription()
                            + ", code: " + entryStatus.getInitializationState());
                }
            }

        });
    }



    private void initAdMob(final Activity activity) {
        // The flag stays true from the first run until onDestroy, so the views and loads below are
        // set up once per instance.
        if( mIsInitAdmob )
        {
            Log.e(TAG, "Access to _initAdMob without initializeMobileAdsSDK plz check");
            return;
        }
        mIsInitAdmob = true;
        Log.d(TAG, "_initAdMob");
        Resources res = activity.getResources();
        if( mBannerAd == null ) {
            Log.d(TAG, "Load mBannerAd");
            //Create the Ad View
            mBannerAd = new AdManagerAdView(activity);
            // The listener only logs. Banner failures are not reported to native code and no retry
            // is made here; the next showBannerAd loads again.
            mBannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {}
                @Override
                public void onAdImpression() {}
                @Override
                public void onAdOpened() {}
                @Override
                public void onAdClicked() {}
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "mBannerAd onAdLoaded success");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, "mBannerAd FailedToLoad : " + loadAdError.getMessage() + " code : " +loadAdError.getCode());
                    Log.d(TAG, "mBannerAd FailedToLoad : " + loadAdError.getResponseInfo() );
                    Log.d(TAG, "mBannerAd FailedToLoad getcause : " + loadAdError.getCause());
                    Log.d(TAG, "mBannerAd FailedToLoad errorDomain : " + loadAdError.getDomain());
                    super.onAdFailedToLoad(loadAdError);
                }
            });

            // Standard banner size; the ad unit id comes from a string resource.
            mBannerAd.setAdSize(AdSize.BANNER);
            mBannerAd.setAdUnitId(activity.getResources().getString(R.string.AD_UNIT_BANNER_ID));

            // Initiate a generic request to load it with an ad
            mBannerAd.loadAd(getAdRequest_Banner());

            // Make invisible
            mBannerAd.setVisibility(View.GONE);

            // Each view ad gets its own full-screen RelativeLayout added on top of the activity
            // content, so the ad floats over the game view without changing its layout. The two
            // rules pin the banner to bottom center.
            RelativeLayout adLayout = new RelativeLayout(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            activity.addContentView(adLayout, layoutParams);
            adLayout.addView(mBannerAd, adParams);
        }

        if( mAdMiddle == null )
        {
            Log.d(TAG, "Load mAdMiddle");

            // The box ad uses a fixed custom size of 250 by 250.
            mAdMiddle = new AdManagerAdView(activity);
            AdListener adMiddleListener = new AdListener()
            {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "mAdMiddle onAdLoaded success");

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.d(TAG, "mAdMiddle onFailedToLoad :" + loadAdError.getMessage() + " code : " +loadAdError.getCode());

                    Log.d(TAG, "mAdMiddle FailedToLoad ResponseInfo : " + loadAdError.getResponseInfo() );
                    Log.d(TAG, "mAdMiddle FailedToLoad getcause : " + loadAdError.getCause());
                    Log.d(TAG, "mAdMiddle FailedToLoad errorDomain : " + loadAdError.getDomain());
                }
            };
            mAdMiddle.setAdListener(adMiddleListener);
            mAdMiddle.setAdSize(new AdSize(250, 250));
            mAdMiddle.setAdUnitId(res.getString(R.string.AD_UNIT_MIDDLE_ID));
            // Initiate a generic request to load it with an ad
            mAdMiddle.loadAd(getAdRequest_BannerBox());
            // Make invisible
            mAdMiddle.setVisibility(View.GONE);

            // A second overlay. With only CENTER_HORIZONTAL the box sits at top center, because
            // RelativeLayout places children at the top unless a rule says otherwise.
            RelativeLayout adLayout = new RelativeLayout(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            activity.addContentView(adLayout, layoutParams);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adLayout.addView(mAdMiddle, adParams);
        }
        // The load is asynchronous and the field stays null until onAdLoaded. A showInterstitialAd
        // call before then starts another load instead of showing.
        if( mInterstitialAd == null )
        {
            Log.d(TAG, "Load mInterstitial");
            //Initialize the Interstitial Ad
            AdManagerInterstitialAd.load(
                    activity,
                    activity.getResources().getString(R.string.AD_UNIT_INTERSTITIAL_ID),
                    getAdRequest_Interstitial(),
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                            Log.d(TAG, "InterstitialAd - onAdLoaded success");
                            mInterstitialAd = interstitialAd; // 전면 광고를 저장
                            // The content callback is attached to each loaded ad, so show, dismiss
                            // and click events reach native code even after the field is cleared
                            // on show.
                            mInterstitialAd.setFullScreenContentCallback(getFullScreenContentCallbackInterstitial());
                            // Code 2 goes to native code after every successful interstitial load,
                            // here and in preloadInterstitialAd.
                            nativeInterstitialAdFlag(2);
                            super.onAdLoaded(interstitialAd);

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, "InterstitialAd - onAdFailedToLoad" + loadAdError.getMessage() + " code : " +loadAdError.getCode());
                            Log.d(TAG, "InterstitialAd FailedToLoad ResponseInfo : " + loadAdError.getResponseInfo() );
                            Log.d(TAG, "InterstitialAd FailedToLoad getcause : " + loadAdError.getCause());
                            Log.d(TAG, "InterstitialAd FailedToLoad errorDomain : " + loadAdError.getDomain());
                            super.onAdFailedToLoad(loadAdError);
                            // No code is sent on this failure, so native code keeps its last
                            // interstitial code.
                            mInterstitialAd = null; // 로드 실패 시 변수 초기화
                        }
                    });
        }

        if( mRewardedVideoAd == null )
        {
            Log.d(TAG, "Load mRewardedVideoAd");
            //Initialize Rewrad Video Ad
            if (mRewardedVideoAd == null) {
                RewardedAd.load(
                        activity,
                        activity.getResources().getString(R.string.AD_UNIT_REWARD_ID),
                        getAdRequest_Reward(),
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(RewardedAd rewardedAd) {
                                Log.d(TAG, "RewardedAd - onAdLoaded success");
                                mRewardedVideoAd = rewardedAd;
                                mRewardedVideoAd.setFullScreenContentCallback(getFullScreenContentCallbackForReward());
                                // The native call is made under mVideoLock, the same lock held
                                // around RewardedAd.load in preloadRewardAd.
                                synchronized (mVideoLock) {
                                    nativeVideoAdFlag(2);
                                }

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("mRewardedVideoAd", "Failed to Load Video AD " + loadAdError.getMessage() + " code : " +loadAdError.getCode());

                                Log.d(TAG, "mRewardedVideoAd FailedToLoad ResponseInfo : " + loadAdError.getResponseInfo() );
                                Log.d(TAG, "mRewardedVideoAd FailedToLoad getcause : " + loadAdError.getCause());
                                Log.d(TAG, "mRewardedVideoAd FailedToLoad errorDomain : " + loadAdError.getDomain());
                                // Failure clears the field and sends 0, so native code learns that
                                // no rewarded ad is ready.
                                mRewardedVideoAd = null;
                                nativeVideoAdFlag(0);
                                super.onAdFailedToLoad(loadAdError);
                            }
                        });
            }
        }

        // Set once the loads have only been started, so it means setup ran, not that any
        // full-screen ad is ready.
        mIsInitializedMobileAds = true;
    }
    /**
     * Built once and cached. Example: a first call with mAgreedGDPR false yields a request
     * carrying npa=1, and later calls return that same object even after consent changes, until
     * onDestroy nulls the cache.
     */
    private AdManagerAdRequest getAdRequest_Banner() {
        if( mAdRequest_Banner == null )
        {
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            if( !mAgreedGDPR )
            {
                Bundle extras = new Bundle();
                // With the AdMob adapter, an "npa" extra of "1" asks for non-personalized ads.
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            mAdRequest_Banner = builder.build();
        }
        return mAdRequest_Banner;
    }
    /**
     * Same build-once pattern as the banner request, cached in its own field for the box ad.
     */
    private AdManagerAdRequest getAdRequest_BannerBox() {
        if( mAdRequest_BannerBox == null )
        {
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            if( !mAgreedGDPR )
            {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            mAdRequest_BannerBox = builder.build();
        }
        return mAdRequest_BannerBox;
    }

    /**
     * Same pattern for the rewarded request; preloadRewardAd and initAdMob both use it.
     */
    private AdManagerAdRequest getAdRequest_Reward() {
        if( mAdRequest_RewardedVideo == null )
        {
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            if( !mAgreedGDPR )
            {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            mAdRequest_RewardedVideo = builder.build();
        }
        return mAdRequest_RewardedVideo;
    }

    /**
     * Same pattern for the interstitial request, shared by initAdMob and preloadInterstitialAd.
     */
    private AdManagerAdRequest getAdRequest_Interstitial() {
        if( mAdRequest_Interstitial == null )
        {
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            if( !mAgreedGDPR )
            {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            mAdRequest_Interstitial = builder.build();
        }
        return mAdRequest_Interstitial;
    }

    /**
     * Loads a fresh banner on every call before making it visible, so each show fetches a new ad.
     */
    public void showBannerAd() {
        Log.d(TAG, "showBannerAd - Start");
        if(mIsInitializedMobileAds && mBannerAd != null)
        {
            mBannerAd.loadAd(getAdRequest_Banner());
            mBannerAd.setVisibility(View.VISIBLE);
        }
        else
        {
            Log.d(TAG, "tried to showBannerAd without initializeMobileAdsSDK plz check");
        }
    }

    /**
     * Only changes visibility and keeps the loaded ad. It checks only the view, so it also works
     * before initialization has finished.
     */
    public void hideBannerAd() {
        Log.d(TAG, "hideBannerAd - Start");
        if( mBannerAd != null ) {
            mBannerAd.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showBannerAd, this neither reloads nor checks initialization; the box shows whatever
     * its load in initAdMob returned.
     */
    public void showAdBannerBox() {
        Log.d(TAG, "showAd - Start");
        if( mAdMiddle != null ) {
            mAdMiddle.setVisibility(View.VISIBLE);
        }

    }

    public void hideAdBannerBox() {
        Log.d(TAG, "hideAd - Start");
        if( mAdMiddle != null ) {
            mAdMiddle.setVisibility(View.GONE);
        }

    }

    /**
     * Destroys both view ads and resets every field to its starting value, including consent and
     * the shared instance, so a later getInstance and initializeMobileAdsSDK run the full setup
     * again. It then sends 0 for both full-screen kinds and calls the other two native hooks.
     */
    public void onDestroy() {
        if( mBannerAd != null) {
            mBannerAd.destroy();
        }
        if( mAdMiddle != null) {
            mAdMiddle.destroy();
        }
        mIsInitializedMobileAds = false;
        mIsInitAdmob = false;
        mAdRequest_Banner = null;
        mAdRequest_BannerBox = null;
        mAdRequest_Interstitial = null;
        mAdRequest_RewardedVideo = null;
        mBannerAd = null;
        mAdMiddle = null;
        mInterstitialAd = null;
        mRewardedVideoAd = null;
        // After this, getInstance no longer returns this object; a caller that kept a reference
        // holds an object with all fields reset.
        instance = null;
        mAgreedGDPR = true;
        nativeInterstitialAdFlag(0);
        nativeVideoAdFlag(0);
        nativeVideoAdReward();
        nativeLeaveInterstitial();

        Log.d(TAG, "OnDestory");
    }


    /**
     * Returns a new callback per call, one for each loaded interstitial. Codes sent: 3 when shown,
     * 1 on click, 4 on impression and on dismissal, 0 if showing fails.
     */
    public FullScreenContentCallback getFullScreenContentCallbackInterstitial() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Puts the banner back, since showInterstitialAd hid it before showing;
                // showBannerAd also reloads it.
                showBannerAd();
                nativeInterstitialAdFlag(4);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                nativeInterstitialAdFlag(0);
            }

            @Override
            public void onAdImpression() {
                // 광고가 노출될 때 호출
               nativeLeaveInterstitial();
              // On impression, nativeLeaveInterstitial runs before code 4.
              nativeInterstitialAdFlag(4);
            }

            @Override
            public void onAdClicked() {
                // 광고가 클릭될 때 호출
                nativeInterstitialAdFlag(1);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                nativeInterstitialAdFlag(3);
            }
        };
    }

    //To get ready to show Interstitial Ad
    public void preloadInterstitialAd(final Activity activity) {
        if(!mIsInitializedMobileAds )  // Make sure use the function after initializeMobileAdsSDK function is executed
        {
            Log.d(TAG, "tried to preloadInterstitialAd without initializeMobileAdsSDK plz check");
            return;
        }
        Log.d(TAG, "preloadInterstitialAd - Start");

            // A load starts on every call, even when an ad is already held; a later success
            // replaces mInterstitialAd with the newer ad.
            AdManagerInterstitialAd.load(
                    activity,
                    activity.getResources().getString(R.string.AD_UNIT_INTERSTITIAL_ID),
                    getAdRequest_Interstitial(),
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                            Log.d(TAG, "InterstitialAd - onAdLoaded Success");
                            // Store the InterstitialAd object
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.setFullScreenContentCallback(getFullScreenContentCallbackInterstitial());
                            super.onAdLoaded(interstitialAd);
                            // Code 2 is sent after super.onAdLoaded here, the reverse of the order
                            // in initAdMob; both end in the same state.
                            nativeInterstitialAdFlag(2);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, "InterstitialAd - onAdFailed Load : " + loadAdError.getMessage());
                            super.onAdFailedToLoad(loadAdError);
                            // As in initAdMob, failure only clears the field and sends no code.
                            mInterstitialAd = null;
                        }  
                    });

    }

    public void showInterstitialAd(final Activity activity) {
        // display Interstitial Ad
        Log.d(TAG, "showInterstitialAd - Start");
        if(!mIsInitializedMobileAds )  // Make sure use the function after initializeMobileAdsSDK function is executed
        {
            Log.d(TAG, "showInterstitialAd - mIsInitializedMobileAds == false");
            // Code 0 tells native code that no interstitial can be shown.
            nativeInterstitialAdFlag(0);
            return;
        }
        // With no ad held, this only starts a load and returns: nothing is shown and no code is
        // sent now. Native code receives 2 when the load succeeds and must call again to show.
        if (mInterstitialAd == null) {

           preloadInterstitialAd(activity);
            return;
        }

        // The banner is hidden while the interstitial covers the screen; the dismiss callback
        // shows it again.
        hideBannerAd() ;
        mInterstitialAd.show(activity);
        // Code 3 is sent here right after show, and again by onAdShowedFullScreenContent when the
        // SDK reports the ad as shown.
        nativeInterstitialAdFlag(3);
        // Cleared before the next load so the same ad is never shown twice. preloadInterstitialAd
        // then fetches the next one while this one is on screen.
        mInterstitialAd = null;
        preloadInterstitialAd(activity);

    }

    /**
     * Codes sent for the rewarded ad: 3 when shown, 0 on impression and on failure to show, 4 on
     * dismissal. The reward itself goes through the OnUserEarnedRewardListener in showRewardAd,
     * not through this callback.
     */
    public FullScreenContentCallback getFullScreenContentCallbackForReward() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                nativeVideoAdFlag(4);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                nativeVideoAdFlag(0);
                Log.d("UtilAdmob", "onAdFailedToShowFullScreenContent" + adError.getMessage() );
            }

            @Override
            public void onAdImpression() {
                // 광고가 노출될 때 호출
                nativeVideoAdFlag(0);


            }

            @Override
            public void onAdShowedFullScreenContent() {
                nativeVideoAdFlag(3);
            }
        };
    }

    /**
     * Unlike preloadInterstitialAd, this sends a code on every path: 0 when not initialized or
     * when the load fails, 2 when an ad is already held or a load succeeds.
     */
    public void preloadRewardAd(final Activity activity) {
        Log.d(TAG, "preloadRewardAd - Start");
        if(!mIsInitializedMobileAds )  //// Make sure use the function after initializeMobileAdsSDK function is executed
        {
            nativeVideoAdFlag(0);
            Log.d(TAG, "preloadRewardAd - mIsInitializedMobileAds == false");
            return;
        }
        // A load is started only when no ad is held. With an ad held, this reports 2 and returns
        // without loading.
        if ( mRewardedVideoAd != null )
        {
            nativeVideoAdFlag(2);
            return;
        }
        // The lock is held only while the load call starts. The callbacks run later and take the
        // lock again for the native call.
        synchronized (mVideoLock) {
            RewardedAd.load(
                    activity,
                    activity.getResources().getString(R.string.AD_UNIT_REWARD_ID),
                    getAdRequest_Reward(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mRewardedVideoAd = rewardedAd;
                            mRewardedVideoAd.setFullScreenContentCallback(getFullScreenContentCallbackForReward());
                            synchronized (mVideoLock) {
                                nativeVideoAdFlag(2);
                            }
                            Log.d(TAG, "##preloadRewardAd - loaded success");

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error.
                            Log.d("Google AD", "Failed to load Reward AD" + loadAdError.getMessage());
                            // The field is left as it is; loads start only while it is null, so it
                            // is still null here.
                            nativeVideoAdFlag(0);

                            super.onAdFailedToLoad(loadAdError);
                        }
                    });
        }
    }

    public void showRewardAd(final Activity activity) {
        Log.d(TAG, "showRewardAd - Start");
        // Returns without sending a code, unlike showInterstitialAd, which sends 0 in this case.
        if( !mIsInitializedMobileAds ) {
            return;
        }
        // With no ad held, this only starts a load and returns. nativeVideoAdFlag reports the
        // result, and the game must call again to show.
        if (mRewardedVideoAd == null) {
            preloadRewardAd(activity);
            return;
        }
        // The reward reaches native code only through onUserEarnedReward. A rewarded ad can be
        // shown only once, so the reference is dropped and the next one is loaded at once.
        mRewardedVideoAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                nativeVideoAdReward();
            }
        });
        mRewardedVideoAd = null;
        // The field is now null, so preloadRewardAd starts a new load at once instead of sending
        // 2.
        preloadRewardAd(activity);
    }

    /**
     * Declared native, so a native library providing these must be loaded before any ad callback
     * fires; otherwise the JVM throws UnsatisfiedLinkError at the first call.
     */
    public static native void nativeInterstitialAdFlag(int flag);
    public static native void nativeVideoAdFlag(int flag);
    /**
     * Called from interstitial onAdImpression and from onDestroy.
     */
    public static native void nativeLeaveInterstitial();
    /**
     * Called when the user earns the reward in showRewardAd, and from onDestroy.
     */
    public static native void nativeVideoAdReward();

}
