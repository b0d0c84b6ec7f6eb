/*
 * Runs a reward-video fallback chain over a queue of source names. The queue starts as the backup
 * list from the ad manager, and setSources can replace it; setSources also drops unsupported
 * entries and keeps a ready ad for the "priority_ad" entry. Each call to loadNextAd or
 * loadNextFrom takes the head of the queue and hands it to loadRewardFrom. That method fills in
 * the shared slot on the main thread and starts the matching loader. isExhausted and onAdError
 * report when the queue is empty or the slot or listener is missing, and onAdError then passes the
 * error on to the listener.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.AdxAdLoader;
import com.lannevel.union.sdk.loader.GdtBannerLoader;
import com.lannevel.union.sdk.loader.HwAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.OpAdLoader;
import com.lannevel.union.sdk.loader.PddAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.loader.VvAdLoader;

import java.util.List;

/**
 * 奖励视频瀑布流执行类
 */
public final class RewardWaterfall implements WaterfallCallback {

    /**
     * Shared by every attempt: each dispatch overwrites its unit ID, and usually its app ID and ad
     * count, before the loader reads it.
     */
    UnionAdSlot slot;
    /**
     * Holds the listener; its aclType and loaded fields are reset at the start of each attempt.
     */
    com.lannevel.union.sdk.bannerimpl.RewardAdHolder adHolder;
    /**
     * Set by setSources; when it is non-null, the "priority_ad" entry hands this ad straight to
     * the listener instead of requesting one.
     */
    UnionRewardVideoAd rewardAd;
    private int attemptCount = 0;
    /**
     * Ordered source names, consumed from index 0. setSources refills this same list in place, so
     * the list object from getBackupSdkList is changed directly.
     */
    private List<String> sdkQueue;
    private Handler mainHandler;

