/*
 * Holds app-wide state in static fields that every screen reads and writes, plus two helpers.
 * isOnline checks the network, and startWithInterstitial counts clicks and puts an interstitial ad
 * in front of a screen change every clicksPerInterstitial clicks. The fields live as long as the
 * process, so the tests reset them before each case.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * State shared by the screens: the remote ad configuration, the click count and the chosen flash
 * mode.
 */
public class AppConfig {
    /** Clicks counted towards the next interstitial. */
    public static int clickCount;
    /** Clicks between interstitials (ads_click). */
    public static int clicksPerInterstitial;
    /** Flash mode for Flash_Light_Activity: 100 blink, 200 clap, 300 single tap, 400 tap, 500 shake. */
    public static int flashMode;
    /** Native ads shown so far. */
    public static int adLayoutCounter;
    /** Past this many native ads, the flash screen shows its banner layout. */
    public static final int adLayoutThreshold = 3;
    /** Set once the remote configuration is in. */
    public static boolean configLoaded;
    /** Set once the medium rectangle in mediumAdView has loaded. */
    public static boolean mediumAdReady;
    /** The loaded native ad, shared by the screens. */
    public static NativeAd nativeAd;
    /** Ad unit ids, from the remote configuration. */
    public static String appOpenAdUnitId = "", appOpenFailAdUnitId = "", appOpenSplashAdUnitId = "",
            appOpenSplashFailAdUnitId = "", interstitialSplashAdUnitId = "", interstitialAdUnitId = "",
            interstitialFailAdUnitId = "", nativeAdUnitId = "", nativeFailAdUnitId = "", mediumAdUnitId = "";
    /** The medium rectangle, kept across screens. */
    public static AdView mediumAdView;

    /** Counts a native ad shown. */
    public static void onNativeAdShown(Activity activity) {
        // Each call raises the count that is compared with adLayoutThreshold, and this class never
        // lowers it.
        adLayoutCounter++;
    }

    /** Whether the active network is connected. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Starts the intent. Once the clicks reach clicksPerInterstitial and an interstitial unit is
     * set, the interstitial is shown first behind a wait dialog, and the intent starts when it is
     * dismissed, or at once if it fails to load.
     */
    public static void startWithInterstitial(final Activity activity, final Intent intent, String message) {
        // The click is counted before the check. With clicksPerInterstitial 3, the first two
        // clicks start the screen directly and the third shows the ad; with 0 or 1, every click
        // tries.
        clickCount++;
        // An empty unit id means no interstitial is set up, so the screen just starts.
        if (interstitialAdUnitId.equals("") || clickCount < clicksPerInterstitial) {
            activity.startActivity(intent);
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // The dialog can't be cancelled, so the user cannot leave the wait or tap again while the
        // ad loads.
        dialog.setCancelable(false);
        dialog.show();
        InterstitialAd.load(activity, interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                dialog.dismiss();
                // The count resets only after a successful load. After a failure it stays at or
                // above the threshold, so the next click tries again.
                clickCount = 0;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The screen opens only after the ad is closed, which keeps the ad in
                        // front of it.
                        activity.startActivity(intent);
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                dialog.dismiss();
                activity.startActivity(intent);
            }
        });
    }
}
