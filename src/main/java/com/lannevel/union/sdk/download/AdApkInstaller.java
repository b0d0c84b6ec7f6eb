package com.lannevel.union.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.bannerimpl.DrawAdInfo;

import java.io.File;

/**
 * Installs the app a download ad fetched.
 */
public class AdApkInstaller {
    private static final String TAG = "UAD_LOG";

    /**
     * Starts the system installer for {@code <packageName>.apk} in the app's download folder, or
     * logs and stops when there is no such file.
     */
    public static void install(String packageName, DrawAdInfo info) {
        Context context = AdUnionTool.getAdTool().getContext();
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), packageName + ".apk");
        if (!apk.isFile()) {
            Log.d(TAG, "no apk to install for " + (info == null ? packageName : info.title) + ": " + apk);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ApkFileProvider.uriFor(context, apk), ApkFileProvider.APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
