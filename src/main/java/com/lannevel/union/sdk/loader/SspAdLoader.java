/*
 * Forwards ssp rewarded-video and splash requests to PlatformLoad under the platform name ssp,
 * which also tags the ad wrapper built on a fill.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.bannerimpl.RewardAdHolder;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

/**
 * Loads ssp rewarded-video and splash ads.
 */
public final class SspAdLoader {

    /**
     * Holder form: a fill sets holder.loaded before the holder's listener gets the ad.
     */
    public static void loadRewardVideo(UnionAdSlot slot, RewardAdHolder holder) {
        PlatformLoad.reward("ssp", slot, holder);
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  WaterfallCallback waterfall, String from, long timeout, boolean preload) {
        // On failure, a waterfall that is present and not exhausted loads its next entry from
        // from; otherwise the listener hears the error.
        PlatformLoad.splash("ssp", slot, listener, waterfall, from);
    }
}
