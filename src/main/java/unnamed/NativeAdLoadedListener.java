/*
 * Receives each loaded native ad from the ad loader, stores it, then asks MainActivity to place it
 * in the container given at construction.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.altarel.flashlight.torch.MainActivity;
import com.google.android.gms.ads.nativead.NativeAd;

/** Keeps the loaded ad in AppConfig.nativeAd and has the home screen place it. */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    private final MainActivity activity;
    private final RelativeLayout container;

    public NativeAdLoadedListener(MainActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The ad is stored first, so it is already in AppConfig when loadNativeAd runs.
        AppConfig.nativeAd = nativeAd;
        activity.loadNativeAd(container);
    }
}
