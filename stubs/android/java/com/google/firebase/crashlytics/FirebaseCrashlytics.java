// Stand-in for Firebase Crashlytics: the collection setting is logged with android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Only logged; the setting is not kept.
        Log.i("FirebaseCrashlytics", "collection enabled: " + enabled);
    }
}
