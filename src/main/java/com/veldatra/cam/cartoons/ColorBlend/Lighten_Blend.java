/*
 * Keeps the larger of the two channel values, A on a tie.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Lighten_Blend implements BlendFunc_Pattern {
    @Override
    public int ColorBlend_Func(int A, int B) {
        return (B <= A) ? A : B ;
    }
}
