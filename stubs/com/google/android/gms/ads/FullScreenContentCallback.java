// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): called members only.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
