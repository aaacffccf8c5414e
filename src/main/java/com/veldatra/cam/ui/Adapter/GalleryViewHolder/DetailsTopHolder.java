/*
 * Holds the views of the top section of a details list: the image, a LikeButtonView, and text
 * views for the like counts, an invite label, the selfie description and the getLikes text.
 * ButterKnife fills every field in the constructor, and getters and setters then give callers
 * direct access to each view.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.view.LikeButtonView;

public class DetailsTopHolder extends RecyclerView.ViewHolder {
    /**
     * All fields are protected rather than private because the binder in this package writes them
     * directly; making one private breaks that assignment.
     */
    @Bind(R.id.image)
    protected ImageView imageView;
    @Bind(R.id.like)
    protected LikeButtonView likeButtonView;
    @Bind(R.id.likes_textview)
    protected TextView likes_textview;
    @Bind(R.id.inviteFacebookFriendsLabel)
    protected TextView inviteFacebookFriendsLabel;
    @Bind(R.id.selfieDescription)
    protected TextView selfieDescription;
    /**
     * Because the field is named getLikes, its accessors become getGetLikes and setGetLikes;
     * renaming the field also means renaming the binder's assignment.
     */
    @Bind(R.id.getLikes)
    protected TextView getLikes;
    @Bind(R.id.likeCounter)
    protected TextView likeCounter;

    public DetailsTopHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Setters swap only the cached reference and leave the view hierarchy untouched, so a replaced
     * view appears on screen only if the caller attaches it.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public LikeButtonView getLikeButtonView() {
        return likeButtonView;
    }

    public void setLikeButtonView(LikeButtonView likeButtonView) {
        this.likeButtonView = likeButtonView;
    }

    public TextView getLikes_textview() {
        return likes_textview;
    }

    public void setLikes_textview(TextView likes_textview) {
        this.likes_textview = likes_textview;
    }

    public TextView getInviteFacebookFriendsLabel() {
        return inviteFacebookFriendsLabel;
    }

    public void setInviteFacebookFriendsLabel(TextView inviteFacebookFriendsLabel) {
        this.inviteFacebookFriendsLabel = inviteFacebookFriendsLabel;
    }

    public TextView getSelfieDescription() {
        return selfieDescription;
    }

    public void setSelfieDescription(TextView selfieDescription) {
        this.selfieDescription = selfieDescription;
    }

    public TextView getGetLikes() {
        return getLikes;
    }

    public void setGetLikes(TextView getLikes) {
        this.getLikes = getLikes;
    }

    public TextView getLikeCounter() {
        return likeCounter;
    }

    public void setLikeCounter(TextView likeCounter) {
        this.likeCounter = likeCounter;
    }
}
