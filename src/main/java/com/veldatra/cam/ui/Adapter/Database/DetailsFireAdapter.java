/*
 * Shows one selfie's detail row above a native-ad row in a RecyclerView. The picture comes from
 * the JSON passed in. When that parses to null, it comes instead from a single read of
 * selfie_pics/<key>, which fills the field and refreshes the list. The bound detail row loads the
 * image, like count and description. Tapping the image opens the owner's account, and the owner
 * alone can edit the description. Likes go through NetFacade, and the local picture is updated so
 * a later bind shows the liked state.
 */
package com.veldatra.cam.ui.Adapter.Database;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.UserInfo.BlazeTransactionListener;
import com.veldatra.cam.net.NetFacade;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.AdawareDetailsHolder;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.DetailsTopHolder;
import com.veldatra.cam.ui.ChangeDescriptionActivity;
import com.veldatra.cam.ui.OtherAccountFireActivity;

import java.util.HashMap;

public class DetailsFireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. Only these
     * two are ever produced.
     */
    private static final int TYPE_ITEM_DETAILS = 0;
    private static final int TYPE_ITEM_ADAWARE = 2;
    protected AppCompatActivity appContext;
    /**
     * selfieLiked is set during bind when the device id is among the picture's likers, and it sets
     * the offset used in updateCounter.
     */
    private boolean flyMobLoaded = false, selfieLiked = false;
    private SelfiePicture picture;
    private String selfieKey;

    public DetailsFireAdapter(final AppCompatActivity appContext, final String pictureKey, final String picture) {
        this.appContext = appContext;
        selfieKey = pictureKey;
        // Gson returns null for a null JSON string, and that null result triggers the database
        // read below.
        this.picture = new Gson().fromJson(picture, SelfiePicture.class);
        if (this.picture == null) {
            final DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                    .getReference().child("selfie_pics").child(pictureKey);
            // The picture is read once. Until it arrives, getItemCount is 1 and the only row is
            // the ad row. Once picture is filled, notifyDataSetChanged makes the count 2, with the
            // details row at position 0.
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(final DataSnapshot dataSnapshot) {
                    DetailsFireAdapter.this.picture = dataSnapshot.getValue(SelfiePicture.class);
                    notifyDataSetChanged();
                }

                @Override
                public void onCancelled(final DatabaseError databaseError) {

                }
            });
        }
    }

    public SelfiePicture getPicture() {
        return picture;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return viewType == TYPE_ITEM_DETAILS ? new DetailsTopHolder(LayoutInflater.from(appContext)
                .inflate(R.layout.details_item_holder, parent, false)) :
                viewType == TYPE_ITEM_ADAWARE ?
                        new AdawareDetailsHolder(LayoutInflater.from(appContext).inflate(R.layout.ad_native_container, parent, false)) : null;
    }

    /**
     * Formats haveLikeCounter with the stored additional likes plus one, unless this selfie is
     * already liked. For example, 3 additional likes gives 4 when not liked and 3 when liked.
     */
    private void updateCounter(final DetailsTopHolder holder) {
        final String likesCounter = String
                .format(
                        appContext.getResources().getString(R.string.haveLikeCounter),
                        LocalStorage.getAdditionalLikes() + (this.selfieLiked ? 0 : 1));
        holder.getLikeCounter().setText(likesCounter);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DetailsTopHolder) {
            // The override to the preview dimension resources makes Glide scale the bitmap to fit
            // that box.
            Glide.with(EditorApplication.getEditorContext()).load(picture.getDownloadURL()).asBitmap()
                    .fitCenter().override(appContext.getResources().getDimensionPixelSize(R.dimen.imagePreviewWidth),
                    appContext.getResources().getDimensionPixelSize(R.dimen.imagePreviewHeight)).into(((DetailsTopHolder) holder).getImageView());
            ((DetailsTopHolder) holder).getLikes_textview().setText(String.valueOf(picture.getLikes()));
            ((DetailsTopHolder) holder).getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent accountIntent = new Intent(appContext, OtherAccountFireActivity.class);
                    accountIntent.putExtra("PARAM_RECEIVED_USER_KEY", picture.getOwner());
                    appContext.startActivity(accountIntent);
                }
            });

            // Likers are matched by value, not by key, because the like handler below stores the
            // device id as a map value. A match disables the button, so the same device cannot
            // like again from this row.
            if (picture.getUserLiked() != null && picture.getUserLiked().containsValue(EditorApplication.getBuildedDeviceId())) {
                ((DetailsTopHolder) holder).getLikeButtonView().setState(true);
                selfieLiked = true;
                ((DetailsTopHolder) holder).getLikeButtonView().setEnabled(false);
            }

            ((DetailsTopHolder) holder).getSelfieDescription().setText(picture.getDescription());

            // Only the owner gets a clickable description, and the click passes the text currently
            // shown as the old description. The else branch clears the listener because
            // RecyclerView reuses holders.
            if (EditorApplication.getBuildedDeviceId().equals(picture.getOwner())) {
                ((DetailsTopHolder) holder).getSelfieDescription().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final Intent newDescription = new Intent(appContext, ChangeDescriptionActivity.class);
                        newDescription.putExtra("PARAM/SELFIE_ID", selfieKey);
                        newDescription.putExtra("PARAM/OLD_DESCRIPTION", ((DetailsTopHolder) holder).getSelfieDescription().getText().toString());
                        appContext.startActivity(newDescription);
                    }
                });
            } else {
                ((DetailsTopHolder) holder).getSelfieDescription().setOnClickListener(null);
            }

            ((DetailsTopHolder) holder).getInviteFacebookFriendsLabel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                }
            });
            ((DetailsTopHolder) holder).getLikeButtonView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final NetFacade netFacade = new NetFacade();
                    // On success the button's own onClick shows the liked state. The count shown
                    // is the stored likes plus one, because picture.getLikes() is not changed
                    // here.
                    netFacade.sendLikeToSelfie(selfieKey, new BlazeTransactionListener() {
                        @Override
                        public void onSuccess() {
                            ((DetailsTopHolder) holder).getLikeButtonView().onClick(v);
                            ((DetailsTopHolder) holder).getLikes_textview().setText(String.valueOf(picture.getLikes() + 1));
                            ((DetailsTopHolder) holder).getLikeButtonView().setEnabled(false);
                            // The map is created on demand, and the device id is written under one
                            // fixed key, so repeat successes overwrite the same entry. A rebind
                            // then finds the id by value and keeps the button disabled.
                            if (picture.getUserLiked() == null)
                                picture.setUserLiked(new HashMap<String, String>());
                            picture.getUserLiked().put("gfdsgdsf", EditorApplication.getBuildedDeviceId());
                        }

                        @Override
                        public void onRejected() {

                        }
                    });
                }

            });
        } else if (holder instanceof AdawareDetailsHolder) {
        }
    }

    @Override
    public int getItemCount() {
        // One slot for the details row once picture is loaded, plus one for the ad row: 1 before
        // loading and 2 after.
        int i = 0;
        if (picture != null) {
            i++;
        }
        i++;
        return i;
    }

    @Override
    public int getItemViewType(final int position) {
        // Position 0 is the details row only once picture is set. Otherwise, and for any later
        // position, the row is an ad.
        return position == 0 && picture != null ? TYPE_ITEM_DETAILS : TYPE_ITEM_ADAWARE;
    }
}
