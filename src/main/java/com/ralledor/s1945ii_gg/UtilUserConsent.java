/*
 * Runs the consent flow through two entry points that share the consent information and an
 * on-screen flag. requestConsentInfoUpdate must run first because it sets mConsentInformation.
 * When the update succeeds it marks the screen active if consent is required, lets the platform
 * show the form only when needed, then clears the flag and tells native code whether privacy
 * options are required. requestGDPRConsent shows the privacy options form and reports agreement
 * only when the form closes without error.
 */
package com.ralledor.s1945ii_gg;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * User consent through the User Messaging Platform: the consent form at start where it is
 * required, and the privacy options form on request. Native code learns whether privacy options
 * are required (nativeSetGDPR) and when the player has made a choice (nativeAgreed).
 */
public class UtilUserConsent {
    private static final String TAG = "UtilUserConsent";
    private static UtilUserConsent instance;

    private ConsentInformation mConsentInformation = null;
    private boolean isConsentScreenActive = false;

    public static UtilUserConsent getInstance() {
        if (instance == null) {
            instance = new UtilUserConsent();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(final Activity activity) {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        mConsentInformation.requestConsentInfoUpdate(activity, params, () -> {
            // The flag is set before the form loads, so it stays true for the whole time a
            // required form may be on screen.
            isConsentScreenActive = mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                isConsentScreenActive = false;
                if (formError != null) {
                    logFormError("loadAndShowConsentFormIfRequired", formError);
                }
                // This is sent even after a form error, so each successful update ends with native
                // code knowing the requirement.
                Strikers1945ii.nativeSetGDPR(mConsentInformation.getPrivacyOptionsRequirementStatus()
                        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
            });
        }, formError -> logFormError("requestConsentInfoUpdate", formError));
    }

    public void requestGDPRConsent(final Activity activity) {
        isConsentScreenActive = true;
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
            isConsentScreenActive = false;
            if (formError != null) {
                logFormError("showPrivacyOptionsForm", formError);
            } else {
                Strikers1945ii.nativeAgreed();
            }
        });
    }

    public boolean IsConsentScreenActive() {
        return isConsentScreenActive;
    }

    private void logFormError(String where, FormError formError) {
        Log.d(TAG, where + " Failed : " + formError.getMessage() + " code : " + formError.getErrorCode());
    }
}
