package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.bannerimpl.DrawAdInfo;

/**
 * A draw-video ad (full-screen video in a feed), whichever platform filled it.
 */
public interface UnionDrawVideoAd {
    void destroy();

    DrawAdInfo getAdInfo();

    /**
     * Whole seconds since the ad was made.
     */
    String getCacheTime();

    String getCpm();

    View getDrawView();

    String getId();

    int getProType();

    String getSource();

    String getTitle();

    /**
     * In seconds.
     */
    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    void setAdInfo(DrawAdInfo info);

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    /**
     * Builds the ad's view and wires the platform's callbacks to this listener.
     */
    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener videoListener);

    /**
     * The source recorded in the ad's info.
     */
    String source();

    interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClick(View view, int type);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);
    }

    /**
     * The title of a download ad and its confirm dialog.
     */
    interface CustomItemClickListener {
        /**
         * @param type the platform's interaction or pattern type of the ad
         */
        void onTitleClick(int type);

        void onCancel();

        void onDownload();
    }
}
