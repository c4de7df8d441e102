/*
 * Shows one of two HTML text resources in a single TextView, chosen by the "from" string extra of
 * the launching intent, and sets a matching action bar title; any other value leaves the title and
 * text as the layout and manifest define them.
 */
package com.pelvoro.jeevanacharyaclient;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public class AboutDetail extends AppCompatActivity {
    TextView aboutdetail;
    String fromactivity;
    SharedPreferences mPrefs;
    long totalSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutdetail);
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        fromactivity = getIntent().getStringExtra("from");
        initUI();
        // The screen must be started with a non-null "from" extra, because equals is called on it
        // directly.
        if (fromactivity.equals("aboutjeevanacharya")) {
            getSupportActionBar().setTitle("About Us");
            Spanned aboutText = Html.fromHtml(getString(R.string.aboutjeevanacharya));
            aboutdetail.setText(aboutText);
        } else if (fromactivity.equals("wayoflife")) {
            getSupportActionBar().setTitle("Way Of Life");
            Spanned aboutText = Html.fromHtml(getString(R.string.wayoflife));
            aboutdetail.setText(aboutText);
        }
    }
    private void initUI() {
        aboutdetail = (TextView) findViewById(R.id.about_text_view);
    }
}
