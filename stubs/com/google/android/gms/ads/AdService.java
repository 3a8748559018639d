// Stand-in for the Google Mobile Ads service (not rebuilt here). It answers on the main looper, later,
// as the real service does: an empty ad unit id fails, any other unit is filled.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdService {
    private AdService() {
    }

    public interface Answer {
        void filled();

        void failed(LoadAdError error);
    }

    public static void request(final String adUnitId, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.equals("")) {
                    answer.failed(new LoadAdError("No ad unit id"));
                } else {
                    answer.filled();
                }
            }
        });
    }
}
