package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The SDK's entry point: init it once with the application context.
 */
public class AdUnionTool {
    private static final AdUnionTool adUnionTool = new AdUnionTool();

    public static AdUnionTool getAdTool() {
        return adUnionTool;
    }

    /**
     * Starts the SDK with the given settings JSON, or the shipped settings when it is null.
     */
    public void init(Context context, String settingJson) throws IOException {
        if (settingJson == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.ad_setting)) {
                settingJson = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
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
}
