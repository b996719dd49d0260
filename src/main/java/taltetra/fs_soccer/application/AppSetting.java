package taltetra.fs_soccer.application;

/**
 * The games feed URL that the ad config (AdsHelper.waterfall) hands over; "" until it does.
 */
public class AppSetting {
    private static AppSetting instance;
    private String appUrl = "";

    public static AppSetting getInstance() {
        if (instance == null) {
            instance = new AppSetting();
        }
        return instance;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl == null ? "" : appUrl;
    }
}
