package com.veldatra.cam.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.fragment.MyAIEffectFragment;

/**
 * The AI style results of this device's user, and the photos still processing.
 */
public class AILibraryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MyAIEffectFragment()).commit();
        }
    }
}
