/*
 * Thresholds the vivid-light result of A and B: below 128 gives 0, otherwise 255.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Hard_Mix implements BlendFunc_Pattern {
    Vivid_Light vivid_light = new Vivid_Light();
    @Override
    public int ColorBlend_Func(int A, int B) {
        return ( vivid_light.ColorBlend_Func(A , B) < 128) ? 0 : 255;
    }
}
