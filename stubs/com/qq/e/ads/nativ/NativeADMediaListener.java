/*
 * Stand-in for the gdt ad SDK's video callbacks.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Video playback callbacks, from init to completion.
 */
public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoLoaded(int videoDuration);

    void onVideoError(AdError adError);

    void onVideoClicked();
}
