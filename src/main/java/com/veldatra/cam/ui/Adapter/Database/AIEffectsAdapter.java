/*
 * Shows one device's AI-filtered photos, and the ones still processing, in a RecyclerView. It
 * reads both lists once from the Realtime Database under ai_room and the device ID. The
 * constructor starts two single-value reads, filtered_url and processing_photos, and puts both
 * results into one SortedList. That list's callback forwards each insert, move, change and removal
 * to the adapter's notify methods, so rows appear as data arrives. Binding shows a processing
 * overlay for pending items and share, delete and download buttons for finished ones. Download
 * saves to a file on external storage with a notification, share loads the bitmap and passes it
 * on, and delete removes the database node and then the row.
 */
package com.veldatra.cam.ui.Adapter.Database;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.BlazeDownloader.BlazeDownloader;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.aiService.AIFiltered;
import com.veldatra.cam.aiService.AIProcessing;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.AIEffectHolder;
import com.veldatra.cam.ui.MainActivityNew;
import com.veldatra.cam.util.ActivityUtil;

import java.io.File;
import java.io.IOException;

public class AIEffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private AppCompatActivity appContext;
    /**
     * Layout resource ID that onCreateViewHolder inflates for every row.
     */
    private int cardId;
    /**
     * Holds the rows from both database reads; the callback below sets their order and relays
     * every change to the RecyclerView.
     */
    private SortedList<GalleryAIItem> galleryAIItemSortedList;
    public AIEffectsAdapter (final AppCompatActivity appContext, int cardId){
        this.appContext = appContext;
        this.cardId=cardId;
        galleryAIItemSortedList = new SortedList<>(GalleryAIItem.class, new SortedList.Callback<GalleryAIItem>() {
            @Override
            public int compare(GalleryAIItem o1, GalleryAIItem o2) {

                // Pending items (isReady false) sort ahead of finished ones: with o1 pending and
                // o2 ready the result is -1, so o1 comes first. Two items with the same readiness
                // return a positive value, so no pair ever compares as equal.
                if (o2.isReady()&&!o1.isReady())
                    return -1;
                else if (!o2.isReady()&&o1.isReady())
                    return  1;
                else
                    return 10;
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areContentsTheSame(GalleryAIItem oldItem, GalleryAIItem newItem) {
                // Only the URL is compared, so an item whose URL is unchanged counts as needing no
                // rebind.
                return oldItem.getUrl().equals(newItem.getUrl()) ;
            }

            @Override
            public boolean areItemsTheSame(GalleryAIItem item1, GalleryAIItem item2) {
// Returning false makes every item distinct, so add never merges a new entry into an existing one;
// a key present in both nodes gives two rows.
return false;
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
        // Finished photos live under filtered_url; each child's key is stored with its item so
        // that delete can address the same node later.
        DatabaseReference filteredPhotos = FirebaseDatabase.getInstance().getReference()
                .child("ai_room")
                .child(EditorApplication.getBuildedDeviceId())
                .child("filtered_url");

        // The data is read once rather than listened to, so later database changes do not show
        // until a new adapter is built. The two replies can arrive in either order, and the
        // SortedList still keeps pending rows first.
        filteredPhotos.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
               for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()){
                   AIFiltered aiFiltered = singleSnapshot.getValue(AIFiltered.class);
                   // Finished items carry the filtered photo's URL and ready set to true.
                   galleryAIItemSortedList.add(new GalleryAIItem(aiFiltered.getPhotoUrl(),true,singleSnapshot.getKey()));
               }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ActivityUtil.showError(appContext);
            }
        });
        // Pending photos are shown with their original URL and ready set to false, because no
        // filtered image exists for them yet.
        DatabaseReference processingPhotos = FirebaseDatabase.getInstance().getReference()
                .child("ai_room")
                .child(EditorApplication.getBuildedDeviceId())
                .child("processing_photos");

        processingPhotos.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()){
                    AIProcessing aiProcessing = singleSnapshot.getValue(AIProcessing.class);
                    galleryAIItemSortedList.add(new GalleryAIItem(aiProcessing.getOriginalUrl(),false,singleSnapshot.getKey()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ActivityUtil.showError(appContext);
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the layout passed to the constructor, whatever the view type.
        return new AIEffectHolder(LayoutInflater.from(appContext).inflate(cardId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AIEffectHolder){
            final GalleryAIItem galleryAIItem=galleryAIItemSortedList.get(holder.getAdapterPosition());
            // A null URL skips the Glide load, so the row keeps whatever image the recycled view
            // already holds.
            if (galleryAIItem.getUrl()!=null) {
                Glide.with(EditorApplication.getEditorContext())
                        .load(galleryAIItem.getUrl())
                        .asBitmap()
                        .fitCenter()
                        .into(((AIEffectHolder) holder).getPreviewImage());
            }
            // Pending rows get the processing overlay and lose share, delete and download, and
            // ready rows get the reverse. Both branches set all four views because holders are
            // recycled between the two kinds.
            if (!galleryAIItem.isReady()){
                ((AIEffectHolder) holder).getContainerProcessing().setVisibility(View.VISIBLE);
                ((AIEffectHolder) holder).getShareButton().setVisibility(View.GONE);
                ((AIEffectHolder) holder).getDeleteButton().setVisibility(View.GONE);
                ((AIEffectHolder) holder).getDownloadButton().setVisibility(View.GONE);
            }else {
                ((AIEffectHolder) holder).getContainerProcessing().setVisibility(View.GONE);
                ((AIEffectHolder) holder).getShareButton().setVisibility(View.VISIBLE);
                ((AIEffectHolder) holder).getDeleteButton().setVisibility(View.VISIBLE);
                ((AIEffectHolder) holder).getDownloadButton().setVisibility(View.VISIBLE);
            }
            ((AIEffectHolder) holder).getDownloadButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves into a Cartoons folder at the root of external storage; mkdirs returns
                    // false when the folder already exists, and that result is ignored.
                    File path = new File(Environment.getExternalStorageDirectory(), "Cartoons");
                    path.mkdirs();
                    // The file is named cartoon plus the current time in milliseconds, so each
                    // click gets its own file.
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    File theFile = new File(path, "cartoon" + timeStamp + ".jpg");
                    // A failed createNewFile is only printed, and the download still starts with
                    // the same path.
                    try {
                        theFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent receivedIntent = new Intent(appContext, MainActivityNew.class);
                    // PendingIntent matching ignores extras, so each click gets a distinct action.
                    // With request code 0 and FLAG_UPDATE_CURRENT, a shared action would let the
                    // latest download overwrite the file URI held by earlier notifications.
                    receivedIntent.setAction(String.valueOf(System.currentTimeMillis()));
                    receivedIntent.putExtra("PHOTO_URI_IMAGE", Uri.parse("file://" + theFile.getPath()));
                    PendingIntent representativeIntent = PendingIntent.getActivity(appContext, 0, receivedIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // Downloads the item's URL into theFile with a notification; each click takes
                    // a notification ID from LocalStorage.increaseNotificationCounter().
                    BlazeDownloader.getReference(galleryAIItem.getUrl(), theFile.getPath())
                            .setDownloadedText(appContext.getString(R.string.hint_downloaded))
                            .setNotificationIcon(R.drawable.moment2)
                            .setNotificationText(appContext.getString(R.string.hint_downloading))
                            .setNotificationTitle(appContext.getString(R.string.download_title))
                            .setStartNotificationText(appContext.getString(R.string.download_start))
                            .setNotificationIntent(representativeIntent)
                            .setNeedNotification(true)
                            .setNotificationId(LocalStorage.increaseNotificationCounter())
                            .addSuccessListener(new BlazeDownloader.OnSuccessListener() {
                                @Override
                                public void OnSuccess(BlazeDownloader.DownloadTask task) {
                                    // Once the file is written it goes to the media scanner so
                                    // gallery apps can list it; the scan-complete callback does
                                    // nothing.
                                    updateMedia(task.getDownloadedFile(),new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });
                                }
                            })
                            .getDownload();
                }
            });
            ((AIEffectHolder) holder).getShareButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time because the row may have moved
                    // since it was bound; -1 means the row is already being removed.
                    if (holder.getAdapterPosition()==RecyclerView.NO_POSITION)
                        return;
                    final GalleryAIItem galleryAIItem=galleryAIItemSortedList.get(holder.getAdapterPosition());
                    // Glide decodes the full bitmap into a SimpleTarget, and sharing happens only
                    // in onResourceReady, so a load that never completes shares nothing.
                    Glide.with(EditorApplication.getEditorContext())
                            .load(galleryAIItem.getUrl())
                            .asBitmap()
                            .fitCenter()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    ActivityUtil.sharePicture(resource, appContext);
                                }
                            });
                }
            });
            ((AIEffectHolder) holder).getDeleteButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the filtered_url node is removed; pending items never show a delete
                    // button. -1 means the row is already being removed.
                    if (holder.getAdapterPosition()==RecyclerView.NO_POSITION)
                        return;
                    final GalleryAIItem galleryAIItem=galleryAIItemSortedList.get(holder.getAdapterPosition());
                // The stored key addresses this item's own node under filtered_url.
                final DatabaseReference rm=FirebaseDatabase.getInstance().getReference()
                            .child("ai_room")
                            .child(EditorApplication.getBuildedDeviceId())
                            .child("filtered_url")
                            .child(galleryAIItem.getKey());
                    rm.removeValue(new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            // On an error the row stays and the error is shown; -1 means the
                            // holder is no longer bound, so nothing is removed then.
                            if (databaseError!=null)
                                ActivityUtil.showError(appContext);
                            else if(holder.getAdapterPosition()!=RecyclerView.NO_POSITION)
                                galleryAIItemSortedList.removeItemAt(holder.getAdapterPosition());

                        }
                    });

                }
            });
        }


    }

    /**
     * Asks the media scanner to index one file; with a null MIME type array the scanner works out
     * the type from the file itself.
     */
    private void updateMedia(String filepath, MediaScannerConnection.OnScanCompletedListener onScanCompletedListener) {
        MediaScannerConnection.scanFile(appContext ,
                new String[]{filepath},
                null/*mimeTypes*/,
                onScanCompletedListener);
    }
    @Override
    public int getItemCount() {
        return galleryAIItemSortedList.size();
    }
    /**
     * One row: the image URL, whether the AI result is finished, and the database key the item was
     * read under.
     */
    private class GalleryAIItem{
        private  String url;
        private boolean ready=false;
        private String key;
        private  GalleryAIItem(String url, boolean ready, String key){
            this.url=url;
            this.ready=ready;
            this.key=key;
        }

        public boolean isReady() {
            return ready;
        }

        public String getUrl() {
            return url;
        }

        public String getKey() {
            return key;
        }
    }
}
