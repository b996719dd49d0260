package taltetra.fs_soccer.store.managers;

import taltetra.fs_soccer.model.Firewall;

/**
 * Holds the ad config that the waterfall server sent last.
 */
public class AdsManager {
    private static AdsManager instance;
    private Firewall ads;

    public static AdsManager get() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void setAds(Firewall ads) {
        this.ads = ads;
    }
}
