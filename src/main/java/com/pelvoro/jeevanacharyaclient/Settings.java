package com.pelvoro.jeevanacharyaclient;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows only the settings layout; the app has no setting to change yet.
 */
public class Settings extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
    }
}
