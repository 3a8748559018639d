// Replacement for the app updater library, which no registry serves here: called members only.
package unnamed;

public class UpdateException extends Exception {
    public UpdateException(String message) {
        super(message);
    }
}
