// Stand-in for the Play Games services entry point: only the API token that GoogleApiClient takes.
package com.google.android.gms.games;

public final class Games {
    public static final Object API = new Object();
}
