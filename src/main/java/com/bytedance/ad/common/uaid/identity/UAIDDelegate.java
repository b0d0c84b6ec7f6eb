package com.bytedance.ad.common.uaid.identity;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.ad.common.uaid.identity.listener.UAIDInfoListener;

/**
 * Generates the UAIDInfo once per process, off the main thread.
 */
public final class UAIDDelegate {
    public static final UAIDDelegate INSTANCE = new UAIDDelegate();

    private UAIDInfo uaidInfo;

    private UAIDDelegate() {
    }

    /**
     * Generates the info on a background thread, unless it already was, and hands it to the
     * listener (may be null) there.
     */
    public void getUAIDInfoAsync(final Context context, final UAIDInfoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UAIDInfo info = generate(context);
                if (listener != null) {
                    listener.onUAIDInfo(info);
                }
            }
        }).start();
    }

    /**
     * Starts the generation if needed and waits for it at most timeoutMs; gives an empty UAIDInfo
     * when it is not there by then.
     */
    public UAIDInfo getUAIDInfoSync(Context context, long timeoutMs) {
        getUAIDInfoAsync(context, null);
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (this) {
            try {
                long left = timeoutMs;
                while (uaidInfo == null && left > 0) {
                    wait(left);
                    left = end - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return uaidInfo != null ? uaidInfo : new UAIDInfo(null, null);
        }
    }

    private synchronized UAIDInfo generate(Context context) {
        if (uaidInfo == null) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            uaidInfo = new UAIDInfo(telephonyManager.getSimOperator(), telephonyManager.getSimOperatorName());
            notifyAll();
        }
        return uaidInfo;
    }
}
