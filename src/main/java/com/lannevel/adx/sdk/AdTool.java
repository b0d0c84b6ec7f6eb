/*
 * Keeps one process-wide application context and an AdxManager built from the settings JSON.
 * getContext and getAdxManager return null until init runs.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;

/**
 * Holds the SDK's context and the settings it was started with.
 */
public class AdTool {
    private static final AdTool adTool = new AdTool();
    private Context context;
    private AdxManager adxManager;

    public static AdTool getAdTool() {
        return adTool;
    }

    public void init(Context context, String settingJson) {
        // Keeping the application context means a passed-in activity is not held.
        this.context = context.getApplicationContext();
        // Gson throws on malformed JSON, leaving the earlier manager in place.
        this.adxManager = new AdxManager(new Gson().fromJson(settingJson, AdSetting.class));
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
