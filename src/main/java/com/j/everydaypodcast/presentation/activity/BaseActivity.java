package com.j.everydaypodcast.presentation.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's AppCompat activities. setup() runs in onCreate, before a subclass sets its
 * content view, so window flags set there apply to the whole screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    /**
     * Does nothing by default.
     */
    protected void setup() {
    }
}
