// Stand-in for the Heyzap ads SDK's interstitial (not served): no ad server is reached; a fetched
// interstitial is "shown" as a log line.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
    private static boolean available;

    public static void fetch() {
        available = true;
    }

    public static void display(Activity activity) {
        Log.i("HeyzapStub", available ? "interstitial shown on " + activity.getLocalClassName() : "no interstitial ready");
        available = false;
    }
}
