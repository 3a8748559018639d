/*
 * Base for the Robolectric tests. Before each case it returns every AppConfig field to its default
 * and gives the shadow camera service one camera, id 0. Its helpers start the home screen from the
 * launch intent, tap buttons, open screens and drive the main looper, and torch() reads the torch
 * state that setTorch leaves.
 */
package com.altarel.flashlight.torch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh AppConfig, one camera, and the home screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected Application app;
    protected CameraManager cameraManager;

    /**
     * AppConfig's fields are static and outlive a test, so without this reset one case's counters
     * and units would carry into the next.
     */
    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.clickCount = AppConfig.clicksPerInterstitial = AppConfig.flashMode = 0;
        AppConfig.adLayoutCounter = 0;
        AppConfig.configLoaded = AppConfig.mediumAdReady = false;
        AppConfig.nativeAd = null;
        AppConfig.mediumAdView = null;
        AppConfig.appOpenAdUnitId = AppConfig.appOpenFailAdUnitId = AppConfig.appOpenSplashAdUnitId = "";
        AppConfig.appOpenSplashFailAdUnitId = AppConfig.interstitialSplashAdUnitId = "";
        AppConfig.interstitialAdUnitId = AppConfig.interstitialFailAdUnitId = "";
        AppConfig.nativeAdUnitId = AppConfig.nativeFailAdUnitId = AppConfig.mediumAdUnitId = "";
        cameraManager = (CameraManager) app.getSystemService(Activity.CAMERA_SERVICE);
        // Without a camera, setTorch finds an empty id list and changes nothing.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
    }

    protected boolean torch() {
        try {
            // The shadow throws a NullPointerException for a camera whose torch was never set, and
            // that is read here as off.
            return shadowOf(cameraManager).getTorchMode("0");
        } catch (NullPointerException neverSet) {
            return false;
        }
    }

    protected ActivityController<MainActivity> homeController() {
        // Uses the package's launcher intent, so the home screen starts with the same action and
        // categories as from a launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    protected MainActivity startHome() {
        return homeController().get();
    }

    /** Taps a home button the way a user does, a second after the last tap. */
    protected Intent tap(Activity activity, int id) {
        idleFor(1000);
        activity.findViewById(id).performClick();
        // Idles so that work posted by the click, such as starting the next screen, has run before
        // the started intent is read.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the screen that the home button with this id starts. */
    protected <T extends Activity> ActivityController<T> open(int id, Class<T> screen) {
        // Grants the permissions first, so the screen opens as if the user had already allowed
        // them.
        grantPermissions();
        Intent intent = tap(startHome(), id);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the work of other threads has arrived. */
    protected static void idleUntil(BooleanSupplier done) {
        // The deadline is 20 seconds, in nanoseconds.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            idle();
            try {
                // The pause gives the other threads time to post their results to the main looper,
                // and the next idle runs them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
