package com.lannevel.union.sdk;

/**
 * A loaded rewarded-video ad.
 */
public interface UnionRewardVideoAd {
    /**
     * The platform the ad was loaded from.
     */
    String getSource();

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }
}
