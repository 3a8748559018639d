// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): called members only.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
