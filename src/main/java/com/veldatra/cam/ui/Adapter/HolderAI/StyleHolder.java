/*
 * Holds one style tile of a RecyclerView list: a preview image, a name label and a selector image
 * drawn over the tile. ButterKnife fills the three fields from the item view in the constructor
 * through StyleHolder$$ViewBinder. Getters and setters expose each view so an adapter can load
 * images, set the name text and toggle the selector.
 */
package com.veldatra.cam.ui.Adapter.HolderAI;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class StyleHolder extends  RecyclerView.ViewHolder {
    /**
     * Non-private so ButterKnife can assign it. It is null until the constructor's bind call
     * completes.
     */
    @Bind(R.id.testDriveImage)
    protected AppCompatImageView testDriveImage;
    @Bind(R.id.testNameFilter)
    protected AppCompatTextView testNameFilter;
    @Bind(R.id.selectorImage)
    protected AppCompatImageView selectorImage;

    public StyleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public AppCompatImageView getTestDriveImage() {
        return testDriveImage;
    }

    public void setTestDriveImage(AppCompatImageView testDriveImage) {
        this.testDriveImage = testDriveImage;
    }

    public AppCompatTextView getTestNameFilter() {
        return testNameFilter;
    }

    public void setTestNameFilter(AppCompatTextView testNameFilter) {
        this.testNameFilter = testNameFilter;
    }

    public AppCompatImageView getSelectorImage() {
        return selectorImage;
    }

    public void setSelectorImage(AppCompatImageView selectorImage) {
        this.selectorImage = selectorImage;
    }


}
