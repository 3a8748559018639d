/*
 * Tests the call-flash and battery screens by sending the system broadcasts they listen for, then
 * checking the torch or the shown text.
 */
package com.altarel.flashlight.torch;

import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.altarel.flashlight.torch.Call.Call_FlashLight_Activity;
import com.altarel.flashlight.torch.FlashLight.Battery_Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppHarness {

    /**
     * Sends a phone-state change carrying the given state, then idles so the screen's receiver
     * handles it.
     */
    private void phone(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
    }

    @Test
    public void callFlashLightsTheTorchWhileRinging() {
        Call_FlashLight_Activity call = open(R.id.call, Call_FlashLight_Activity.class).get();
        assertEquals("Call Flash Lights", ((TextView) call.findViewById(R.id.title)).getText().toString());
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // Ringing must not light the torch until the call-flash button is chosen.
        assertFalse("off until chosen", torch());

        call.callFlashButton.performClick();
        // Choosing the button swaps its image to start_on.
        assertEquals(R.drawable.start_on, shadowOf(call.callFlashButton.getDrawable()).getCreatedFromResId());
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(torch());
        // Answering the call (OFFHOOK) must turn the torch off again.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(torch());
    }

    @Test
    public void batteryShowsTheCurrentLevel() {
        // The broadcast is sticky so the screen can read the current level when it registers. The
        // shown text is level * 100 / scale: 50 of 100 gives "50%", and 3 of 4 gives "75%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Battery_Activity battery = open(R.id.battery, Battery_Activity.class).get();
        assertEquals("50%", battery.levelView.getText().toString());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 4));
        idle();
        assertEquals("75%", battery.levelView.getText().toString());
    }
}
