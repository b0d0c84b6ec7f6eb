package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.bannerimpl.RewardAdHolder;
import com.lannevel.union.sdk.bannerimpl.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.bannerimpl.UnionSplashAdImpl;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

import stub.AdPlatform;

/**
 * What every loader does: asks its platform for an ad with the slot's app id and unit id on the
 * SDK's context, then hands the fill or the failure on.
 */
final class PlatformLoad {

    private PlatformLoad() {
    }

    /**
     * A fill marks the holder loaded and goes to its listener; a failure goes to its listener.
     */
    static void reward(final String platform, UnionAdSlot slot, final RewardAdHolder holder) {
        load(platform, slot, "rw", new AdPlatform.LoadListener() {
            @Override
            public void onLoad(AdPlatform.Ad ad) {
                holder.loaded = true;
                holder.listener.onLoad(new UnionRewardVideoAdImpl(platform, ad));
            }

            @Override
            public void onError(int code, String message) {
                holder.listener.onError(code, message);
            }
        });
    }

    static void reward(final String platform, UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                       final WaterfallCallback waterfall, final String aclType) {
        load(platform, slot, "rw", new AdPlatform.LoadListener() {
            @Override
            public void onLoad(AdPlatform.Ad ad) {
                rewardLoaded(new UnionRewardVideoAdImpl(platform, ad), listener, waterfall);
            }

            @Override
            public void onError(int code, String message) {
                rewardFailed(code, message, listener, waterfall, aclType);
            }
        });
    }

    /**
     * The ad goes to the waterfall when there is one, else to the listener.
     */
    static void rewardLoaded(UnionRewardVideoAd ad, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                             WaterfallCallback waterfall) {
        if (waterfall == null) {
            listener.onLoad(ad);
        } else {
            waterfall.onAdLoaded(ad);
        }
    }

    /**
     * The waterfall tries its next entry unless it has told the listener that nothing is left.
     * Without a waterfall the listener hears the error.
     */
    static void rewardFailed(int code, String message, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                             WaterfallCallback waterfall, String aclType) {
        if (waterfall == null) {
            listener.onError(code, message);
        } else if (!waterfall.onAdError(code, message)) {
            waterfall.loadNextAd(aclType);
        }
    }

    /**
     * A fill goes to the listener; a failure makes the waterfall load its next entry from the
     * same from, and the listener hears it once the waterfall is exhausted or missing.
     */
    static void splash(final String platform, UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                       final WaterfallCallback waterfall, final String from) {
        load(platform, slot, "splash", new AdPlatform.LoadListener() {
            @Override
            public void onLoad(AdPlatform.Ad ad) {
                listener.onLoad(new UnionSplashAdImpl(platform, ad));
            }

            @Override
            public void onError(int code, String message) {
                if (waterfall != null && !waterfall.isExhausted()) {
                    waterfall.loadNextFrom(from);
                } else {
                    listener.onError(code, message);
                }
            }
        });
    }

    private static void load(String platform, UnionAdSlot slot, String adType, AdPlatform.LoadListener listener) {
        AdPlatform.load(AdUnionTool.getAdTool().getContext(), platform, slot.getAppId(), slot.getUnitId(), adType, listener);
    }
}
