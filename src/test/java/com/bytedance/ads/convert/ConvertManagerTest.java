/*
 * Drives the conversion SDK end to end under Robolectric. A stub HTTP server catches launch
 * reports, a stub content provider supplies the first click id, and fake SIM and android id values
 * fill the report header. The test starts ConvertManager and polls until the provider's click id
 * is stored. It then shows that a sticky broadcast replaces that id while malformed broadcasts
 * leave it alone. Finally it feeds ids through appLog from other threads and checks that one
 * launch body is posted, only after a non-empty device id arrives, carrying the latest click id,
 * its source and the other collected values.
 */
package com.bytedance.ads.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bytedance.ads.convert.broadcast.ClickIdBroadcastReceiver;
import com.bytedance.ads.convert.core.ClickIdStore;
import com.bytedance.ads.convert.fetcher.ClickIdFetcher;
import com.bytedance.applog.convert.IPIDProvider;
import com.bytedance.applog.u5533;
import com.bytedance.applog.u559f_2;
import com.bytedance.applog.u91d9_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.ClickIdProvider;
import stub.StubServer;

/**
 * The whole flow in one test: ConvertManager is a singleton and the launch is sent once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertManagerTest {

    @Test
    public void startStoresClickIdsAndReportsLaunchOnceDeviceIdArrives() throws Exception {
        // The stub records request bodies by path, which the test reads back through bodies() and
        // awaitBodies().
        StubServer server = StubServer.start(null);
        // EventReporter reads it when its class loads, in start()
        System.setProperty("convert.report.url", server.url("/launch"));
        Application app = RuntimeEnvironment.getApplication();
        // Registering the stub under ClickIdFetcher.AUTHORITY makes the fetcher's query reach it;
        // the app's own package name maps to "cp-1", the first value expected below.
        Robolectric.setupContentProvider(ClickIdProvider.class, ClickIdFetcher.AUTHORITY)
                .putClickId(app.getPackageName(), "cp-1");
        // This operator name comes back later as header.u_t.sim_operator_name.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier");
        // The android id "aid-1" is what later takes the place of the 20-character open udid in
        // the header.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "aid-1");
        // The ids for the launch report are fed through this instance later, inside the lambdas
        // run by onOtherThread.
        final u559f_2 appLog = u91d9_2.釙();
        appLog.init(new u5533(true));

        // The click id lookup finishes asynchronously, so the stored value is polled rather than
        // read at once.
        ConvertManager.getInstance().start(app, null);
        // The poll sleeps 10 ms at a time for up to 5 seconds; if the deadline passes, the assert
        // below fails on null instead of the test hanging.
        long end = System.currentTimeMillis() + 5000;
        while (ConvertManager.getStoredValue(app) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("cp-1", ConvertManager.getStoredValue(app));
        assertEquals(IClickIdReceiver.ClickIdFrom.ContentProvider, ClickIdStore.loadClickIdInfo(app).clickIdFrom);

        app.sendStickyBroadcast(broadcast("{\"click_id\":\"sb-1\"}"));
        // Broadcast receivers run on the main looper, so it must be idled before the stored value
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sb-1", ConvertManager.getStoredValue(app));
        // malformed JSON or no click_id changes nothing
        app.sendBroadcast(broadcast("{\"click_id\":"));
        // Well-formed JSON without a click_id key is ignored just like the truncated JSON above.
        app.sendBroadcast(broadcast("{\"id\":\"x\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sb-1", ConvertManager.getStoredValue(app));

        // oaid and ids with an empty device id: nothing posted
        onOtherThread(() -> {
            appLog.setOaid("oaid-1");
            appLog.setIds("", "uu-1", "");
        });
        // With only an empty device id known, no launch has been posted yet.
        assertTrue(server.bodies("/launch").isEmpty());
        // Set before the device id arrives so that it is included in the header as client_tun.
        IPIDProvider.setClientAnpi("tun-1");
        // a 20-character open udid is replaced by the android id, as the config allows it
        onOtherThread(() -> appLog.setIds("did-1", "uu-1", "01234567890123456789"));
        // Waits up to 10 seconds for the first launch body.
        assertEquals(1, server.awaitBodies("/launch", 1, 10000).size());
        onOtherThread(() -> appLog.setIds("did-2", "uu-1", ""));
        // A second device id must not produce a second launch; the short 500 ms wait gives one the
        // chance to appear.
        List<String> bodies = server.awaitBodies("/launch", 2, 500);
        server.stop();

        assertEquals(1, bodies.size());
        JSONObject body = new JSONObject(bodies.get(0));
        assertEquals("launch_app", body.getString("event_name"));
        JSONObject header = body.getJSONObject("header");
        assertEquals("did-1", header.getString("device_id"));
        assertEquals("tun-1", header.getString("client_tun"));
        assertEquals("sb-1", header.getString("click_id"));
        // The source names how the current click id arrived, here the sticky broadcast that
        // replaced the provider's value.
        assertEquals("StickyBroadcast", header.getString("click_id_source"));
        assertEquals("oaid-1", header.getString("oaid"));
        assertEquals("aid-1", header.getString("open_udid"));
        assertEquals("Carrier", header.getJSONObject("u_t").getString("sim_operator_name"));
    }

    /**
     * Builds the intent ClickIdBroadcastReceiver listens for, with the JSON carried as
     * EXTRA_CONTENT.
     */
    private static Intent broadcast(String json) {
        return new Intent(ClickIdBroadcastReceiver.ACTION).putExtra(ClickIdBroadcastReceiver.EXTRA_CONTENT, json);
    }

    /**
     * Off the main thread the reporter posts synchronously, so after join() all its work is done.
     */
    private static void onOtherThread(Runnable runnable) throws InterruptedException {
        Thread thread = new Thread(runnable);
        thread.start();
        thread.join();
    }
}
