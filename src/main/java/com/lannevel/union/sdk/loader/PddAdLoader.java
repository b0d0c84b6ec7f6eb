/*
 * Forwards pdd rewarded-video requests to PlatformLoad under the name pdd. With a waterfall, a
 * fill goes to the waterfall, and a failure passes aclType to loadNextAd.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

/**
 * Loads pdd rewarded-video ads.
 */
public final class PddAdLoader {

    public static void loadRewardVideo(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       WaterfallCallback waterfall, String aclType, boolean preload) {
        PlatformLoad.reward("pdd", slot, listener, waterfall, aclType);
    }
}
