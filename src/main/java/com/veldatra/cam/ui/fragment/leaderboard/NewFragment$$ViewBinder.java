/*
 * Fills NewFragment's swipeLeaderboard field from the view with id swipeLeaderboard when bind
 * runs, asking the finder for it as a required view, and clears that field again in unbind.
 */
package com.veldatra.cam.ui.fragment.leaderboard;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class NewFragment$$ViewBinder<T extends NewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeLeaderboard, "field 'swipeLeaderboard'");
    target.swipeLeaderboard = finder.castView(view, R.id.swipeLeaderboard, "field 'swipeLeaderboard'");
  }

  @Override public void unbind(T target) {
    target.swipeLeaderboard = null;
  }
}
