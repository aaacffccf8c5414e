/*
 * Narrows the inherited selfie leaderboard query to posts whose creationTime falls within the
 * current local day.
 */
package com.veldatra.cam.ui.Adapter.Database;

import android.support.v7.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

public class DailyLeaderboardFireAdapter extends UserSRFireAdapter {
    public DailyLeaderboardFireAdapter(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    public DailyLeaderboardFireAdapter(AppCompatActivity appCompatActivity, String userKey) {
        super(appCompatActivity, userKey);
    }
    @Override
    public void buildQuery(int page){
        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("selfie_pics");
        refuseQuery();
        // Both calendars are set to local midnight, the second one day later. endAt is inclusive,
        // so a post stamped exactly at the next midnight is also included.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        tomorrow.add(Calendar.DAY_OF_YEAR,1);
        recentPostsQuery = databaseReference.orderByChild("creationTime").startAt(today.getTimeInMillis()).endAt(tomorrow.getTimeInMillis()).limitToLast((getSavedPage()+1)*DEFAULT_PAGE_SIZE);
        recentPostsQuery.addChildEventListener(declaredValueEventListener);
    }
}
