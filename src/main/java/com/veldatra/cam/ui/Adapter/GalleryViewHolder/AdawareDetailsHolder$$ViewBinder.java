/*
 * Fills the seven ad view fields of an AdawareDetailsHolder from its item layout: icon, title,
 * description, media image, call-to-action button, the RelativeLayout adContainer and a
 * NativeExpressAdView. ButterKnife.bind in the holder's constructor reaches bind, and unbind
 * clears the same seven fields.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class AdawareDetailsHolder$$ViewBinder<T extends AdawareDetailsHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in declaration order and stop at the first id missing from source or the first
   * type mismatch, throwing with the quoted field text. Fields after that point stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.native_icon, "field 'nativeAdIcon'");
    target.nativeAdIcon = finder.castView(view, R.id.native_icon, "field 'nativeAdIcon'");
    view = finder.findRequiredView(source, R.id.native_title, "field 'nativeAdTitle'");
    target.nativeAdTitle = finder.castView(view, R.id.native_title, "field 'nativeAdTitle'");
    view = finder.findRequiredView(source, R.id.native_description, "field 'nativeAdBody'");
    target.nativeAdBody = finder.castView(view, R.id.native_description, "field 'nativeAdBody'");
    view = finder.findRequiredView(source, R.id.native_image_target, "field 'nativeAdMedia'");
    target.nativeAdMedia = finder.castView(view, R.id.native_image_target, "field 'nativeAdMedia'");
    view = finder.findRequiredView(source, R.id.nativeAdButton, "field 'nativeAdCallToAction'");
    target.nativeAdCallToAction = finder.castView(view, R.id.nativeAdButton, "field 'nativeAdCallToAction'");
    view = finder.findRequiredView(source, R.id.adContainer, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.adContainer, "field 'adContainer'");
    view = finder.findRequiredView(source, R.id.expressContainer, "field 'expressContainer'");
    target.expressContainer = finder.castView(view, R.id.expressContainer, "field 'expressContainer'");
  }

  /**
   * Nulls every field so the holder drops its view references; any getter called afterward returns
   * null.
   */
  @Override public void unbind(T target) {
    target.nativeAdIcon = null;
    target.nativeAdTitle = null;
    target.nativeAdBody = null;
    target.nativeAdMedia = null;
    target.nativeAdCallToAction = null;
    target.adContainer = null;
    target.expressContainer = null;
  }
}
