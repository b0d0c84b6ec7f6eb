/*
 * Forwards op rewarded-video requests to PlatformLoad's holder form, which sets holder.loaded on a
 * fill before the listener hears it.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.bannerimpl.RewardAdHolder;

/**
 * Loads op rewarded-video ads.
 */
public final class OpAdLoader {

    public static void loadRewardVideo(UnionAdSlot slot, RewardAdHolder holder) {
        PlatformLoad.reward("op", slot, holder);
    }
}
