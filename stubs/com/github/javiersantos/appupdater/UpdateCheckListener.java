// Replacement for the app updater library, which no registry serves here: the listener handed to
// UpdateChecker. It compares the installed versionName with the store's as dotted numbers.
package com.github.javiersantos.appupdater;

import android.content.pm.PackageManager;

import unnamed.UpdateChecker;
import unnamed.UpdateException;
import unnamed.UpdateInfo;

public class UpdateCheckListener implements UpdateChecker.Listener {
    private final AppUpdaterUtils utils;

    public UpdateCheckListener(AppUpdaterUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onSuccess(UpdateInfo update) {
        try {
            String installed = utils.context.getPackageManager()
                    .getPackageInfo(utils.context.getPackageName(), 0).versionName;
            utils.updateListener.onSuccess(update, compare(update.latestVersion, installed) > 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            utils.updateListener.onFailed(new UpdateException("Cannot compare versions: " + e.getMessage()));
        }
    }

    @Override
    public void onFailed(UpdateException error) {
        utils.updateListener.onFailed(error);
    }

    /** Compares two versions such as 1.10.2 and 1.9 part by part; a missing part counts as 0. */
    static int compare(String left, String right) {
        String[] l = left.split("\\."), r = right.split("\\.");
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            int byPart = Integer.compare(i < l.length ? Integer.parseInt(l[i].trim()) : 0,
                    i < r.length ? Integer.parseInt(r[i].trim()) : 0);
            if (byPart != 0) {
                return byPart;
            }
        }
        return 0;
    }
}
