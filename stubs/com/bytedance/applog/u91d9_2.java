/*
 * Stand-in for the AppLog SDK's static entry: the default instance, its version and adding
 * observers to it.
 */
package com.bytedance.applog;

public final class u91d9_2 {
    private static final String VERSION = "0.0.0-stub";
    private static final u559f_2 instance = new u559f_2();

    private u91d9_2() {
    }

    /**
     * The default instance.
     */
    public static u559f_2 釙() {
        return instance;
    }

    /**
     * The SDK's version string.
     */
    public static String 峋() {
        return VERSION;
    }

    public static void 釙(u5cb7_2 observer) {
        instance.釙(observer);
    }

    public static void 釙(u8a78 observer) {
        instance.釙(observer);
    }
}
