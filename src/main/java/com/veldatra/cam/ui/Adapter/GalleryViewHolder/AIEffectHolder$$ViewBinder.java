/*
 * Copies the five view references an AIEffectHolder needs from its item layout into the holder's
 * fields, and clears them again on unbind. ButterKnife.bind(this, itemView) in the holder's
 * constructor reaches bind here, so these ids and types must match both the layout and the field
 * declarations.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class AIEffectHolder$$ViewBinder<T extends AIEffectHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws an exception carrying the quoted field text if the id is missing or the
   * view has another type, so a broken layout shows up at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.previewAiImage, "field 'previewImage'");
    target.previewImage = finder.castView(view, R.id.previewAiImage, "field 'previewImage'");
    view = finder.findRequiredView(source, R.id.containerProcessing, "field 'containerProcessing'");
    target.containerProcessing = finder.castView(view, R.id.containerProcessing, "field 'containerProcessing'");
    view = finder.findRequiredView(source, R.id.downloadButton, "field 'downloadButton'");
    target.downloadButton = finder.castView(view, R.id.downloadButton, "field 'downloadButton'");
    view = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.shareButton, "field 'shareButton'");
    view = finder.findRequiredView(source, R.id.deleteButton, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.deleteButton, "field 'deleteButton'");
  }

  /**
   * Nulls the same five fields, so the holder no longer refers to the item's views.
   */
  @Override public void unbind(T target) {
    target.previewImage = null;
    target.containerProcessing = null;
    target.downloadButton = null;
    target.shareButton = null;
    target.deleteButton = null;
  }
}
