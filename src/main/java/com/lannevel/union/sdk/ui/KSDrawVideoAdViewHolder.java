package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The ks ad's countdown view.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
