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
        Calendar UTP = Calendar.getInstance();
        UTP.set(Calendar.HOUR_OF_DAY, 0);
        UTP.set(Calendar.MINUTE, 0);
        UTP.set(Calendar.SECOND, 0);
        UTP.set(Calendar.MILLISECOND, 0);
        UTP.set(Calendar.DAY_OF_WEEK, UTP.getFirstDayOfWeek());

        Calendar UTP2 = Calendar.getInstance();
        UTP2.set(Calendar.HOUR_OF_DAY, 23);
        UTP2.set(Calendar.MINUTE, 59);
        UTP2.set(Calendar.SECOND, 0);
        UTP2.set(Calendar.DAY_OF_WEEK, UTP.getFirstDayOfWeek());
        UTP2.add(Calendar.WEEK_OF_YEAR, 1);

        recentPostsQuery = databaseReference.orderByChild("creationTime").startAt(UTP.getTimeInMillis()).endAt(UTP2.getTimeInMillis()).limitToFirst((getSavedPage() + 1) * DEFAULT_PAGE_SIZE);

        //Attaching an EventListener to a query
        recentPostsQuery.addChildEventListener(declaredValueEventListener);
    }
}
