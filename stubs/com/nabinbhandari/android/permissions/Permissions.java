// Replacement for the permissions library, which no registry serves here: called members only.
// It grants at once what is granted, else asks the activity for the missing permissions, after a
// dialog showing the rationale when the system says one is due.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class Permissions {
    public static final int REQUEST_CODE = 6937;

    private Permissions() {
    }

    public static class Options {
        /** Title of the rationale dialog. */
        public String rationaleDialogTitle;
        /** Title of the warning on a denial (not shown by this replacement). */
        public String warningDialogTitle;
    }

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // A context that is not an Activity gets no request and no callback here, while the
        // library asks through its own activity.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        final String[] asked = missing.toArray(new String[0]);
        boolean rationaleDue = false;
        for (String permission : asked) {
            rationaleDue |= activity.shouldShowRequestPermissionRationale(permission);
        }
        if (rationale == null || !rationaleDue) {
            // After a request the handler is never called; the outcome reaches the activity's
            // onRequestPermissionsResult under REQUEST_CODE, not the handler as in the library.
            activity.requestPermissions(asked, REQUEST_CODE);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(options.rationaleDialogTitle)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.requestPermissions(asked, REQUEST_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
