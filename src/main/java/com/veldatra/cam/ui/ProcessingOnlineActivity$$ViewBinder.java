/*
 * Wires ProcessingOnlineActivity's check box and close text view from a layout source. bind looks
 * up each required view by id, casts it into the target's field and routes taps on the close view
 * to compatCloseClick, while unbind clears both fields so the views are no longer held.
 */
package com.veldatra.cam.ui;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatra.cam.R;

public class ProcessingOnlineActivity$$ViewBinder<T extends ProcessingOnlineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moreshowBox, "field 'moreShowBox'");
    target.moreShowBox = finder.castView(view, R.id.moreshowBox, "field 'moreShowBox'");
    view = finder.findRequiredView(source, R.id.compatClose, "field 'compatTextView' and method 'compatCloseClick'");
    target.compatTextView = finder.castView(view, R.id.compatClose, "field 'compatTextView'");
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // a quick burst calls compatCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.compatCloseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.moreShowBox = null;
    target.compatTextView = null;
  }
}
