/*
 * Runs a splash fallback chain over configured source entries. loadNextFrom takes the first entry,
 * copies its position, validity time and cpm into the shared slot, and removes it. It then posts a
 * main-thread dispatch by the entry's id to the matching loader, passing this object as the
 * waterfall. loadSdk is a separate direct path: it picks a loader by "__sdk__" name, takes unit
 * IDs from the ad manager, passes null as the waterfall and runs on the calling thread.
 * isExhausted reports an empty list, and several interface methods do nothing here.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtBannerLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.loader.VvAdLoader;

import java.util.List;

/**
 * 开屏广告瀑布流执行类
 */
public final class SplashWaterfall implements WaterfallCallback {

    /**
     * Mutated on every attempt; values from one attempt stay until the next attempt overwrites
     * them.
     */
    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * The caller's own list, consumed from index 0, so each removal changes that list as well.
     */
    private List<AdSetting.Data.As.Wf.So> sources;
    /**
     * Set to true in the constructor and not changed in this class, so every loader call receives
     * true.
     */
    boolean preload;
    /**
     * Passed to each loader except ks.
     */
    long timeout;
    private Handler mainHandler;

    public SplashWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> list, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;
        this.sources = list;
        this.preload = true;
        this.timeout = timeout;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void loadNextFrom(String from) {
        // An empty list returns silently; callers learn this through isExhausted.
        if (slot == null || listener == null || sources == null || sources.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏瀑布流串行请求列表长度： " + sources.size());
        // The id and unitId are captured before the entry is removed, because the posted Runnable
        // runs after the entry is gone.
        String id = sources.get(0).getId();
        String unitId = sources.get(0).getSi();

        BLogger.d("UAD_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + id + " 补余" +
                " unitId=" + unitId);
        slot.setAdCount(1);
        // String concatenation turns the position into text, so 3 becomes "3".
        slot.setWf_sort(sources.get(0).getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(sources.get(0).getVt());
        slot.setCpm(sources.get(0).getCpm());
        // Removed only after all its fields are copied, so the next call sees the following entry.
        sources.remove(0);

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // The unit ID comes from the entry, not from the ad manager as it does in loadSdk.
                slot.setUnitId(unitId);
                // An id that matches none of these branches loads nothing on this call.
                if ("gdt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtBannerLoader.loadSplash(slot, listener, SplashWaterfall.this, from, timeout, preload);
                } else if ("tt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadSplash(slot, listener, SplashWaterfall.this, from, timeout, preload);
                } else if ("vv".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    VvAdLoader.loadSplash(slot, listener, SplashWaterfall.this, from, timeout, preload);
                }
                else if ("ks".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdLoader.loadSplash(slot, listener,SplashWaterfall.this, from, preload);
                } else if ("noah".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.loadSplash(slot, listener,SplashWaterfall.this, from, timeout, preload);
                } else if ("ssp".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    SspAdLoader.loadSplash(slot, listener,SplashWaterfall.this, from, timeout, preload);
                }
            }
        });
    }

    @Override
    public final void loadSdk(String from, String unitId) {
        // Unlike loadNextFrom, this runs on the calling thread and passes null as the waterfall.
        // The unitId parameter goes in the argument position where loadNextFrom passes from.
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + from + " 补余");
        slot.setAdCount(1);

        if ("__sdk__gdt".equals(from)) {
            // Only the gdt branch sets an app ID here; the other branches keep the slot's current
            // one.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtBannerLoader.loadSplash(slot, listener, null, unitId, timeout, preload);
        } else if ("__sdk__ks".equals(from)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadSplash(slot, listener, null, unitId, preload);
        } else if ("__sdk__vv".equals(from)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv"));
            VvAdLoader.loadSplash(slot, listener, null, unitId, timeout, preload);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadSplash(slot, listener, null, unitId, timeout, preload);
        }
    }

    @Override
    public void setSources(List<String> sources, UnionRewardVideoAd rewardVideoAd) {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void loadNextAd(String from) {

    }

    @Override
    public void onAdLoaded(Object ad) {

    }

    @Override
    public final boolean isExhausted() {
        if (slot == null || listener == null || sources == null || sources.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onAdError(int code, String message) {
        // Always returns false and never notifies the listener.
        return false;
    }

}
