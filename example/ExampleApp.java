/*
 * Runs the SDK end to end under Robolectric against a local stub server. It rewrites the shipped
 * settings so the report and adx addresses point at the stub, and starts the union SDK with that
 * JSON. It then starts the conversion and u559f_2 parts, loads rewarded slot "reward_1" through a
 * RewardWaterfall, and prints each conversion event the stub received. Order matters: the settings
 * must be in place before the waterfall asks AdxManager about the slot.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.ads.convert.ConvertManager;
import com.bytedance.applog.u5533;
import com.bytedance.applog.u559f_2;
import com.bytedance.applog.u91d9_2;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bannerimpl.RewardAdHolder;
import com.lannevel.union.sdk.fallback.RewardWaterfall;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Scanner;

import stub.StubServer;

/**
 * The app's part, run under Robolectric: README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(null);
        // Set before any SDK is started, so that whatever reads this property at start-up sees the
        // stub's address.
        System.setProperty("convert.report.url", server.url("/convert"));

        // The shipped settings, with the report and adx addresses pointed at the stub server.
        JSONObject settings = new JSONObject(new Scanner(app.getResources().openRawResource(R.raw.ad_setting), "UTF-8").useDelimiter("\\A").next());
        // getJSONObject throws if the shipped file has no "data" object. These two keys become
        // what AdxManager.getReportUrl and getAdxUrl return.
        settings.getJSONObject("data").put("report", server.url("/event")).put("adx", server.url("/adx"));
        // The string is non-null, so AdUnionTool.init skips reading the raw resource. The cast to
        // Application inside init holds because Robolectric's context is one.
        AdUnionTool.getAdTool().init(app, settings.toString());
        // The activity is created only after init has registered with the application.
        Robolectric.buildActivity(Activity.class).setup();

        ConvertManager.getInstance().start(app, null);
        u559f_2 appLog = u91d9_2.釙();
        appLog.init(new u5533(false));
        // The device id is "did-" plus the package name, for example "did-com.example"; the third
        // value is empty.
        appLog.setIds("did-" + app.getPackageName(), "user-1", "");

        RewardAdHolder holder = new RewardAdHolder();
        // The listener reads holder.loaded at the time of the callback, not when the listener is
        // built.
        holder.listener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                System.out.println("reward_1 filled from: " + ad.getSource() + ", loaded=" + holder.loaded);
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("reward_1 failed: " + code + " " + message);
            }
        };
        // "reward_1" must match an "as" id in the settings; otherwise every AdxManager lookup for
        // it gives "", 0 or an empty list.
        new RewardWaterfall(new UnionAdSlot("reward_1", 0), holder, "tt").loadNextFrom("tt");
        // Runs the tasks queued on Robolectric's paused main looper, so callbacks posted there
        // happen before the wait below.
        shadowOf(Looper.getMainLooper()).idle();

        for (String body : server.awaitBodies("/convert", 1, 10000)) {
            // Each body must be JSON with event_name and a header holding device_id and
            // app_package, or a JSONException fails the test.
            JSONObject event = new JSONObject(body);
            JSONObject header = event.getJSONObject("header");
            System.out.println("server received " + event.getString("event_name") + " for device "
                    + header.getString("device_id") + " of " + header.getString("app_package"));
        }
        server.stop();
    }
}
