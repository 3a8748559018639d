/*
 * Handles the OK tap on a flash-screen dialog by clearing a first-launch flag and then closing the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.altarel.flashlight.torch.FlashLight.Flash_Light_Activity;

/** Closes the clap notice and stores that it was seen, so it shows no more. */
public class NoticeDialogOkListener implements View.OnClickListener {
    private final Flash_Light_Activity activity;
    private final Dialog dialog;

    public NoticeDialogOkListener(Flash_Light_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // apply() changes the in-memory value at once and writes the file later, so a check made
        // right after the tap already sees false.
        activity.getSharedPreferences("DEFAULT_PREF", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_FIRST_LAUNCH", false).apply();
        dialog.dismiss();
    }
}
