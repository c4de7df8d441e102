/*
 * Posts a new enquiry made of the stored token and six form fields. On success it shows the
 * server's message in a toast and closes. On failure the screen stays open with the entered text
 * kept, and ApiTask shows the alert.
 */
package com.pelvoro.jeevanacharyaclient;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Sends a new enquiry with the stored token. The server's message is shown, and the screen closes
 * once the enquiry is accepted.
 */
public class EnquiryAdd extends AppCompatActivity implements View.OnClickListener {
    EditText firstname, lastname, email, phone, country, message;
    Button sendbtn;
    SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquiryadd);
        // The same preferences file that Login writes "oauthtoken" to. Before a login the token is
        // an empty string, and that is what gets sent.
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        firstname = (EditText) findViewById(R.id.firstname);
        lastname = (EditText) findViewById(R.id.lastname);
        email = (EditText) findViewById(R.id.email);
        phone = (EditText) findViewById(R.id.phone);
        country = (EditText) findViewById(R.id.country);
        message = (EditText) findViewById(R.id.message);
        sendbtn = (Button) findViewById(R.id.submit_btn);
        sendbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new task. The country field's text is sent unchanged as "country_id".
        new ApiTask(this, "https://www.client-portal.example/api/users/addcontact") {
            @Override
            protected void onSuccess(String mesg, JSONObject data) {
                Toast.makeText(getApplicationContext(), mesg, Toast.LENGTH_LONG).show();
                // finish() is reached only on success, so after a refusal the user can edit and
                // send again.
                finish();
            }
        }.part("oauth_token", mPrefs.getString("oauthtoken", ""))
                .part("firstname", firstname.getText().toString())
                .part("lastname", lastname.getText().toString())
                .part("email", email.getText().toString())
                .part("phone", phone.getText().toString())
                .part("country_id", country.getText().toString())
                .part("message", message.getText().toString())
                .start();
    }
}
