/*
 * Shows and flips the call-flash switch. The stored boolean is the only state: it is read at start
 * to pick the on or off image and read again on each tap, so the screen and CallReceiver see the
 * same value.
 */
package com.altarel.flashlight.torch.Call;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.altarel.flashlight.torch.R;

/** Call flash: one switch, stored in the "call_flash" preferences, read by CallReceiver. */
public class Call_FlashLight_Activity extends Activity {
    /**
     * CallReceiver reads the same file and key, so renaming either one here makes call flash read
     * as off.
     */
    public static final String PREFS = "call_flash";
    public static final String KEY_ON = "on";

    public ImageView callFlashButton;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_flash);
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        callFlashButton = findViewById(R.id.imageView_call_flash);
        callFlashButton.setImageResource(prefs.getBoolean(KEY_ON, false) ? R.drawable.start_on : R.drawable.start_off);
        callFlashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_pressed));
                // The new value comes from the preferences, not from the image, and apply()
                // updates it in memory at once, so quick taps alternate correctly.
                boolean on = !prefs.getBoolean(KEY_ON, false);
                prefs.edit().putBoolean(KEY_ON, on).apply();
                callFlashButton.setImageResource(on ? R.drawable.start_on : R.drawable.start_off);
            }
        });
    }
}
