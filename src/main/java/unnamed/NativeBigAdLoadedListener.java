/*
 * Places each loaded native ad on the flash screen. It stores the ad, swaps the container's
 * content for the view that fill builds, counts the ad in AppConfig and marks the screen as
 * showing one. fill is the one step that subclasses change.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.altarel.flashlight.torch.FlashLight.Flash_Light_Activity;
import com.altarel.flashlight.torch.R;
import com.google.android.gms.ads.nativead.NativeAd;

/** Keeps the loaded ad in AppConfig.nativeAd and places it on the flash screen as a big native ad. */
public class NativeBigAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    protected final Flash_Light_Activity activity;
    private final RelativeLayout container;

    public NativeBigAdLoadedListener(Flash_Light_Activity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AppConfig.nativeAd = nativeAd;
        // Clearing first makes a new ad replace the old view instead of stacking beside it.
        container.removeAllViews();
        container.addView(fill(nativeAd));
        AppConfig.onNativeAdShown(activity);
        activity.nativeAdShown = true;
    }

    protected View fill(NativeAd nativeAd) {
        View view = LayoutInflater.from(activity).inflate(R.layout.native_big, null);
        activity.fillNativeAd(nativeAd, view.findViewById(R.id.ad_view));
        return view;
    }
}
