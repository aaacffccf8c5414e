/*
 * Fills an InstallAppHolder's preview image, ad title text and install card from its item layout,
 * and nulls those three fields on unbind.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class InstallAppHolder$$ViewBinder<T extends InstallAppHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The install card's id is item_install while its field is itemInstall; a missing id or a wrong
   * view type throws with the quoted field text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.previewImage, "field 'previewImage'");
    target.previewImage = finder.castView(view, R.id.previewImage, "field 'previewImage'");
    view = finder.findRequiredView(source, R.id.previewAdTitle, "field 'previewAdTitle'");
    target.previewAdTitle = finder.castView(view, R.id.previewAdTitle, "field 'previewAdTitle'");
    view = finder.findRequiredView(source, R.id.item_install, "field 'itemInstall'");
    target.itemInstall = finder.castView(view, R.id.item_install, "field 'itemInstall'");
  }

  @Override public void unbind(T target) {
    target.previewImage = null;
    target.previewAdTitle = null;
    target.itemInstall = null;
  }
}
