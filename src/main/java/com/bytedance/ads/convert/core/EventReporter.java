/*
 * Builds and posts a single launch_app event to the report URL once a device id is available.
 * register stores the context and subscribes this object to the given app log, or to a static
 * registration when none is passed. Three of the callbacks it then receives call report, which
 * moves work off the main thread and into postEvent. postEvent gathers ids, the stored click id
 * record and optionally UAID data into a JSON request, and a new thread sends it. A class-wide
 * lock and the static launchSent flag let only the first call that has a device id and a context
 * build a request in the process.
 */
package com.bytedance.ads.convert.core;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ad.common.uaid.identity.UAIDDelegate;
import com.bytedance.ad.common.uaid.identity.UAIDInfo;
import com.bytedance.ads.convert.ClickIdInfo;
import com.bytedance.applog.convert.IPIDProvider;
import com.bytedance.applog.u5533;
import com.bytedance.applog.u5cb7_2;
import com.bytedance.applog.u8a78;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class EventReporter implements u5cb7_2, u8a78 {
    private static final String TAG = "Convert:EventReporter";
    /**
     * The target URL comes from the convert.report.url system property, falling back to the
     * built-in default, and is read once when the class loads.
     */
    private static final String host = System.getProperty("convert.report.url", "https://ads-report.example/sdk/app/");
    /**
     * Set by the OAID callback; it reaches the request header only if postEvent runs after it has
     * been set.
     */
    public static String oaid;
    private static final Boolean ppeEnabled = false;


    private static Boolean launchSent;
    private Context context;
    private boolean uaidEnabled = true;

    static {
        // launchSent starts out equal to ppeEnabled, which is false, so the first qualifying
        // postEvent call can send.
        launchSent = ppeEnabled;
    }

    @Override
    public void 峄(boolean flag, JSONObject jsonObject) {

    }

    @Override
    public void 釙(boolean flag, JSONObject jsonObject) {

    }

    /**
     * Triggers a report attempt; the arguments are not used, because postEvent reads the ids again
     * from the object it is given.
     */
    @Override
    public void 釙(boolean flag, String sessionId, String ssid, String installId, String did, String userId, String userUniqueId) {
        this.report(context, com.bytedance.applog.u91d9_2.釙());
    }

    @Override
    public void 釙(String ab, String version) {

    }

    /**
     * Also triggers a report attempt; repeated triggers do nothing more once postEvent has sent.
     */
    @Override
    public void 釙(String sessionId, String ssid, String did) {
        Log.d(TAG, "onIdLoaded: ");
        this.report(context, com.bytedance.applog.u91d9_2.釙());
    }

    private void postEvent(Context context, com.bytedance.applog.u559f_2 appLog) {
        // Locking on the class serializes every caller, including other instances, so launchSent
        // is checked and set as one step.
        synchronized (EventReporter.class) {
            Log.d(TAG, "try post event");
            if (!launchSent) {
                final String did = appLog.岷();
                // Without a device id nothing is built and launchSent stays false, so a later
                // callback can retry.
                if (TextUtils.isEmpty(did)) {
                    Log.d(TAG, "did is empty");
                    return;
                }
                if (context == null) {
                    Log.d(TAG, "context is null");
                    return;
                }
                // The flag is set before the request is built, so a failure while building or
                // sending is never retried.
                launchSent = Boolean.TRUE;
                try {
                    final String userUniqueId = appLog.嘟();
                    String appPackage = context.getPackageName();
                    final String clientTun = IPIDProvider.getClientAnpi();
                    ClickIdInfo clickIdInfo = ClickIdStore.loadClickIdInfo(context);
                    final String clickId = clickIdInfo.clickId;
                    final String clickIDSource = clickIdInfo.getClickIdFromName();
                    final String clickIDNature = clickIdInfo.clickIdNature;
                    String openUdid = appLog.岽();
                    // openUdid 为空或长度为 20 时，按配置改用 androidId
                    if (openUdid.isEmpty() || openUdid.length() == 20) {
                        openUdid = "";
                        u5533 config = appLog.峋();
                        if (config != null && config.岈()) {
                            openUdid = AndroidIdHelper.getAndroidId(context);
                        }
                    }

                    String appChannel = clickIdInfo.appChannel;
                    // Whole seconds since the epoch, sent as a string in local_time; for example
                    // 12345678 ms gives 12345.
                    final long timestamp = System.currentTimeMillis() / 1000;
                    //user
                    final JSONObject user = new JSONObject();
                    user.put("user_unique_id", userUniqueId);
                    //header
                    final JSONObject header = new JSONObject();
                    header.put("app_package", appPackage);
                    header.put("client_tun", clientTun);
                    header.put("click_id", clickId);
                    header.put("sdk_version", "1.3.0.5");
                    header.put("model", Build.MODEL);
                    header.put("device_id", did);
                    header.put("open_udid", openUdid);
                    header.put("os_version", "" + Build.VERSION.SDK_INT);
                    header.put("oaid", oaid);
                    header.put("os_name", "android");
                    header.put("app_channel", appChannel);
                    header.put("click_id_source", clickIDSource);
                    header.put("click_id_nature", clickIDNature);
                    if (uaidEnabled) {
                        // Blocks for up to five seconds waiting for UAID data; if its toString is
                        // not JSON text, the exception ends request building and, with launchSent
                        // already true, nothing is sent.
                        UAIDInfo uaidInfo = UAIDDelegate.INSTANCE.getUAIDInfoSync(context, 5 * 1000L);
                        header.put("u_t", new JSONObject(uaidInfo.toString()));
                    }
                    header.put("applog_sdk_version", com.bytedance.applog.u91d9_2.峋());
                    //request
                    final JSONObject request = new JSONObject();
                    request.put("user", user);
                    request.put("header", header);
                    request.put("event_name", "launch_app");
                    request.put("local_time", String.valueOf(timestamp));
                    // Sending runs on its own thread, so the lock is released without waiting for
                    // the network.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendRequest(request);
                        }
                    }).start();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "create request params failed" + e.getMessage());
                }
            }
        }
    }

    /**
     * Posts the JSON body with three-second connect and read timeouts; the response code is only
     * logged, and any failure is logged and dropped without a retry.
     */
    private static void sendRequest(JSONObject request) {
        Log.d(TAG, "start request");
        HttpURLConnection connection = null;
        try {
            URL url = new URL(host);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);

            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (ppeEnabled) {
                connection.setRequestProperty("X-USE-PPE", "1");
                connection.setRequestProperty("X-TT-ENV", "ppe_ysa_uaid");
            }
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.connect();
            OutputStream os = connection.getOutputStream();
            byte[] data = request.toString().getBytes();
            os.write(data);
            os.close();
            int status = connection.getResponseCode();
            Log.d(TAG, "post: response: " + status);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "request error" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect(); // 销毁连接
            }
        }
    }

    /**
     * On the main thread the work moves to a new thread, because postEvent can block on the lock
     * and on the UAID wait; any other thread runs it directly.
     */
    public void report(final Context context, final com.bytedance.applog.u559f_2 appLog) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    postEvent(context, appLog);
                }
            }).start();
        } else {
            postEvent(context, appLog);
        }
    }

    /**
     * Stores the context and the UAID switch that postEvent later uses, and must run before the
     * callbacks fire, because postEvent sends nothing while the context is null.
     */
    public void register(Context context, com.bytedance.applog.u559f_2 appLog, boolean uaidEnabled) {
        this.context = context;
        this.uaidEnabled = uaidEnabled;
        if (appLog != null) {
            appLog.釙((u5cb7_2) this);
            appLog.釙((u8a78) this);
        } else {
            com.bytedance.applog.u91d9_2.釙((u5cb7_2) this);
            com.bytedance.applog.u91d9_2.釙((u8a78) this);
        }
        Log.d(TAG, "set appLog observer");
    }

    /**
     * Stores the OAID before reporting, so a launch event sent from this call carries it.
     */
    @Override
    public void 釙(u8a78.u91d9_2 oaidResult) {
        Log.d(TAG, "onOaidLoaded: ");
        oaid = oaidResult.釙;
        this.report(context, com.bytedance.applog.u91d9_2.釙());
    }
}
