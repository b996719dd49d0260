// Stand-in for the Heyzap ads SDK's rewarded video (not served): no ad server is reached; a fetched
// video "plays" as a log line for PLAY_MILLIS, then completes.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IncentivizedAd {

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public static final long PLAY_MILLIS = 5000;
    private static String fetched;
    private static OnIncentiveResultListener listener;

    public static void setOnIncentiveResultListener(OnIncentiveResultListener resultListener) {
        listener = resultListener;
    }

    public static void fetch(String tag) {
        fetched = tag;
    }

    public static void display(Activity activity) {
        final String tag = fetched;
        fetched = null;
        Log.i("HeyzapStub", tag != null ? "video playing for " + tag : "no video ready");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (tag != null) listener.onComplete(tag);
                else listener.onIncomplete(null);
            }
        }, tag != null ? PLAY_MILLIS : 0);
    }
}
