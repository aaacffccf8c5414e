/*
 * Narrows the leaderboard query to selfies whose creationTime falls in the current week, paging by
 * count. buildQuery removes the old listener and builds the time range from the device calendar.
 * It then attaches the shared child listener to the new query.
 */
package com.veldatra.cam.ui.Adapter.Database;

import android.support.v7.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

/**
 * This class extends from "DailyLeaderboardFireAdapter"
 * Selects the selfies created during the current week
 */
public class WeekLeaderboardFireAdapter extends DailyLeaderboardFireAdapter {

    public WeekLeaderboardFireAdapter(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    public WeekLeaderboardFireAdapter(AppCompatActivity appCompatActivity, String userKey) {
        super(appCompatActivity, userKey);
    }

    @Override
    public void buildQuery(int page) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("selfie_pics");
        refuseQuery();

        //Init time frames
        Calendar weekStart = Calendar.getInstance();
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        weekStart.set(Calendar.MILLISECOND, 0);
        // The time fields are cleared before moving to the first day of the week. The start is
        // therefore midnight of that day in the default locale and time zone.
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());

        Calendar weekEnd = Calendar.getInstance();
        weekEnd.set(Calendar.HOUR_OF_DAY, 23);
        weekEnd.set(Calendar.MINUTE, 59);
        weekEnd.set(Calendar.SECOND, 0);
        // The end is set to 23:59:00 on the first day of the week and then moved one week ahead,
        // so it lands on the first day of the following week.
        weekEnd.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        weekEnd.add(Calendar.WEEK_OF_YEAR, 1);

        // The query is ordered by creationTime with no owner filter. Page 0 takes the 24 earliest
        // selfies in the range, and page 2 takes 72.
        recentPostsQuery = databaseReference.orderByChild("creationTime").startAt(weekStart.getTimeInMillis()).endAt(weekEnd.getTimeInMillis()).limitToFirst((getSavedPage() + 1) * DEFAULT_PAGE_SIZE);

        //Attaching an EventListener to a query
        recentPostsQuery.addChildEventListener(declaredValueEventListener);
    }
}
