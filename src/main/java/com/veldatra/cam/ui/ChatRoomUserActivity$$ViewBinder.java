/*
 * Connects a ChatRoomUserActivity to its four views and releases them again. bind looks up each id
 * in source through the finder, then casts the view to the field's declared type. The quoted text
 * is the description ButterKnife reports when a view is missing or has the wrong type. unbind
 * nulls every field so the activity stops referencing the views.
 */
package com.veldatra.cam.ui;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class ChatRoomUserActivity$$ViewBinder<T extends ChatRoomUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // Here the write view only fills sendButton; its click handler is set in the activity's
    // onCreate.
    view = finder.findRequiredView(source, R.id.write, "field 'sendButton'");
    target.sendButton = finder.castView(view, R.id.write, "field 'sendButton'");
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
