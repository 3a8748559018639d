/*
 * Reports the medium rectangle's load result to AppConfig.mediumAdReady. A failed load clears the
 * flag, so a screen built afterwards does not count on the view holding an ad.
 */
package unnamed;

import com.altarel.flashlight.torch.FlashLight.Flash_Light_Activity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** Marks the medium rectangle in AppConfig.mediumAdView ready once it loads, so it is reused. */
public class MediumAdListener extends AdListener {
    public MediumAdListener(Flash_Light_Activity activity) {
    }

    @Override
    public void onAdLoaded() {
        AppConfig.mediumAdReady = true;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AppConfig.mediumAdReady = false;
    }
}
