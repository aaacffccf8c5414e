/*
 * Keeps the paging and listener handling of its parent and swaps in a query over selfie_pics
 * sorted by like count.
 */
package com.veldatra.cam.ui.Adapter.Database;

import android.support.v7.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * This class extends from "UserSRFireAdapter"
 * Selects the most-liked selfies of all time
 */
public class BestSelfiesLeaderboardAdapter extends UserSRFireAdapter {

    public BestSelfiesLeaderboardAdapter(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    @Override
    public void buildQuery(int page) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("selfie_pics");
        refuseQuery();
        // limitToLast on a likes-sorted query gives the highest counts. The limit grows with the
        // saved page, so with saved page 2 it asks for 3 × DEFAULT_PAGE_SIZE entries.
        recentPostsQuery = databaseReference.orderByChild("likes").limitToLast((getSavedPage() + 1) * DEFAULT_PAGE_SIZE);
        recentPostsQuery.addChildEventListener(declaredValueEventListener);
    }
}
