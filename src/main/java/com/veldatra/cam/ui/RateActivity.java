/*
 * Shows a five-star rating dialog and records that the user has rated. All five stars share one
 * StarOnClickListener, which resets every star to empty, fills the stars up to the tapped one,
 * stores the count in stars and shows a toast. A five-star tap also opens the app's store page
 * through openMyAd. Any star tap saves the rated flag and closes the dialog, while the negative
 * button closes it without saving the flag.
 */
package com.veldatra.cam.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.veldatra.cam.R;
import com.veldatra.cam.managers.AnalitycsManager;
import com.veldatra.cam.storage.LocalStorage;

public class RateActivity extends FragmentActivity {

    View star1;
    View star2;
    View star3;
    View star4;
    View star5;

    /**
     * Holds the last tapped rating, from 1 to 5; it stays 0 if the dialog is closed with the
     * negative button.
     */
    int stars = 0;

    /**
     * One instance serves all five stars; the id of the tapped view tells them apart.
     */
    StarOnClickListener starOnClickListener = new StarOnClickListener();

    public class StarOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Every star is reset to empty first, so each branch below only has to fill the stars
            // up to its own.
            RateActivity.this.star1.setBackgroundResource(R.drawable.star);
            RateActivity.this.star2.setBackgroundResource(R.drawable.star);
            RateActivity.this.star3.setBackgroundResource(R.drawable.star);
            RateActivity.this.star4.setBackgroundResource(R.drawable.star);
            RateActivity.this.star5.setBackgroundResource(R.drawable.star);
            // For example, tapping star3 matches only the third test, fills star1 to star3 and
            // sets stars to 3. The five ids are distinct, so exactly one branch runs for each tap.
            int starId = view.getId();
            if(starId == R.id.star1){
                RateActivity.this.star1.setBackgroundResource(R.drawable.star_filled);
                stars = 1;
                Toast.makeText(RateActivity.this, getResources().getString(R.string.your_rating_received), Toast.LENGTH_SHORT).show();
            }
            if(starId == R.id.star2){
                RateActivity.this.star1.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star2.setBackgroundResource(R.drawable.star_filled);
                stars = 2;
                Toast.makeText(RateActivity.this, getResources().getString(R.string.your_rating_received), Toast.LENGTH_SHORT).show();
            }
            if(starId == R.id.star3){
                RateActivity.this.star1.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star2.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star3.setBackgroundResource(R.drawable.star_filled);
                stars = 3;
                Toast.makeText(RateActivity.this, getResources().getString(R.string.your_rating_received), Toast.LENGTH_SHORT).show();
            }
            if(starId == R.id.star4){
                RateActivity.this.star1.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star2.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star3.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star4.setBackgroundResource(R.drawable.star_filled);
                stars = 4;
                Toast.makeText(RateActivity.this, getResources().getString(R.string.your_rating_received), Toast.LENGTH_SHORT).show();
            }
            if(starId == R.id.star5){
                RateActivity.this.star1.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star2.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star3.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star4.setBackgroundResource(R.drawable.star_filled);
                RateActivity.this.star5.setBackgroundResource(R.drawable.star_filled);
                stars = 5;
                // Only a five-star rating sends the user to the store page, and its toast asks for
                // a store rating instead of showing the thank-you message.
                openMyAd();
                Toast.makeText(RateActivity.this, getResources().getString(R.string.rate_in_google_play), Toast.LENGTH_SHORT).show();
            }
            // Saved for every star tap, so the rated flag does not depend on how many stars were
            // given.
            LocalStorage.saveIsRated(true);
            RateActivity.this.finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);

        findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // All five fields must be filled before any tap, because the listener reads every one of
        // them.
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);

        star1.setOnClickListener(starOnClickListener);
        star2.setOnClickListener(starOnClickListener);
        star3.setOnClickListener(starOnClickListener);
        star4.setOnClickListener(starOnClickListener);
        star5.setOnClickListener(starOnClickListener);

        AnalitycsManager.get().trackScreen("RateActivity");
    }

    /**
     * Builds a market: URI from this app's package name so that a store app opens on this app's
     * listing.
     */
    public void openMyAd() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        String sLink = "market://details?id=" + getPackageName();
        myIntent.setData(Uri.parse(sLink));
        try {
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            // No app opens the store link; the rating is still saved by the caller.
        }
        // finish runs whether or not a store app was found.
        finish();
    }
}
