/*
 * Stand-in for the AppLog SDK's init config; it holds only whether the android id may be used.
 */
package com.bytedance.applog;

public class u5533 {
    private final boolean androidIdEnabled;

    public u5533(boolean androidIdEnabled) {
        this.androidIdEnabled = androidIdEnabled;
    }

    /**
     * Whether the android id may be used.
     */
    public boolean 岈() {
        return androidIdEnabled;
    }
}
