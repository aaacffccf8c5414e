/*
 * Attaches AdwareActivity's six views, the details container, two buttons, two texts and an image,
 * found by id in a source, and nulls them all on unbind. mView is stored as found because its
 * field is a plain View, while the other five are cast to their field types.
 */
package com.veldatra.cam.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class AdwareActivity$$ViewBinder<T extends AdwareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any of the six ids missing from the layout makes findRequiredView throw, naming the field
    // from the quoted text.
    view = finder.findRequiredView(source, R.id.main_details_view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.install, "field 'buttonInstall'");
    target.buttonInstall = finder.castView(view, R.id.install, "field 'buttonInstall'");
    view = finder.findRequiredView(source, R.id.dissmis, "field 'buttonClose'");
    target.buttonClose = finder.castView(view, R.id.dissmis, "field 'buttonClose'");
    view = finder.findRequiredView(source, R.id.promo_action_name, "field 'promoActionName'");
    target.promoActionName = finder.castView(view, R.id.promo_action_name, "field 'promoActionName'");
    view = finder.findRequiredView(source, R.id.promo_action_message, "field 'promoActionMessage'");
    target.promoActionMessage = finder.castView(view, R.id.promo_action_message, "field 'promoActionMessage'");
    view = finder.findRequiredView(source, R.id.promo_action_url_idimagr, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.promo_action_url_idimagr, "field 'imageView'");
  }

  /**
   * Clearing every field lets the activity drop its references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.mView = null;
    target.buttonInstall = null;
    target.buttonClose = null;
    target.promoActionName = null;
    target.promoActionMessage = null;
    target.imageView = null;
  }
}
