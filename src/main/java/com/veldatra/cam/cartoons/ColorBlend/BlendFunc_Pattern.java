/*
 * Per-channel blend contract: combines two 0–255 channel values into one.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public interface BlendFunc_Pattern {
    public int ColorBlend_Func(int A, int B);
}
