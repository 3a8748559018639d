/*
 * Reuses the loading steps of NativeBigAdLoadedListener and changes only how the ad view is built,
 * by overriding fill.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.altarel.flashlight.torch.FlashLight.Flash_Light_Activity;
import com.altarel.flashlight.torch.R;
import com.google.android.gms.ads.nativead.NativeAd;

/** Keeps the loaded ad in AppConfig.nativeAd and places it on the flash screen as a native banner. */
public class NativeBannerAdLoadedListener extends NativeBigAdLoadedListener {

    public NativeBannerAdLoadedListener(Flash_Light_Activity activity, RelativeLayout container) {
        super(activity, container);
    }

    @Override
    protected View fill(NativeAd nativeAd) {
        // The layout is inflated without a parent, so its root layout params are dropped and
        // addView on the container applies defaults. The activity fills the ad_view_banner child.
        View view = LayoutInflater.from(activity).inflate(R.layout.google_native_banner, null);
        activity.fillBannerAd(nativeAd, view.findViewById(R.id.ad_view_banner));
        return view;
    }
}
