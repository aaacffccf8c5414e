/*
 * Binds a LeaderboardMainHolder's avatar image, user name text and leaderId text from its layout,
 * and clears all three on unbind.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class LeaderboardMainHolder$$ViewBinder<T extends LeaderboardMainHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The name field reads from user_name_text_friend rather than a plain name id; each required
    // lookup throws with the quoted field text when that id is absent.
    view = finder.findRequiredView(source, R.id.user_avatar_icon, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar_icon, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_name_text_friend, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name_text_friend, "field 'userName'");
    view = finder.findRequiredView(source, R.id.leaderId, "field 'leaderId'");
    target.leaderId = finder.castView(view, R.id.leaderId, "field 'leaderId'");
  }

  @Override public void unbind(T target) {
    target.userAvatar = null;
    target.userName = null;
    target.leaderId = null;
  }
}
