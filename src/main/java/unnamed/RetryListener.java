/*
 * Handles a tap on the retry button. It holds the MainActivity that owns the dialog, and a context
 * for the network check.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.altarel.flashlight.torch.MainActivity;

/**
 * Retry on the no-internet dialog: once the network is back it closes the dialog and fetches the
 * config, as NetworkChangeReceiver does. While offline the dialog stays.
 */
public class RetryListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Context context;

    public RetryListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (!AppConfig.isOnline(context)) {
            return;
        }
        if (activity.noInternetDialog != null) {
            activity.noInternetDialog.dismiss();
            // The field is cleared so the home screen no longer points to a closed dialog.
            activity.noInternetDialog = null;
        }
        // The fetch is skipped once the config is in, so a late retry does not fetch it twice.
        if (!AppConfig.configLoaded) {
            activity.fetchAdConfig(activity);
        }
    }
}
