/*
 * Shows the battery charge as a percentage. A receiver for the sticky battery-changed broadcast
 * sets the text; it is registered in onCreate and unregistered in onDestroy. The sticky intent
 * that registration returns fills the text before any new broadcast arrives.
 */
package com.altarel.flashlight.torch.FlashLight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.altarel.flashlight.torch.R;

/** Shows the battery level in percent, kept current while the screen is open. */
public class Battery_Activity extends Activity {
    public TextView levelView;

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Level and scale default to -1 when missing, and the text is then left as it was.
            // Integer division rounds down: for example, level 37 of scale 50 gives 74%.
            if (level >= 0 && scale > 0) {
                levelView.setText(level * 100 / scale + "%");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        levelView = findViewById(R.id.battery_level);
        Intent sticky = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            batteryReceiver.onReceive(this, sticky);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
