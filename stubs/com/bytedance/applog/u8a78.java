/*
 * Stand-in for the AppLog SDK's observer of the oaid.
 */
package com.bytedance.applog;

public interface u8a78 {

    void 釙(u91d9_2 oaidResult);

    /**
     * The oaid result handed to the observers.
     */
    class u91d9_2 {
        public final String 釙;

        public u91d9_2(String oaid) {
            this.釙 = oaid;
        }
    }
}
