package com.pelvoro.jeevanacharyaclient;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * initUI is empty, so this screen shows only the inflated bookappointment layout.
 */
public class BookAppointment extends AppCompatActivity {

    SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookappointment);
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", 0);
        // Configure the UI Elements
        initUI();
    }

    private void initUI() {
    }
}
