package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per slot id, the waterfall kept ready for that slot's next draw-video request.
 */
public class BannerRequestState {
    private static final BannerRequestState instance = new BannerRequestState();
    private final Map<String, List<AdSetting.Data.As.Wf.So>> drawAdWf = new HashMap<>();

    public static BannerRequestState getInstance() {
        return instance;
    }

    /**
     * Keeps a fresh copy of the slot's waterfall, replacing one kept before.
     */
    public synchronized void preloadDrawAdWf(UnionAdSlot slot) {
        drawAdWf.put(slot.getSlotId(), AdTool.getAdTool().getAdxManager().getWfList(slot.getSlotId()));
    }

    /**
     * Returns and forgets the waterfall kept for the slot, or null when none is kept.
     */
    public synchronized List<AdSetting.Data.As.Wf.So> takeDrawAdWf(String slotId) {
        return drawAdWf.remove(slotId);
    }
}
