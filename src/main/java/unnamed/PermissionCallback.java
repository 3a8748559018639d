/*
 * Overrides only onGranted of PermissionHandler, so every other outcome keeps the base class
 * handling.
 */
package unnamed;

import com.nabinbhandari.android.permissions.PermissionHandler;

/** Takes no action once the permissions are granted: the user taps the button again. */
public class PermissionCallback extends PermissionHandler {
    @Override
    public void onGranted() {
    }
}
