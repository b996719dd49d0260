package taltetra.fs_soccer.store.ads;

import android.app.Activity;

import com.heyzap.sdk.ads.InterstitialAd;

public abstract class InterstitialReadyAds {
    private static boolean fetched;

    /**
     * Shows an interstitial, fetching one first when none is held, then fetches the next.
     */
    public static void showNow(Activity activity) {
        if (!fetched) {
            InterstitialAd.fetch();
        }
        InterstitialAd.display(activity);
        InterstitialAd.fetch();
        fetched = true;
    }

    public static void resetAds() {
        fetched = false;
    }
}
