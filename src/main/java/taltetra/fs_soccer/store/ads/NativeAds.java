/*
 * Builds rows for a list that mixes games with native ads. Game rows are inflated from the
 * caller's layout. Each ad row is inflated empty, starts its own native ad load and is returned at
 * once; its texts are filled in later, when the ad arrives.
 */
package taltetra.fs_soccer.store.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.NativeAd;
import com.heyzap.sdk.ads.NativeListener;

import taltetra.fs_soccer.R;

public abstract class NativeAds {
    /**
     * A list row: layoutRes for a game (view type 0), the ad row for the ad slot, filled from a native
     * ad once it loads.
     */
    public static View onCreateViewHolder(Activity activity, ViewGroup parent, int viewType, int layoutRes, int adEvery) {
        // Any view type other than 0 gets an ad row.
        if (viewType == 0) return LayoutInflater.from(activity).inflate(layoutRes, parent, false);
        final View row = LayoutInflater.from(activity).inflate(R.layout.ad_list, parent, false);
        NativeAd ad = new NativeAd();
        ad.setListener(new NativeListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                ((TextView) row.findViewById(R.id.native_ad_title)).setText(ad.getTitle());
                ((TextView) row.findViewById(R.id.native_ad_body)).setText(ad.getBody());
                ((TextView) row.findViewById(R.id.native_ad_call_to_action)).setText(ad.getCallToAction());
                // The row is registered and the impression recorded only after the texts are set,
                // so the counted view is the filled one.
                ad.registerView(row);
                ad.doImpression();
            }

            @Override
            public void onAdShown(NativeAd ad) {
            }

            @Override
            public void onAdClicked(NativeAd ad) {
            }

            @Override
            public void onError(HeyzapAds.NativeError error) {
            }
        });
        // Every ad row created starts a fresh load under this tag. A row whose load fails keeps
        // the layout's default texts, since onError does nothing.
        ad.load("games list");
        return row;
    }
}
