/*
 * The image URI comes in as an extra and is shown with Glide. Send disables itself and passes the
 * image and description to UploadService. On success, the new selfie_pics entry's downloadURL is
 * read once and posted through EventsManager, and the screen closes. On failure, the button comes
 * back and an error is shown.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.R;
import com.veldatra.cam.SelfiePicture.UploadService;
import com.veldatra.cam.UserInfo.UploadListener;
import com.veldatra.cam.managers.EventsManager;
import com.veldatra.cam.util.ActivityUtil;

/**
 * Posts a selfie to the contest: shows the picture, takes a description, uploads both, then tells
 * the home screen the picture's URL.
 */
public class UploadActivity extends AppCompatActivity {
    /**
     * Extra key shared by start and onCreate.
     */
    private static final String PARAM_IMAGE = "PARAM/IMAGE";

    public static void start(Activity activity, Uri image) {
        // The Uri is parcelable, so it goes into the intent as it is and is read back with
        // getParcelableExtra.
        activity.startActivity(new Intent(activity, UploadActivity.class).putExtra(PARAM_IMAGE, image));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        final Uri image = getIntent().getParcelableExtra(PARAM_IMAGE);
        Glide.with(this).load(image).into((ImageView) findViewById(R.id.upload_image));
        findViewById(R.id.upload_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabled at once so a second tap can't start a second upload while this one
                // runs.
                v.setEnabled(false);
                String description = ((EditText) findViewById(R.id.upload_description)).getText().toString();
                UploadService.uploadFashionPicture(UploadActivity.this, image, description, new UploadListener() {
                    @Override
                    public void uploadSuccess(String fashionKey) {
                        // The upload callback gives only the entry key, so the picture's URL is
                        // read back from selfie_pics/<key>/downloadURL.
                        FirebaseDatabase.getInstance().getReference().child("selfie_pics").child(fashionKey).child("downloadURL")
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // getValue returns null when downloadURL is absent, and
                                        // that null is what gets posted.
                                        EventsManager.notifySelfieUploaded(dataSnapshot.getValue(String.class));
                                        finish();
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        // When the read is cancelled, the screen closes without
                                        // posting the event.
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void uploadError() {
                        // Enabled again so the user can retry after the error is shown.
                        v.setEnabled(true);
                        ActivityUtil.showError(UploadActivity.this);
                    }
                });
            }
        });
    }
}
