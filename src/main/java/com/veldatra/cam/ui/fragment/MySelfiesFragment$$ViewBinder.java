/*
 * Binds MySelfiesFragment's view for ButterKnife: bind finds the required RecyclerView by id and
 * stores it in the target field, and unbind sets that field to null.
 */
package com.veldatra.cam.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class MySelfiesFragment$$ViewBinder<T extends MySelfiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerViewAccount, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerViewAccount, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
