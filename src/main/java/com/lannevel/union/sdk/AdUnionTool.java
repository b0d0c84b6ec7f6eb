package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's entry point: init it once with the application context.
 */
public class AdUnionTool {
    private static final AdUnionTool adUnionTool = new AdUnionTool();

    public static AdUnionTool getAdTool() {
        return adUnionTool;
    }

    /**
     * Starts the SDK with the settings shipped in res/raw/ad_setting.json.
     */
    public void init(Context context) throws IOException {
        init(context, null);
    }

    /**
     * Starts the SDK with the given settings JSON, or the shipped settings when it is null.
     */
    public void init(Context context, String settingJson) throws IOException {
        if (settingJson == null) {
            settingJson = readRaw(context, R.raw.ad_setting);
        }
        AdTool.getAdTool().init(context, settingJson);
        UnionActivityUtils.getInstance().register((Application) context.getApplicationContext());
    }

    public Context getContext() {
        return AdTool.getAdTool().getContext();
    }

    public String getAppId(String platform) {
        return AdTool.getAdTool().getAdxManager().getAppId(platform);
    }

    private static String readRaw(Context context, int id) throws IOException {
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
