// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): called members only.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * This stub carries no width or height, unlike the SDK's 300x250 size.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
