/*
 * Turns ad lifecycle events into JSON objects and posts each one on a new thread. The public
 * methods feed report, which adds the ad's id, cpm and waterfall sort from DrawAdInfo.
 * reportVideoError builds its event from a waterfall entry instead and adds code and msg. event
 * supplies the common fields, post reads the address and starts the thread, and send does the
 * blocking POST. JSON errors and network errors are only logged, never rethrown.
 */
package com.lannevel.union.sdk.report;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.bannerimpl.DrawAdInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts ad events as JSON to the report address of the settings, each on its own thread. An event
 * without the ad's info is not reported.
 */
public class AdEventReporter {
    /**
     * This is the same tag as the log line in AdxAdLoader, so both show under one filter.
     */
    private static final String TAG = "UAD_LOG";

    public static void reportShow(DrawAdInfo info) {
        report("show", info, null);
    }

    public static void reportImpression(DrawAdInfo info) {
        report("impression", info, null);
    }

    public static void reportClick(DrawAdInfo info) {
        report("click", info, null);
    }

    public static void reportVideoComplete(DrawAdInfo info) {
        report("video_complete", info, null);
    }

    public static void reportDownloadStart(DrawAdInfo info) {
        report("download_start", info, null);
    }

    public static void reportDownloadFinish(DrawAdInfo info) {
        report("download_finish", info, null);
    }

    /**
     * @param ms how long the video played, in ms
     */
    public static void reportPlayDuration(DrawAdInfo info, long ms) {
        // ms is boxed to a Long here; report treats null as "no duration", so this is the only
        // event that carries a duration field.
        report("play_duration", info, ms);
    }

    /**
     * @param so     the waterfall entry the ad came from
     * @param source the platform
     */
    public static void reportVideoError(AdSetting.Data.As.Wf.So so, String source, int code, String msg) {
        // A null entry drops the whole event, whereas event() would only leave out unit_id.
        if (so == null) {
            return;
        }
        try {
            JSONObject event = event("video_error", source, so);
            event.put("code", code);
            event.put("msg", msg);
            post(event);
        } catch (JSONException e) {
            Log.d(TAG, "report video_error failed " + e.getMessage());
        }
    }

    private static void report(String name, DrawAdInfo info, Long duration) {
        if (info == null) {
            return;
        }
        try {
            // info.adInfo may be null; event then omits unit_id instead of failing.
            JSONObject event = event(name, info.source, info.adInfo);
            event.put("ad_id", info.id);
            event.put("cpm", info.cpm);
            event.put("wf_sort", info.wfSort);
            // Every caller except reportPlayDuration passes null, so their events have no duration
            // key.
            if (duration != null) {
                event.put("duration", duration.longValue());
            }
            post(event);
        } catch (JSONException e) {
            Log.d(TAG, "report " + name + " failed " + e.getMessage());
        }
    }

    private static JSONObject event(String name, String source, AdSetting.Data.As.Wf.So so) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("event_name", name);
        event.put("source", source);
        if (so != null) {
            event.put("unit_id", so.getSi());
        }
        // Whole seconds since the epoch as a string; for example, 1700000123456 ms becomes
        // "1700000123".
        event.put("local_time", String.valueOf(System.currentTimeMillis() / 1000));
        return event;
    }

    private static void post(final JSONObject event) {
        // Read on the caller's thread before the new thread starts, so the send uses the address
        // in effect when the event was reported.
        final String reportUrl = AdTool.getAdTool().getAdxManager().getReportUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(reportUrl, event);
            }
        }).start();
    }

    /**
     * Fire-and-forget: the status code is logged, errors are logged, there is no retry.
     */
    private static void send(String reportUrl, JSONObject event) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(reportUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            // Connect and read are each capped at 3000 ms, which bounds how long a stalled server
            // keeps this thread alive.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Content-Type", "application/json");
            // Must be set before getOutputStream, which otherwise refuses to give a stream for the
            // request body.
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(event.toString().getBytes("UTF-8"));
            os.close();
            // getResponseCode completes the request and reads the status line; the response body
            // is never read.
            Log.d(TAG, "report " + event.optString("event_name") + ": " + connection.getResponseCode());
        } catch (Exception e) {
            Log.d(TAG, "report error " + e.getMessage());
        } finally {
            // The connection is null only when opening it threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
