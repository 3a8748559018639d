// Replacement for the permissions library, which no registry serves here: called members only.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
