/*
 * Holds one item of a RecyclerView list that shows a preview image. ButterKnife sets imgPreview
 * from the item view when the holder is constructed.
 */
package com.veldatra.cam.ui.Adapter.Holder;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;

public class EditMaskHolder extends  RecyclerView.ViewHolder {

    /**
     * Filled only once the constructor's bind call has run.
     */
    @Bind(R.id.imgPreview)
    protected AppCompatImageView imgPreview;

    public EditMaskHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public AppCompatImageView getImgPreview() {
        return imgPreview;
    }

    public void setImgPreview(AppCompatImageView imgPreview) {
        this.imgPreview = imgPreview;
    }
}
