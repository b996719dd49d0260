// Stand-in for the Heyzap ads SDK (not served): what a native ad tells its caller.
package com.heyzap.sdk.ads;

public interface NativeListener {
    void onAdLoaded(NativeAd ad);

    void onAdShown(NativeAd ad);

    void onAdClicked(NativeAd ad);

    void onError(HeyzapAds.NativeError error);
}
