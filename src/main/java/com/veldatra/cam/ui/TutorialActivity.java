package com.veldatra.cam.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * First-run tutorial: hosts the tutorial pages.
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
