/*
 * Stand-in for the tt ad SDK's self-rendered draw-video ad, built from the values the SDK would
 * load. It keeps the listeners set on it so the app side can fire the SDK's events, and a click on
 * any view handed to registerViewForInteraction reaches onAdCreativeClick.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTDrawFeedAd implements TTFeedAd {
    private final View adView;
    private final String title;
    private final String description;
    private final String buttonText;
    private final int interactionType;
    private final TTImage icon;
    private final TTImage videoCoverImage;
    private final double videoDuration;
    private final Bitmap adLogo;
    private boolean canInterruptVideoPlay;
    private AdInteractionListener interactionListener;
    private VideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;

    /**
     * @param adView        the video view the SDK would play in
     * @param videoDuration in seconds
     */
    public TTDrawFeedAd(View adView, String title, String description, String buttonText, int interactionType,
                        TTImage icon, TTImage videoCoverImage, double videoDuration, Bitmap adLogo) {
        this.adView = adView;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.interactionType = interactionType;
        this.icon = icon;
        this.videoCoverImage = videoCoverImage;
        this.videoDuration = videoDuration;
        this.adLogo = adLogo;
    }

    public View getAdView() {
        return adView;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public TTImage getIcon() {
        return icon;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    /**
     * Keeps the listener; clicks on the click and creative views go to its onAdCreativeClick.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        this.interactionListener = listener;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdCreativeClick(v, TTDrawFeedAd.this);
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
    }

    public AdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Drops the listeners, so no further events reach the app.
     */
    public void destroy() {
        interactionListener = null;
        videoAdListener = null;
        downloadListener = null;
    }
}
