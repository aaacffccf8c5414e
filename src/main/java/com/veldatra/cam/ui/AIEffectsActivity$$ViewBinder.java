/*
 * Attaches AIEffectsActivity's three view fields and two button handlers to the views found in a
 * source, and clears those fields again. The bind method looks up each id and casts or wires it,
 * and unbind nulls the fields so the activity stops holding its views.
 */
package com.veldatra.cam.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatra.cam.R;

public class AIEffectsActivity$$ViewBinder<T extends AIEffectsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field or method
    // in that error, so a layout without any of these five ids fails here.
    view = finder.findRequiredView(source, R.id.horizontalView, "field 'recyclerStyles'");
    target.recyclerStyles = finder.castView(view, R.id.horizontalView, "field 'recyclerStyles'");
    view = finder.findRequiredView(source, R.id.expressView, "field 'expressAdView'");
    target.expressAdView = finder.castView(view, R.id.expressView, "field 'expressAdView'");
    view = finder.findRequiredView(source, R.id.targetImageView, "field 'targetImageView'");
    target.targetImageView = finder.castView(view, R.id.targetImageView, "field 'targetImageView'");
    view = finder.findRequiredView(source, R.id.backButton, "method 'clickBackButton'");
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // released on the main thread, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBackButton();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonReady, "method 'clickReadyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickReadyButton();
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.recyclerStyles = null;
    target.expressAdView = null;
    target.targetImageView = null;
  }
}
