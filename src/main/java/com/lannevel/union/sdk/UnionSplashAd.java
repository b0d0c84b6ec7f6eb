package com.lannevel.union.sdk;

/**
 * A loaded splash ad.
 */
public interface UnionSplashAd {
    /**
     * The platform the ad was loaded from.
     */
    String getSource();

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}
