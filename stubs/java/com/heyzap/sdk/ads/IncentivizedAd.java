// Stand-in for the Heyzap ads SDK's rewarded video (not served): no ad server is reached; a fetched
// video "plays" as a log line and completes at once.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class IncentivizedAd {

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    private static String fetched;
    private static OnIncentiveResultListener listener;

    public static void setOnIncentiveResultListener(OnIncentiveResultListener resultListener) {
        listener = resultListener;
    }

    public static void fetch(String tag) {
        fetched = tag;
    }

    public static void display(Activity activity) {
        String tag = fetched;
        fetched = null;
        Log.i("HeyzapStub", tag != null ? "video played for " + tag : "no video ready");
        if (listener == null) return;
        if (tag != null) listener.onComplete(tag);
        else listener.onIncomplete(null);
    }
}
