/*
 * Caches the six views of a leaderboard preview row: delete control, rounded avatar, main image,
 * user name, like count text and like card. It finds them with findViewById once in the
 * constructor and exposes each through a getter and setter.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.veldatra.cam.R;

public class LeaderboardPreviewHolder extends RecyclerView.ViewHolder {
    /**
     * Stays an untyped View, so the delete id may point at any widget without a cast.
     */
    private View deleteButton;
    private RoundedImageView imageAvatar;
    private ImageView imageContainer;
    private TextView userName;
    private TextView likeText;
    private CardView likeButton;

    /**
     * Unlike the ButterKnife holders, a missing id here leaves its field null instead of throwing,
     * while a view of the wrong type fails its cast with ClassCastException.
     */
    public LeaderboardPreviewHolder(View itemView) {
        super(itemView);

        deleteButton = itemView.findViewById(R.id.delete);
        // Requires a RoundedImageView at user_avatar; an ordinary ImageView there would fail the
        // cast.
        imageAvatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
        imageContainer = (ImageView) itemView.findViewById(R.id.image);
        userName = (TextView) itemView.findViewById(R.id.name);
        likeText = (TextView)itemView.findViewById(R.id.likes_textview);
        likeButton = (CardView)itemView.findViewById(R.id.like);
    }

    public ImageView getImageContainer() {
        return imageContainer;
    }

    public void setImageContainer(ImageView imageContainer) {
        this.imageContainer = imageContainer;
    }

    public RoundedImageView getImageAvatar() {
        return imageAvatar;
    }

    public void setImageAvatar(RoundedImageView imageAvatar) {
        this.imageAvatar = imageAvatar;
    }

    public View getDeleteButton() {
        return deleteButton;
    }

    public void setDeleteButton(View deleteButton) {
        this.deleteButton = deleteButton;
    }

    public TextView getUserName() {
        return userName;
    }

    public void setUserName(TextView userName) {
        this.userName = userName;
    }

    public CardView getLikeButton() {
        return likeButton;
    }

    public void setLikeButton(CardView likeButton) {
        this.likeButton = likeButton;
    }

    public TextView getLikeText() {
        return likeText;
    }

    public void setLikeText(TextView likeText) {
        this.likeText = likeText;
    }
}
