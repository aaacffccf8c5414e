/*
 * Color burn: 255 − (255−A)·256/B, floored at 0; B of 0 returns 0.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Color_Burn implements BlendFunc_Pattern {
    @Override
    public int ColorBlend_Func(int A, int B) {
        return (B != 0) ? Math.max(0, 255 - ((255 - A) << 8) / B) : B;
    }
}
