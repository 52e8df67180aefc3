// Stand-in for Google Play services' GoogleApiClient. There is no Play Games sign-in here, so
// connect() reports the connection failed with SIGN_IN_REQUIRED, and disconnect() has nothing to close.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Builder builder;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    /**
     * Fails inside connect itself, always with SIGN_IN_REQUIRED; the real client connects
     * asynchronously.
     */
    public void connect() {
        for (OnConnectionFailedListener listener : builder.failedListeners)
            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
    }

    public void disconnect() {
    }

    public static class Builder {
        private final java.util.List<OnConnectionFailedListener> failedListeners = new java.util.ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        /**
         * Dropped, so onConnected is never called.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
