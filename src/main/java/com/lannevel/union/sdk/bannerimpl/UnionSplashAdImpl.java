package com.lannevel.union.sdk.bannerimpl;

import com.lannevel.union.sdk.UnionSplashAd;

/**
 * A splash ad: the platform it came from and that platform's ad.
 */
public class UnionSplashAdImpl implements UnionSplashAd {
    private final String source;
    private final Object ad;

    public UnionSplashAdImpl(String source, Object ad) {
        this.source = source;
        this.ad = ad;
    }

    @Override
    public String getSource() {
        return source;
    }

    public Object getAd() {
        return ad;
    }
}
