/*
 * Shows one tour program's details. The tour id passed by the caller under "tour_id" and the token
 * saved under "oauthtoken" are posted as a multipart form to the detail endpoint on a background
 * task, and the reply fills the header image and the text views. When the device reports no
 * connection, only an alert appears and no request is made. A non-200 status, a reply whose
 * success flag is not "1", or JSON that cannot be read closes the screen by going back. The
 * reschedule button opens the booking screen.
 */
package com.pelvoro.jeevanacharyaclient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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

public class TourDetail extends AppCompatActivity implements View.OnClickListener{

    ImageView headerimg;
    TextView tname,createddate,sdate,edate,location;
    Button reschedule;
    ProgressDialog progress;
    /**
     * Values parsed from the reply. onPostExecute writes them while it scans and reads them after
     * the loop, so they end up holding the last list entry's values.
     */
    String prgmid,idd,mesg,created_on,start_date,end_date,plan_details,appointment,thumb,tourtitlename,oauth;
    SharedPreferences mPrefs;
    LinearLayout btnlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour_detail);
        prgmid = getIntent().getStringExtra("tour_id");
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        // A missing token becomes the empty string, which is still sent as the oauth_token part.
        oauth = mPrefs.getString("oauthtoken","" );
        initUI();
        if (isNetworkAvailable()) {
            new DetailProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Alerter.create(this)
                    .setTitle("Error")
                    .setText("No Internet Connection")
                    .setIcon(R.drawable.error)
                    .setBackgroundColor(R.color.colorPrimary)
                    .show();
        }
    }

    /**
     * True only when an active network exists and is connected; getActiveNetworkInfo returns null
     * when there is no default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void initUI() {
        tname = (TextView) findViewById(R.id.tourname);
        headerimg = (ImageView) findViewById(R.id.imageView);
        createddate = (TextView) findViewById(R.id.date);
        sdate = (TextView) findViewById(R.id.startdate);
        edate = (TextView) findViewById(R.id.enddate);
        location = (TextView)findViewById(R.id.locations);
        reschedule = (Button) findViewById(R.id.reschedule_btn);
        reschedule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reschedule_btn:
                // No extras are attached to this intent.
                Intent rescedule = new Intent(this,BookAppointment.class);
                startActivity(rescedule);
                break;
        }
    }

    /**
     * Byte count of the request body, set just before sending so the progress listener can turn
     * bytes sent into a percentage.
     */
    long totalSize = 0;


    /**
     * Runs the detail request off the main thread. onPreExecute and onPostExecute run on the main
     * thread around it, so the dialog is shown before the request starts and dismissed after the
     * reply arrives.
     */
    private class DetailProcess extends AsyncTask<Void, Integer, String> {
        private volatile boolean running = true;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(TourDetail.this, ProgressDialog.THEME_HOLO_LIGHT);
            // Not cancelable, so the user cannot dismiss it and act on the screen before the data
            // arrives.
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

        @SuppressWarnings("deprecation")
        private String getlist() {
            // Sends the request synchronously on the background thread. HTTP errors and network or
            // protocol exceptions are all turned into a returned string rather than thrown.
            HttpClient httpclient = new DefaultHttpClient();
            String detailurl = "https://www.tourapp.example/api/users/tourprogramdetail";
            HttpPost httppost = new HttpPost(detailurl);
            Log.i("Calling URL",detailurl);
            String responseString = null;
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // Percent uploaded: for example, 512 of 1024 bytes gives 0.5 times 100,
                        // which is 50.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });
                entity.addPart("oauth_token", new StringBody(oauth));
                entity.addPart("id",new StringBody(prgmid));
                // Read after both parts are added, so the length covers the whole body.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 keeps the body. Other statuses and exceptions yield plain text,
                // which the JSON step in onPostExecute cannot read as an object, so it ends in the
                // catch block.
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "+ statusCode;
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
            progress.dismiss();
            Log.i("response from server", result);
            // Wrapping the reply in brackets turns a single JSON object into a one-element array,
            // so the loop below runs once for it.
            String resp = "[" + result + "]";
            try {
                JSONArray json = new JSONArray(resp);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    // getString throws JSONException when success or message is absent, which
                    // sends control to the catch block.
                    idd = jsonObject.getString("success");
                    mesg = jsonObject.getString("message");
                    if (idd.equals("1")) {
                        Log.i("****Login Process*****", "success");
                        if (jsonObject.has("data")) {
                            // data is taken as text and wrapped the same way, so an object becomes
                            // a one-element array.
                            String datablock = "[" + jsonObject.getString("data") + "]";
                            JSONArray innerjson = new JSONArray(datablock);
                            Log.i("inner blog length",String.valueOf(innerjson.length()));
                            for (int j = 0; j < innerjson.length(); j++) {
                                JSONArray prods2 = innerjson.getJSONObject(j).getJSONArray("eventprogramdetail_list");
                                if (prods2.length() > 0) {
                                    for (int l = 0; l < prods2.length(); l++) {
                                        JSONObject childevents = prods2.getJSONObject(l);
                                        if (childevents != null) {
                                            // Each entry overwrites the previous values, so with
                                            // several entries only the last one is displayed.
                                            created_on = childevents.getString("created_on");
                                            start_date = childevents.getString("start_date");
                                            end_date = childevents.getString("end_date");
                                            plan_details = childevents.getString("plan_details");
                                            appointment = childevents.getString("appointment");
                                            thumb = childevents.getString("thumbnail");
                                            tourtitlename = childevents.getString("trip_name");
                                        }
                                    }
                                } else {
                                    Log.i("Login Screen","No User data value found");
                                }
                            }
                        }

                    } else {
                        // The alert shows the server's message; the check after the loop then goes
                        // back because idd is not "1".
                        Alerter.create(TourDetail.this)
                                .setTitle("Error")
                                .setText(mesg)
                                .setIcon(R.drawable.error)
                                .setBackgroundColor(R.color.colorPrimary)
                                .show();
                    }
                }
                // Uses the success flag of the last reply. The literal comes first, so a
                // still-null idd (for example, from an empty reply array) is compared without
                // throwing.
                if ("1".equals(idd)) {
                    // Glide loads the thumbnail URL asynchronously and crops it to fill the header
                    // image.
                    Glide.with(TourDetail.this).load(thumb).centerCrop().into(headerimg);
                    createddate.setText(created_on);
                    sdate.setText(start_date);
                    edate.setText(end_date);
                    tname.setText(tourtitlename);
                    location.setText(plan_details);
                } else {
                    onBackPressed();
                }
            } catch (JSONException e) {
                // Any missing key or unreadable reply ends here with a toast, and then the screen
                // closes.
                Toast.makeText(getApplicationContext(), "Error Occurred Please Try Again!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                onBackPressed();
            }
            super.onPostExecute(result);
        }

    }
}
