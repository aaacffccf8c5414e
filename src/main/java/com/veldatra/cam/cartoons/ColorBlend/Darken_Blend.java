/*
 * Keeps the smaller of the two channel values, B on a tie.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Darken_Blend implements BlendFunc_Pattern {
    @Override
    public int ColorBlend_Func(int A, int B) {
        return (B <= A) ? B : A ;
    }
}
