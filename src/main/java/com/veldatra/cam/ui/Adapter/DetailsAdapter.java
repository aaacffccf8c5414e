/*
 * Backs a RecyclerView for one photo's details screen. It keeps the poster's and viewer's data
 * passed to the constructor and maps each position to a details header, a comment row or an ad
 * row. The item count is fixed at one, so only position 0, the details header, is laid out. While
 * the adapter is attached, a local broadcast named event_comment_sent triggers refreshComments.
 * Like counts come from updateCounter, which combines the selfieLiked flag with extra likes kept
 * in LocalStorage, and showLikeGetted shows a dialog about new likes unless the user has turned it
 * off.
 */
package com.veldatra.cam.ui.Adapter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.veldatra.cam.R;
import com.veldatra.cam.net.response.UserResponce;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.AdawareDetailsHolder;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.CommentHolder;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.DetailsTopHolder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on; the ad type
     * has a holder layout, but getItemViewType never returns it.
     */
    private final static int TYPE_ITEM_DETAILS = 0;
    private final static int TYPE_ITEM_COMMENTS = 1;
    private final static int TYPE_ITEM_ADAWARE = 2;
    /**
     * Set to 1 on every getItemCount call.
     */
    private int totalSize = 0;
    private RewardedVideoAd mRewardAd;
    private RecyclerView recyclerView;
    /**
     * Unregistered and set back to null when the details holder is recycled; null means there is
     * nothing to unregister.
     */
    private BroadcastReceiver receiver = null;
    private BroadcastReceiver commentReceiver;
    private AppCompatActivity appContext;
    /**
     * When false, updateCounter adds one like on top of the stored extra likes.
     */
    private boolean selfieLiked = false;
    private FloatingActionButton actionButton;
    private String username;
    private String user_avatar;
    private long sender_id;
    private long user_id;
    private String mImageUrl;
    private String position;
    private String received_comment;
    private String name;
    private long id;
    private int likes;

    public DetailsAdapter(AppCompatActivity context, String username, String user_avatar, long sender_id, long user_id, String imageUrl, String postion, String comment, String name, long id, int likes, FloatingActionButton actionButton) {
        this.appContext = context;
        this.username = username;
        this.actionButton = actionButton;
        this.user_avatar = user_avatar;
        this.sender_id = sender_id;
        this.user_id = user_id;
        this.mImageUrl = imageUrl;
        this.position = postion;
        this.received_comment = comment;
        this.name = name;
        this.id = id;
        this.likes = likes;
        // Called once here, and again on each event_comment_sent broadcast while the adapter is
        // attached.
        refreshComments();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A new receiver is made on each attach, so the detach path removes the same one that was
        // registered.
        commentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshComments();
            }
        };
        // Registered through the RecyclerView's context; onDetachedFromRecyclerView removes it
        // through the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(recyclerView.getContext()).registerReceiver(commentReceiver, new IntentFilter("event_comment_sent"));
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The null check and the reset make a second detach, or a detach with no attach before it,
        // do nothing.
        if (commentReceiver != null) {
            LocalBroadcastManager.getInstance(recyclerView.getContext()).unregisterReceiver(commentReceiver);
            commentReceiver = null;
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void refreshComments() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM_COMMENTS)
            return new CommentHolder(LayoutInflater.from(appContext).inflate(R.layout.comment_item, viewGroup, false));
        else if (viewType == TYPE_ITEM_DETAILS)
            return new DetailsTopHolder(LayoutInflater.from(appContext).inflate(R.layout.details_item_holder, viewGroup, false));
        else if (viewType == TYPE_ITEM_ADAWARE)
            return new AdawareDetailsHolder(LayoutInflater.from(appContext).inflate(R.layout.ad_native_container, viewGroup, false));
        // Any view type other than the three codes gets null.
        return null;
    }

    private void updateCounter(DetailsTopHolder detailsTopHolder) {
        // The count is formatted into haveLikeCounter; for example, selfieLiked false and 3 stored
        // extra likes give 1 + 3 = 4.
        String likeCounter = String.format(appContext.getResources().getString(R.string.haveLikeCounter), (selfieLiked ? 0 : 1) + LocalStorage.getAdditionalLikes());
        detailsTopHolder.getLikeCounter().setText(likeCounter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderSuper, final int position) {
    }

    private void showNotification(String text) {

        // Anchored to the floating action button; tapping the OK action closes the snackbar and
        // does nothing else.
        Snackbar.make(actionButton, text, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void showLikeGetted(RecyclerView.ViewHolder viewHolderSuper, int new_likes) {
        // Nothing happens for zero or negative counts, or after the user has turned the dialog off
        // with its negative button.
        if (new_likes >= 1) {
            if (LocalStorage.isLikeWindowEnabled()) {
                int likeNumber = new_likes;
                String result = appContext.getResources().getString(R.string.earn1Like);
                // One like uses the fixed earn1Like text; more than one puts the count into
                // earnNLike, so 3 likes format earnNLike with 3.
                if (likeNumber > 1) {
                    result = String.format(appContext.getResources().getString(R.string.earnNLike), likeNumber);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle(appContext.getResources().getString(R.string.notification_title));
                builder.setMessage(result);
                builder.setNegativeButton(appContext.getResources().getString(R.string.dontShowPublishWindow), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Saves the opt-out, so isLikeWindowEnabled is false on later calls and no
                        // further dialogs appear.
                        LocalStorage.saveLikeWindowEnabled(false);
                    }
                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                // The holder must be a DetailsTopHolder or the cast throws ClassCastException; the
                // counter is refreshed only when the dialog is shown.
                updateCounter((DetailsTopHolder) viewHolderSuper);
            }
        }
    }

    /**
     * Reports whether a package with the given name is installed by asking PackageManager for its
     * info; NameNotFoundException means it is not.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = appContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only recycling the details header unregisters and clears the shared receiver; recycling
        // any other holder leaves it in place.
        if (holder instanceof DetailsTopHolder) {
            if (receiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, the details header at position 0, so comment rows at later positions are
        // never requested.
        totalSize = 1;
        return totalSize;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and every other position is a comment row.
        if (position == 0)
            return TYPE_ITEM_DETAILS;
        else
            return TYPE_ITEM_COMMENTS;
    }
/**
 * Retrofit callback for a UserResponce that carries an ImageView set through setView; as an inner
 * class, it keeps a reference to its DetailsAdapter.
 */
class CallbackMessageShot implements Callback<UserResponce> {
    private ImageView view;

    @Override
    public void success(UserResponce userResponce, Response response) {


    }

    @Override
    public void failure(RetrofitError error) {

    }

    public ImageView getView() {
        return view;
    }

    public void setView(ImageView view) {
        this.view = view;
    }
}
}
