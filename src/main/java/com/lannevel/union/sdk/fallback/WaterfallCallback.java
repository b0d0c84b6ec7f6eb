/*
 * Contract between waterfall runners and ad loaders: loaders report results through onAdLoaded and
 * onAdError, while callers advance with loadNextFrom or loadNextAd and check isExhausted.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * 自售串行补余API
 */
public interface WaterfallCallback {
    /**
     * 取出下一个补余平台并加载
     */
    void loadNextFrom(String from);

    /**
     * 补余平台加载成功
     */
    void onAdLoaded(Object ad);

    void loadSdk(String from, String unitId);

    void setSources(List<String> sources, UnionRewardVideoAd rewardVideoAd);

    /**
     * 补余全部耗尽时返回true
     */
    boolean isExhausted();

    /**
     * 补余全部耗尽时返回true
     */
    boolean onAdError(int code, String message);

    void onAdClosed();

    void loadNextAd(String from);

}
