/*
 * Connects a CommentsRoomActivity to its four views and its send action. Each id is looked up in
 * source and cast to the field's type. The write view also gets a click listener that calls
 * clickWriteComment. unbind nulls the fields but leaves that listener on the view.
 */
package com.veldatra.cam.ui;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatra.cam.R;

public class CommentsRoomActivity$$ViewBinder<T extends CommentsRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.write, "field 'sendButton' and method 'clickWriteComment'");
    target.sendButton = finder.castView(view, R.id.write, "field 'sendButton'");
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks until the click it passed on
    // has returned to the main loop; target is final so this listener can use it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.clickWriteComment();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.recyclerViewMessages, "field 'recyclerViewMessages'");
    target.recyclerViewMessages = finder.castView(view, R.id.recyclerViewMessages, "field 'recyclerViewMessages'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.sendButton = null;
    target.editText = null;
    target.recyclerViewMessages = null;
  }
}
