// Replacement for the app updater library, which no registry serves here: called members only.
package unnamed;

public class UpdateInfo {
    public final String latestVersion;
    public final int versionCode;

    public UpdateInfo(String latestVersion, int versionCode) {
        this.latestVersion = latestVersion;
        this.versionCode = versionCode;
    }
}
