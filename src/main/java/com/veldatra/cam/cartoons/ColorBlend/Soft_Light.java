/*
 * Soft light: B under 128 scales (A/2+64) by 2B/255, otherwise pulls it toward 255 by
 * 2(255−B)/255.
 */
package com.veldatra.cam.cartoons.ColorBlend;

public class Soft_Light implements BlendFunc_Pattern {
    @Override
    public int ColorBlend_Func(int A, int B) {
      return (B < 128) ? (int)(((A >> 1) + 64) * 2 * ((float)B / 255)) : (int)(255 - (255 - ((A >> 1) + 64)) * 2 * (float) (255 - B)/ 255);
    }
}
