/*
 * Leaderboard screen with a ViewPager of LeaderboardPagerAdapter pages and tabs linked to it. Its
 * floating button starts a flow of three activity results: pick an image from a gallery chooser,
 * crop it with the image cropper at a 3:4 aspect ratio, then pass the cropped URI to
 * UploadActivity. onActivityResult drives each step using the request code of the result that just
 * came back.
 */
package com.veldatra.cam.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatra.cam.R;
import com.veldatra.cam.managers.EventsManager;
import com.veldatra.cam.ui.Adapter.LeaderboardPagerAdapter;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class LeaderboardNewActivity extends AppCompatActivity {
    /**
     * Request code for the gallery chooser, checked in onActivityResult. It must not equal the
     * cropper's own request code.
     */
    private static final int ACTION_REQUEST_GALLERY = 0;

    private Toolbar compatToolbar;
    private ViewPager leaderboardPager;
    private TabLayout leaderboardTabLayout;
    private FloatingActionButton actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboardnew);
        // All four view fields are null until this runs, and every line below uses them.
        bindActivity();

        setSupportActionBar(compatToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.action_bar_back);

        leaderboardPager.setAdapter(new LeaderboardPagerAdapter(getSupportFragmentManager()));

        ((TextView) compatToolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.leaderboard));

        // Tab titles and selection come from the pager and its adapter, so the adapter has to be
        // set first.
        leaderboardTabLayout.setupWithViewPager(leaderboardPager);

        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent getContentIntent = new Intent();
                getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
                // Asks for any image MIME type and wraps the request in a chooser so the user
                // picks the source app.
                getContentIntent.setType("image/*");

                Intent pickIntent = Intent.createChooser(getContentIntent, "Choose a Picture");
                startActivityForResult(pickIntent, ACTION_REQUEST_GALLERY);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick or crop ends the flow here, so neither the cropper nor the
        // upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ACTION_REQUEST_GALLERY: {
                // The picked image's URI goes to the cropper, which returns through this method
                // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                loadToCropperSelfie(data.getData());
            }
            break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                // The cropper's result is read from the returned intent, and its URI starts the
                // upload screen.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                UploadActivity.start(LeaderboardNewActivity.this, result.getUri());
            }
            break;
        }
    }

    private void loadToCropperSelfie(Uri selfiePath) {
        // Crop guidelines are shown and the crop box is fixed at 3 wide by 4 high, for example 600
        // by 800.
        CropImage.activity(selfiePath)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(3, 4)
                .start(LeaderboardNewActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Refresh shows a toast and fires the selfie-uploaded event. Every other item, such as the
        // home arrow, finishes the screen.
        if (item.getItemId() == R.id.action_refresh) {
            Toast.makeText(LeaderboardNewActivity.this, "Refresh selected", Toast.LENGTH_SHORT).show();
            EventsManager.notifySelfieUploaded();
        } else {
            finish();
        }


        return true;
    }

    private void bindActivity() {
        compatToolbar = (Toolbar) findViewById(R.id.toolbar);
        leaderboardTabLayout = (TabLayout) findViewById(R.id.leaderboardTabLayout);
        leaderboardPager = (ViewPager) findViewById(R.id.leaderboardPager);
        actionButton = (FloatingActionButton) findViewById(R.id.fab_leaderboard);
    }
}
