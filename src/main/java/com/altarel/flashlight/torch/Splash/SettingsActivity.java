/*
 * Builds one store link from the running package name and uses it for both buttons: rate opens it
 * with a view intent, and share sends it as plain text through a chooser.
 */
package com.altarel.flashlight.torch.Splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.altarel.flashlight.torch.R;

/** Settings: rate the app on its store page, or share its link. */
public class SettingsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        findViewById(R.id.rate_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on an https link opens whichever app handles it, the store app or a
                // browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
            }
        });
        findViewById(R.id.share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, storeLink);
                // The chooser lets the user pick the receiving app each time instead of using a
                // saved default.
                startActivity(Intent.createChooser(share, "Share app"));
            }
        });
    }
}
