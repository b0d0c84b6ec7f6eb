package com.bytedance.ads.convert;

/**
 * Receives a click id together with where it came from.
 */
public interface IClickIdReceiver {

    enum ClickIdFrom {
        ContentProvider,
        StickyBroadcast
    }

    void onClickIdReceived(ClickIdFrom from, String clickId);
}
