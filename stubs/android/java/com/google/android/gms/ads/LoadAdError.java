// Stand-in for Google Mobile Ads: a load error (see AdError).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * Returns a String here; the library returns a ResponseInfo.
     */
    public String getResponseInfo() {
        return null;
    }
}
