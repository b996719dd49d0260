package taltetra.fs_soccer.store.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import taltetra.fs_soccer.R;

public abstract class NativeAds {
    /**
     * A list row: layoutRes for a game (view type 0), the ad row for the ad slot.
     */
    public static View onCreateViewHolder(Activity activity, ViewGroup parent, int viewType, int layoutRes, int adEvery) {
        int layout = viewType == 0 ? layoutRes : R.layout.ad_list;
        return LayoutInflater.from(activity).inflate(layout, parent, false);
    }
}
