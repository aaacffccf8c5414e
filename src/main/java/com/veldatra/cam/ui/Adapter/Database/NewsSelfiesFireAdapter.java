/*
 * Lists recent selfies as image cards with a like button, read from selfie_pics ordered by
 * creationTime from midnight two days ago. Each card shows the picture's like count and loads its
 * image over a template and placeholder. Its like button sends likes through NetFacade. A tap
 * opens DetailsFireActivity with the picture as JSON plus its key. Like sorting is turned off, and
 * every row uses the same holder whatever its view type.
 */
package com.veldatra.cam.ui.Adapter.Database;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.UserInfo.BlazeTransactionListener;
import com.veldatra.cam.net.NetFacade;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.DailyMainScreenHolder;
import com.veldatra.cam.ui.DetailsFireActivity;

import java.util.Calendar;

public class NewsSelfiesFireAdapter extends UserSRFireAdapter {

    public NewsSelfiesFireAdapter(final AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    public NewsSelfiesFireAdapter(final AppCompatActivity appCompatActivity, final String userKey) {
        super(appCompatActivity, userKey);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is ignored: every row is a DailyMainScreenHolder card inflated from
        // leaderboard_item2.
        return new DailyMainScreenHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_item2, parent, false));
    }

    @Override
    protected void sortByLikes() {

    }

    @Override
    public void buildQuery(final int startPage) {
        final DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                .getReference()
                .child("selfie_pics");
        // Example: built on the 10th, the start is 00:00 local time on the 8th. From then on,
        // limitToLast on the creationTime ordering takes the newest (page + 1) page-size pictures.
        final Calendar calendarDayBeforeYestarday = Calendar.getInstance();
        calendarDayBeforeYestarday.set(Calendar.HOUR_OF_DAY, 0);
        calendarDayBeforeYestarday.set(Calendar.MINUTE, 0);
        calendarDayBeforeYestarday.set(Calendar.SECOND, 0);
        calendarDayBeforeYestarday.set(Calendar.MILLISECOND, 0);
        calendarDayBeforeYestarday.add(Calendar.DAY_OF_YEAR, -2);
        recentPostsQuery = databaseReference
                .orderByChild("creationTime")
                .startAt(calendarDayBeforeYestarday.getTimeInMillis())
                .limitToLast((getSavedPage() + 1) * DEFAULT_PAGE_SIZE);
        recentPostsQuery.addChildEventListener(declaredValueEventListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DailyMainScreenHolder dailyMainScreenHolder = (DailyMainScreenHolder) holder;
        // A null holder casts to null, which skips binding entirely.
        if (dailyMainScreenHolder != null) {
            // selfiePictures and selfieKeyList are read at the same index, so they must stay
            // aligned.
            final SelfiePicture selfiePicture = selfiePictures.get(position);
            if (selfiePicture != null) {
                dailyMainScreenHolder.getLikeText().setText("" + selfiePicture.getLikes());
                dailyMainScreenHolder.getLikeButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final NetFacade netFacade = new NetFacade();
                        // The position captured at bind picks the key. On success the text is
                        // reset from the bound picture's likes, which this adapter does not
                        // change.
                        netFacade.sendLikeToSelfie(selfieKeyList.get(position), new BlazeTransactionListener() {
                            @Override
                            public void onSuccess() {
                                dailyMainScreenHolder.getLikeText().setText("" + String.valueOf(selfiePicture.getLikes()));
                            }

                            @Override
                            public void onRejected() {

                            }
                        });
                    }
                });
                // The template drawable is set before the Glide load, which then shows the temp
                // placeholder and finally the center-cropped picture.
                dailyMainScreenHolder.getImageContainer().setImageResource(R.drawable.templateleaderboard);
                Glide.with(EditorApplication.getEditorContext())
                        .load(selfiePicture.getDownloadURL())
                        .centerCrop()
                        .placeholder(R.drawable.temp)
                        .into(dailyMainScreenHolder.getImageContainer());
                dailyMainScreenHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final Intent intent = new Intent(appContext, DetailsFireActivity.class);
                        // The picture is sent as Gson JSON, the form that DetailsFireAdapter's
                        // constructor parses back into a SelfiePicture. The key goes alongside it
                        // for reads and likes by key.
                        intent.putExtra("PARAM_RECEIVED_PHOTO_PICTURE", new Gson().toJson(selfiePictures.get(position)));
                        intent.putExtra("PARAM_RECEIVED_PHOTO_KEY", selfieKeyList.get(position));
                        appContext.startActivity(intent);
                    }
                });
            }
        }
    }
}
