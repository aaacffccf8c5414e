/*
 * Looks up the avatar image and the name text by id in a friend row view, casts them to the field
 * types of UserFriendHolder and stores them. unbind nulls both fields so the holder no longer
 * references the views.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class UserFriendHolder$$ViewBinder<T extends com.veldatra.cam.ui.Adapter.GalleryViewHolder.UserFriendHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar_icon, "field 'userAvatarIcon'");
    target.userAvatarIcon = finder.castView(view, R.id.user_avatar_icon, "field 'userAvatarIcon'");
    // The field is userNameText but the id is user_name_text_friend, so errors about this view
    // name the field.
    view = finder.findRequiredView(source, R.id.user_name_text_friend, "field 'userNameText'");
    target.userNameText = finder.castView(view, R.id.user_name_text_friend, "field 'userNameText'");
  }

  @Override
  public void unbind(T target) {
    target.userAvatarIcon = null;
    target.userNameText = null;
  }
}
