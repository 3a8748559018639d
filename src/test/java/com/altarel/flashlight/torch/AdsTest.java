/*
 * Robolectric tests of where ads land. Each case sets AppConfig unit ids or counters before
 * opening a screen, runs the main looper so load callbacks arrive, then checks the placed views,
 * the shared ad state and the screen that the interstitial lets through. Each loaded ad's headline
 * is expected to name its unit, which shows which unit was used.
 */
package com.altarel.flashlight.torch;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.altarel.flashlight.torch.FlashLight.Flash_Light_Activity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppHarness {

    private static String headline(View container) {
        return ((TextView) container.findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    public void homeShowsTheNativeAdOnceTheConfigIsIn() {
        // These are set before the home screen is built, so it loads ads during setup as it would
        // once the remote config has arrived.
        AppConfig.configLoaded = true;
        AppConfig.nativeAdUnitId = "native-unit";
        ActivityController<MainActivity> controller = homeController();
        MainActivity home = controller.get();
        idle();
        ViewGroup nativeBig = home.findViewById(R.id.native_big);
        assertEquals("Test ad: native-unit", headline(nativeBig));
        assertEquals(1, AppConfig.adLayoutCounter);

        View placed = nativeBig.getChildAt(0);
        // A pause and resume must leave the same view in place, and the resume must also clear the
        // paused flag.
        controller.pause().resume();
        assertSame("the paused flag skips one placement", placed, nativeBig.getChildAt(0));
        assertFalse(home.paused);

        // A new home screen places the stored ad on resume, which raises the count to 2.
        MainActivity next = startHome();
        assertEquals("the loaded ad is placed on resume", "Test ad: native-unit", headline(next.findViewById(R.id.native_big)));
        assertEquals(2, AppConfig.adLayoutCounter);
    }

    @Test
    public void homeShowsTheMediumRectangleWhenItsUnitIsSet() {
        AppConfig.configLoaded = true;
        AppConfig.mediumAdUnitId = "medium-unit";
        ActivityController<MainActivity> controller = homeController();
        // The AdView is in the container right after setup, before any idle; idle then lets its
        // load finish.
        ViewGroup medium = controller.get().findViewById(R.id.mediumractad);
        AdView ad = AppConfig.mediumAdView;
        assertSame(ad, medium.getChildAt(0));
        idle();
        assertTrue(AppConfig.mediumAdReady);

        // After a resume, the same AdView object must remain, still inside the same container.
        controller.pause().resume();
        assertSame("reused once loaded", ad, AppConfig.mediumAdView);
        assertSame(medium, ad.getParent());
    }

    @Test
    public void flashScreenAdsFollowTheUnitsAndTheThreshold() {
        AppConfig.mediumAdUnitId = "medium-unit";
        Flash_Light_Activity flash = open(R.id.power, Flash_Light_Activity.class).get();
        idle();
        assertSame(AppConfig.mediumAdView, ((ViewGroup) flash.findViewById(R.id.mediumractad)).getChildAt(0));
        assertTrue(AppConfig.mediumAdReady);

        AppConfig.mediumAdUnitId = "";
        AppConfig.nativeAdUnitId = "native-unit";
        flash = open(R.id.power, Flash_Light_Activity.class).get();
        idle();
        assertEquals("Test ad: native-unit", headline(flash.findViewById(R.id.native_big)));
        assertEquals(1, AppConfig.adLayoutCounter);

        // This is past the threshold of 3, so the flash screen must hide the ads_la1 layout and
        // show the banner layout.
        AppConfig.adLayoutCounter = AppConfig.adLayoutThreshold + 1;
        // No idle follows, so the banner must already carry the stored ad when setup returns.
        flash = open(R.id.power, Flash_Light_Activity.class).get();
        assertEquals(View.GONE, flash.findViewById(R.id.ads_la1).getVisibility());
        assertTrue(flash.findViewById(R.id.ads_la11).isShown());
        View banner = flash.findViewById(R.id.native_banner);
        assertEquals("Test ad: native-unit", headline(banner));
        assertTrue(banner.findViewById(R.id.ad_call_to_action) instanceof Button);
    }

    @Test
    public void interstitialShowsBeforeTheScreenOpens() {
        AppConfig.interstitialAdUnitId = "interstitial-unit";
        // With 1, the first counted click already reaches the threshold.
        AppConfig.clicksPerInterstitial = 1;
        grantPermissions();
        MainActivity home = startHome();
        idleFor(1000);
        home.findViewById(R.id.disco).performClick();
        // Before any idle, only the wait dialog shows and no screen has started.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        assertFalse(shadowOf(wait).isCancelable());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Idle runs the load callback. The screen start came through the dismissal callback, since
        // only a successful load resets the count to 0.
        idle();
        assertFalse(wait.isShowing());
        assertEquals(Flash_Light_Activity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppConfig.clickCount);
    }
}
