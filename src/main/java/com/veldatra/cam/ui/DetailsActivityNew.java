/*
 * An empty activity adding nothing to AppCompatActivity's default behaviour.
 */
package com.veldatra.cam.ui;

import android.support.v7.app.AppCompatActivity;

public class DetailsActivityNew extends AppCompatActivity {
}
