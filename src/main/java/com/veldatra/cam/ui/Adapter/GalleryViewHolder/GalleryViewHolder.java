/*
 * Holds one gallery item's preview image, found by R.id.photo_image when the holder is built.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.veldatra.cam.R;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    private ImageView previewImage;

    public GalleryViewHolder(View itemView) {
        super(itemView);
        // Goes through the setter; findViewById gives null if photo_image is absent, so
        // getPreviewImage may then return null.
        setPreviewImage((ImageView) itemView.findViewById(R.id.photo_image));

    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(ImageView previewImage) {
        this.previewImage = previewImage;
    }
}
