/*
 * Wraps one draw-video ad from TTDrawFeedAd or TTNativeExpressAd (source "tt"), KsDrawAd ("ks"),
 * NativeUnifiedADData ("gdt") or LiquidDrawVideoAd ("adx") behind UnionDrawVideoAd. Each
 * constructor stores one SDK object and the source string, and methods such as getDrawView and
 * setInteractionListener branch on that pair. setInteractionListener does the main work: it builds
 * or fetches the view, wires the click, show, video and download callbacks, and reports render
 * success. So getDrawView for tt draw and gdt ads, and render's tt detail animation, need it to
 * run first. Callbacks go to the stored listeners and to AdEventReporter, and a shared static
 * CountDownTimer drives the scene-1 seconds label.
 */
package com.lannevel.union.sdk.bannerimpl;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.AdApkInstaller;
import com.lannevel.union.sdk.manager.BannerRequestState;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Assigned only in the constructors, to "tt", "ks", "gdt" or "adx", and compared
     * case-insensitively. "tt" covers both TTDrawFeedAd and TTNativeExpressAd, so the tt branches
     * also test which of ttDrawAd or ttExpressAd is non-null.
     */
    private String source;//adx tt ks gdt
    /**
     * Holder for the layout inflated for a tt draw ad when scene is 1, 2 or 3. Its ad_video_time
     * label is what the scene-1 countdown ticks write to.
     */
    TTDrawVideoAdViewHolder ttViewHolder;//自渲染
    /**
     * Holder for the gdt layout built by createGdtView. The media, exposure and status callbacks
     * registered there all write into its views later, and release sets it to null.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;//广点通
    /**
     * Read by the ks countdown ticks to update ad_video_time. Any exception those ticks raise
     * while writing it is caught and dropped, so a missing holder only leaves the label unchanged.
     */
    KSDrawVideoAdViewHolder ksViewHolder;//快手

    /**
     * Holder for the tt draw layout used when scene is not 1, 2 or 3. It is created in
     * setInteractionListener and read by render for that case, so setInteractionListener must run
     * before render.
     */
    DrawVideoAdViewHolder viewHolder;

    private TTDrawFeedAd ttDrawAd;

    private KsDrawAd ksDrawAd;

    private NativeUnifiedADData gdtAdData;//广点通返回的数据对象

    private TTNativeExpressAd ttExpressAd;//头条的模板广告对象

    private LiquidDrawVideoAd adxDrawAd;//adx返回的数据对象

    /**
     * Timestamp in milliseconds taken in every constructor; getCacheTime and isValid measure the
     * ad's age from it.
     */
    private long createTime = 0;
    DrawAdInfo adInfo;

    /**
     * Detail-slide animator for the tt draw layout. render cancels any previous one before loading
     * a fresh animator, so two runs never drive ll_ad_detail at once; release cancels it too.
     */
    private Animator detailAnimator;

    /**
     * Static, so one countdown exists across all instances. Each start cancels whatever timer is
     * stored here first, and release on any instance cancels it as well.
     */
    static CountDownTimer downTimer;//视频倒计时

    UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * Milliseconds still to count. It is set from adInfo.duration when playback starts in scene 1,
     * lowered by 1000 on every tick, and used as the length of the new timer on resume. Example: a
     * duration of 15000 followed by three ticks leaves 12000.
     */
    long remainingTime;//倒计时剩余时间
    UnionDrawVideoAd.VideoListener videoListener;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    /**
     * Milliseconds at which the current playback span began; each pause callback reports now minus
     * this value as the played duration.
     */
    long playStartTime = 0L;
    UnionAdSlot adSlot;

    /**
     * Self-rendered tt draw ad. Unlike the express and adx constructors it takes scene from the
     * slot, so slot must be non-null here because getScene is called on it.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ttFeedAd, DrawAdInfo adInfo, UnionAdSlot slot) {
        this.source = "tt";
        this.ttDrawAd = ttFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
        this.scene = adSlot.getScene();
    }

    /**
     * Template tt ad. scene is not set here and stays 0, but the express branches never read it.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ttFeedAd, DrawAdInfo adInfo, UnionAdSlot slot) {
        this.source = "tt";
        this.ttExpressAd = ttFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * Converts dp to pixels using the display density, rounding to the nearest pixel by adding 0.5
     * before truncating. At density 3.0, 28 dp gives 84.5, returned as 84.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * ks ad with an explicit scene; scene 1 turns on the countdown in the ks play callbacks.
     */
    public UnionDrawVideoAdImpl(KsDrawAd drawAd, DrawAdInfo adInfo, int scene, UnionAdSlot slot) {
        this.source = "ks";
        this.ksDrawAd = drawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * adx ad. Rendering and the view both come from LiquidDrawVideoAd itself, and scene stays 0.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd drawVideoAd, DrawAdInfo adInfo, UnionAdSlot slot) {
        this.source = "adx";
        this.adxDrawAd = drawVideoAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * gdt ad. scene chooses which parts of the gdt layout createGdtView shows, with 0, 1 and 3
     * handled specially.
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData feedAd, DrawAdInfo adInfo, int scene, UnionAdSlot slot) {
        this.source = "gdt";
        this.gdtAdData = feedAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = slot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Root view built in setInteractionListener for tt draw and gdt ads. getDrawView returns it
     * for those sources, so it is null until that call and again after release.
     */
    private View drawView;

    /**
     * Frees only the gdt data and the tt draw ad through their SDK destroy calls. release handles
     * the adx, express and ks objects, the views, the timer and the listeners.
     */
    @Override
    public void destroy() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (ttDrawAd!=null) {
            ttDrawAd.destroy();
        }
    }

    @Override
    public DrawAdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Age in whole seconds as text, using integer division: an ad created 65,400 ms ago gives
     * "65".
     */
    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    /**
     * Falls back to "0" when adInfo is missing; otherwise returns adInfo.cpm as stored.
     */
    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * For tt draw and gdt ads this returns the view built by setInteractionListener, so it is null
     * before that call. For ks, a view is requested from the SDK on each call using the current
     * activity.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return drawView;
        }
        return null;
    }

    /**
     * adx ids come from the ad object. Every other source reads adInfo.id, and "" is returned when
     * the needed object is null.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    /**
     * -1 marks a missing adInfo.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    /**
     * For tt, ks and gdt, converts adInfo.duration from milliseconds to seconds, so 15000 gives
     * 15.0. The adx value comes straight from getDuration with no conversion.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000d;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000d;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000d;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    /**
     * Lifetime defaults to 1,200,000 ms (20 minutes) unless adInfo supplies a positive
     * validDuration. An age equal to the limit already counts as expired, so an ad created at t=0
     * is invalid at t=1,200,000.
     */
    @Override
    public boolean isValid() {
        long valid = 1200000;
        if (adInfo != null && adInfo.validDuration > 0) {
            valid = adInfo.validDuration;
        }
        if (System.currentTimeMillis() - createTime >= valid) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Drops references so a released wrapper no longer holds SDK objects, views or listeners. The
     * tt draw and ks ads are only nulled, not destroyed, and the gdt data is left to destroy.
     */
    @Override
    public void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawAd != null) {
            this.ttDrawAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        viewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // Because downTimer is static, this stops whatever countdown is running, including one
        // started by another instance.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Only the adx and tt draw cases do anything here. The tt draw work happens only outside
     * scenes 1 to 3, where it restarts the detail animation on the holder set up in
     * setInteractionListener.
     */
    @Override
    public void render() {
        // startVideo is posted to the main looper so render can be called from any thread; the
        // return keeps the later tt branch from running.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawAd != null) {
            // Scenes 1, 2 and 3 use the TTDrawVideoAdViewHolder layout, which has no detail
            // animation; every other scene value reaches this reset.
            if (scene != 1 && scene != 2 && scene!= 3) {
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // Resets the layout to its start state before each run: the action button is
                // hidden and unselected, the detail card is hidden and parked at x = -1000, and
                // ll_ad_detail returns to x = 0 with pending animations cleared.
                viewHolder.btn_video_ad_action.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setTranslationX(-1000);
                viewHolder.rl_ad_detail_card.clearAnimation();
                viewHolder.ll_ad_detail.setTranslationX(0);
                viewHolder.ll_ad_detail.clearAnimation();
                viewHolder.btn_video_ad_action.setSelected(false);
                // The animator comes from the draw_video_detail_anim resource, which holds its
                // timing, and is pointed at ll_ad_detail on the next line.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(viewHolder.ll_ad_detail);
                // Captured in a final local so the delayed runnables keep using this holder even
                // after release clears viewHolder.
                final DrawVideoAdViewHolder holder = viewHolder;
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Counted from the animation start, the action button appears after 3000
                        // ms and switches to its selected state after 5000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once the detail slide finishes, the card becomes visible and slides in
                        // from x = -1000 to 0 over 300 ms; the iv_close handler in
                        // setInteractionListener reverses this.
                        holder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        holder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                detailAnimator.start();
            }

        }
    }

    /**
     * Only gdt data is resumed; other sources ignore this call.
     */
    @Override
    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
        }

    }

    @Override
    public void setAdInfo(DrawAdInfo info) {
        this.adInfo = info;
    }

    /**
     * Layout variant. 1, 2 and 3 pick the TT holder layout (3 hides the info container; 1 adds the
     * countdown and reward text), and 0 shows the gdt detail card. Set by the TTDrawFeedAd, ks and
     * gdt constructors and left at 0 otherwise.
     */
    int scene;

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Must run before the view is used: it builds or fetches the view, wires every SDK callback
     * and reports render success. Success is reported directly for tt draw, gdt and ks, and
     * through the SDK's own callback for adx and express.
     */
    @Override
    public void setInteractionListener(UnionDrawVideoAd.InteractionListener listener) {
        // Once a listener is stored, later calls return at once, so the views and SDK callbacks
        // are set up a single time per instance.
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // Only render success is passed on from the adx ad to the caller's listener.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }
            });
            // Called after the listener above is attached, so the success callback is in place
            // when the ad renders.
            adxDrawAd.render();
            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawAd != null) {
            // Scenes 1 to 3 use the TTDrawVideoAdViewHolder layout; everything else falls to the
            // DrawVideoAdViewHolder layout below. Both paths assign drawView, which the shared
            // onRenderSuccess call after this block reports.
            if (scene == 1 || scene == 2 || scene == 3) {
                if (ttDrawAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(drawView);
                    // In scene 3 the info container starts hidden, and the onAdShow handler below
                    // slides it in 3.5 s after the ad is shown.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's own video view. It is added into video_layout at the end of this
                    // block, after all callbacks are registered.
                    View view = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context)
                                .load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttDrawAd.getTitle());
                    // The button text depends only on whether the interaction type is download:
                    // the download label in that case, the landing label otherwise.
                    ttViewHolder.ad_action.setText(ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Scene 1 shows the remaining-seconds label only when adInfo has a positive
                    // duration, since that duration seeds the countdown, and replaces the
                    // description with the fixed reward text. Other scenes show the title instead.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.duration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawAd.getTitle());
                    }
                    // Views registered as clickable are the container and layoutAction always,
                    // plus layoutTitle only for non-download ads; creativeViewList stays empty.
                    final List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    // For download ads the title is kept out of the click list and opens a confirm
                    // dialog instead, so a tap on it does not start the download directly.
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        final TTDrawFeedAd drawAd = ttDrawAd;
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                // The dialog is built before deciding whether to show it. It
                                // receives adInfo, and its buttons notify customItemClickListener
                                // of a cancel or a download.
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context,
                                        new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                            @Override
                                            public void onCancel() {
                                                if (customItemClickListener != null) {
                                                    customItemClickListener.onCancel();
                                                }
                                            }

                                            @Override
                                            public void onDownload() {
                                                // Confirming simulates a tap on layoutAction, which
                                                // registerViewForInteraction below makes a click
                                                // view, so the download runs through that registered
                                                // click handling.
                                                ttViewHolder.layoutAction.performClick();
                                                if (customItemClickListener != null) {
                                                    customItemClickListener.onDownload();
                                                }
                                            }
                                        }, adInfo);
                                // The title tap is reported with the SDK interaction type before
                                // the dialog is shown, even when no dialog ends up being shown.
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(drawAd.getInteractionType());
                                }
                                // The dialog is shown only while the current activity exists and
                                // is neither destroyed nor finishing, since a dialog needs a live
                                // window.
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }

                            }

                        });
                    } else {
                        clickViewList.add(ttViewHolder.layoutTitle);
                    }
                    clickViewList.add(ttViewHolder.layoutAction);
                    // Hands the container and click views to the SDK, which then drives the click
                    // and show callbacks below.
                    ttDrawAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        // Clicks are reported to AdEventReporter and forwarded with type 0 from
                        // this callback.
                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        // On show, the listener gets a null view and type 0; then show and
                        // impression are both reported, and preloadDrawAdWf is called for adSlot.
                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportImpression(adInfo);
                            BannerRequestState.getInstance().preloadDrawAdWf(adSlot);
                            if (ttViewHolder != null && ttViewHolder.adInfoContainer != null) {
                                final View view = ttViewHolder.adInfoContainer;
                                try {
                                    // In scene 3 the hidden info container is revealed 3000 ms
                                    // plus 500 ms after the show; any exception from scheduling is
                                    // swallowed.
                                    if (scene == 3) {
                                        view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (view != null) {
                                                    // Measured relative to its own size, the container
                                                    // starts one full height below its place (fromY 1)
                                                    // and moves up to 0 over 400 ms.
                                                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                                                            0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
                                                    animation.setDuration(400);

                                                    view.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            view.setVisibility(View.VISIBLE);
                                                            view.startAnimation(animation);
                                                        }
                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                    // Video callbacks are forwarded to videoListener when one is set, and they
                    // feed the play-time, completion and error reports.
                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Errors are reported with the fixed code 60009 and a message made of
                            // both SDK codes joined by a colon, for example "3:12".
                            AdEventReporter.reportVideoError(adInfo.adInfo, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // Opens a playback span; the pause handler closes it.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // The countdown runs only in scene 1 with a positive duration. Any
                            // earlier timer, possibly from another instance, is cancelled first
                            // because downTimer is static.
                            if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                                if (downTimer != null) {
                                    downTimer.cancel();
                                    downTimer = null;
                                }
                                // The duration is taken from adInfo in milliseconds, not from the
                                // SDK, and seeds both the timer length and remainingTime.
                                remainingTime = (long) adInfo.duration;
                                downTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            // remainingTime is lowered here, separately from
                                            // millisUntilFinished, so a later restart knows what
                                            // is left. The label shows whole seconds: 14,980 ms
                                            // left shows "14s".
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }
                                        } catch (Exception e) {
                                        }

                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                downTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // playStartTime is reset after each report and set again on continue,
                            // so each span from start or continue to pause is reported once.
                            AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            // Pausing stops the shared timer but keeps the reference and
                            // remainingTime.
                            if (downTimer != null) {
                                downTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);

                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    // A download listener is set only for download-type ads, and each listener
                    // instance carries its own report flags.
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                // The flag limits the start report to the first call this listener
                                // receives.
                                if (!activeReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // The first finish report also starts installing
                                // adInfo.packageName through AdApkInstaller; without adInfo, only
                                // the report is made.
                                if (!finishedReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        String packageName = adInfo.packageName;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + packageName);
                                        AdApkInstaller.install(packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                    // video_layout is emptied first so that it holds only the SDK's video view.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(view);
                }
            } else {
                // Layout for all other scene values: icon, title, a description with an inline ad
                // logo, the pb_ad maximum, and a detail card that render animates.
                if (ttDrawAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    viewHolder = new DrawVideoAdViewHolder(drawView);
                    viewHolder.video_layout.setVisibility(View.VISIBLE);
                    View view = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    // With no icon URL, the SDK's ad logo bitmap is used for both icon views.
                    if (ttDrawAd.getIcon() != null && ttDrawAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                    } else {
                        viewHolder.iv_head_icon.setImageBitmap(ttDrawAd.getAdLogo());
                        viewHolder.iv_app_icon.setImageBitmap(ttDrawAd.getAdLogo());
                    }

                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context)
                                .load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                    }

                    // The title and the description each fill two text views in this layout.
                    viewHolder.user_nick_name.setText(ttDrawAd.getTitle());
                    viewHolder.tv_app_name.setText(ttDrawAd.getTitle());
                    viewHolder.tv_desc.setText(ttDrawAd.getDescription());
                    viewHolder.tv_app_desc.setText(ttDrawAd.getDescription());

                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    // At density 2.75 the height is 16 × 2.75 + 0.5 = 44.5, truncated to 44 px; at
                    // density 3.0 the width is 84 px.
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));//第一0是距左边距离，第二0是距上边距离，后两个分别是宽高

                    ImageSpan span = new ImageSpan(drawable);
                    // The span covers indices 1 to 3, the letters "ad", so they are drawn as the
                    // logo image, while the leading space separates it from the description text
                    // it is appended to.
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    viewHolder.tv_desc.append(spannableString);

                    viewHolder.video_layout.removeAllViews();
                    viewHolder.video_layout.addView(view);

                    // The SDK duration in seconds is scaled to milliseconds for the pb_ad maximum,
                    // so 15.5 gives 15500; the product is truncated to int.
                    int dur = (int) (ttDrawAd.getVideoDuration() * 1000);
                    viewHolder.pb_ad.setMax(dur);
                    // Closing slides the detail card back out to x = -1000 over 300 ms; the end
                    // listener then brings ll_ad_detail back.
                    viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The end callback fires even when the slide is
                                            // interrupted, so the position is checked, and
                                            // ll_ad_detail returns to x = 0 only if the card
                                            // actually reached -1000.
                                            if (viewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                                viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    }).start();
                        }
                    });

                    // tv_video_ad_action is selected up front; btn_video_ad_action is selected
                    // later by render's 5000 ms runnable.
                    viewHolder.tv_video_ad_action.setSelected(true);
                    // When the SDK button text equals the view_detail string, " >" is appended on
                    // both action views; any other text is shown as given.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawAd.getButtonText())) {
                        viewHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText() + " >");

                        viewHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                    } else {
                        viewHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText());

                        viewHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText());
                    }

                    // The clickable views are only the container and the two action views.
                    final List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(viewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    clickViewList.add(viewHolder.btn_video_ad_action);
                    clickViewList.add(viewHolder.tv_video_ad_action);
                    ttDrawAd.registerViewForInteraction(viewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportImpression(adInfo);
                            BannerRequestState.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    // Same forwarding and reporting as the other tt draw layout, but without the
                    // countdown or its timer handling.
                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventReporter.reportVideoError(adInfo.adInfo, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Reports the span since the last start or continue, then clears
                            // playStartTime.
                            AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    // Same once-only start and finish reporting and install step as the scene 1 to
                    // 3 listener.
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        String packageName = adInfo.packageName;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + packageName);
                                        AdApkInstaller.install(packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            }

            // Reports the freshly built drawView at once with zero width and height, so callers
            // get no size from this path.
            interactionListener.onRenderSuccess(drawView, 0f, 0f);
            return;
        }

        // gdt also builds its view immediately and reports zero sizes. createGdtView returns null
        // only for a null ad, which this branch rules out.
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            drawView = createGdtView(gdtAdData);
            interactionListener.onRenderSuccess(drawView, 0f, 0f);
            return;
        }

        // Express ads render inside the SDK: the listeners are set first, and ttExpressAd.render()
        // at the end triggers the success or failure callback forwarded here.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            // Unlike the tt draw path, this passes the SDK's view and type to the listener and
            // reports the click after forwarding it.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    BannerRequestState.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            // Express video callbacks mirror the tt draw ones without any countdown: play spans,
            // completion and errors are reported the same way.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventReporter.reportVideoError(adInfo.adInfo, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });

            // Same once-only start and finish reporting and install step as the tt draw listeners,
            // with separate log text.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported;
                    private boolean finishedReported;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                String packageName = adInfo.packageName;
                                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + packageName);
                                AdApkInstaller.install(packageName, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            // Called after all listeners are attached, so no callback arrives before its handler
            // is set.
            ttExpressAd.render();
            return;
        }

        // ks rendering is immediate: success is reported with a fresh view from getDrawView for
        // the current activity, before the ad's callbacks are attached below.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            if (listener != null) {
                // Width comes from UIUtils.getScreenWidthDp and height from UIUtils.getHeight,
                // both measured for the current activity.
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    BannerRequestState.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    // Same scene-1 countdown as the tt path, seeded from adInfo.duration and
                    // writing to ksViewHolder.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        remainingTime = (long) adInfo.duration;
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }

                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    // Pausing stops the shared timer while remainingTime keeps the count for the
                    // resume handler below.
                    if (downTimer != null) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    playStartTime = System.currentTimeMillis();
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // The restart is skipped outside scene 1, without adInfo, or once
                    // remainingTime has reached 0 or below. Otherwise the old timer is dropped and
                    // a new one runs for what is left, for example 9000 ms.
                    if (scene != 1 || adInfo == null || remainingTime <= 0) {
                        return;
                    }
                    if (downTimer != null) {
                        downTimer.cancel();
                        downTimer = null;
                    }

                    downTimer = new CountDownTimer(remainingTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            try {
                                remainingTime = remainingTime - 1000;
                                if (millisUntilFinished < 0) {
                                    ksViewHolder.ad_video_time.setText("0s");
                                } else {
                                    ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                }
                            } catch (Exception e) {
                            }

                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    downTimer.start();
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    // The ks error callback carries no codes, so the fixed pair 403, 403 is passed
                    // on and reported as "403:403" with code 60009.
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportVideoError(adInfo.adInfo, "ks", 60009, "403:403");
                }
            });
        }
    }

    /**
     * Only stored. Every video callback reads the field when it fires, so the listener can be set
     * before or after setInteractionListener, and null stops the forwarding.
     */
    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        this.videoListener = videoListener;

    }

    /**
     * Unlike getSource, which returns the tag chosen by the constructor, this returns
     * adInfo.source, or null without adInfo.
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    /**
     * Builds the gdt view: it inflates the layout, fills it by scene and binds clicks. For video
     * ads it also binds the media view, then attaches the event listener that reports exposure,
     * clicks and app status. Returns null only for a null ad.
     */
    private View createGdtView(NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }

        final Context context = AdUnionTool.getAdTool().getContext();
        View drawView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        // The holder is stored in the field because the media and event callbacks registered below
        // write to it later.
        gdtViewHolder = new GDTDrawVideoAdViewHolder(drawView);
        // Layout filling and bindAdToView share one try, so an exception there is logged and the
        // method still goes on to bind media and events.
        try {
            // Scene 3 hides the info container; the exposure callback reveals it later.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the info container with the countdown label and the reward text; other
            // scenes put the ad title in tv_ad_desc.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.duration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
            }
            final List<View> clickViewList = new ArrayList<>();
            final List<View> creativeViewList = new ArrayList<>();
            // Scene 0 swaps the info container for the detail card with app name, title, action
            // text and icon. The icon is a creative view and the action text a click view.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                // The app name is taken from getAppMiitInfo when present and non-empty, otherwise
                // from adInfo.appName; with neither, it stays "".
                if (ad.getAppMiitInfo() != null) {
                    appName = ad.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName)) {
                    if (adInfo != null) {
                        appName = adInfo.appName;
                    }
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());

                gdtViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViewList.add(gdtViewHolder.iv_app_icon);
                clickViewList.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // Closing just hides the card, with no animation.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes use the title and action rows. Non-app ads register the title as a
                // creative view; app ads route a title tap to a confirm dialog instead.
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Stores the SDK icon URL in adInfo, which the download dialog below also
                // receives.
                this.adInfo.iconUrl = ad.getIconUrl();
                if (!ad.isAppAd()) {
                    creativeViewList.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context,
                                    new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                        @Override
                                        public void onCancel() {
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onCancel();
                                            }
                                        }

                                        @Override
                                        public void onDownload() {
                                            // Confirming simulates a tap on layoutAction, which
                                            // bindAdToView registers as a click view, so the SDK's
                                            // own click path runs.
                                            gdtViewHolder.layoutAction.performClick();
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onDownload();
                                            }
                                        }
                                    }, adInfo);
                            if (customItemClickListener != null) {
                                // The ad pattern type is what is reported as the title-click
                                // argument here.
                                customItemClickListener.onTitleClick(ad.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }

                        }
                    });
                }

                // layoutAction is a click view for both app and non-app ads outside scene 0.
                clickViewList.add(gdtViewHolder.layoutAction);
            }

            // Binds the container with the click and creative lists built above; both lists are
            // passed even when one is empty.
            ad.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViewList, creativeViewList);
        } catch (Exception e) {
            // Only the message is logged; the view is still returned, possibly half filled.
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }

        // Media binding happens only for NATIVE_VIDEO ads and sits outside the try, so a failure
        // above does not skip it.
        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // The video always autoplays with sound, the detail page is muted, and the SDK
            // progress bar is hidden.
            VideoOption.Builder videoOption = new VideoOption.Builder();
            videoOption.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            videoOption.setAutoPlayMuted(false);
            videoOption.setDetailPageMuted(true);
            videoOption.setNeedProgressBar(false);

            ad.bindMediaView(gdtViewHolder.video_layout, videoOption.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {

                }

                // Same start handling as the other sources: a play span opens, and in scene 1 with
                // a positive duration the shared countdown restarts from adInfo.duration.
                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        remainingTime = (long) adInfo.duration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                // Closes the span, then stops the shared timer; remainingTime keeps the count for
                // resume.
                @Override
                public void onVideoPause() {
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (downTimer != null) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // 以剩余时间重新开始倒计时
                    if (downTimer != null) {
                        downTimer.cancel();
                        downTimer = null;
                    }
                    // There is no scene check here, but in this path remainingTime is set only by
                    // a scene-1 start, so the restart follows from that.
                    if (remainingTime > 0) {
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);

                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {

                    AdEventReporter.reportVideoComplete(adInfo);

                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // At completion the label is forced to "0s", so it ends at zero whatever the
                    // last tick showed.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                // Loading is forwarded as onVideoLoad; the duration argument is not passed on.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // The single SDK code is passed as both codes, and the report pairs it
                        // with the message, for example code 12 and message "timeout" give
                        // "12:timeout".
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventReporter.reportVideoError(adInfo.adInfo, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {

                }
            });
        }

        // Handles exposure, click, error and status events. Exposure drives the same listener call
        // and the same show, impression and preload steps as the tt onAdShow.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportImpression(adInfo);
                BannerRequestState.getInstance().preloadDrawAdWf(adSlot);
                // The holder is read when the event fires and may be null after release, hence the
                // check.
                final View view = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (view != null) {
                    try {
                        // Scene 3 reveal: wait 3000 ms, then 500 ms more, then slide the container
                        // up from one height below over 400 ms.
                        if (scene == 3) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                                                0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
                                        animation.setDuration(400);

                                        view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.setVisibility(View.VISIBLE);
                                                view.startAnimation(animation);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            // SDK ad errors are forwarded as render failures with a null view, the message and the
            // code; nothing is reported to AdEventReporter.
            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            // Keeps the action labels in step with the app state. Any exception while updating,
            // for example once release has cleared the holder, is caught and ignored.
            @Override
            public void onADStatusChanged() {
                try {
                    if (ad.isAppAd()) {
                        // Each getAppStatus value maps to one label pair: 0 and 32 share the
                        // download label, 1 gets the open label, and 4 gets a fixed prefix plus
                        // getProgress and "%" (40 gives "...40%"). 8 and 16 get fixed texts, and
                        // any other value gets the landing label.
                        switch (ad.getAppStatus()) {
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 4:
                                gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                        }
                    } else {
                        // Non-app ads update only ad_action, leaving tv_video_ad_action as it was
                        // set at bind time.
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Returns the local view, which setInteractionListener stores in the drawView field.
        return drawView;
    }

}
