/*
 * Binds the seven header views of a DetailsTopHolder: the image, the custom LikeButtonView, and
 * five text views (likes_textview, inviteFacebookFriendsLabel, selfieDescription, getLikes,
 * likeCounter). It runs from ButterKnife.bind in the holder's constructor, and unbind reverses it.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class DetailsTopHolder$$ViewBinder<T extends DetailsTopHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.like, "field 'likeButtonView'");
    // castView checks the view found at R.id.like against the declared LikeButtonView type, so the
    // layout must place that custom view there and not a plain view.
    target.likeButtonView = finder.castView(view, R.id.like, "field 'likeButtonView'");
    view = finder.findRequiredView(source, R.id.likes_textview, "field 'likes_textview'");
    target.likes_textview = finder.castView(view, R.id.likes_textview, "field 'likes_textview'");
    view = finder.findRequiredView(source, R.id.inviteFacebookFriendsLabel, "field 'inviteFacebookFriendsLabel'");
    target.inviteFacebookFriendsLabel = finder.castView(view, R.id.inviteFacebookFriendsLabel, "field 'inviteFacebookFriendsLabel'");
    view = finder.findRequiredView(source, R.id.selfieDescription, "field 'selfieDescription'");
    target.selfieDescription = finder.castView(view, R.id.selfieDescription, "field 'selfieDescription'");
    view = finder.findRequiredView(source, R.id.getLikes, "field 'getLikes'");
    target.getLikes = finder.castView(view, R.id.getLikes, "field 'getLikes'");
    view = finder.findRequiredView(source, R.id.likeCounter, "field 'likeCounter'");
    target.likeCounter = finder.castView(view, R.id.likeCounter, "field 'likeCounter'");
  }

  /**
   * Clears all seven fields; after this, every getter of the holder returns null.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.likeButtonView = null;
    target.likes_textview = null;
    target.inviteFacebookFriendsLabel = null;
    target.selfieDescription = null;
    target.getLikes = null;
    target.likeCounter = null;
  }
}
