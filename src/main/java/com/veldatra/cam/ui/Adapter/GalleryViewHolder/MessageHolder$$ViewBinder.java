/*
 * Binds a MessageHolder's three view fields to the views with matching ids inside a row view, and
 * clears them on unbind. ButterKnife.bind in the holder's constructor reaches this class by its
 * name.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class MessageHolder$$ViewBinder<T extends com.veldatra.cam.ui.Adapter.GalleryViewHolder.MessageHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted field description in its message, when the row has
    // no view with this id. Binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.imgUser, "field 'imgUser'");
    target.imgUser = finder.castView(view, R.id.imgUser, "field 'imgUser'");
    view = finder.findRequiredView(source, R.id.labelText, "field 'labelText'");
    target.labelText = finder.castView(view, R.id.labelText, "field 'labelText'");
    view = finder.findRequiredView(source, R.id.labelUserName, "field 'labelUserName'");
    target.labelUserName = finder.castView(view, R.id.labelUserName, "field 'labelUserName'");
  }

  @Override
  public void unbind(T target) {
    target.imgUser = null;
    target.labelText = null;
    target.labelUserName = null;
  }
}
