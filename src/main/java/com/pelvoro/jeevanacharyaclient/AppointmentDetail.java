/*
 * Loads one appointment's details from the server and fills a read-only screen with them. onCreate
 * reads the appointment id from the "program_id" extra and the OAuth token from shared
 * preferences. If a network is connected, it runs DetailProcess, which shows a blocking progress
 * dialog, posts both values as a multipart form and returns the response text to the main thread.
 * There the reply is parsed as JSON; on success its values go into the activity's string fields
 * and then the text views, with the status code turned into a coloured label, and otherwise the
 * screen is closed.
 */
package com.pelvoro.jeevanacharyaclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentDetail extends AppCompatActivity implements View.OnClickListener {
    /**
     * These strings are filled by onPostExecute; idd ends up holding the last "success" value
     * parsed, and that value decides whether the views are filled.
     */
    String idd,mesg,oauth,appointmentid,appointmentdate,appointmentstatus,evedate,evename,eveplace,username,useremail,userphone,userlocation,userappointmentpurpose,userbirthdate,usermessage,userappdate,userbirthplace,urltail,tabname;
    TextView eventdate,eventlocation,eventname,uname,uemail,uphone,ulocation,appointmentpurpose,udob,usubmitteddate,umessage,status,birthplace;
    ProgressDialog progress;
    SharedPreferences mPrefs;
    /**
     * Set to the request body length just before sending and used as the divisor when the upload
     * progress is turned into a percentage.
     */
    long totalSize = 0;
    Boolean isConfirm=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointmentdetail);
        Intent intent = getIntent();
        appointmentid = intent.getStringExtra("program_id");
        tabname = intent.getStringExtra("tabname");
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        // When no token has been saved, the read falls back to an empty string, which is still
        // posted.
        oauth = mPrefs.getString("oauthtoken", "");
        initUI();
        // Without a connection, only the alert is shown; no request is made, so the views keep
        // their layout text and no progress dialog appears.
        if(isNetworkAvailable()){
            // The thread pool executor lets this load run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new DetailProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            Alerter.create(AppointmentDetail.this)
                    .setTitle("Error")
                    .setText("No Internet Connection")
                    .setIcon(R.drawable.error)
                    .setBackgroundColor(R.color.colorPrimary)
                    .show();
        }

    }

    private void initUI() {
        eventdate = (TextView) findViewById(R.id.date);
        eventlocation = (TextView) findViewById(R.id.locations);
        eventname = (TextView) findViewById(R.id.appointmentplace);
        uname = (TextView) findViewById(R.id.uname);
        uemail = (TextView) findViewById(R.id.uemail);
        uphone = (TextView) findViewById(R.id.uphone);
        ulocation = (TextView) findViewById(R.id.ucountry);
        appointmentpurpose = (TextView) findViewById(R.id.appntmntpurpose);
        udob = (TextView) findViewById(R.id.udob);
        usubmitteddate = (TextView) findViewById(R.id.usubdate);
        umessage = (TextView) findViewById(R.id.umessage);
        status = (TextView) findViewById(R.id.status);
        birthplace = (TextView) findViewById(R.id.birthplace);
    }

    @Override
    public void onClick(View view) {
    }

    private class DetailProcess extends AsyncTask<Void, Integer, String> {
        private volatile boolean running = true;

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user cannot dismiss it; it stays until
            // onPostExecute dismisses it.
            progress = new ProgressDialog(AppointmentDetail.this, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onCancelled() {
            running = false;
        }

        @Override
        protected String doInBackground(Void... params) {

            return getlist();
        }

        /**
         * This never throws for network failures. It returns the body on HTTP 200, an "Error
         * occurred! Http Status Code: ..." text for other codes, or the exception's toString. The
         * caller can tell these apart only by whether the JSON parse works; for example, a 500
         * reply gives text that fails to parse.
         */
        private String getlist() {
            HttpClient httpclient = new DefaultHttpClient();
            String detailurl = "https://www.appclient.example/api/users/appointmentdetails";
            HttpPost httppost = new HttpPost(detailurl);
            Log.i("Calling URL", detailurl);
            String responseString = null;
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // This turns bytes sent into a percentage; for example, 500 of
                                // 2000 bytes gives (500 / 2000.0) * 100 = 25. The float cast
                                // prevents integer division from rounding every partial value down
                                // to 0.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });
                entity.addPart("oauth_token",new StringBody(oauth));
                entity.addPart("id", new StringBody(appointmentid));
                // This must be set before execute, because the transferred callbacks fire while
                // execute writes the body.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // This is a blocking call, which is why it runs in doInBackground: Android throws
                // NetworkOnMainThreadException for network access on the main thread.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (ClientProtocolException e) {

                responseString = e.toString();
            } catch (IOException e) {

                responseString = e.toString();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("*********", "Response from server: " + result);
            // A screen left or rotated during the load is destroyed; its dialog and views are
            // no longer touched.
            if (isDestroyed()) {
                return;
            }
            // The dialog is dismissed before parsing, so every path below, including the error
            // paths, removes it.
            progress.dismiss();
            Log.i("response from server", result);
            // Wrapping the reply in brackets turns a single object such as {"success":"1",...}
            // into a one-element array, so the loop below can read it; non-JSON text, such as the
            // error strings from getlist, makes JSONArray throw.
            String resp = "[" + result + "]";
            try {
                JSONArray json = new JSONArray(resp);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject detail = json.getJSONObject(i);
                    // Both keys are required, and a missing one throws JSONException. org.json's
                    // getString also turns a numeric 1 into "1", so either form of the value
                    // counts as success.
                    idd = detail.getString("success");
                    mesg = detail.getString("message");
                    if (!idd.equals("1")) {
                        Alerter.create(AppointmentDetail.this)
                                .setTitle("Error")
                                .setText(mesg)
                                .setIcon(R.drawable.error)
                                .setBackgroundColor(R.color.colorPrimary)
                                .show();
                    } else {
                        Log.i("****Login Process*****", "success");
                        if (detail.has("data")) {
                            // "data" is read as text and wrapped again the same way. Each element
                            // must contain an "appointmentdetails" array, or getJSONArray throws
                            // and the catch closes the screen.
                            String datablock = "[" + detail.getString("data") + "]";
                            JSONArray innerjson = new JSONArray(datablock);
                            Log.i("inner blog length", String.valueOf(innerjson.length()));
                            for (int j = 0; j < innerjson.length(); j++) {
                                JSONObject prods1 = innerjson.getJSONObject(j);
                                JSONArray prods2 = prods1.getJSONArray("appointmentdetails");
                                if (prods2.length() > 0) {
                                    // Each entry overwrites the same fields, so when there are
                                    // several entries the last one is shown. All thirteen keys are
                                    // required, and any missing one throws.
                                    for (int k = 0; k < prods2.length(); k++) {
                                        JSONObject childevents = prods2.getJSONObject(k);
                                        if (childevents != null) {
                                                evedate = childevents.getString("event_date");
                                                evename = childevents.getString("event_name");
                                                eveplace = childevents.getString("event_location");
                                                username = childevents.getString("name");
                                                useremail = childevents.getString("email");
                                                userphone = childevents.getString("phone_no");
                                                userlocation = childevents.getString("admin_country");
                                                userappointmentpurpose = childevents.getString("purpose");
                                                userbirthdate = childevents.getString("location_date");
                                                usermessage = childevents.getString("long_message");
                                                userappdate = childevents.getString("booked_date");
                                                userbirthplace = childevents.getString("location");
                                                appointmentstatus = childevents.getString("appointment_status");
                                        }
                                    }
                                } else {
                                    // With an empty array nothing is stored, but idd is still "1",
                                    // so the fields' earlier values are written to the views; on a
                                    // first load those values are null, which shows as empty text.
                                    Log.i("Login Screen", "No User data value found");
                                }
                            }
                        }
                    }
                }
                // The decision uses the last "success" value read; only "1" fills the views.
                if ("1".equals(idd)) {
                    eventdate.setText(evedate);
                    eventlocation.setText(eveplace);
                    eventname.setText(evename);
                    uname.setText(username);
                    uemail.setText(useremail);
                    uphone.setText(userphone);
                    ulocation.setText(userlocation);
                    appointmentpurpose.setText(userappointmentpurpose);
                    udob.setText(userbirthdate);
                    usubmitteddate.setText(userappdate);
                    umessage.setText(usermessage);
                    birthplace.setText(userbirthplace);
                    // The status code picks the label and colour; for example, "2" gives a green
                    // "CONFIRMED". Any code other than 1 to 4 leaves the status view as the layout
                    // defines it.
                    if ("1".equals(appointmentstatus)) {
                        status.setTextColor(getResources().getColor(R.color.orange));
                        status.setText("PENDING");
                    } else if ("2".equals(appointmentstatus)) {
                        status.setTextColor(getResources().getColor(R.color.green));
                        status.setText("CONFIRMED");
                    } else if ("3".equals(appointmentstatus)) {
                        status.setTextColor(getResources().getColor(R.color.red));
                        status.setText("CANCELLED");
                    } else if ("4".equals(appointmentstatus)) {
                        status.setTextColor(getResources().getColor(R.color.blue));
                        status.setText("RE-SCHEDULED");
                    }
                } else {
                    // On a non-success reply the error alert above has already been raised, and
                    // the screen is then closed.
                    onBackPressed();
                }
            } catch (JSONException e) {
                // This path covers unparseable replies, including getlist's error strings, and any
                // missing required key; the user sees a toast and the screen closes.
                Toast.makeText(getApplicationContext(), "Error Occurred Please Try Again!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                onBackPressed();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * This returns true only when there is an active network that reports itself as connected; it
     * does not check that the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
