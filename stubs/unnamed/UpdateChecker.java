// Replacement for the app updater library, which no registry serves here: called members only.
// It asks the store (UpdateStore, a stand-in) in the background and reports on the main thread.
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class UpdateChecker extends AsyncTask<Void, Void, UpdateInfo> {
    private final String packageName;
    private final UpdateSource source;
    private final Listener listener;

    public UpdateChecker(Context context, Boolean fromUtils, UpdateSource source, String gitHubUser,
                         Listener listener) {
        this.packageName = context.getPackageName();
        this.source = source;
        this.listener = listener;
    }

    @Override
    protected UpdateInfo doInBackground(Void... voids) {
        return source == UpdateSource.GOOGLE_PLAY ? UpdateStore.find(packageName) : null;
    }

    @Override
    protected void onPostExecute(UpdateInfo update) {
        if (update == null) {
            listener.onFailed(new UpdateException("No listing for " + packageName + " in " + source));
        } else {
            listener.onSuccess(update);
        }
    }

    public interface Listener {
        void onSuccess(UpdateInfo update);

        void onFailed(UpdateException error);
    }
}
