/*
 * Binds FirstTutorialFragment's views for ButterKnife. bind finds three required views in the
 * source by id and casts each into the matching target field. unbind sets those three fields back
 * to null so the fragment no longer holds the old view tree.
 */
package com.veldatra.cam.ui.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FirstTutorialFragment$$ViewBinder<T extends FirstTutorialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and names the field in its message, so a layout
    // without one of these ids breaks binding at once.
    view = finder.findRequiredView(source, R.id.adImageView, "field 'adImageView'");
    target.adImageView = finder.castView(view, R.id.adImageView, "field 'adImageView'");
    view = finder.findRequiredView(source, R.id.titleAppText, "field 'titleAppText'");
    target.titleAppText = finder.castView(view, R.id.titleAppText, "field 'titleAppText'");
    view = finder.findRequiredView(source, R.id.adCard, "field 'adCard'");
    target.adCard = finder.castView(view, R.id.adCard, "field 'adCard'");
  }

  @Override public void unbind(T target) {
    target.adImageView = null;
    target.titleAppText = null;
    target.adCard = null;
  }
}
