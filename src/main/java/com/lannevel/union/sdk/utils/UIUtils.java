/*
 * Converts the current display size from pixels to density-independent pixels, using the metrics
 * of the given activity's resources.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class UIUtils {
    /**
     * The screen width in dp.
     */
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density; for example, 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * The screen height in dp.
     */
    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density; for example, 2340 px at density 3.0 gives 780 dp.
        return metrics.heightPixels / metrics.density;
    }
}
