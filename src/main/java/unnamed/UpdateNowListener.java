/*
 * On a click, closes the dialog given at construction and then opens the store page through an
 * ACTION_VIEW intent.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Closes the update dialog and opens the app's store page. */
public class UpdateNowListener implements View.OnClickListener {
    private final Activity activity;
    private final Dialog dialog;

    public UpdateNowListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The link is formed like SettingsActivity's store link, from the running package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
