/*
 * Checks the rules UnionDrawVideoAdImpl keeps beyond plain rendering. These cover the validity
 * window and its default, the cpm fallback, GDT app-status labels, the delayed info reveal in
 * scene 3, both buttons of the download dialog, and countdown pause and resume. They also check
 * that release() stops timers and listener relays. Looper time is stepped with the fixture's
 * idle(), while wall-clock checks backdate the ad's createTime.
 */
package com.lannevel.union.sdk.bannerimpl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdRulesTest extends DrawVideoFixture {
    /**
     * Scene 1 shows the title bar and the ad_action label used by several tests here.
     */
    final UnionAdSlot slot = new UnionAdSlot("draw_1", 1);

    @Test
    public void validityDurationAndCpm() {
        DrawAdInfo shortLived = info(15000);
        // validDuration replaces the default window, here 60000 ms.
        shortLived.validDuration = 60000;
        UnionDrawVideoAdImpl custom = new UnionDrawVideoAdImpl(new KsDrawAd(), shortLived, 0, slot);
        UnionDrawVideoAdImpl standard = new UnionDrawVideoAdImpl(new KsDrawAd(), info(15000), 0, slot);
        assertEquals(15.0, standard.getVideoDuration(), 0);
        // With no info the cpm falls back to "0".
        assertEquals("0", new UnionDrawVideoAdImpl(new KsDrawAd(), null, 0, slot).getCpm());
        // The ad stays valid while its age is below the window: 59000 ms passes and 60000 ms
        // fails.
        age(custom, 59000);
        assertTrue(custom.isValid());
        age(custom, 60000);
        assertFalse(custom.isValid());
        // Without validDuration the window is 1200000 ms: 1199000 passes and 1200000 fails.
        age(standard, 1199000);
        assertTrue(standard.isValid());
        age(standard, 1200000);
        assertFalse("20 minutes by default", standard.isValid());
    }

    /** The impl reads the wall clock, which the test cannot advance: backdate the ad instead. */
    private static void age(UnionDrawVideoAdImpl ad, long ms) {
        // Sets the private createTime field by name, so renaming that field breaks this helper.
        ReflectionHelpers.setField(ad, "createTime", System.currentTimeMillis() - ms);
    }

    @Test
    public void gdtStatusLabels() {
        NativeUnifiedADData ad = new NativeUnifiedADData("G", null, true, 1, null);
        wire(new UnionDrawVideoAdImpl(ad, info(0), 1, slot));
        String download = str(R.string.feed_ad_action_download);
        // Status codes and labels pair by index; 0 and 32 both show the download label, and 4
        // shows the progress argument 45 as a percentage.
        int[] status = {0, 32, 1, 4, 8, 16, 64};
        String[] label = {download, download, str(R.string.draw_ad_action_open), "下载45%", "安装", "下载失败，重新下载",
                str(R.string.feed_ad_action_landing)};
        for (int i = 0; i < status.length; i++) {
            // Each status change must update both ad_action and tv_video_ad_action.
            ad.changeAppStatus(status[i], 45);
            assertEquals(label[i], text(rendered, R.id.ad_action));
            assertEquals(label[i], text(rendered, R.id.tv_video_ad_action));
        }
    }

    @Test
    public void scene3RevealsInfoAfterShow() {
        TTDrawFeedAd ad = new TTDrawFeedAd(new View(ctx), "T", "D", "go", 0, null, null, 15, null);
        wire(new UnionDrawVideoAdImpl(ad, info(15000), new UnionAdSlot("draw_1", 3)));
        // Attaches the rendered view to the activity window before the show callback.
        activity.get().setContentView(rendered);
        View info = rendered.findViewById(R.id.ad_info_container);
        assertEquals(View.GONE, info.getVisibility());
        // Scene 3 puts the title into tv_ad_desc and hides the time.
        assertEquals("T", text(rendered, R.id.tv_ad_desc));
        assertEquals(View.GONE, rendered.findViewById(R.id.ad_video_time).getVisibility());
        ad.getInteractionListener().onAdShow(ad);
        // The info container appears between 3490 and 3510 ms after onAdShow, checked across the
        // fixture's 20 ms steps.
        idle(3490);
        assertEquals(View.GONE, info.getVisibility());
        idle(20);
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void downloadDialogCancelAndConfirm() {
        NativeUnifiedADData ad = new NativeUnifiedADData("G", null, true, 1, null);
        wire(new UnionDrawVideoAdImpl(ad, info(0), 1, slot));
        View title = rendered.findViewById(R.id.layout_title);
        title.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button reports onCancel and dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        title.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Arrays.asList("render", "title:1", "cancel", "title:1", "click", "download"), calls);

        // Without a current activity the title click is still told, but no dialog shows.
        activity.pause().stop().destroy();
        title.performClick();
        assertEquals("title:1", calls.get(6));
        // The latest dialog is still the earlier one, so no new dialog was created.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void countdownPausesResumesAndStopsOnRelease() throws Exception {
        NativeUnifiedADData ad = new NativeUnifiedADData("G", null, false, AdPatternType.NATIVE_VIDEO, null);
        UnionDrawVideoAdImpl impl = wire(new UnionDrawVideoAdImpl(ad, info(15000), 1, slot));
        NativeADMediaListener sdk = ad.getMediaListener();
        sdk.onVideoStart();
        idle(2000);
        // Two seconds of playback take the 15 s countdown to 13s.
        assertEquals("13s", text(rendered, R.id.ad_video_time));
        sdk.onVideoPause();
        idle(3000);
        // While paused the countdown stays at 13s for the full 3000 ms.
        assertEquals("13s", text(rendered, R.id.ad_video_time));
        sdk.onVideoResume();
        idle(1000);
        assertEquals("11s", text(rendered, R.id.ad_video_time));
        // After release() the countdown no longer ticks.
        impl.release();
        idle(3000);
        assertEquals("11s", text(rendered, R.id.ad_video_time));
        sdk.onVideoPause(); // the span since resume, not since the epoch
        // Every body among the first two event reports must carry a duration under 60 seconds.
        for (String body : server.awaitBodies("/event", 2, 5000)) {
            assertTrue(body, new JSONObject(body).getLong("duration") < 60000);
        }
    }

    @Test
    public void releaseDuringDetailAnimation() {
        TTDrawFeedAd ad = new TTDrawFeedAd(new View(ctx), "T", "D", "go", 0, null, null, 15, null);
        UnionDrawVideoAdImpl impl = wire(new UnionDrawVideoAdImpl(ad, info(15000), new UnionAdSlot("draw_1", 0)));
        // Release at 1000 ms falls inside the timed reveal; later idling and a show callback add
        // no calls.
        impl.render();
        idle(1000);
        impl.release();
        idle(6000);
        ad.getInteractionListener().onAdShow(ad);
        assertEquals(Arrays.asList("render"), calls);
    }
}
