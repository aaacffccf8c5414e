package com.veldatra.cam.ui.Adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.GalleryViewHolder;
import com.veldatra.cam.ui.UploadActivity;

import java.util.List;

public class GalleryPickImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setData is called; getItemCount counts null as zero rows.
     */
    private List<Uri> galleryUris;
    private Activity appContext;
    private boolean isAvatar;

    public GalleryPickImageAdapter(Activity context, boolean isAvatar_) {
        isAvatar = isAvatar_;
        this.galleryUris = null;
        this.appContext = context;
    }

    public void setData(List<Uri> uriList) {
        this.galleryUris = uriList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_* attributes on the layout's root are not
        // applied.
        return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, null));
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof GalleryViewHolder) {
            // Cancels any pending Glide load and frees the image when a row leaves the window, so
            // a late load does not land in a reused view.
            Glide.clear(((GalleryViewHolder) holder).getPreviewImage());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GalleryViewHolder) {
            GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
            String photoUrl = "file://" + galleryUris.get(position).getPath();
            // thumbnail(0.5f) first shows a half-size load, then fitCenter scales the full image
            // to fit the view.
            Glide.with(appContext).load(photoUrl).asBitmap().thumbnail(0.5f).fitCenter().into(galleryViewHolder.getPreviewImage());
            galleryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In avatar mode the tap only closes the screen and passes no Uri on here.
                    if (isAvatar) {
                        appContext.finish();
                    } else {
                        // Uses the position captured when the row was bound.
                        UploadActivity.start(appContext, galleryUris.get(position));
                        appContext.finish();
                    }
                }
            });
        }
    }

    /**
     * Compares the given class's name with each running service's component class name and returns
     * true at the first match.
     */
    protected boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return galleryUris == null ? 0 : galleryUris.size();
    }
}
