/*
 * Posts the entered email and password. On success it saves the token, username, profile image and
 * a "true" login flag in "myAppPrefs", opens the screen named by "activityname" and closes. A
 * refusal keeps the screen open with the server's message shown.
 */
package com.pelvoro.jeevanacharyaclient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in, stores the token and profile in "myAppPrefs", then opens the screen named by
 * the "activityname" extra: "enquiry", "appointment", or back home for "mainActivity".
 */
public class Login extends AppCompatActivity implements View.OnClickListener {
    EditText email, password;
    Button loginbtn;
    SharedPreferences mPrefs;
    String activityname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        // May be null when no extra was passed. Then none of the branches below starts a screen,
        // and finish() returns to whatever screen opened this one.
        activityname = getIntent().getStringExtra("activityname");
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        loginbtn = (Button) findViewById(R.id.submit_btn);
        loginbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new ApiTask(this, "https://www.appclient.example/api/users/login") {
            @Override
            protected void onSuccess(String message, JSONObject data) throws JSONException {
                SharedPreferences.Editor edit = mPrefs.edit();
                // getString throws if any field is missing. That happens before commit, so nothing
                // is saved and ApiTask shows the generic failure.
                edit.putString("oauthtoken", data.getString("oauth_token"));
                edit.putString("username", data.getString("username"));
                edit.putString("profile_img", data.getString("profile_img"));
                // Stored as the string "true", not a boolean. The tests read this string back.
                edit.putString("logincheck", "true");
                // commit() writes synchronously, so the next screen already sees the new values.
                edit.commit();
                // The literal comes first, so a null activityname simply matches nothing.
                if ("enquiry".equals(activityname)) {
                    startActivity(new Intent(Login.this, EnquiryForm.class));
                } else if ("appointment".equals(activityname)) {
                    startActivity(new Intent(Login.this, AppointmentKist.class));
                }
                // Runs for every value of activityname. For "mainActivity" it just returns to the
                // screen below.
                finish();
            }
        }.part("email", email.getText().toString())
                .part("password", password.getText().toString())
                .start();
    }
}
