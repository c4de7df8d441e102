/*
 * Shows the signed-in user's enquiries as a one-column list fetched from the server. onCreate
 * reads the stored OAuth token, builds the RecyclerView around enquirylist, and starts LoadProcess
 * only when a network is connected. LoadProcess clears the list and shows a blocking dialog on the
 * UI thread, then posts the token as a multipart form on a worker thread. Back on the UI thread it
 * parses the reply, fills enquirylist (which the adapter shares) and shows the empty view when
 * there is nothing to list. Tapping a row opens the detail screen with that row's id, and the
 * toolbar's add item opens the form for a new enquiry.
 */
package com.pelvoro.jeevanacharyaclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;
import java.util.ArrayList;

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

public class EnquiryForm extends AppCompatActivity {
    /**
     * Read once in onCreate. An absent key gives the empty string, and getlist still sends that
     * value.
     */
    String oauth;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private EnquiryAdapter adapter;
    /**
     * Shared by reference with the adapter and filled only by LoadProcess, so changes appear on
     * screen only after notifyDataSetChanged.
     */
    private ArrayList<Enquiry> enquirylist;
    SharedPreferences mPrefs;
    ProgressDialog progress;
    /**
     * Byte length of the request body, set in getlist before the upload starts; the progress
     * callback divides by it.
     */
    long totalSize = 0;
    String url;
    /**
     * Hold the "success" and "message" values of the last parsed reply element; idd decides
     * whether the adapter is told to redraw.
     */
    String idd, mesg;
    TextView emptyview;
    Enquiry enq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus_enquiry);
        mPrefs = getApplicationContext().getSharedPreferences(
                "myAppPrefs", MODE_PRIVATE);
        // Read before initUI and the load, because getlist posts this value as the token.
        oauth = mPrefs.getString("oauthtoken", "");
        initUI();
        // Without a connection no request is made: only the alert is shown, and the list stays as
        // empty as initUI left it.
        if (isNetworkAvailable()) {
            // The thread pool executor lets this load run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new LoadProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            Alerter.create(EnquiryForm.this)
                    .setTitle("Error")
                    .setText("No Internet Connection")
                    .setIcon(R.drawable.error)
                    .setBackgroundColor(R.color.colorPrimary)
                    .show();
        }
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come first.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.appmntadd, menu);//inflating the menu with our xml
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The list loads only in onCreate, so an enquiry added on that screen does not appear
            // here until this screen is created again.
            case R.id.add:
                Intent appntadd = new Intent(this, EnquiryAdd.class);
                startActivity(appntadd);
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
    private void initUI() {
        recyclerView = (RecyclerView) findViewById(R.id.appointment_recycler_view);
        enquirylist = new ArrayList<>();
        emptyview = (TextView) findViewById(R.id.empty_view);
        // The adapter keeps this same list instance, which is why LoadProcess clears and refills
        // it rather than assigning a new list.
        adapter = new EnquiryAdapter(this, enquirylist);

        // A span count of 1 gives a single column, so the grid behaves as a vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // dpToPx(0) is 0 px, so every offset this decoration computes is zero, whatever its span
        // count.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListenerr(this, recyclerView,new RecyclerItemClickListenerr.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the adapter position, and it indexes enquirylist directly because
                // the adapter draws from the same list.
                Enquiry getitm = enquirylist.get(position);
                String enqid = getitm.getId();

                Intent detailpage = new Intent(EnquiryForm.this, EnquiryDetail.class);
                // EnquiryDetail receives only the id, under "enquiry_id".
                detailpage.putExtra("enquiry_id",enqid);
                startActivity(detailpage);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }
    /**
     * Converts density-independent pixels to whole pixels, rounding to the nearest: at a density
     * of 2.0, 8 dp gives 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Splits one spacing value between the columns of a row, so that each row's gaps add up
     * evenly.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes only from the adapter position, so this assumes every item takes
            // exactly one span.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 10, integer division gives column 0 left 10 and
                // right 5, and column 1 left 5 and right 10. The outer edges get a full gap, and
                // the middle gap totals 10.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With spanCount 2 and spacing 10, column 0 gets left 0 and right 5, and column 1
                // gets left 5 and right 0, so there is no gap at the outer edges.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get a top gap in this branch, so there is no space
                // above the first row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Each execute does one load: setup on the UI thread, the HTTP call on a worker thread, then
     * parsing back on the UI thread.
     */
    private class LoadProcess extends AsyncTask<Void, Integer, String> {

        private volatile boolean running = true;
        @Override
        protected void onPreExecute() {
            // Cleared before the request, so a new load does not append to rows left from an
            // earlier one.
            enquirylist.clear();
            progress = new ProgressDialog(EnquiryForm.this, ProgressDialog.THEME_HOLO_LIGHT);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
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
            // Making HTTP Request
            return getlist();
        }


        /**
         * Returns the response body on status 200. A non-200 status or an I/O failure is turned
         * into text instead of being thrown, so the worker thread ends normally.
         */
        private String getlist() {
            // A new client is made for each call, and the request body carries only the token
            // part.
            HttpClient httpclient = new DefaultHttpClient();
            url = "https://www.client-portal.example/api/users/contactlist";
            HttpPost httppost = new HttpPost(url);
            String responseString = null;
            Log.i("Calling URL", url);
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Turns bytes sent into a percentage: 50 of 200 bytes gives 25.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                entity.addPart("oauth_token", new StringBody(String.valueOf(oauth)));
                // Read after the only part is added and before execute, so the callback divides by
                // the final body size.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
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
            // Dismissed before parsing, so the dialog closes whether or not parsing throws.
            progress.dismiss();
            Log.i("response from server", result);
            // Brackets make a single top-level JSON object parse as a one-element array. A non-200
            // message or exception text from getlist is not JSON, so JSONArray throws here and the
            // catch shows an error.
            String resp = "[" + result + "]";
            try {

                JSONArray json = new JSONArray(resp);
                Log.i("Json Lenngth", String.valueOf(json.length()));
                for (int i = 0; i < json.length(); i++) {
                    JSONObject obj = json.getJSONObject(i);
                    // getString throws JSONException when a key is missing. That sends control to
                    // the catch and stops building the list at that point.
                    idd = obj.getString("success");
                    mesg = obj.getString("message");
                    // Only the exact string "1" counts as success; any other value hides the list
                    // and shows the empty view.
                    if (idd.equals("1")) {
                        if (obj.has("data")) {
                            // Wrapped like the outer reply, so "data" must be a single JSON
                            // object: getString returns that object's JSON text, which then parses
                            // as a one-element array.
                            String datablock = "[" + obj.getString("data") + "]";
                            JSONArray innerjson = new JSONArray(datablock);
                            Log.i("inner blog length", String.valueOf(innerjson.length()));
                            for (int j = 0; j < innerjson.length(); j++) {
                                JSONObject jsonobj = innerjson.getJSONObject(j);
                                // Each data element must hold a "feedback" array; an empty array
                                // hides the list and shows the empty view.
                                JSONArray prods = jsonobj.getJSONArray("feedback");
                                if (prods.length() > 0) {
                                    for (int l = 0; l < prods.length(); l++) {
                                        JSONObject childevents = prods.getJSONObject(l);
                                        if (childevents !=null){
                                            String id =  childevents.getString("id");
                                            String ufname =  childevents.getString("firstname");
                                            String ulname = childevents.getString("lastname");
                                            String uemail = childevents.getString("email");
                                            String uphno =  childevents.getString("phone");

                                            String submitteddate = childevents.getString("submited_date");
                                            String submittedtime = childevents.getString("submited_time");
                                            String hoursago = childevents.getString("totalHour");
                                            String country = childevents.getString("country_id");
                                            // First and last names are joined directly, so "Ana"
                                            // and "Rao" become "AnaRao".
                                            String uname = ufname + ulname;
                                            // Appended to the shared list; the adapter shows it at
                                            // the next notifyDataSetChanged.
                                            enq = new Enquiry(id,uname,uemail,uphno,submitteddate,submittedtime,hoursago,country);
                                            enquirylist.add(enq);
                                        }
                                    }
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyview.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                }
                // idd holds the "success" value of the last element parsed. With the wrapper there
                // is only one, so the adapter is told to redraw after a successful response.
                if ("1".equals(idd)) {
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Rows added before the failing key stay in the list and are drawn, because
                // nothing clears the list here.
                adapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Error Occurred Please Try Again!", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }
}
