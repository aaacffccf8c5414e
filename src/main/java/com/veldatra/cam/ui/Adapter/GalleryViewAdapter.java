/*
 * Shows a gallery of photos in a RecyclerView. A tap opens MainActivityNew on the photo for a
 * result, and a long press offers share or delete. Delete removes the MediaStore row whose file
 * path matches and asks the media scanner to rescan that path. It then drops the Uri from the list
 * and tells the RecyclerView which rows changed.
 */
package com.veldatra.cam.ui.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.veldatra.cam.R;
import com.veldatra.cam.service.ShareService;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.GalleryViewHolder;
import com.veldatra.cam.ui.MainActivityNew;

import java.util.List;

public class GalleryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Uri> galleryUris;
    private Activity appContext;
    /**
     * Request code for the editor launch; the calling activity's onActivityResult gets it back
     * with the result.
     */
    private int EDITOR_REQUEST_CODE = 979;

    public GalleryViewAdapter(Activity context) {
        this.galleryUris = null;
        this.appContext = context;
    }

    public void setData(List<Uri> uriList) {
        this.galleryUris = uriList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, null));
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof GalleryViewHolder) {
            Glide.clear(((GalleryViewHolder) holder).getPreviewImage());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GalleryViewHolder) {
            GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
            Glide.with(appContext).load(galleryUris.get(position)).asBitmap().thumbnail(0.5f).fitCenter().into(galleryViewHolder.getPreviewImage());
            galleryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, MainActivityNew.class);
                    // Passes the Uri as a Parcelable extra under PHOTO_URI_IMAGE.
                    intent.putExtra("PHOTO_URI_IMAGE", galleryUris.get(position));
                    appContext.startActivityForResult(intent, EDITOR_REQUEST_CODE);
                }
            });
            galleryViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(appContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle(appContext.getResources().getString(R.string.action_select));
                    // The order of this array sets the which index below: 0 shares and 1 deletes.
                    String[] types = new String[]{appContext.getResources().getString(R.string.action_share), appContext.getResources().getString(R.string.action_delete)};
                    builder.setItems(types, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    // Passes the Uri at this row's captured position to
                                    // ShareService.
                                    ShareService.share(appContext, galleryUris.get(position), 0);
                                    break;
                                case 1:
                                    // Deletes MediaStore image rows whose DATA column equals the
                                    // Uri's path; the path goes in as a selection argument, not as
                                    // part of the query text.
                                    appContext.getContentResolver().delete(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{galleryUris.get(position).getPath()});
                                    // Rescans the same path so the media store shows the deletion;
                                    // the completion callback does nothing.
                                    MediaScannerConnection.scanFile(
                                            appContext,
                                            new String[]{galleryUris.get(position).getPath()}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {
                                                }
                                            });
                                    // The list must shrink before the notify calls so that
                                    // getItemCount already matches.
                                    galleryUris.remove(position);
                                    notifyItemRemoved(position);
                                    // Rebinds the rows after the removed one so their click
                                    // handlers capture their new positions; removing index 2 of 5,
                                    // for example, leaves 4 items and calls
                                    // notifyItemRangeChanged(2, 4).
                                    notifyItemRangeChanged(position, galleryUris.size());
                                    break;
                            }
                        }
                    });
                    builder.show();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a list.
        return galleryUris == null ? 0 : galleryUris.size();
    }
}
