package com.lannevel.adx.sdk;

import android.view.View;
import android.widget.VideoView;

/**
 * A self-sold (adx) draw-video ad: plays the ad's video in a VideoView.
 */
public class LiquidDrawVideoAd {
    private final String id;
    private final String title;
    private final String videoUrl;
    private final double duration;
    private VideoView videoView;
    private InteractionListener interactionListener;

    /**
     * @param duration the video's length in seconds
     */
    public LiquidDrawVideoAd(String id, String title, String videoUrl, double duration) {
        this.id = id;
        this.title = title;
        this.videoUrl = videoUrl;
        this.duration = duration;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Builds the video view for the ad's video and reports it; the size is 0x0, as the view fills
     * what it is put in.
     */
    public void render() {
        videoView = new VideoView(AdTool.getAdTool().getContext());
        videoView.setVideoPath(videoUrl);
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(videoView, 0f, 0f);
        }
    }

    /**
     * Must run on the main thread, after render().
     */
    public void startVideo() {
        videoView.start();
    }

    /**
     * Null before render() and after destroy().
     */
    public View getView() {
        return videoView;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public void destroy() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        interactionListener = null;
    }

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }
}
