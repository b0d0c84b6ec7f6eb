package com.lannevel.union.sdk.bannerimpl;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * The state of one rewarded-video request: who hears the result, the acl type it was loaded for
 * and whether an ad is loaded.
 */
public class RewardAdHolder {
    public UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    public String aclType;
    public boolean loaded;
}
