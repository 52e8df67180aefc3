/*
 * Drives the game's ad handling through the static UtilActivity Jni calls and reads two outputs:
 * the visibility of the two ad views found under the activity's content root, and the native
 * callbacks recorded in calls() with their arguments. Every test begins on the activity GameRun
 * has already started, which is why the first test asserts without calling anything. idle() runs
 * the queued main-looper work before a check. A single runOneTask is used where a state between
 * two queued steps must be seen.
 */
package com.ralledor.s1945ii_gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ralledor.utils.UtilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilAdmobTest extends GameRun {

    /** The banner, then the 250x250 box, as UtilAdmob adds them to the activity. */
    private List<AdManagerAdView> adViews() {
        List<AdManagerAdView> views = new ArrayList<>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Only a ViewGroup child whose first child is an AdManagerAdView counts. getChildAt(0)
            // on an empty group gives null, which fails instanceof, so empty groups are skipped
            // too.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof AdManagerAdView)
                views.add((AdManagerAdView) ((ViewGroup) child).getChildAt(0));
        }
        // The list is built fresh on each call, so after a restart it holds the new views rather
        // than ones from before.
        return views;
    }

    private List<String> lastCalls(int n) {
        // Returns a view of the last n entries: with 7 calls, lastCalls(5) spans indices 2 to 6.
        // With fewer than n calls the start index is negative and subList throws.
        return calls().subList(calls().size() - n, calls().size());
    }

    @Test
    public void startAddsHiddenViewsAndLoadsFullScreenAds() {
        assertEquals(2, adViews().size());
        for (AdManagerAdView view : adViews())
            assertEquals(View.GONE, view.getVisibility());
        // containsAll checks presence only, so neither the order nor any other calls recorded at
        // start matter.
        assertTrue(calls().containsAll(Arrays.asList("nativeInterstitialAdFlag(2)", "nativeVideoAdFlag(2)")));
    }

    @Test
    public void bannerAndBoxShowThenHide() {
        AdManagerAdView banner = adViews().get(0), box = adViews().get(1);
        // The log count is taken before showing, so the success check below scans only messages
        // logged after this point and not a load that finished during start.
        int loads = ShadowLog.getLogsForTag("UtilAdmob").size();
        UtilActivity.JniShowBannerAd();
        UtilActivity.JniShowAdBannerBox();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("UtilAdmob").subList(loads, ShadowLog.getLogsForTag("UtilAdmob").size())
                .stream().anyMatch(log -> log.msg.equals("mBannerAd onAdLoaded success")));
        UtilActivity.JniHideBannerAd();
        UtilActivity.JniHideAdBannerBox();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void interstitialShowsOverTheBannerAndTheNextLoads() {
        UtilActivity.JniShowBannerAd();
        UtilActivity.JniLoadInterstitial();
        idle();
        assertEquals("nativeInterstitialAdFlag(2)", lastCalls(1).get(0));
        UtilActivity.JniShowInterstitial();
        // Exactly one task runs, so the banner is still hidden and the five calls below are
        // already recorded before the later idle() lets the ad be dismissed.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.GONE, adViews().get(0).getVisibility());
        assertEquals(Arrays.asList("nativeInterstitialAdFlag(3)", "nativeLeaveInterstitial()", "nativeInterstitialAdFlag(4)",
                "nativeInterstitialAdFlag(3)", "nativeInterstitialAdFlag(2)"), lastCalls(5));
        idle(); // dismissed
        assertEquals(View.VISIBLE, adViews().get(0).getVisibility());
        assertEquals("nativeInterstitialAdFlag(4)", lastCalls(1).get(0));
    }

    @Test
    public void rewardedShowEarnsTheRewardAndTheNextLoads() {
        UtilActivity.JniLoadRewardAd();
        UtilActivity.JniShowRewardAd();
        idle();
        assertEquals(Arrays.asList("nativeVideoAdFlag(2)", "nativeVideoAdFlag(3)", "nativeVideoAdFlag(0)", "nativeVideoAdReward()",
                "nativeVideoAdFlag(2)", "nativeVideoAdFlag(4)"), lastCalls(6));
    }

    @Test
    public void aFailedRewardedLoadIsRetriedAndAShownAdIsNotShownAgain() {
        RewardedAd.failNextLoad();
        restart(); // the first rewarded load fails
        // Cleared so that the assertion sees only what the next load records.
        calls().clear();
        UtilActivity.JniLoadRewardAd();
        idle();
        assertEquals(Arrays.asList("nativeVideoAdFlag(2)"), calls());

        RewardedAd.failNextLoad();
        UtilActivity.JniShowRewardAd(); // shown; its reload fails
        idle();
        calls().clear();
        UtilActivity.JniShowRewardAd();
        idle();
        // With no ad loaded, a show records only nativeVideoAdFlag(2), not the show, reward and
        // reload sequence checked in the previous test.
        assertEquals(Arrays.asList("nativeVideoAdFlag(2)"), calls());
    }

    @Test
    public void destroyResetsFlagsAndALaterStartBuildsAdsAnew() {
        AdManagerAdView oldBanner = adViews().get(0);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("nativeInterstitialAdFlag(0)", "nativeVideoAdFlag(0)", "nativeVideoAdReward()", "nativeLeaveInterstitial()"), lastCalls(4));

        calls().clear();
        start();
        assertTrue(calls().containsAll(Arrays.asList("nativeInterstitialAdFlag(2)", "nativeVideoAdFlag(2)")));
        // This is a new view object, so starting again does not reuse the destroyed activity's
        // banner.
        assertNotSame(oldBanner, adViews().get(0));
        UtilActivity.JniShowBannerAd();
        idle();
        assertEquals(View.VISIBLE, adViews().get(0).getVisibility());
    }
}
