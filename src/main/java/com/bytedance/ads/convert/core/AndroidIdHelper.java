/*
 * Reads the device's ANDROID_ID from secure settings, returning an empty string instead if the
 * lookup throws.
 */
package com.bytedance.ads.convert.core;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdHelper {
    public static String getAndroidId(Context context) {
        String androidId = "";

        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        return androidId;
    }
}
