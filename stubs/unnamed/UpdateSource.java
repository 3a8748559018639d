// Replacement for the app updater library, which no registry serves here: called members only.
package unnamed;

public enum UpdateSource {
    GOOGLE_PLAY
}
