/*
 * Copies the connection banner and its close button from the activity's layout into the activity's
 * two annotated fields, and nulls both fields again in unbind.
 */
package com.veldatra.cam.ui;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class StartActivityNew$$ViewBinder<T extends StartActivityNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field in the error raised when this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.connectionView, "field 'connectionView'");
    target.connectionView = finder.castView(view, R.id.connectionView, "field 'connectionView'");
    view = finder.findRequiredView(source, R.id.closeConnection, "field 'closeConnection'");
    target.closeConnection = finder.castView(view, R.id.closeConnection, "field 'closeConnection'");
  }

  @Override public void unbind(T target) {
    target.connectionView = null;
    target.closeConnection = null;
  }
}
