/*
 * Swaps the operands so A picks the branch: below 128 gives 2AB/255, otherwise
 * 255−2(255−A)(255−B)/255.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Hard_Light implements BlendFunc_Pattern {
    @Override
    public int ColorBlend_Func(int A, int B) {
        return overlay_func(B , A);
    }
    private int overlay_func(int A, int B) {
        return (B < 128) ? (2 * A * B / 255) : (255 - 2 * (255 - A) * (255 - B) / 255);
    }
}
