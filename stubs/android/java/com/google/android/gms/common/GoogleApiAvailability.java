// Stand-in for Google Play services' availability check: the services count as present here.
package com.google.android.gms.common;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        Log.d("GoogleApiAvailability", "Google Play services stand-in: available");
        // Already successful, with no check or dialog.
        return new Task<>(null, null);
    }
}
