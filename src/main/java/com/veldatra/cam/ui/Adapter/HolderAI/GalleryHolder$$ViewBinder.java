/*
 * Fills a GalleryHolder's two image fields from its item view, each looked up by id and cast to
 * the field type. unbind clears both fields.
 */
package com.veldatra.cam.ui.Adapter.HolderAI;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class GalleryHolder$$ViewBinder<T extends com.veldatra.cam.ui.Adapter.HolderAI.GalleryHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field targetImage takes the view whose id is targetPreview.
    view = finder.findRequiredView(source, R.id.targetPreview, "field 'targetImage'");
    target.targetImage = finder.castView(view, R.id.targetPreview, "field 'targetImage'");
    view = finder.findRequiredView(source, R.id.selectorImage, "field 'selectorImage'");
    target.selectorImage = finder.castView(view, R.id.selectorImage, "field 'selectorImage'");
  }

  @Override
  public void unbind(T target) {
    target.targetImage = null;
    target.selectorImage = null;
  }
}
