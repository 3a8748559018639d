// Stand-in for the Google Play store, which can't be had here. It has no listing for any app until a
// test publishes one.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateStore {
    private static final Map<String, UpdateInfo> LISTINGS = new ConcurrentHashMap<>();

    private UpdateStore() {
    }

    public static void publish(String packageName, UpdateInfo update) {
        LISTINGS.put(packageName, update);
    }

    /** The listing of the package, or null when the store has none. */
    public static UpdateInfo find(String packageName) {
        return LISTINGS.get(packageName);
    }
}
