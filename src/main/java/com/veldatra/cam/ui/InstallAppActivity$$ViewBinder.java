/*
 * Butter Knife binder for InstallAppActivity. bind finds the required recycler by id and stores it
 * in recyclerViewApps, and unbind clears that field.
 */
package com.veldatra.cam.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class InstallAppActivity$$ViewBinder<T extends com.veldatra.cam.ui.InstallAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_leaderboard, "field 'recyclerViewApps'");
    target.recyclerViewApps = finder.castView(view, R.id.recycler_view_leaderboard, "field 'recyclerViewApps'");
  }

  @Override public void unbind(T target) {
    target.recyclerViewApps = null;
  }
}
