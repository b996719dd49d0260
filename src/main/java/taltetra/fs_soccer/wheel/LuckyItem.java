package taltetra.fs_soccer.wheel;

import com.heyzap.sdk.ads.NativeAd;

/**
 * One slot of the wheel: its icon, what it wins (identifier) and, for apps, their store id and name.
 */
public class LuckyItem {
    public int icon;
    public String identifier, url, text;
    public NativeAd nativeAd;
}
