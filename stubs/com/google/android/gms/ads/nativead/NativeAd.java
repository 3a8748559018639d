// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): called members only.
// A plain ad whose headline names the unit it was loaded for.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String adUnitId;
    private final MediaContent mediaContent = new MediaContent();

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Headline, body and call to action are fixed texts here, while the SDK returns the served
     * ad's own assets.
     */
    public String getHeadline() {
        return "Test ad: " + adUnitId;
    }

    public String getBody() {
        return "A stand-in ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
