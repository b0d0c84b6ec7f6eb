/*
 * Describes one ad request. The slot id and scene are fixed when it is built; the platform fields
 * start unset and are filled by setters before a load.
 */
package com.lannevel.union.sdk;

/**
 * One ad request: the slot and scene it is for, and what the waterfalls set for the platform
 * they load from.
 */
public class UnionAdSlot {
    private final String slotId;
    private final int scene;
    private String appId;
    private String unitId;
    /**
     * Stays 0 until set, the same value AdxManager.getSlotType gives for an unknown slot. There is
     * no getter here.
     */
    private int slotType;
    /**
     * A request asks for one ad unless setAdCount changes it.
     */
    private int adCount = 1;
    private String wf_sort;
    private String wf_switch;
    /**
     * Stays 0 until set. It is a long, the same type as a waterfall entry's valid time in ms.
     */
    private long valid_time;
    /**
     * Kept as a String, as So.getCpm gives it, so nothing is parsed here.
     */
    private String cpm;

    /**
     * The slot id is not checked; a null id never matches in AdxManager's slot search.
     */
    public UnionAdSlot(String slotId, int scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getScene() {
        return scene;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }
}
