/*
 * The selfie id and the old text come in as intent extras. Save writes the new text to the
 * database, posts the description-changed event and closes the screen at once.
 */
package com.veldatra.cam.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.R;
import com.veldatra.cam.managers.EventsManager;

/**
 * Edits the description of an own selfie and saves it to selfie_pics/<id>/description.
 */
public class ChangeDescriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_description);
        final String selfieId = getIntent().getStringExtra("PARAM/SELFIE_ID");
        final EditText description = (EditText) findViewById(R.id.description_text);
        // Starts the editor with the previous description so the user edits it rather than
        // retyping it.
        description.setText(getIntent().getStringExtra("PARAM/OLD_DESCRIPTION"));
        findViewById(R.id.description_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setValue is not awaited: the event fires and the screen closes before the write
                // has been confirmed.
                FirebaseDatabase.getInstance().getReference().child("selfie_pics").child(selfieId)
                        .child("description").setValue(description.getText().toString());
                EventsManager.notifyDescriptionChanged();
                finish();
            }
        });
    }
}
