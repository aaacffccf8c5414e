/*
 * Attaches a DetailsFireActivity to its views through Butter Knife. bind looks up the recycler,
 * add-comment button, toolbar title and like card by id, each as a required view, and stores them
 * in the activity's fields. It also puts a debounced click listener on the add-comment button that
 * calls onClickAddComment. unbind nulls the same four fields so the activity no longer holds those
 * views.
 */
package com.veldatra.cam.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatra.cam.R;

public class DetailsFireActivity$$ViewBinder<T extends com.veldatra.cam.ui.DetailsFireActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerViewDetails, "field 'recyclerViewDetails'");
    target.recyclerViewDetails = finder.castView(view, R.id.recyclerViewDetails, "field 'recyclerViewDetails'");
    view = finder.findRequiredView(source, R.id.add_comment, "field 'addCommentButton' and method 'onClickAddComment'");
    target.addCommentButton = finder.castView(view, R.id.add_comment, "field 'addCommentButton'");
    // Only the add-comment button gets a listener here; the like card's click handler is set by
    // the activity itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickAddComment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.like, "field 'likeButton'");
    target.likeButton = finder.castView(view, R.id.like, "field 'likeButton'");
  }

  @Override public void unbind(T target) {
    target.recyclerViewDetails = null;
    target.addCommentButton = null;
    target.toolbar_title = null;
    target.likeButton = null;
  }
}
