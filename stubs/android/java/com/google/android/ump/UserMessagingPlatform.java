// Stand-in for Google's User Messaging Platform. A form is shown (logged) and the player's answer
// comes on the main looper's next turn: the form is dismissed with no error and consent obtained.
// Whether the user is in the EEA is off unless a test's own call turns it on.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UserMessagingPlatform {
    static boolean userInEea = false;
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static void setUserInEea(boolean inEea) {
        userInEea = inEea;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (consentInformation.consentStatus != ConsentInformation.ConsentStatus.REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        showForm("consent form", listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        showForm("privacy options form", listener);
    }

    private static void showForm(String form, ConsentForm.OnConsentFormDismissedListener listener) {
        Log.d("UserMessagingPlatform", form + " shown");
        // Every form, the privacy options form too, ends with consent OBTAINED, no player answer
        // needed.
        new Handler(Looper.getMainLooper()).post(() -> {
            consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }
}
