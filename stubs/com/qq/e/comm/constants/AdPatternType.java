/*
 * Stand-in for the gdt ad SDK's ad pattern constants: only the video pattern the draw ad checks.
 */
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
