// Stand-in for Google Mobile Ads: one adapter's initialization state.
package com.google.android.gms.ads.initialization;

/**
 * Lacks getLatency, which the real adapter status also reports.
 */
public class AdapterStatus {
    public enum State { NOT_READY, READY }

    private final State state;
    private final String description;

    public AdapterStatus(State state, String description) {
        this.state = state;
        this.description = description;
    }

    public State getInitializationState() {
        return state;
    }

    public String getDescription() {
        return description;
    }
}
