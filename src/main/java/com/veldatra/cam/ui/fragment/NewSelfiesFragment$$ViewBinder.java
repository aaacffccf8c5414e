/*
 * Binds NewSelfiesFragment's view for ButterKnife: bind finds the required swipe-refresh view by
 * id and stores it in the target field, and unbind sets that field to null.
 */
package com.veldatra.cam.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class NewSelfiesFragment$$ViewBinder<T extends NewSelfiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeLeaderboard, "field 'swipeLeaderboard'");
    target.swipeLeaderboard = finder.castView(view, R.id.swipeLeaderboard, "field 'swipeLeaderboard'");
  }

  @Override public void unbind(T target) {
    target.swipeLeaderboard = null;
  }
}