    public RewardWaterfall(UnionAdSlot slot, com.lannevel.union.sdk.bannerimpl.RewardAdHolder adHolder, String from) {
        this.adHolder = adHolder;
        this.slot = slot;
        // May be null; the exhaustion checks treat null like an empty queue, and setSources then
        // adopts the caller's list.
        sdkQueue = AdTool.getAdTool().getAdxManager().getBackupSdkList(from);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder is reset on the calling thread, but the loader runs later on the main thread
     * through the posted Runnable.
     */
    private final void loadRewardFrom(String from, String aclType) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        adHolder.aclType = aclType;
        adHolder.loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if ("__sdk__gdt".equals(from)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "rw"));
                    slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "gdt"));
                    GdtBannerLoader.loadRewardVideo(slot, adHolder);
                } else  if ("__sdk__ks".equals(from)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "rw"));
                    KsAdLoader.loadRewardVideo(slot, adHolder);
                } else  if ("__sdk__vv".equals(from)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv", "rw"));
                    VvAdLoader.loadRewardVideo(slot, adHolder);
                } else  if ("__sdk__op".equals(from)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "op", "rw"));
                    OpAdLoader.loadRewardVideo(slot, adHolder);
                } else if ("__sdk__hw".equals(from)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "hw", "rw"));
                    // hw and pdd, like adx below, get the listener plus this waterfall and the
                    // aclType; the other loaders get the whole holder.
                    HwAdLoader.loadRewardVideo(slot, adHolder.listener, RewardWaterfall.this, aclType, false);
                } else if ("__sdk__ssp".equals(from)) {
                    // ssp and pdd set no app ID, so the slot keeps whatever app ID an earlier
                    // attempt or the caller left in it.
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "rw"));
                    SspAdLoader.loadRewardVideo(slot, adHolder);
                } else if ("__sdk__pdd".equals(from)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "pdd", "rw"));
                    PddAdLoader.loadRewardVideo(slot, adHolder.listener, RewardWaterfall.this, aclType, false);
                } else if ("priority_ad".equalsIgnoreCase(from)) {
                    // 当该补余为自售时，直接显示
                    if (rewardAd != null) {
                        Log.d("UAD_LOG", "自售补余直接显示");
                        adHolder.listener.onLoad(rewardAd);
                    } else {
                        // With no ready ad, the adx loader is asked for one, with this object as
                        // its waterfall callback.
                        AdxAdLoader.loadRewardVideo(slot, "adx", adHolder.listener, RewardWaterfall.this, false); // 自售
                    }
                } else {
                    // 其余平台（含tt）均按tt加载
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "rw"));
                    // This branch sets no app ID, and it also catches names that match no branch
                    // above.
                    TtAdLoader.loadRewardVideo(slot, adHolder);
                }
            }
        });
    }

    @Override
    public final void loadSdk(String from, String aclType) {

    }

    @Override
    public void setSources(List<String> sources, UnionRewardVideoAd rewardVideoAd) {
        // When there is no queue yet, the caller's list itself is adopted, so later removals
        // change the caller's list too.
        if (sdkQueue == null) {
            sdkQueue = sources;
        } else {
            sdkQueue.clear();
            sdkQueue.addAll(sources);
        }

        // 过滤客户端不支持的sdk平台
        List<String> canNotLoadSdkList = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();
        // Filtering runs only when both lists are non-empty; for example [__sdk__ks, __sdk__hw,
        // __sdk__ks] minus [__sdk__ks] leaves [__sdk__hw].
        if (canNotLoadSdkList != null && canNotLoadSdkList.size() > 0 && sdkQueue != null && sdkQueue.size() > 0) {
            sdkQueue.removeAll(canNotLoadSdkList);
            Log.d("UAD_LOG", "自售补余列表长度： " + sdkQueue.size());
        }

        // Always replaced, even with null, which sends "priority_ad" down the request path.
        rewardAd = rewardVideoAd;
    }

    @Override
    public boolean isExhausted() {
        if (slot == null || adHolder.listener == null || sdkQueue == null || sdkQueue.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onAdError(int code, String message) {
        // Returns false without notifying anyone while entries remain, so the caller can move on;
        // only when nothing is left does the listener get the error.
        if (slot == null || adHolder.listener == null || sdkQueue == null || sdkQueue.size() == 0) {
            if (adHolder.listener != null) adHolder.listener.onError(code, message);
            return true;
        }
        return false;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void loadNextAd(String aclType) {
        if (slot == null || adHolder.listener == null || sdkQueue == null || sdkQueue.size() == 0) {
            return;
        }

        // Each call uses up one entry, so n entries allow at most n attempts.
        String sdk = sdkQueue.get(0);
        sdkQueue.remove(0);

        attemptCount++;

        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + sdk + " 补余");
        slot.setAdCount(1); // 请求广告数量
        loadRewardFrom(sdk, aclType);
    }

    @Override
    public void loadNextFrom(String aclType) {
        if (slot == null || adHolder.listener == null || sdkQueue == null || sdkQueue.size() == 0) {
            return;
        }

        Log.d("UAD_LOG", "config补余列表长度： " + sdkQueue.size());

        String sdk = sdkQueue.get(0);
        sdkQueue.remove(0);

        // Skips the head when it names the platform given by aclType and more entries remain; for
        // example [__sdk__gdt, __sdk__ks] with "gdt" loads __sdk__ks, while [__sdk__gdt] alone
        // still loads __sdk__gdt.
        if (("__sdk__gdt".equalsIgnoreCase(sdk) && "gdt".equals(aclType) && sdkQueue.size() > 0)
                || ("__sdk__tt".equalsIgnoreCase(sdk) && "tt".equals(aclType) && sdkQueue.size() > 0)) {
            sdk = sdkQueue.get(0);
            sdkQueue.remove(0);
        }

        attemptCount++;

        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + sdk + " 补余");
        slot.setAdCount(1); // 请求广告数量
        loadRewardFrom(sdk, aclType);
    }

    @Override
    public void onAdLoaded(Object ad) {
        // The ad is cast to UnionRewardVideoAd, so any other type throws ClassCastException.
        if (adHolder == null || adHolder.listener == null) {
            return;
        }
        adHolder.listener.onLoad((UnionRewardVideoAd) ad);
    }

}
