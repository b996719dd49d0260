// Stand-in for the Facebook Audience Network SDK's native ad (no served version has this API): no ad
// server is reached; loadAd fills in a plain test ad at once, and it logs what it shows.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * Fakes a native ad with no network request: loadAd calls the listener synchronously, unlike the
 * real SDK, which loads asynchronously. The getters return fixed text and images with null URLs,
 * and the view calls only log.
 */
public class NativeAd {
    private static final String TAG = "FacebookAdsStub";

    public interface AdListener {
        void onAdLoaded(NativeAd ad);
    }

    public static class Image {
        private final String url;
        private final int width, height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loaded a test ad for " + placementId);
        if (listener != null) listener.onAdLoaded(this);
    }

    public String getAdTitle() {
        return "Test ad";
    }

    public String getAdBody() {
        return "A test ad for " + placementId;
    }

    public String getAdSocialContext() {
        return "test";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(null, 64, 64);
    }

    public Image getAdCoverImage() {
        return new Image(null, 1200, 628);
    }

    /**
     * Only logs the image size, unlike the SDK method, which downloads the image into the view, so
     * the view stays empty here.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        Log.i(TAG, "image " + image.getWidth() + "x" + image.getHeight());
    }

    public void registerViewForInteraction(View view) {
        Log.i(TAG, "shown: " + getAdTitle() + " (" + placementId + ")");
    }

    public void unregisterView() {
        Log.i(TAG, "removed: " + placementId);
    }
}
