/*
 * Stand-in for the ad platforms' SDKs (tt, gdt, ks, vv, op, hw, ssp, pdd, noah). It loads an ad by
 * platform, app id, unit id and ad type: an empty unit id fails, any other gives a small ad holding
 * what it was loaded with. It answers on the main looper, as the platforms do.
 */
package stub;

import android.content.Context;
import android.os.Handler;

public final class AdPlatform {
    public static final int ERROR_NO_UNIT_ID = 40001;

    public interface LoadListener {
        void onLoad(Ad ad);

        void onError(int code, String message);
    }

    /**
     * A loaded ad.
     */
    public static final class Ad {
        public final String platform;
        public final String appId;
        public final String unitId;
        public final String adType;

        Ad(String platform, String appId, String unitId, String adType) {
            this.platform = platform;
            this.appId = appId;
            this.unitId = unitId;
            this.adType = adType;
        }
    }

    private AdPlatform() {
    }

    public static void load(Context context, String platform, String appId, String unitId, String adType,
                            LoadListener listener) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.onError(ERROR_NO_UNIT_ID, platform + " " + adType + ": no unit id");
                } else {
                    listener.onLoad(new Ad(platform, appId, unitId, adType));
                }
            }
        });
    }
}
