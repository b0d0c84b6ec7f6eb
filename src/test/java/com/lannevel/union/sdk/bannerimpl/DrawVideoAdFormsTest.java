/*
 * Renders UnionDrawVideoAdImpl over each source the tests cover, namely TT self-rendered in scenes
 * 1 and 0, TT express, KS, GDT and the adx LiquidDrawVideoAd. For each it checks the view
 * produced, the listener calls relayed into the fixture's calls list and the reports sent to the
 * stub server. By the time wire() returns, onRenderSuccess has already run, so rendered and size
 * can be read at once. Countdown and animation checks step the main looper with idle(), which runs
 * the delayed UI work in order.
 */
package com.lannevel.union.sdk.bannerimpl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.manager.BannerRequestState;
import com.lannevel.union.sdk.utils.UIUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdFormsTest extends DrawVideoFixture {
    /**
     * Passed as the ad's interaction type; the title click later reports it as "title:" +
     * DOWNLOAD.
     */
    static final int DOWNLOAD = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;

    @Test
    public void ttSelfRenderedScene1() throws Exception {
        // The SDK's own video view, which the impl must place as the first child of video_layout.
        View video = new View(ctx);
        // The 15 here and info(15000) agree, and the countdown below starts at 15s.
        TTDrawFeedAd ad = new TTDrawFeedAd(video, "T", "D", "下载", DOWNLOAD, null, new TTImage(server.url("/c.png")), 15, null);
        // The slot's second argument selects the scene; scene 1 uses the title, action,
        // description and time layout checked below.
        UnionDrawVideoAdImpl impl = wire(new UnionDrawVideoAdImpl(ad, info(15000), new UnionAdSlot("draw_1", 1)));
        View v = impl.getDrawView();
        assertEquals(Arrays.asList("render"), calls);
        assertSame(v, rendered);
        assertEquals("T", text(v, R.id.ad_title));
        assertEquals(str(R.string.feed_ad_action_download), text(v, R.id.ad_action));
        assertEquals(str(R.string.ad_draw_reward_desc), text(v, R.id.tv_ad_desc));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ad_video_time).getVisibility());
        assertSame(video, ((ViewGroup) v.findViewById(R.id.video_layout)).getChildAt(0));

        // Showing the ad records one waterfall entry for draw_1, which takeDrawAdWf hands back
        // here.
        ad.getInteractionListener().onAdShow(ad);
        assertEquals(1, BannerRequestState.getInstance().takeDrawAdWf("draw_1").size());
        ad.getVideoAdListener().onVideoAdStartPlay(ad);
        // idle(0) runs the first countdown tick showing the full duration, and each further 1000
        // ms drops the text by one second.
        idle(0);
        assertEquals("15s", text(v, R.id.ad_video_time));
        idle(1000);
        assertEquals("14s", text(v, R.id.ad_video_time));

        // The title click opens a confirm dialog whose message names the app, "Fun" from
        // info.appName.
        v.findViewById(R.id.layout_title).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Fun"));
        // Confirming adds the "click" and "download" calls after the "title" call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Arrays.asList("render", "show", "start", "title:" + DOWNLOAD, "click", "download"), calls);

        // The impl looks for the finished file in the external Downloads folder under the package
        // name plus ".apk"; creating it here lets onDownloadFinished start the installer.
        File apk = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.fun.app.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        // Two progress callbacks still produce only one download_start report among the five
        // events.
        ad.getDownloadListener().onDownloadActive(10, 1, "f", "Fun");
        ad.getDownloadListener().onDownloadActive(10, 5, "f", "Fun");
        ad.getDownloadListener().onDownloadFinished(10, "f", "Fun");
        Intent install = shadowOf(ctx).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.fun.app.apk", install.getData().getLastPathSegment());
        // The installer is started from the application context, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // events() sorts the names, so the order in which reports reach the server does not
        // matter.
        assertEquals(Arrays.asList("click", "download_finish", "download_start", "impression", "show"), events(5));
        impl.release();
    }

    @Test
    public void ttSelfRenderedOtherScene() {
        // The button text is the view_detail string; the rendered action labels append " >".
        TTDrawFeedAd ad = new TTDrawFeedAd(new View(ctx), "T", "D", str(R.string.view_detail), 0,
                new TTImage(server.url("/i.png")), null, 15.5, null);
        UnionDrawVideoAdImpl impl = wire(new UnionDrawVideoAdImpl(ad, info(15500), new UnionAdSlot("draw_1", 0)));
        View v = rendered;
        assertEquals("T", text(v, R.id.user_nick_name));
        assertEquals("T", text(v, R.id.tv_app_name));
        assertEquals("D", text(v, R.id.tv_app_desc));
        // The description is followed by an image span covering the "ad" marker at offsets 2 to 4
        // of "D ad".
        Spanned desc = (Spanned) ((TextView) v.findViewById(R.id.tv_desc)).getText();
        assertEquals("D ad", desc.toString());
        assertEquals(1, desc.getSpans(2, 4, ImageSpan.class).length);
        assertEquals(str(R.string.view_detail) + " >", text(v, R.id.btn_video_ad_action));
        assertEquals(str(R.string.view_detail) + " >", text(v, R.id.tv_video_ad_action));
        // The progress bar's maximum is the info duration in milliseconds.
        assertEquals(15500, ((ProgressBar) v.findViewById(R.id.pb_ad)).getMax());

        View button = v.findViewById(R.id.btn_video_ad_action);
        View card = v.findViewById(R.id.rl_ad_detail_card);
        View detail = v.findViewById(R.id.ll_ad_detail);
        // render() starts the timed reveal: the button appears at 3000 ms, is selected at 5000 ms,
        // and the card slides in at 6000 ms.
        impl.render();
        // Stopping 10 ms short of 3000 shows the button is still hidden just before its time.
        idle(2990);
        assertEquals(View.GONE, button.getVisibility());
        idle(10);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        idle(2000);
        assertTrue(button.isSelected());
        assertEquals(View.GONE, card.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0);
        assertEquals(-1000f, detail.getTranslationX(), 0);

        // Closing slides the card out to -1000 and the detail row back to 0 within 1000 ms.
        v.findViewById(R.id.iv_close).performClick();
        idle(1000);
        assertEquals(-1000f, card.getTranslationX(), 0);
        assertEquals(0f, detail.getTranslationX(), 0);
        impl.release();
    }

    @Test
    public void ttExpress() throws Exception {
        // The 360 by 640 express size is passed straight through as the size given to
        // onRenderSuccess.
        TTNativeExpressAd ad = new TTNativeExpressAd(ctx, DOWNLOAD, 360, 640);
        UnionDrawVideoAdImpl impl = wire(new UnionDrawVideoAdImpl(ad, info(15000), new UnionAdSlot("draw_1", 1)));
        assertSame(ad.getExpressAdView(), rendered);
        assertArrayEquals(new float[]{360, 640}, size, 0);
        ad.getExpressInteractionListener().onAdShow(rendered, 1);
        ad.getExpressInteractionListener().onAdClicked(rendered, 1);
        ad.getVideoAdListener().onVideoAdStartPlay();
        ad.getVideoAdListener().onVideoAdPaused();
        ad.getVideoAdListener().onVideoAdComplete();
        // The express error's two codes are relayed unchanged as "error:1:2".
        ad.getVideoAdListener().onVideoError(1, 2);
        ad.getDownloadListener().onDownloadActive(10, 1, "f", "Fun");
        ad.getDownloadListener().onDownloadFinished(10, "f", "Fun");
        assertEquals(Arrays.asList("render", "show", "click", "start", "pause", "complete", "error:1:2"), calls);
        assertEquals(Arrays.asList("click", "download_finish", "download_start", "impression", "play_duration",
                "show", "video_complete", "video_error"), events(8));
        // Here no apk file exists, so download completion starts no installer.
        assertNull("no apk, no installer", shadowOf(ctx).getNextStartedActivity());
        impl.release();
    }

    @Test
    public void ks() throws Exception {
        KsDrawAd ad = new KsDrawAd();
        UnionDrawVideoAdImpl impl = wire(new UnionDrawVideoAdImpl(ad, info(15000), 0, new UnionAdSlot("draw_1", 0)));
        assertSame(ad.getDrawView(activity.get()), rendered);
        // KS gives no size, so the impl reports the screen width in dp and the height from
        // UIUtils.
        assertArrayEquals(new float[]{UIUtils.getScreenWidthDp(activity.get()), UIUtils.getHeight(activity.get())}, size, 0);
        KsDrawAd.AdInteractionListener sdk = ad.getAdInteractionListener();
        sdk.onAdShow();
        sdk.onAdClicked();
        sdk.onVideoPlayStart();
        sdk.onVideoPlayPause();
        sdk.onVideoPlayResume();
        sdk.onVideoPlayEnd();
        // The KS error callback carries no codes; the impl reports 403 for both.
        sdk.onVideoPlayError();
        assertEquals(Arrays.asList("render", "show", "click", "start", "pause", "continue", "complete", "error:403:403"), calls);
        assertEquals(Arrays.asList("click", "impression", "play_duration", "show", "video_complete", "video_error"), events(6));
        impl.release();
    }

    @Test
    public void gdt() throws Exception {
        // With the third argument false, the action reads as the landing label; the image ad below
        // uses true and reads as download.
        NativeUnifiedADData ad = new NativeUnifiedADData("G", server.url("/i.png"), false, AdPatternType.NATIVE_VIDEO, null);
        UnionDrawVideoAdImpl impl = wire(new UnionDrawVideoAdImpl(ad, info(15000), 1, new UnionAdSlot("draw_1", 1)));
        View v = rendered;
        assertEquals("G", text(v, R.id.ad_title));
        assertEquals(str(R.string.feed_ad_action_landing), text(v, R.id.ad_action));
        assertEquals(str(R.string.ad_draw_reward_desc), text(v, R.id.tv_ad_desc));
        // The video pattern gets one media view inside video_layout.
        assertEquals(1, ((ViewGroup) v.findViewById(R.id.video_layout)).getChildCount());
        ad.getNativeAdEventListener().onADExposed();
        v.findViewById(R.id.layout_title).performClick();
        // The SDK error is relayed through onRenderFail as "fail:5".
        ad.getNativeAdEventListener().onADError(new AdError(5, "bad"));
        ad.getMediaListener().onVideoLoaded(15);
        ad.getMediaListener().onVideoStart();
        ad.getMediaListener().onVideoCompleted();
        // After completion the countdown shows 0s.
        assertEquals("0s", text(v, R.id.ad_video_time));
        assertEquals(Arrays.asList("render", "show", "click", "fail:5", "load", "start", "complete"), calls);
        assertEquals(Arrays.asList("click", "impression", "show", "video_complete"), events(4));
        impl.release();

        // Scene 0: the detail card, named from the info when the ad has no app facts; no media view for images.
        NativeUnifiedADData image = new NativeUnifiedADData("G", null, true, 1, null);
        wire(new UnionDrawVideoAdImpl(image, info(0), 0, new UnionAdSlot("draw_1", 0)));
        assertEquals(View.VISIBLE, rendered.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, rendered.findViewById(R.id.ad_info_container).getVisibility());
        assertEquals("Fun", text(rendered, R.id.tv_app_name));
        assertEquals(str(R.string.feed_ad_action_download), text(rendered, R.id.tv_video_ad_action));
        // Image ads install no media listener.
        assertNull(image.getMediaListener());
        assertEquals(0, ((ViewGroup) rendered.findViewById(R.id.video_layout)).getChildCount());
    }

    @Test
    public void adx() {
        // The adx ad renders as a VideoView of the given URL, and its 12.5 s duration comes from
        // the ad rather than from info(15000).
        LiquidDrawVideoAd ad = new LiquidDrawVideoAd("a1", "Adx", server.url("/v.mp4"), 12.5);
        UnionDrawVideoAdImpl impl = wire(new UnionDrawVideoAdImpl(ad, info(15000), new UnionAdSlot("draw_1", 0)));
        assertTrue(rendered instanceof VideoView);
        assertSame(rendered, impl.getDrawView());
        assertEquals("a1", impl.getId());
        assertEquals(12.5, impl.getVideoDuration(), 0);
        // render() only queues playback; the VideoView plays once the looper runs the queued task.
        impl.render();
        assertFalse(((VideoView) rendered).isPlaying());
        idle(0);
        assertTrue(((VideoView) rendered).isPlaying());
        impl.release();
    }
}
