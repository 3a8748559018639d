/*
 * Exercises MainActivity: its buttons, the no-internet dialog, the update dialog fed by
 * UpdateStore, the feature buttons that set AppConfig.flashMode and open screens, permission
 * requests, settings and the back-press sheet. Connectivity is faked through Robolectric's
 * ConnectivityManager shadow and the CONNECTIVITY_ACTION broadcast, which the home screen listens
 * for only while it exists. The tap(...) helper clicks a button and returns the intent started by
 * it.
 */
package com.altarel.flashlight.torch;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.altarel.flashlight.torch.Call.Call_FlashLight_Activity;
import com.altarel.flashlight.torch.FlashLight.Battery_Activity;
import com.altarel.flashlight.torch.FlashLight.Flash_Light_Activity;
import com.altarel.flashlight.torch.Splash.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.UpdateInfo;
import unnamed.UpdateStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppHarness {

    @Test
    public void launcherStartsHomeWithItsEightButtons() {
        MainActivity home = startHome();
        for (int id : new int[]{R.id.disco, R.id.clap, R.id.shakeFlashLight, R.id.tap, R.id.call, R.id.power,
                R.id.battery, R.id.setting}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    /**
     * Clearing the active network makes the home screen see no connection at start.
     */
    private ConnectivityManager goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        return cm;
    }

    private void goOnline(ConnectivityManager cm) {
        // Wi-Fi is set both as the Wi-Fi entry and as the active network, so either way of
        // checking sees a connection.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Test
    public void offlineStartWaitsForTheNetworkBroadcast() {
        ConnectivityManager cm = goOffline();
        ActivityController<MainActivity> controller = homeController();
        MainActivity home = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so back or an outside touch cannot dismiss it while
        // offline.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.img_views).performClick();
        assertTrue("Retry while offline keeps the dialog", dialog.isShowing());
        // Wi-Fi is disconnected and the mobile entry is null, as on a device without a cellular
        // radio. The receiver must tolerate the null and keep the dialog.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue("wifi off on a device without a cellular radio keeps it", dialog.isShowing());

        goOnline(cm);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(dialog.isShowing());
        // The field is reset after dismissal, so a later broadcast finds no dialog to close.
        assertNull(home.noInternetDialog);
        controller.pause().stop().destroy();
        // The receiver must be unregistered when the screen is destroyed.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void retryClosesTheDialogOnceOnline() {
        ConnectivityManager cm = goOffline();
        startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        goOnline(cm);
        dialog.findViewById(R.id.img_views).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialog() {
        // The test relies on 1.0.1 being newer than the installed versionName.
        UpdateStore.publish(app.getPackageName(), new UpdateInfo("1.0.1", 2));
        startHome();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.not_now).performClick();
        assertFalse(dialog.isShowing());

        // A fresh home screen shows the dialog again, so "not now" is not remembered.
        startHome();
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.update).performClick();
        assertFalse(second.isShowing());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                store.getDataString());
    }

    @Test
    public void featureButtonsOpenTheirScreens() {
        grantPermissions();
        MainActivity home = startHome();
        // Each row holds a button, the screen it opens and the expected flashMode. Call and
        // battery expect 500 because they leave the value set by the shake row before them.
        Object[][] buttons = {{R.id.disco, Flash_Light_Activity.class, 100}, {R.id.clap, Flash_Light_Activity.class, 200},
                {R.id.tap, Flash_Light_Activity.class, 300}, {R.id.power, Flash_Light_Activity.class, 400},
                {R.id.shakeFlashLight, Flash_Light_Activity.class, 500}, {R.id.call, Call_FlashLight_Activity.class, 500},
                {R.id.battery, Battery_Activity.class, 500}};
        for (Object[] button : buttons) {
            Intent opened = tap(home, (Integer) button[0]);
            assertEquals(((Class<?>) button[1]).getName(), opened.getComponent().getClassName());
            assertEquals(button[2], AppConfig.flashMode);
        }
        // The disco intent is consumed by tap. A null next activity therefore shows that the
        // battery click, made within 800 ms, started nothing.
        tap(home, R.id.disco);
        home.findViewById(R.id.battery).performClick();
        assertNull("a second tap within 800 ms opens nothing", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedForInsteadOfOpening() {
        MainActivity home = startHome();
        // Without grantPermissions, tapping a feature starts only the permission request and no
        // screen.
        assertEquals("only the permission request opens", PackageManager.ACTION_REQUEST_PERMISSIONS,
                tap(home, R.id.disco).getAction());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)));
    }

    @Test
    public void settingsRateAndShare() {
        Intent opened = tap(startHome(), R.id.setting);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        String link = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        settings.findViewById(R.id.rate_us).performClick();
        assertEquals(link, shadowOf(app).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.share_app).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOpensTheExitSheet() {
        MainActivity home = startHome();
        // Back must show the sheet tagged "ModalBottomSheet" instead of finishing. Only its exit
        // button finishes the screen.
        home.onBackPressed();
        idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        assertNotNull(sheet);
        assertFalse(home.isFinishing());
        View exit = sheet.getDialog().findViewById(R.id.exit);
        exit.performClick();
        assertTrue(home.isFinishing());
    }
}
