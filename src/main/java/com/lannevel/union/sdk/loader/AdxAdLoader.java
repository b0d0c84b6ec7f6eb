/*
 * Fetches one rewarded-video ad for a slot from the adx address in the settings. The result then
 * goes through PlatformLoad, the same path the network loaders use. The HTTP request runs on a new
 * thread, and the outcome is posted to the main looper, so the listener and waterfall callbacks
 * run on the main thread. A 200 response with a JSON body becomes a UnionRewardVideoAdImpl. Any
 * other status or any exception goes to rewardFailed, with source passed as the acl type.
 */
package com.lannevel.union.sdk.loader;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bannerimpl.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Loads the self-sold (adx) ad of a slot from the adx server named in the settings.
 */
public final class AdxAdLoader {

    /**
     * Asks the adx server for the slot's ad off the main thread and answers on the main thread.
     * No ad or an HTTP error takes the failure path, with source as the acl type for the next
     * entry.
     */
    public static void loadRewardVideo(final UnionAdSlot slot, final String source,
                                       final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       final WaterfallCallback waterfall, boolean preload) {
        // The handler is built on the calling thread but bound to the main looper, so the posted
        // result runs on the main thread whichever thread called.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the request throws before a status arrives, and that value becomes
                // the error code handed to rewardFailed.
                int code = -1;
                String message;
                JSONObject ad = null;
                HttpURLConnection connection = null;
                try {
                    // The slot id is URL-encoded as UTF-8 so that characters such as & or spaces
                    // cannot break the query string.
                    URL url = new URL(AdTool.getAdTool().getAdxManager().getAdxUrl() + "?slot="
                            + URLEncoder.encode(slot.getSlotId(), "UTF-8"));
                    connection = (HttpURLConnection) url.openConnection();
                    // Only a 200 status reads the body; a 404, for example, leaves ad null and
                    // takes the failure path with 404 as the code.
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        // The \A delimiter makes Scanner return the whole body as one token. An
                        // empty body makes next() throw and invalid JSON makes the constructor
                        // throw, so both land in the catch.
                        ad = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    }
                    message = "adx: HTTP " + code;
                } catch (Exception e) {
                    // Overwrites any status already read, so a 200 whose body fails to parse
                    // reports -1 rather than 200.
                    code = -1;
                    message = "adx: " + e;
                } finally {
                    // connection is still null when building the URL or opening the connection
                    // threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                BLogger.d("UAD_LOG", "adx ad for slot " + slot.getSlotId() + ": " + message);
                // The anonymous Runnable can only capture final locals, hence these copies.
                final JSONObject loaded = ad;
                final int errorCode = code;
                final String errorMessage = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null ad means failure; for example, HTTP 500 leads to
                        // rewardFailed(500, "adx: HTTP 500", ...).
                        if (loaded != null) {
                            PlatformLoad.rewardLoaded(new UnionRewardVideoAdImpl(source, loaded), listener, waterfall);
                        } else {
                            PlatformLoad.rewardFailed(errorCode, errorMessage, listener, waterfall, source);
                        }
                    }
                });
            }
        }).start();
    }
}
