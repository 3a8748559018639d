// Replacement for the app updater library, which no registry serves here: called members only.
package com.github.javiersantos.appupdater;

import android.content.Context;

import unnamed.UpdateException;
import unnamed.UpdateInfo;

public class AppUpdaterUtils {
    /** The context whose package is checked. */
    public Context context;
    /** Told the result of the check. */
    public UpdateListener updateListener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public interface UpdateListener {
        void onSuccess(UpdateInfo update, Boolean isUpdateAvailable);

        void onFailed(UpdateException error);
    }
}
