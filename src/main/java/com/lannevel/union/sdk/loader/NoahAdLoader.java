/*
 * Forwards noah splash requests to PlatformLoad under the name noah. A failure falls through to
 * the waterfall's next entry from from, or to the listener when there is no waterfall left.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

/**
 * Loads noah splash ads.
 */
public final class NoahAdLoader {

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  WaterfallCallback waterfall, String from, long timeout, boolean preload) {
        PlatformLoad.splash("noah", slot, listener, waterfall, from);
    }
}
