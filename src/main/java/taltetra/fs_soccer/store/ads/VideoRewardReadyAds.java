/*
 * start must run before show. It stores the callbacks in static fields, registers one global
 * result listener and fetches the first video. show records the activity that displays the video,
 * and the listener reads that field, so the result goes to the latest caller of show. A completed
 * video also logs an event and fetches the next one.
 */
package taltetra.fs_soccer.store.ads;

import android.app.Activity;

import com.heyzap.sdk.ads.IncentivizedAd;

import taltetra.fs_soccer.store.helpers.EventsHelper;
import taltetra.fs_soccer.store.helpers.PopAds;

/**
 * The rewarded video: a completed one credits 5 coins on the activity that showed it.
 */
public abstract class VideoRewardReadyAds {
    public static String extraTxt = "";
    private static Activity shownOn;
    private static Runnable onComplete, onIncomplete;

    /**
     * A second call replaces the first call's callbacks and listener, since all of them are
     * static; StoreActivity calls this on every create.
     */
    public static void start(Activity activity, Runnable complete, Runnable incomplete) {
        shownOn = activity;
        onComplete = complete;
        onIncomplete = incomplete;
        IncentivizedAd.setOnIncentiveResultListener(new IncentivizedAd.OnIncentiveResultListener() {
            @Override
            public void onComplete(String tag) {
                PopAds.show(shownOn, 5);
                EventsHelper.fabric(extraTxt + "video completed");
                // Refetching with the completed video's tag readies another video for the next
                // show.
                IncentivizedAd.fetch(tag);
                if (onComplete != null) onComplete.run();
            }

            @Override
            public void onIncomplete(String tag) {
                if (onIncomplete != null) onIncomplete.run();
            }
        });
        IncentivizedAd.fetch("video");
    }

    public static void show(Activity activity) {
        shownOn = activity;
        IncentivizedAd.display(activity);
    }
}
