/*
 * Process-wide entry point that starts click id collection and launch reporting. start triggers
 * UAID generation when enabled, then creates a ClickIdFetcher and a ClickIdBroadcastReceiver. Both
 * of these save any click id they obtain through ClickIdStore. Finally start registers a new
 * EventReporter with the given app log object. The stored click id record is the state they share,
 * and getStoredValue reads only its click id back.
 */
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.ad.common.uaid.identity.UAIDDelegate;
import com.bytedance.ads.convert.core.ClickIdStore;
import com.bytedance.ads.convert.core.EventReporter;
import com.bytedance.ads.convert.fetcher.ClickIdFetcher;
import com.bytedance.ads.convert.fetcher.listener.ClickIdFetchListener;
import com.bytedance.ads.convert.broadcast.ClickIdBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertManager {

    private ClickIdFetcher clickIdFetcher;
    private EventReporter eventReporter;
    private ClickIdBroadcastReceiver broadcastReceiver;
    /**
     * Shared with the broadcast receiver; it handles only the StickyBroadcast source and ignores
     * every other one.
     */
    private final ClickIdReceiver clickIdReceiver = new ClickIdReceiver();
    private Context appContext;
    private boolean uaidEnabled = true;

    public static ConvertManager getInstance() {
        return ConvertManager.SingletonHolder.instance;
    }

    public static String getStoredValue(Context context) {
        return ClickIdStore.loadClickIdInfo(context).clickId;
    }

    public void start(final Context context, com.bytedance.applog.u559f_2 appLog) {
        this.appContext = context.getApplicationContext();

        // 主动触发uaid生成
        if (uaidEnabled) UAIDDelegate.INSTANCE.getUAIDInfoAsync(appContext, null);

        // The null checks make the fetcher and broadcast receiver one-shot across repeated start
        // calls, whereas the event reporter is recreated and registered again on every call.
        if (clickIdFetcher == null) {
            clickIdFetcher = new ClickIdFetcher(context);
            clickIdFetcher.setListener(new ClickIdFetchListener() {
                @Override
                public void onFailed() {
                    Log.i("BDConvert", "获取失败了");
                }

                @Override
                public void onClickIdFetched(String source, String clickId) {
                    Log.i("BDConvert", "获取到clickId " + clickId + " ,对应的来源为: " + source);
                    // Fetched ids are recorded as coming from ContentProvider with no nature or
                    // channel; the source string reported by the fetcher is only logged.
                    ClickIdStore.saveClickIdInfo(appContext, new ClickIdInfo(
                            clickId,
                            null,
                            null,
                            IClickIdReceiver.ClickIdFrom.ContentProvider));
                }
            });
            clickIdFetcher.fetch();
        }

        if (broadcastReceiver == null) {
            broadcastReceiver = new ClickIdBroadcastReceiver(context, clickIdReceiver);
            broadcastReceiver.register();
        }

        eventReporter = new EventReporter();
        eventReporter.register(appContext, appLog, uaidEnabled);
    }

    private class ClickIdReceiver implements IClickIdReceiver {

        @Override
        public void onClickIdReceived(ClickIdFrom clickIdFrom, String clickId) {
            // The payload here is JSON text whose click_id field is stored; a payload that is not
            // JSON or lacks click_id is logged and nothing is saved.
            switch (clickIdFrom) {
                case StickyBroadcast: {
                    try {
                        JSONObject content = new JSONObject(clickId);
                        String value = content.getString("click_id");
                        ClickIdStore.saveClickIdInfo(appContext, new ClickIdInfo(value,
                                null,
                                null,
                                ClickIdFrom.StickyBroadcast));
                    } catch (JSONException e) {
                        Log.e("BDConvert", "onReceive: ", e);
                    }
                }
            }
        }
    }

    /**
     * Holder idiom: the single instance is created the first time getInstance touches this class.
     */
    private static class SingletonHolder {

        private static final ConvertManager instance = new ConvertManager();
    }
}
