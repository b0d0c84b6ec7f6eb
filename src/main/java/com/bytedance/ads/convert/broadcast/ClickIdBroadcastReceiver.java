package com.bytedance.ads.convert.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.bytedance.ads.convert.IClickIdReceiver;

/**
 * Receives the clicking app's (sticky) broadcast whose string extra holds the click id as JSON.
 */
public class ClickIdBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = "ads.convert.action.CLICK_ID";
    /**
     * The JSON payload, e.g. {"click_id":"..."}.
     */
    public static final String EXTRA_CONTENT = "content";

    private final Context context;
    private final IClickIdReceiver clickIdReceiver;

    public ClickIdBroadcastReceiver(Context context, IClickIdReceiver clickIdReceiver) {
        this.context = context;
        this.clickIdReceiver = clickIdReceiver;
    }

    /**
     * Registers for ACTION, exported so that another app's broadcast reaches it; a sticky one sent
     * earlier is delivered right away.
     */
    public void register() {
        IntentFilter filter = new IntentFilter(ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clickIdReceiver.onClickIdReceived(IClickIdReceiver.ClickIdFrom.StickyBroadcast,
                intent.getStringExtra(EXTRA_CONTENT));
    }
}
