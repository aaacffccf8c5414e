/*
 * Swaps the operands, then returns B²/(255−A) capped at 255, giving 255 when A is 255.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Glow_Light implements BlendFunc_Pattern {
    @Override
    public int ColorBlend_Func(int A, int B) {
        return reflection_func(B , A);
    }
    private static int reflection_func(int A, int B) {
        return (B != 255) ? Math.min(255, A * A / (255 - B)) : B;
    }
}
