/*
 * Pin light with the first argument as blend value: under 128 keeps min(second, 2·first),
 * otherwise max(second, 2·(first−128)).
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Pin_Light implements BlendFunc_Pattern {
    Darken_Blend darken_blend = new Darken_Blend();
    Lighten_Blend lighten_blend = new Lighten_Blend();

    @Override
    public int ColorBlend_Func(int B, int A) {
        return (B < 128) ? (darken_blend.ColorBlend_Func(A , 2 * B)) : (lighten_blend.ColorBlend_Func(A , (2 * (B - 128)))) ;
    }
}
