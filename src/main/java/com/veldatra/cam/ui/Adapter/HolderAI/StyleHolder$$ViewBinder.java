/*
 * Looks up the style preview image, the style name text and the selector image by id in a style
 * item view, and stores them in a StyleHolder. unbind sets all three back to null.
 */
package com.veldatra.cam.ui.Adapter.HolderAI;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class StyleHolder$$ViewBinder<T extends com.veldatra.cam.ui.Adapter.HolderAI.StyleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.testDriveImage, "field 'testDriveImage'");
    target.testDriveImage = finder.castView(view, R.id.testDriveImage, "field 'testDriveImage'");
    view = finder.findRequiredView(source, R.id.testNameFilter, "field 'testNameFilter'");
    target.testNameFilter = finder.castView(view, R.id.testNameFilter, "field 'testNameFilter'");
    // StyleHolder uses the same id name as GalleryHolder. Each binder searches only its own item
    // view, so the two do not clash.
    view = finder.findRequiredView(source, R.id.selectorImage, "field 'selectorImage'");
    target.selectorImage = finder.castView(view, R.id.selectorImage, "field 'selectorImage'");
  }

  @Override
  public void unbind(T target) {
    target.testDriveImage = null;
    target.testNameFilter = null;
    target.selectorImage = null;
  }
}
