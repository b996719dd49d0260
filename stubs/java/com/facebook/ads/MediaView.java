// Stand-in for the Facebook Audience Network SDK's media view: an empty frame that logs its ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        Log.i("FacebookAdsStub", "media of " + ad.getAdTitle());
    }
}
