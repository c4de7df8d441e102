/*
 * Lists the user's upcoming tours and opens the detail screen for a tapped one. On creation it
 * reads the saved token and sets up the list. If a connection is reported, it posts the token to
 * the program endpoint on a background task. The reply's eventupcomingprogram entries become Tour
 * objects, which are appended to the list the adapter shares, and the adapter is notified once at
 * the end. An empty program list or a failed reply hides the list and shows the empty view, while
 * unreadable JSON leaves the screen open with a toast.
 */
package com.pelvoro.jeevanacharyaclient;

import android.app.ProgressDialog;
import android.content.Context;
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

public class TourPlans extends AppCompatActivity  {

    private RecyclerView recyclerView;
    private TourAdapter adapter;
    /**
     * Backing list shared by reference with the adapter and the item click handler. Items are
     * added to it directly, and the adapter is told afterwards.
     */
    private ArrayList<Tour> tourlist;
    private RecyclerView.LayoutManager layoutManager;
    ProgressDialog progress;
    SharedPreferences mPrefs;
    TextView emptyview;
    String oauth;
    /**
     * Success flag and message of the last reply read. After parsing, idd decides whether the
     * adapter is notified.
     */
    String idd, mesg;
    Tour tour;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tourplan);
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        oauth = mPrefs.getString("oauthtoken", "");
        initUI();
        if (isNetworkAvailable()) {
            new LoadProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Alerter.create(this)
                    .setTitle("Error")
                    .setText("No Internet Connection")
                    .setIcon(R.drawable.error)
                    .setBackgroundColor(R.color.colorPrimary)
                    .show();
        }
    }


    private void initUI() {
        recyclerView = (RecyclerView) findViewById(R.id.appointment_recycler_view);
        // Created before the adapter, which receives this same instance; LoadProcess fills it
        // later.
        tourlist = new ArrayList<Tour>();
        emptyview = (TextView) findViewById(R.id.empty_view);
        adapter = new TourAdapter(this, tourlist);
        // One span, so items stack in a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // A spacing of 0 dp gives zero pixels, so every offset the decoration computes is zero.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListenerr(this, recyclerView, new RecyclerItemClickListenerr.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes the shared list, and the Tour's id is passed as
                // "tour_id", the extra that TourDetail reads.
                Tour getitm = tourlist.get(position);
                String tourid = getitm.getId();
                Intent detailpage = new Intent(TourPlans.this, TourDetail.class);
                detailpage.putExtra("tour_id", tourid);
                startActivity(detailpage);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Adds space around grid cells so that columns share the spacing evenly. With includeEdge the
     * outer edges also get the full spacing; otherwise only the gaps between cells do.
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
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with includeEdge, spanCount 2 and spacing 16: column 0 gets left 16 and
                // right 8, and column 1 gets left 8 and right 16, so every gap beside or between
                // cells totals 16.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // vertical gaps are also the full spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example without edges, spanCount 2 and spacing 16: column 0 gets left 0 and
                // right 8, column 1 gets left 8 and right 0, and rows after the first get top 16.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // Scales by the display density and rounds; for example, 8 dp at density 2.0 gives 16
        // pixels, and 0 dp gives 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Same connectivity test as the detail screen: true only for an existing, connected active
     * network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Body size in bytes, set before sending so the listener can compute a percentage of it.
     */
    long totalSize = 0;

    /**
     * Loads the program list off the main thread. The pre and post steps run on the main thread,
     * so all list and view changes happen there.
     */
    private class LoadProcess extends AsyncTask<Void, Integer, String> {
        private volatile boolean running = true;

        @Override
        protected void onPreExecute() {
            // Emptied first so that a repeated load does not duplicate entries.
            tourlist.clear();
            progress = new ProgressDialog(TourPlans.this, ProgressDialog.THEME_HOLO_LIGHT);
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
            HttpClient httpclient = new DefaultHttpClient();
            url = "https://www.tourapp.example/api/users/tourprogram";
            HttpPost httppost = new HttpPost(url);
            Log.i("Calling URL",url);
            String responseString = null;
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // For example, 300 of 1200 bytes sent publishes 25.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });
                // oauth holds the saved token or the empty string read in onCreate.
                entity.addPart("oauth_token", new StringBody(String.valueOf(oauth)));
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 returns the body. Other statuses and network exceptions return
                // plain text that the JSON step cannot read, which lands in the catch block of
                // onPostExecute.
                if (statusCode == 200) {
                    // Server response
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
            progress.dismiss();
            Log.i("response from server", result);
            // Brackets turn the single reply object into a one-element array for the loop.
            String resp = "[" + result + "]";
            try {
                JSONArray json = new JSONArray(resp);
                Log.i("Json Lenngth", String.valueOf(json.length()));
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    idd = jsonObject.getString("success");
                    mesg = jsonObject.getString("message");
                    if (idd.equals("1")) {
                        if (jsonObject.has("data")) {
                            // data is read as text and wrapped in brackets, so one object parses
                            // as a one-element array.
                            String datablock = "[" + jsonObject.getString("data") + "]";
                            JSONArray innerjson = new JSONArray(datablock);
                            Log.i("inner blog length",String.valueOf(innerjson.length()));
                            for (int j = 0; j < innerjson.length(); j++) {
                                // getJSONArray throws when the key is absent, which skips the rest
                                // of the parsing and goes to the catch block.
                                JSONArray prods2 = innerjson.getJSONObject(j).getJSONArray("eventupcomingprogram");
                                if (prods2.length() > 0) {
                                    for (int l = 0; l < prods2.length(); l++) {
                                        JSONObject childevents = prods2.getJSONObject(l);
                                        if (childevents != null) {
                                            String id = childevents.getString("id");
                                            String trip_name = childevents.getString("trip_name");
                                            String startdate= childevents.getString("start_date");
                                            String enddate= childevents.getString("end_date");
                                            String destinations= childevents.getString("destinations");
                                            String createdon= childevents.getString("created_on");
                                            // Field order is id, trip name, start, end,
                                            // destinations and created on; each getString above
                                            // throws if its key is missing.
                                            tour = new Tour(id,trip_name,startdate,enddate,destinations, createdon);
                                            tourlist.add(tour);
                                        }
                                    }
                                } else {
                                    // An empty program list hides the list and shows the empty
                                    // view.
                                    recyclerView.setVisibility(View.GONE);
                                    emptyview.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }  else {
                        // A success flag other than "1" also shows the empty view; the message is
                        // not displayed.
                        recyclerView.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                }
                // Notifies when the last reply reported success, so the adapter refreshes
                // once after all items have been added.
                if ("1".equals(idd)) {
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The list may already hold entries added before the failure, so the adapter is
                // still notified of them.
                adapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Error Occurred Please Try Again!", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }

    }
}
