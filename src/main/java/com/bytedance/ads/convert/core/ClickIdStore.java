package com.bytedance.ads.convert.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ads.convert.ClickIdInfo;

/**
 * Keeps the last click id and what came with it in SharedPreferences; the source is kept by its
 * name.
 */
public class ClickIdStore {
    private static final String PREFS_NAME = "convert_click_id";
    private static final String KEY_CLICK_ID = "click_id";
    private static final String KEY_CLICK_ID_NATURE = "click_id_nature";
    private static final String KEY_APP_CHANNEL = "app_channel";
    private static final String KEY_CLICK_ID_FROM = "click_id_from";

    /**
     * Replaces the stored info; null fields are removed.
     */
    public static void saveClickIdInfo(Context context, ClickIdInfo clickIdInfo) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CLICK_ID, clickIdInfo.clickId)
                .putString(KEY_CLICK_ID_NATURE, clickIdInfo.clickIdNature)
                .putString(KEY_APP_CHANNEL, clickIdInfo.appChannel)
                .putString(KEY_CLICK_ID_FROM, clickIdInfo.getClickIdFromName())
                .apply();
    }

    /**
     * Never null; a field that is missing or empty is null.
     */
    public static ClickIdInfo loadClickIdInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return new ClickIdInfo(
                read(preferences, KEY_CLICK_ID),
                read(preferences, KEY_CLICK_ID_NATURE),
                read(preferences, KEY_APP_CHANNEL),
                ClickIdInfo.parseClickIdFrom(read(preferences, KEY_CLICK_ID_FROM)));
    }

    private static String read(SharedPreferences preferences, String key) {
        String value = preferences.getString(key, null);
        return TextUtils.isEmpty(value) ? null : value;
    }
}
