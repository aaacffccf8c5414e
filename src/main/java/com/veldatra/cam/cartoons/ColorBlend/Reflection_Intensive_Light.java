/*
 * Returns A squared over (255−B), capped at 255; B of 255 returns 255.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Reflection_Intensive_Light implements BlendFunc_Pattern {
    @Override
    public int ColorBlend_Func(int A, int B) {
        return (B != 255) ? Math.min(255, A * A / (255 - B)) : B;
    }
}
