/*
 * Reads the eight form fields and the stored token at the moment the button is tapped, and hands
 * them to an ApiTask as named parts. Only the success callback is overridden here; ApiTask decides
 * when it runs and what happens otherwise.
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
 * The booking form: posts the appointment with the stored token, shows the server's message, and
 * closes once the booking is accepted.
 */
public class BookAppointment extends AppCompatActivity {

    SharedPreferences mPrefs;
    EditText name, email, phone, country, purpose, birthdate, birthplace, message;
    Button bookbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookappointment);
        // The same preferences file and key that the appointment list uses to get the token.
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        // Configure the UI Elements
        initUI();
    }

    private void initUI() {
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        phone = (EditText) findViewById(R.id.phone);
        country = (EditText) findViewById(R.id.country);
        purpose = (EditText) findViewById(R.id.purpose);
        birthdate = (EditText) findViewById(R.id.birthdate);
        birthplace = (EditText) findViewById(R.id.birthplace);
        message = (EditText) findViewById(R.id.message);
        bookbtn = (Button) findViewById(R.id.submit_btn);
        bookbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds and starts a new request from the fields' current text.
                book();
            }
        });
    }

    private void book() {
        // The success callback shows the server's message and then finishes this screen, returning
        // to whatever screen opened it.
        new ApiTask(this, "https://www.appointments-api.example/api/users/bookappointment") {
            @Override
            protected void onSuccess(String mesg, JSONObject data) {
                Toast.makeText(getApplicationContext(), mesg, Toast.LENGTH_LONG).show();
                finish();
            }
        }.part("oauth_token", mPrefs.getString("oauthtoken", ""))
                .part("name", name.getText().toString())
                .part("email", email.getText().toString())
                .part("phone_no", phone.getText().toString())
                .part("admin_country", country.getText().toString())
                .part("purpose", purpose.getText().toString())
                .part("location_date", birthdate.getText().toString())
                .part("location", birthplace.getText().toString())
                .part("long_message", message.getText().toString())
                .start();
    }
}
