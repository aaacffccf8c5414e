/*
 * Holds the leaderId text, avatar image and name text of one leaderboard row, bound by ButterKnife
 * when the holder is created.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class LeaderboardMainHolder extends RecyclerView.ViewHolder {

    /**
     * The order of declarations here differs from the binder's lookup order. That has no effect,
     * because each field is bound by its own id.
     */
    @Bind(R.id.leaderId)
    protected TextView leaderId;
    @Bind(R.id.user_avatar_icon)
    protected ImageView userAvatar;
    @Bind(R.id.user_name_text_friend)
    protected TextView userName;

    public LeaderboardMainHolder(View itemView) {
        super(itemView);
        // Throws if any of the three ids is missing, so every field is non-null right after
        // construction.
        ButterKnife.bind(this, itemView);
    }

    public ImageView getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(ImageView userAvatar) {
        this.userAvatar = userAvatar;
    }

    public TextView getUserName() {
        return userName;
    }

    public void setUserName(TextView userName) {
        this.userName = userName;
    }

    public TextView getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(TextView leaderId) {
        this.leaderId = leaderId;
    }
}
