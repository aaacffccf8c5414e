/*
 * Wires the ten view fields of OtherAccountFireActivity to views found in a layout source, and
 * clears them again. bind looks up each id through the ButterKnife Finder and casts the view to
 * the field's type. unbind sets the same fields back to null so the target stops holding those
 * views. bind must run before the activity touches any of these fields.
 */
package com.veldatra.cam.ui;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

/**
 * T is bounded to OtherAccountFireActivity so that its protected fields can be assigned directly.
 */
public class OtherAccountFireActivity$$ViewBinder<T extends OtherAccountFireActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error; castView reports a type mismatch the same way. Some layout ids differ
    // from the field names: R.id.title feeds usernametext and R.id.icon feeds imageAvatar.
    view = finder.findRequiredView(source, R.id.recyclerViewAccount, "field 'recyclerViewAccount'");
    target.recyclerViewAccount = finder.castView(view, R.id.recyclerViewAccount, "field 'recyclerViewAccount'");
    view = finder.findRequiredView(source, R.id.title, "field 'usernametext'");
    target.usernametext = finder.castView(view, R.id.title, "field 'usernametext'");
    view = finder.findRequiredView(source, R.id.icon, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.icon, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.weeklyLikesCount, "field 'weeklyLikesCount'");
    target.weeklyLikesCount = finder.castView(view, R.id.weeklyLikesCount, "field 'weeklyLikesCount'");
    view = finder.findRequiredView(source, R.id.send_message, "field 'sendMessage'");
    target.sendMessage = finder.castView(view, R.id.send_message, "field 'sendMessage'");
    view = finder.findRequiredView(source, R.id.invite_friend, "field 'inviteFriend'");
    target.inviteFriend = finder.castView(view, R.id.invite_friend, "field 'inviteFriend'");
    view = finder.findRequiredView(source, R.id.main_framelayout_title, "field 'mTitleContainer'");
    target.mTitleContainer = finder.castView(view, R.id.main_framelayout_title, "field 'mTitleContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.main_appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.main_appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.swipeAccount, "field 'swipeAccount'");
    target.swipeAccount = finder.castView(view, R.id.swipeAccount, "field 'swipeAccount'");
  }

  @Override public void unbind(T target) {
    // Nulls exactly the fields that bind set, so the two lists must change together.
    target.recyclerViewAccount = null;
    target.usernametext = null;
    target.imageAvatar = null;
    target.weeklyLikesCount = null;
    target.sendMessage = null;
    target.inviteFriend = null;
    target.mTitleContainer = null;
    target.mTitle = null;
    target.mAppBarLayout = null;
    target.swipeAccount = null;
  }
}
