package com.lannevel.union.sdk.bannerimpl;

import com.lannevel.adx.sdk.entity.AdSetting;

/**
 * What is known of a filled draw-video ad.
 */
public class DrawAdInfo {
    public String id;
    public String title;
    public String cpm;
    public int proType;
    /** The video's length in ms. */
    public double duration;
    public String wfSort;
    /** How long the ad may be shown, in ms; 0 or less means the default. */
    public long validDuration;
    public String source;
    /** The package name of the app a download ad installs. */
    public String packageName;
    public String appName;
    public String iconUrl;
    /** The waterfall entry the ad was filled from. */
    public AdSetting.Data.As.Wf.So adInfo;
}
