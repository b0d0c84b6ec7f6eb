/*
 * Forwards hw rewarded-video requests to PlatformLoad under the name hw. With a waterfall, a fill
 * goes to the waterfall instead of the listener, and a failure passes aclType to loadNextAd.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

/**
 * Loads hw rewarded-video ads.
 */
public final class HwAdLoader {

    public static void loadRewardVideo(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       WaterfallCallback waterfall, String aclType, boolean preload) {
        PlatformLoad.reward("hw", slot, listener, waterfall, aclType);
    }
}
