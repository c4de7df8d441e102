/*
 * Shows a fixed layout and has no logic of its own.
 */
package com.pelvoro.jeevanacharyaclient;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BharatAward extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bharat_award);
    }
}
