/*
 * Base class for the draw-video tests. Before each test it starts a stub report server and
 * initialises AdUnionTool with a config whose report URL points there and whose draw_1 slot has
 * the single waterfall entry SO. It also builds a started activity and pauses the Choreographer.
 * The class itself is the interaction, video and custom-click listener that wire() installs. Each
 * callback appends a short tag to calls, and onRenderSuccess also keeps the view and size for
 * assertions.
 */
package com.lannevel.union.sdk.bannerimpl;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

/** Shared setup of the draw-video tests: the SDK on a stub report server, an activity, a recording listener. */
abstract class DrawVideoFixture implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
        UnionDrawVideoAd.CustomItemClickListener {
    /**
     * SO serves both as the config's waterfall entry and as the adInfo parsed in info(), so the
     * two describe the same entry.
     */
    static final String SO = "{\"id\":\"tt\",\"si\":\"u1\",\"pos\":1,\"vt\":1000,\"cpm\":\"30\"}";
    StubServer server;
    Application ctx;
    ActivityController<Activity> activity;
    /**
     * JUnit makes a new instance per test, so calls starts empty each time.
     */
    final List<String> calls = new ArrayList<>();
    View rendered;
    float[] size;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(null);
        ctx = RuntimeEnvironment.getApplication();
        // The report URL in this config is what sends event bodies to the stub under "/event".
        AdUnionTool.getAdTool().init(ctx, "{\"data\":{\"report\":\"" + server.url("/event")
                + "\",\"as\":[{\"id\":\"draw_1\",\"wf\":{\"so\":[" + SO + "]}}]}}");
        activity = Robolectric.buildActivity(Activity.class).setup();
        ShadowChoreographer.setPaused(true); // frames only as idle() advances the clock
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees it for the next setUp().
        server.stop();
    }

    /**
     * The duration is in milliseconds, so 15000 shows as a 15s countdown; appName and packageName
     * feed the dialog text and the apk file name.
     */
    DrawAdInfo info(double duration) {
        DrawAdInfo info = new DrawAdInfo();
        info.id = "ad1";
        info.source = "tt";
        info.cpm = "30";
        info.duration = duration;
        info.appName = "Fun";
        info.packageName = "com.fun.app";
        info.adInfo = new Gson().fromJson(SO, AdSetting.Data.As.Wf.So.class);
        return info;
    }

    <T extends UnionDrawVideoAd> T wire(T ad) {
        // Returns the same ad typed as T, so callers keep the concrete impl type.
        ad.setVideoListener(this);
        ad.setCustomItemClickListener(this);
        ad.setInteractionListener(this);
        return ad;
    }

    /** The event names of the first count reports, sorted. */
    List<String> events(int count) throws Exception {
        List<String> names = new ArrayList<>();
        // Waits up to 5 seconds for count bodies.
        for (String body : server.awaitBodies("/event", count, 5000)) {
            names.add(new JSONObject(body).getString("event_name"));
        }
        // Sorting removes any dependence on the order in which reports arrive.
        Collections.sort(names);
        return names;
    }

    /** Advances the clock in steps of at most 20 ms, so animations get their frames. */
    static void idle(long ms) {
        // The do-while runs one step even for idle(0), which runs tasks due now; idle(45), for
        // example, steps 20, 20 and 5 ms.
        do {
            long step = Math.min(ms, 20);
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            ms -= step;
        } while (ms > 0);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String str(int id) {
        return ctx.getString(id);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        rendered = view;
        size = new float[]{width, height};
        calls.add("render");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // Only the error code is recorded; the message is dropped.
        calls.add("fail:" + code);
    }

    @Override
    public void onAdShow(View view, int type) {
        calls.add("show");
    }

    @Override
    public void onAdClick(View view, int type) {
        calls.add("click");
    }

    @Override
    public void onVideoLoad() {
        calls.add("load");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        calls.add("error:" + errorCode + ":" + extraCode);
    }

    @Override
    public void onVideoAdStartPlay() {
        calls.add("start");
    }

    @Override
    public void onVideoAdPaused() {
        calls.add("pause");
    }

    @Override
    public void onVideoAdContinuePlay() {
        calls.add("continue");
    }

    @Override
    public void onVideoAdComplete() {
        calls.add("complete");
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        calls.add("progress");
    }

    @Override
    public void onTitleClick(int type) {
        // The type is kept in the tag, so assertions can tell which interaction type the title
        // click carried.
        calls.add("title:" + type);
    }

    @Override
    public void onCancel() {
        calls.add("cancel");
    }

    @Override
    public void onDownload() {
        calls.add("download");
    }
}
