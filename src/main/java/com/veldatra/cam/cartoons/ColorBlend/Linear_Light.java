/*
 * Linear light: B under 128 adds 2B to A minus 255, floored at 0; otherwise adds 2(B−128) to A,
 * capped at 255.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Linear_Light implements BlendFunc_Pattern {
    @Override
    public int ColorBlend_Func(int A, int B) {
      return (B < 128) ? ChannelBlend_LinearBurn(A, 2 * B) : ChannelBlend_LinearDodge(A , (2 * (B - 128)));
    }

    private int ChannelBlend_LinearBurn(int A, int B) {
        return (A + B  < 255) ? 0 : A + B - 255;
    }

    private int ChannelBlend_LinearDodge(int A, int B) {
        return Math.min(255, A + B);
    }
}
