/*
 * The winner key comes from the intent. Two independent one-time reads fill the header:
 * users/<key> for name and avatar, and user_leaderboard/<key> for the like count. Either can
 * finish first, and each leaves its views as they are when the data is missing or the read is
 * cancelled. A preference flag is true only between onResume and onPause.
 */
package com.veldatra.cam.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.dozzatq.blaze.Prefs.BlazePreferences;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.R;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.net.request.LikePretty;

/**
 * Today's winner: the user of PARAM_RECEIVED_USER_KEY with its likes. While it shows, the winner
 * receiver posts no notification.
 */
public class WinnerActivity extends AppCompatActivity {
    /**
     * Preference key for the flag set on resume and cleared on pause.
     */
    private static final String SHOWING = ":WinnerActivity:SHOWING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner);
        String winnerKey = getIntent().getStringExtra("PARAM_RECEIVED_USER_KEY");
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        // Single-value listeners fire once and then detach themselves, so nothing needs removing
        // on destroy.
        reference.child("users").child(winnerKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
                // getValue gives null when no users node exists for the key, and the name and
                // avatar views are then left unset.
                if (userInfo != null) {
                    ((TextView) findViewById(R.id.winner_name)).setText(userInfo.getUsername());
                    Glide.with(WinnerActivity.this).load(userInfo.getUseravatar()).error(R.drawable.default_avatar).into((ImageView) findViewById(R.id.winner_avatar));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        reference.child("user_leaderboard").child(winnerKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The leaderboard node maps to LikePretty, and only its user like count is shown.
                LikePretty likes = dataSnapshot.getValue(LikePretty.class);
                if (likes != null) {
                    ((TextView) findViewById(R.id.winner_likes)).setText(String.valueOf(likes.getUserLikes()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the flag is also true after coming back from another screen.
        BlazePreferences.getInstance().putBoolean(SHOWING, true);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the flag is false once the screen leaves the foreground.
        BlazePreferences.getInstance().putBoolean(SHOWING, false);
        super.onPause();
    }
}
