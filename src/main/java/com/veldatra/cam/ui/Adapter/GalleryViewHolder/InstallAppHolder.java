/*
 * Caches the image, title and card views of one install-app row. ButterKnife binds all three in
 * the constructor, and callers read or replace them through the accessors.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class InstallAppHolder extends RecyclerView.ViewHolder {
    /**
     * Protected so the binder can assign it; the item layout must declare previewImage,
     * previewAdTitle and item_install with matching view types.
     */
    @Bind(R.id.previewImage)
    protected ImageView previewImage;
    @Bind(R.id.previewAdTitle)
    protected TextView previewAdTitle;
    @Bind(R.id.item_install)
    protected CardView itemInstall;

    public InstallAppHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(ImageView previewImage) {
        this.previewImage = previewImage;
    }

    public TextView getPreviewAdTitle() {
        return previewAdTitle;
    }

    public void setPreviewAdTitle(TextView previewAdTitle) {
        this.previewAdTitle = previewAdTitle;
    }

    public CardView getItemInstall() {
        return itemInstall;
    }

    /**
     * Only the reference changes; the layout still shows the card bound at construction.
     */
    public void setItemInstall(CardView itemInstall) {
        this.itemInstall = itemInstall;
    }
}
