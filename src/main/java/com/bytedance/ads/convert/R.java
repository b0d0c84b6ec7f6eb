package com.bytedance.ads.convert;

public final class R {

    public static final class style {
        private style() {}
    }
}
