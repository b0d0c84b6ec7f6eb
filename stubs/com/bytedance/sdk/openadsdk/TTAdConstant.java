/*
 * Stand-in for the tt ad SDK's constants: only the interaction type the draw-video ad checks.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** The ad downloads an app when clicked. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
