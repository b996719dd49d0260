// Stand-in for the Heyzap ads SDK's native ad (not served): no ad server is reached; load fills in a
// plain test ad at once. Read before it is loaded, it throws, as an ad that could not fill.
package com.heyzap.sdk.ads;

import android.util.Log;
import android.view.View;

public class NativeAd {
    private static final String TAG = "HeyzapStub";

    public static class Image {
        public String getUrl() {
            return null;
        }
    }

    private NativeListener listener;
    private String tag;

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    public void load(String tag) {
        this.tag = tag;
        Log.i(TAG, "native ad loaded for " + tag);
        if (listener != null) listener.onAdLoaded(this);
    }

    private String loaded(String value) {
        if (tag == null) throw new IllegalStateException("no native ad loaded");
        return value;
    }

    public String getTitle() {
        return loaded("Test app");
    }

    public String getBody() {
        return loaded("A test app ad");
    }

    public String getCallToAction() {
        return loaded("Install");
    }

    public Image getIcon() {
        loaded(null);
        return new Image();
    }

    public void registerView(View view) {
        Log.i(TAG, "native ad shown: " + getTitle());
    }

    public void doImpression() {
        if (listener != null) listener.onAdShown(this);
    }

    public void doClick(View view) {
        Log.i(TAG, "native ad clicked: " + getTitle());
        if (listener != null) listener.onAdClicked(this);
    }
}
