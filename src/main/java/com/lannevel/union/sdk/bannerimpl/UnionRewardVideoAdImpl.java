package com.lannevel.union.sdk.bannerimpl;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * A rewarded-video ad: the platform it came from and that platform's ad.
 */
public class UnionRewardVideoAdImpl implements UnionRewardVideoAd {
    private final String source;
    private final Object ad;

    public UnionRewardVideoAdImpl(String source, Object ad) {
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
