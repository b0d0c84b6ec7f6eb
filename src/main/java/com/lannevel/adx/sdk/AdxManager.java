/*
 * Answers questions about slots, platforms and apps from the data section of the parsed settings.
 * Every slot lookup goes through getAs, a linear search by id. A missing map, list or key gives
 * "", an empty list or 0; only the report and adx URLs can be null.
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers from the settings. Lists are handed out as new copies, so callers may consume them.
 */
public class AdxManager {
    /**
     * Every method dereferences this, so the settings must carry a "data" object.
     */
    private final AdSetting.Data data;

    public AdxManager(AdSetting setting) {
        this.data = setting.getData();
    }

    public List<String> getBackupSdkList(String from) {
        // For example, with backup {"tt":["b","c"]}, asking for "tt" gives a new list [b, c], and
        // asking for "x" gives [].
        List<String> list = data.getBackup() == null ? null : data.getBackup().get(from);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /**
     * For example, with si {"tt":{"reward":"u1"}}, asking for ("tt","reward") gives "u1", while
     * ("tt","splash") or an unknown slot gives "".
     */
    public String getAdUnitId(String slotId, String platform, String type) {
        AdSetting.Data.As as = getAs(slotId);
        if (as == null || as.getSi() == null) {
            return "";
        }
        Map<String, String> units = as.getSi().get(platform);
        String unitId = units == null ? null : units.get(type);
        return unitId == null ? "" : unitId;
    }

    /**
     * The unit id for the slot's own ad type.
     */
    public String getAdUnitId(String slotId, String platform) {
        AdSetting.Data.As as = getAs(slotId);
        return as == null ? "" : getAdUnitId(slotId, platform, as.getType());
    }

    public int getSlotType(String slotId, String platform) {
        AdSetting.Data.As as = getAs(slotId);
        // Checking for null before unboxing keeps a missing st map or platform from throwing; the
        // answer is then 0.
        Integer type = as == null || as.getSt() == null ? null : as.getSt().get(platform);
        return type == null ? 0 : type;
    }

    public List<String> getNotSupportSdkList() {
        return data.getNs() == null ? new ArrayList<String>() : new ArrayList<>(data.getNs());
    }

    public List<AdSetting.Data.As.Wf.So> getWfList(String slotId) {
        AdSetting.Data.As as = getAs(slotId);
        if (as == null || as.getWf() == null || as.getWf().getSo() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(as.getWf().getSo());
    }

    public String getAppId(String platform) {
        String appId = data.getApp() == null ? null : data.getApp().get(platform);
        return appId == null ? "" : appId;
    }

    /**
     * Unlike the other answers, this can be null when the settings have no "report".
     */
    public String getReportUrl() {
        return data.getReport();
    }

    public String getAdxUrl() {
        return data.getAdx();
    }

    private AdSetting.Data.As getAs(String slotId) {
        if (data.getAs() != null) {
            // Slots are checked in list order, so with duplicate ids the first wins. A null slotId
            // never matches.
            for (AdSetting.Data.As as : data.getAs()) {
                if (as.getId() != null && as.getId().equals(slotId)) {
                    return as;
                }
            }
        }
        return null;
    }
}
