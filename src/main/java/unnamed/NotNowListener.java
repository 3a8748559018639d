/*
 * On a click, dismisses only the dialog given at construction; nothing is stored and no screen
 * opens.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Closes the update dialog. */
public class NotNowListener implements View.OnClickListener {
    private final Dialog dialog;

    public NotNowListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
