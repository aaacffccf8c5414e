/*
 * Holds one message row of a RecyclerView list: a user image and two text labels found in the row
 * view. The constructor passes itself to ButterKnife, which fills the three annotated fields
 * through MessageHolder$$ViewBinder. The getters return those views once construction ends, unless
 * a setter has replaced them.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class MessageHolder extends  RecyclerView.ViewHolder {
    public MessageHolder(View itemView) {
        super(itemView);
        // Runs after super so the holder is fully set up before its fields are filled. A layout
        // missing any of the three ids throws here.
        ButterKnife.bind(this, itemView);
    }
    /**
     * Not private, so the binder in this package can assign it directly.
     */
    @Bind(R.id.imgUser)
    protected ImageView imgUser;
    @Bind(R.id.labelText)
    protected TextView labelText;
    @Bind(R.id.labelUserName)
    protected TextView labelUserName;

    public ImageView getImgUser() {
        return imgUser;
    }

    public void setImgUser(ImageView imgUser) {
        this.imgUser = imgUser;
    }

    public TextView getLabelText() {
        return labelText;
    }

    public void setLabelText(TextView labelText) {
        this.labelText = labelText;
    }

    public TextView getLabelUserName() {
        return labelUserName;
    }

    public void setLabelUserName(TextView labelUserName) {
        this.labelUserName = labelUserName;
    }
}
