/*
 * Holds one gallery cell of a RecyclerView list: a target image and a selector image layered in
 * the same item view. Both are bound by ButterKnife in the constructor. selectorImage has only a
 * getter, so callers can change its state but cannot replace the view.
 */
package com.veldatra.cam.ui.Adapter.HolderAI;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class GalleryHolder extends  RecyclerView.ViewHolder {

    /**
     * Bound from the view id targetPreview, not an id named after the field.
     */
    @Bind(R.id.targetPreview)
    protected AppCompatImageView targetImage;
    @Bind(R.id.selectorImage)
    protected AppCompatImageView selectorImage;

    public GalleryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public AppCompatImageView getTargetImage() {
        return targetImage;
    }

    public void setTargetImage(AppCompatImageView targetImage) {
        this.targetImage = targetImage;
    }

    public AppCompatImageView getSelectorImage() {
        return selectorImage;
    }

}
