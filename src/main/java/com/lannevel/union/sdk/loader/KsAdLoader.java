/*
 * Forwards ks rewarded-video and splash requests to PlatformLoad under the platform name ks, which
 * also tags the ad wrapper built on a fill.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.bannerimpl.RewardAdHolder;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

/**
 * Loads ks rewarded-video and splash ads.
 */
public final class KsAdLoader {

    /**
     * Holder form: a fill marks holder.loaded before the holder's listener gets the ad.
     */
    public static void loadRewardVideo(UnionAdSlot slot, RewardAdHolder holder) {
        PlatformLoad.reward("ks", slot, holder);
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  WaterfallCallback waterfall, String from, boolean preload) {
        // A failure moves a non-exhausted waterfall on from from; otherwise the listener hears it.
        PlatformLoad.splash("ks", slot, listener, waterfall, from);
    }
}
