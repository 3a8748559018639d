/*
 * Every AdListener callback is inherited unchanged, so load, click and close events pass without
 * effect.
 */
package unnamed;

import com.altarel.flashlight.torch.FlashLight.Flash_Light_Activity;
import com.google.android.gms.ads.AdListener;

/** Ad events of the flash screen's native ad: like the home screen's own, they take no action. */
public class NativeBigAdListener extends AdListener {
    public NativeBigAdListener(Flash_Light_Activity activity) {
    }
}
