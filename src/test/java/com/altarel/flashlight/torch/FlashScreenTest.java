/*
 * Drives Flash_Light_Activity through its five modes, and drives Clap_Service, checking the torch
 * through the harness's torch(). Each screen is opened from a home button with open(...), and the
 * button sets AppConfig.flashMode, which picks the panel and title. The tests read the activity's
 * fields directly (flashOn, blinkOn, shakeOn, lockEnabled, blinkThread) to check that only one
 * mode is active at a time. Shake timing is tested with real sleeps; clap timing uses
 * idleFor(Clap_Service.CLAP_GAP) and a fake microphone fed from a queue.
 */
package com.altarel.flashlight.torch;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.altarel.flashlight.torch.FlashLight.Flash_Light_Activity;
import com.altarel.flashlight.torch.Service.Clap_Admin;
import com.altarel.flashlight.torch.Service.Clap_Service;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FlashScreenTest extends AppHarness {

    /**
     * Opens the screen through a home button so flashMode is set as in the app, and returns the
     * created activity.
     */
    private Flash_Light_Activity openMode(int homeButton) {
        return open(homeButton, Flash_Light_Activity.class).get();
    }

    @Test
    public void modePicksPanelAndTitle() {
        // The three arrays are parallel: buttons[i] must show panels[i] and titles[i]. For
        // example, R.id.power shows tap_RelativeLayout titled "Tap Flash Lights", while R.id.tap
        // shows the single-tap panel.
        int[] buttons = {R.id.disco, R.id.clap, R.id.tap, R.id.power, R.id.shakeFlashLight};
        int[] panels = {R.id.blink_RelativeLayout, R.id.clap_RelativeLayout, R.id.single_tap_RelativeLayout,
                R.id.tap_RelativeLayout, R.id.shake_RelativeLayout};
        String[] titles = {"Blink Flash Lights", "Clap Flash Lights", "Single Tap Flash Lights", "Tap Flash Lights",
                "Shake Flash Lights"};
        for (int mode = 0; mode < 5; mode++) {
            Flash_Light_Activity flash = openMode(buttons[mode]);
            assertEquals(titles[mode], ((TextView) flash.findViewById(R.id.title)).getText().toString());
            for (int panel = 0; panel < 5; panel++) {
                // Exactly one panel is shown per mode: the one at the same index.
                assertEquals(panel == mode, flash.findViewById(panels[panel]).isShown());
            }
        }
        // flashMode 0 matches no home button. A screen built directly with that mode shows no
        // panel at all.
        AppConfig.flashMode = 0;
        Flash_Light_Activity none = Robolectric.buildActivity(Flash_Light_Activity.class).setup().get();
        for (int panel : panels) {
            assertFalse(none.findViewById(panel).isShown());
        }
    }

    @Test
    public void tapTurnsTheTorchOnThenOff() {
        Flash_Light_Activity flash = openMode(R.id.power);
        // The same button toggles the torch, so two clicks return it to off.
        flash.flashButton.performClick();
        assertTrue(torch());
        flash.flashButton.performClick();
        assertFalse(torch());
    }

    @Test
    public void blinkTogglesTheTorchUntilTappedAgain() {
        Flash_Light_Activity flash = openMode(R.id.disco);
        flash.blinkButton.performClick();
        // Waiting for on and then off shows that the loop toggles the torch by itself.
        idleUntil(this::torch);
        idleUntil(() -> !torch());
        // The test expects a seek bar progress of 75 to set blinkDelay to 250.
        flash.mSeekBar.setProgress(75);
        assertEquals(250, Flash_Light_Activity.blinkDelay);
        // The thread is kept before the stopping click. The check right after that click, with no
        // idling, requires the loop to have ended before performClick returns.
        Thread loop = flash.blinkThread;
        flash.blinkButton.performClick();
        assertEquals(0, flash.blinkOn);
        assertFalse("the running loop has ended", loop.isAlive());
        assertFalse(torch());
    }

    @Test
    public void singleTapFlashesOnce() {
        Flash_Light_Activity flash = openMode(R.id.tap);
        flash.singleTapButton.performClick();
        idleUntil(this::torch);
        idleUntil(() -> !torch());
    }

    @Test
    public void shakeTogglesTheTorchAtMostOnceASecond() throws InterruptedException {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager has no accelerometer by default, so one is added before the
        // screen registers its listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<Flash_Light_Activity> controller = open(R.id.shakeFlashLight, Flash_Light_Activity.class);
        Flash_Light_Activity flash = controller.get();
        // The reading has a magnitude of about 22.9 (the square root of 400 + 100 + 25), well
        // above gravity's 9.81.
        Runnable shake = () -> shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 10f, 5f}).build());
        flash.shakeButton.performClick();
        shake.run();
        assertTrue(torch());
        shake.run();
        assertTrue("a second shake within a second is ignored", torch());
        // Real time must pass, not looper time, before the one-second guard lets the next shake
        // toggle the torch off.
        Thread.sleep(1100);
        shake.run();
        assertFalse(torch());

        // Clicking the shake button again leaves shake mode, so a later shake must not toggle the
        // torch.
        flash.shakeButton.performClick();
        Thread.sleep(1100);
        shake.run();
        assertFalse("outside shake mode the torch stays", torch());
        controller.pause().stop().destroy();
        assertFalse("leaving the screen stops listening", shadowOf(sensors).hasListener(flash));
    }

    @Test
    public void clapModeNoticeAdminAndService() {
        // Opening clap mode for the first time shows a notice dialog that blocks nothing else.
        openMode(R.id.clap);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.notice_ok).performClick();
        assertFalse(notice.isShowing());

        // On a second opening the latest dialog is still the first notice. The "shown once" flag
        // therefore outlives the activity instance.
        ActivityController<Flash_Light_Activity> controller = open(R.id.clap, Flash_Light_Activity.class);
        Flash_Light_Activity flash = controller.get();
        assertSame("the notice shows no more", notice, ShadowDialog.getLatestDialog());
        flash.clapButton.performClick();
        // Turning clap mode on first asks for device-admin rights for Clap_Admin, with a result
        // expected.
        Intent ask = shadowOf(flash).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(new ComponentName(app, Clap_Admin.class), ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // A cancelled request must turn lockEnabled off, store "lock" as false and start no
        // service.
        shadowOf(flash).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertFalse("a refusal turns clap mode off", flash.lockEnabled);
        assertFalse("and the next screen shows it off", flash.prefs.getBoolean("lock", false));
        assertNull(shadowOf(app).getNextStartedService());

        flash.clapButton.performClick();
        // A granted request starts Clap_Service, and the next click stops it.
        shadowOf(flash).receiveResult(shadowOf(flash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(Clap_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        flash.clapButton.performClick();
        assertEquals(Clap_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        flash.clapButton.performClick();
        shadowOf(flash).receiveResult(shadowOf(flash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Destroying the screen while clap mode is on must stop the service.
        controller.pause().stop().destroy();
        assertEquals("leaving the screen stops the service", Clap_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void clapServiceTogglesTheTorchOnClaps() throws InterruptedException {
        // Each microphone read fills the buffer with zeros and places at most one queued sample at
        // its start, waiting up to 5 ms. Each queued value thus becomes one read's peak, and an
        // empty queue gives silence.
        BlockingQueue<Short> sounds = new LinkedBlockingQueue<>();
        ShadowAudioRecord.setSourceProvider(recorder -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(buffer, offset, offset + size, (short) 0);
                try {
                    Short peak = sounds.poll(5, TimeUnit.MILLISECONDS);
                    buffer[offset] = peak == null ? 0 : peak;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Returning size reports a full buffer on every read.
                return size;
            }
        });
        // "flash" in the "clap" preferences is set before the service starts; the test expects
        // claps to toggle the torch with it.
        app.getSharedPreferences("clap", Context.MODE_PRIVATE).edit().putBoolean("flash", true).commit();
        ServiceController<Clap_Service> service = Robolectric.buildService(Clap_Service.class).create().startCommand(0, 1);
        // A silent read followed by a peak of 30000, near the short maximum of 32767, counts as a
        // clap.
        sounds.addAll(java.util.List.of((short) 0, (short) 30000));
        idleUntil(this::torch);
        sounds.addAll(java.util.List.of((short) 0, (short) 30000));
        // The test waits until both reads are consumed, then gives the service 100 ms. The torch
        // must still be on, because a clap within CLAP_GAP is ignored.
        idleUntil(sounds::isEmpty);
        Thread.sleep(100);
        assertTrue("a clap right after the last one is ignored", torch());

        idleFor(Clap_Service.CLAP_GAP);
        // A peak of 12000 does not count as a clap, while -30000 does. Loudness is therefore
        // judged by size whatever the sign.
        sounds.addAll(java.util.List.of((short) 0, (short) 12000));
        idleUntil(sounds::isEmpty);
        Thread.sleep(100);
        assertTrue("a quiet sound is no clap", torch());
        sounds.addAll(java.util.List.of((short) 0, (short) -30000));
        idleUntil(() -> !torch());

        idleFor(Clap_Service.CLAP_GAP);
        sounds.addAll(java.util.List.of((short) 0, (short) 30000));
        idleUntil(this::torch);
        // Destroying the service must turn the torch off and end listenThread.
        service.destroy();
        assertFalse(torch());
        assertFalse(service.get().listenThread.isAlive());
    }

    @Test
    public void oneModeAtATimeAndLeavingTurnsAllOff() {
        ActivityController<Flash_Light_Activity> controller = open(R.id.power, Flash_Light_Activity.class);
        Flash_Light_Activity flash = controller.get();
        // Each mode button turns the previously active mode off. Shake clears flashOn, blink
        // clears shakeOn and clap clears blinkOn.
        flash.flashButton.performClick();
        flash.shakeButton.performClick();
        assertEquals(0, flash.flashOn);
        assertFalse(torch());
        flash.blinkButton.performClick();
        assertEquals(0, flash.shakeOn);
        flash.clapButton.performClick();
        assertEquals(0, flash.blinkOn);
        // Flash mode then clears the pending clap mode, leaving lockEnabled false.
        flash.flashButton.performClick();
        assertFalse(flash.lockEnabled);
        assertEquals(1, flash.flashOn);
        assertTrue(torch());

        // The close button finishes the screen, and the later destroy must turn the torch off.
        flash.closeButton.performClick();
        assertTrue(flash.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(torch());
    }

    @Test
    public void deniedPermissionClosesTheScreen() {
        Flash_Light_Activity flash = openMode(R.id.power);
        String[] asked = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        // A result of 0 means granted and -1 denied. Only request code 100 counts: a denial under
        // code 7 is ignored, while one denial under code 100 closes the screen.
        flash.onRequestPermissionsResult(100, asked, new int[]{0, 0});
        flash.onRequestPermissionsResult(7, asked, new int[]{-1, -1});
        assertFalse(flash.isFinishing());
        flash.onRequestPermissionsResult(100, asked, new int[]{0, -1});
        assertTrue(flash.isFinishing());
    }
}
