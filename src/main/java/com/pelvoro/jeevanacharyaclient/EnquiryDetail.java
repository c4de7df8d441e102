/*
 * Reads the stored token and the "enquiry_id" extra, posts them, and fills the seven detail views
 * from the first "contactdetail" entry in the reply. A refusal shows the alert and then leaves the
 * screen.
 */
package com.pelvoro.jeevanacharyaclient;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one enquiry by POSTing the stored token and the "enquiry_id" extra, then fills the detail
 * views. A refusal shows the server's message and closes the screen, as AppointmentDetail does.
 */
public class EnquiryDetail extends AppCompatActivity {
    TextView uname, uemail, uphone, ucountry, sdate, stime, umessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquirydetail);
        // Read once when the screen is created. It is empty when nobody has logged in.
        String oauth = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE).getString("oauthtoken", "");
        uname = (TextView) findViewById(R.id.uname);
        uemail = (TextView) findViewById(R.id.uemail);
        uphone = (TextView) findViewById(R.id.uphone);
        ucountry = (TextView) findViewById(R.id.ucountry);
        sdate = (TextView) findViewById(R.id.date);
        stime = (TextView) findViewById(R.id.time);
        umessage = (TextView) findViewById(R.id.umessage);
        // Started from onCreate, so a recreated activity posts again. ApiTask ignores the reply
        // meant for the destroyed instance.
        new ApiTask(this, "https://www.client-portal.example/api/users/contactdetail") {
            @Override
            protected void onSuccess(String message, JSONObject data) throws JSONException {
                // Only element 0 is read. An empty array makes getJSONObject(0) throw, which
                // ApiTask turns into onFailure with the generic message, and that closes the
                // screen.
                JSONObject detail = data.getJSONArray("contactdetail").getJSONObject(0);
                // The first and last names are shown together, separated by one space.
                uname.setText(detail.getString("firstname") + " " + detail.getString("lastname"));
                uemail.setText(detail.getString("email"));
                uphone.setText(detail.getString("phone"));
                ucountry.setText(detail.getString("country_id"));
                sdate.setText(detail.getString("submited_date"));
                stime.setText(detail.getString("submited_time"));
                umessage.setText(detail.getString("message"));
            }

            @Override
            protected void onFailure(String message) {
                // The alert is shown first, then onBackPressed leaves the screen.
                super.onFailure(message);
                onBackPressed();
            }
        }.part("oauth_token", oauth)
                .part("id", getIntent().getStringExtra("enquiry_id"))
                .start();
    }
}
