/*
 * Holds one friend row of a RecyclerView list: an avatar image and a name label. ButterKnife fills
 * both fields from the row view during construction through UserFriendHolder$$ViewBinder. Getters
 * and setters let an adapter read the views or swap them.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class UserFriendHolder extends  RecyclerView.ViewHolder {
    public UserFriendHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    /**
     * Non-private because ButterKnife assigns annotated fields directly and cannot reach private
     * ones.
     */
    @Bind(R.id.user_avatar_icon)
    protected ImageView userAvatarIcon;
    @Bind(R.id.user_name_text_friend)
    protected TextView userNameText;

    public ImageView getUserAvatarIcon() {
        return userAvatarIcon;
    }

    public void setUserAvatarIcon(ImageView userAvatarIcon) {
        this.userAvatarIcon = userAvatarIcon;
    }

    public TextView getUserNameText() {
        return userNameText;
    }

    public void setUserNameText(TextView userNameText) {
        this.userNameText = userNameText;
    }
}
