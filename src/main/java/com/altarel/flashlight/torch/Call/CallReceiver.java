/*
 * Reacts to phone-state broadcasts: the ringing state, checked against the call-flash switch that
 * Call_FlashLight_Activity stores, turns the torch on through Clap_Service.setTorch, and any later
 * state turns it off.
 */
package com.altarel.flashlight.torch.Call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.altarel.flashlight.torch.Service.Clap_Service;

/** Lights the torch while the phone rings, when call flash is on; off once the call is answered or ends. */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (context.getSharedPreferences(Call_FlashLight_Activity.PREFS, Context.MODE_PRIVATE)
                    .getBoolean(Call_FlashLight_Activity.KEY_ON, false)) {
                Clap_Service.setTorch(context, true);
            }
        } else if (state != null) {
            // Offhook or idle: the torch goes off whether or not call flash is on, while a null
            // state changes nothing.
            Clap_Service.setTorch(context, false);
        }
    }
}
