/*
 * Connects CartoonYourSelfActivity's layout to its fields and click handlers. bind looks up each
 * view by id in source through the Finder, casts it into the matching field on target, and
 * attaches click listeners that call onBackClick and clickButtonReady; unbind clears the four
 * fields again.
 */
package com.veldatra.cam.ui;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.NativeExpressAdView;
import com.veldatra.cam.R;

public class CartoonYourSelfActivity$$ViewBinder<T extends CartoonYourSelfActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method in the error the Finder raises when the id is not
    // in the layout.
    view = finder.findRequiredView(source, R.id.ad_native, "field 'adNativeContainer'");
    target.adNativeContainer = finder.castView(view, R.id.ad_native, "field 'adNativeContainer'");
    view = finder.findRequiredView(source, R.id.expressView, "field 'expressAdView'");
    target.expressAdView = finder.castView(view, R.id.expressView, "field 'expressAdView'");
    view = finder.findRequiredView(source, R.id.horizontalView, "field 'horizontalView'");
    target.horizontalView = finder.castView(view, R.id.horizontalView, "field 'horizontalView'");
    view = finder.findRequiredView(source, R.id.targetImageView, "field 'targetImageView'");
    target.targetImageView = finder.castView(view, R.id.targetImageView, "field 'targetImageView'");
    view = finder.findRequiredView(source, R.id.backButton, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonReady, "method 'clickButtonReady'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickButtonReady();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.adNativeContainer = null;
    target.expressAdView = null;
    target.horizontalView = null;
    target.targetImageView = null;
  }
}
