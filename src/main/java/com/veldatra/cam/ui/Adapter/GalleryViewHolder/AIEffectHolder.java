/*
 * Holds the preview image, the processing container and the download, share and delete buttons of
 * one AI-effect list item. The fields are filled once at construction and read through getters.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class AIEffectHolder extends RecyclerView.ViewHolder {
    /**
     * Fields stay non-private because the matching binder in this package assigns them directly.
     */
    @Bind(R.id.previewAiImage)
    protected AppCompatImageView previewImage;
    @Bind(R.id.containerProcessing)
    protected LinearLayoutCompat containerProcessing;

    @Bind(R.id.downloadButton)
    protected ImageButton downloadButton;

    @Bind(R.id.shareButton)
    protected ImageButton shareButton;

    @Bind(R.id.deleteButton)
    protected ImageButton deleteButton;


    public AIEffectHolder(View itemView) {
        super(itemView);
        // Binds all five fields at once; if any id is absent from itemView the constructor throws,
        // so a half-bound holder never exists.
        ButterKnife.bind(this, itemView);
    }

    public AppCompatImageView getPreviewImage() {
        return previewImage;
    }


    public LinearLayoutCompat getContainerProcessing() {
        return containerProcessing;
    }

    public ImageButton getDownloadButton() {
        return downloadButton;
    }

    public ImageButton getShareButton() {
        return shareButton;
    }

    public ImageButton getDeleteButton() {
        return deleteButton;
    }
}
