/*
 * Vivid light: B under 128 color-burns A with 2B, otherwise color-dodges A with 2(B−128).
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Vivid_Light implements BlendFunc_Pattern {
    Color_Burn color_burn = new Color_Burn();
    Color_Dodge color_dodge = new Color_Dodge();

    @Override
    public int ColorBlend_Func(int A, int B) {
        return (B < 128) ? (color_burn.ColorBlend_Func(A , 2*B)) : (color_dodge.ColorBlend_Func(A ,(2 * (B - 128))));
    }
}
