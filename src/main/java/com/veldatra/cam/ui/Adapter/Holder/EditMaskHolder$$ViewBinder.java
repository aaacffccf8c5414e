/*
 * Finds the single preview image of an EditMaskHolder by id and stores it in the holder, then
 * nulls it on unbind.
 */
package com.veldatra.cam.ui.Adapter.Holder;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class EditMaskHolder$$ViewBinder<T extends com.veldatra.cam.ui.Adapter.Holder.EditMaskHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgPreview, "field 'imgPreview'");
    target.imgPreview = finder.castView(view, R.id.imgPreview, "field 'imgPreview'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the view be released with its holder.
    target.imgPreview = null;
  }
}
