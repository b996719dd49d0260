// Stand-in for the Heyzap ads SDK (not served): the error that a native ad reports.
package com.heyzap.sdk.ads;

public class HeyzapAds {
    public static class NativeError {
        private final String message;

        NativeError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }
}
