/*
 * Wraps one comment row's view for a RecyclerView adapter and keeps no fields.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one comment row.
 */
public class CommentHolder extends RecyclerView.ViewHolder {
    public CommentHolder(View itemView) {
        super(itemView);
    }
}
