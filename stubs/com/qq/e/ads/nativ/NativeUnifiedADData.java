/*
 * Stand-in for the gdt ad SDK's self-rendered ad, built from the values the SDK would load. It
 * keeps the listeners set on it so the app side can fire the SDK's events; a click on any view
 * handed to bindAdToView reaches the event listener's onADClicked.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class NativeUnifiedADData {
    private final String title;
    private final String iconUrl;
    private final boolean appAd;
    private final int adPatternType;
    private final AppMiitInfo appMiitInfo;
    private int appStatus;
    private int progress;
    private NativeADEventListener nativeAdEventListener;
    private NativeADMediaListener mediaListener;

    /**
     * @param adPatternType one of AdPatternType
     * @param appMiitInfo   the app's facts, null when the SDK has none
     */
    public NativeUnifiedADData(String title, String iconUrl, boolean appAd, int adPatternType, AppMiitInfo appMiitInfo) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
        this.appMiitInfo = appMiitInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public int getAppStatus() {
        return appStatus;
    }

    /**
     * The download progress in percent.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * What the SDK does when the app's download state changes: keeps it and tells the listener.
     */
    public void changeAppStatus(int appStatus, int progress) {
        this.appStatus = appStatus;
        this.progress = progress;
        if (nativeAdEventListener != null) {
            nativeAdEventListener.onADStatusChanged();
        }
    }

    /**
     * Clicks on the click and creative views go to the event listener set at the time of the click.
     */
    public void bindAdToView(Context context, FrameLayout container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAdEventListener != null) {
                    nativeAdEventListener.onADClicked();
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
    }

    /**
     * Puts the video's view into the container and keeps the listener.
     */
    public void bindMediaView(FrameLayout container, VideoOption videoOption, NativeADMediaListener listener) {
        container.addView(new View(container.getContext()));
        this.mediaListener = listener;
    }

    public NativeADMediaListener getMediaListener() {
        return mediaListener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.nativeAdEventListener = listener;
    }

    public NativeADEventListener getNativeAdEventListener() {
        return nativeAdEventListener;
    }

    /**
     * Nothing is paused in the stand-in, so there is nothing to resume.
     */
    public void resume() {
    }

    /**
     * Drops the listeners, so no further events reach the app.
     */
    public void destroy() {
        nativeAdEventListener = null;
        mediaListener = null;
    }
}
