/*
 * Checks the consent flow that Strikers1945ii runs with UserMessagingPlatform, whose setUserInEea
 * switch decides whether a form appears. Results are read from JniIsConsentScreenActive and from
 * the nativeSetGDPR and nativeAgreed callbacks recorded in calls().
 */
package com.ralledor.s1945ii_gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilUserConsentTest extends GameRun {

    @Test
    public void outsideTheEeaNoFormShowsAndPrivacyOptionsAreNotRequired() {
        assertTrue(calls().contains("nativeSetGDPR(false)"));
        assertFalse(Strikers1945ii.JniIsConsentScreenActive());
    }

    @Test
    public void inTheEeaTheFormShowsThenPrivacyOptionsAreRequired() {
        controller.pause().stop().destroy();
        UserMessagingPlatform.setUserInEea(true);
        calls().clear();
        // Only create() runs, so the consent screen is still active before idle(). controller and
        // activity are replaced so that the shared fields point at the new activity.
        controller = Robolectric.buildActivity(Strikers1945ii.class).create();
        activity = controller.get();
        assertTrue(Strikers1945ii.JniIsConsentScreenActive());
        assertFalse(calls().toString().contains("nativeSetGDPR"));
        idle();
        assertFalse(Strikers1945ii.JniIsConsentScreenActive());
        assertTrue(calls().contains("nativeSetGDPR(true)"));
    }

    @Test
    public void agreeInfoShowsPrivacyOptionsThenAgrees() {
        Strikers1945ii.JniAgreeGDPRInfo();
        // One task shows the privacy options; idle() then runs them to their end.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(Strikers1945ii.JniIsConsentScreenActive());
        idle();
        assertFalse(Strikers1945ii.JniIsConsentScreenActive());
        assertEquals("nativeAgreed()", calls().get(calls().size() - 1));

        calls().clear();
        // After the clear, this records nativeAgreed() alone, with no consent screen step.
        Strikers1945ii.JniAgreeInfo();
        idle();
        assertEquals("[nativeAgreed()]", calls().toString());
    }
}
