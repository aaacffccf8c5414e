/*
 * Swaps the inherited query for one over selfie_pics. It lists pictures created from 12:30 two
 * days ago onward, keeping the newest (page + 1) page-size of them. Like sorting is turned off.
 */
package com.veldatra.cam.ui.Adapter.Database;

import android.support.v7.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

public class NewsLeaderboardFireAdapter extends DailyLeaderboardFireAdapter {

    public NewsLeaderboardFireAdapter(final AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    public NewsLeaderboardFireAdapter(final AppCompatActivity appCompatActivity, final String userKey) {
        super(appCompatActivity, userKey);
    }

    @Override
    public void buildQuery(final int startPage) {
        final DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                .getReference()
                .child("selfie_pics");
        // Called before the new query replaces recentPostsQuery and receives the shared listener.
        refuseQuery();
        // Example: built at any time on the 10th, the start is 12:30 local time on the 8th. Only
        // creationTime values from that millisecond onward are included.
        final Calendar calendarDayBeforeYestarday = Calendar.getInstance();
        calendarDayBeforeYestarday.set(Calendar.HOUR_OF_DAY, 12);
        calendarDayBeforeYestarday.set(Calendar.MINUTE, 30);
        calendarDayBeforeYestarday.set(Calendar.SECOND, 0);
        calendarDayBeforeYestarday.set(Calendar.MILLISECOND, 0);
        calendarDayBeforeYestarday.add(Calendar.DAY_OF_YEAR, -2);
        recentPostsQuery = databaseReference
                .orderByChild("creationTime")
                .startAt(calendarDayBeforeYestarday.getTimeInMillis())
                .limitToLast((getSavedPage() + 1) * DEFAULT_PAGE_SIZE);
        recentPostsQuery.addChildEventListener(declaredValueEventListener);
    }

    /**
     * Left empty, so these rows are not re-sorted by likes.
     */
    @Override
    protected void sortByLikes() {
    }
}
