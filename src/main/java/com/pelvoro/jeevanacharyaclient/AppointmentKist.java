/*
 * Loads the appointments for the stored token and shows them as a one-column list, from which a
 * row opens its detail screen and the menu opens the booking form. onCreate reads the token, then
 * initUI builds the list and its adapter, and only then, if a network is connected, LoadProcess
 * starts. LoadProcess posts the token on a worker thread. Back on the main thread it parses the
 * reply into Appointment rows added to appointmentlist, the same list the adapter shows, and then
 * calls notifyDataSetChanged.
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
import android.view.Menu;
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

public class AppointmentKist extends AppCompatActivity {
    private RecyclerView recyclerView;
    private AppointmentAdapter adapter;
    /**
     * The adapter holds this same instance, so rows added here appear only after the adapter is
     * notified.
     */
    private ArrayList<Appointment> appointmentlist;
    TextView emptyview;
    SharedPreferences mPrefs;
    /**
     * idd and mesg are overwritten for each element of the parsed reply, so after parsing they
     * hold the last element's values.
     */
    String oauth,url,idd,mesg;
    Appointment apointment;
    ProgressDialog progress;
    /**
     * Set from the request entity's length just before sending; the progress callback divides by
     * it.
     */
    long totalSize = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointmentlist);
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        // With no stored token the empty string is still sent as oauth_token.
        oauth = mPrefs.getString("oauthtoken", "");
        // Configuring view
        initUI();
        // Without a connection no request is made and the list stays empty; only the alert
        // appears.
        if (isNetworkAvailable())
        {
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them.
            new LoadProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            Alerter.create(AppointmentKist.this)
                    .setTitle("Error")
                    .setText("No Internet Connection")
                    .setIcon(R.drawable.error)
                    .setBackgroundColor(R.color.colorPrimary)
                    .show();
        }
    }

    private void initUI() {
        recyclerView = (RecyclerView) findViewById(R.id.appointment_recycler_view);
        // The list must exist before the adapter is built, because the adapter is given this
        // instance.
        appointmentlist = new ArrayList<>();
        emptyview = (TextView)findViewById(R.id.empty_view);
        adapter = new AppointmentAdapter(this, appointmentlist);
        // A span count of 1 puts each appointment on its own full-width row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // dpToPx(0) is 0, so every offset this decoration computes is 0 and rows sit with no added
        // margins.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListenerr(this, recyclerView, new RecyclerItemClickListenerr.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes appointmentlist directly, which works because the adapter
                // shows that list in the same order.
                Appointment getitm = appointmentlist.get(position);
                String appointmentid = getitm.getId();
                // Store the id and open the detail page
                Intent detailpage=new Intent(AppointmentKist.this,AppointmentDetail.class);
                // The detail screen receives the appointment id under the extra key "program_id".
                detailpage.putExtra("program_id",appointmentid);
                startActivity(detailpage);
            }
            @Override
            public void onLongItemClick(View view, int position) {
                // long click
            }
        }));
    }
    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
    {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge)
        {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // Splits spacing across the columns with integer division, giving each item's outer
            // edges a full gap and the gaps between columns an equal share. For example, spanCount
            // 2 and spacing 10 with includeEdge give column 0 left 10 and right 5, and column 1
            // left 5 and right 10.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge)
            {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f /    spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // With includeEdge only the first row gets a top gap; every row gets a bottom gap.
                if (position < spanCount)
                { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            }
            else
            {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without includeEdge the first row has no top gap and the outer edges get none.
                if (position >= spanCount)
                {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp)
    {
        Resources r = getResources();
        // Multiplies by the display density and rounds, so 8 dp at density 2.0 gives 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.appmntadd, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        switch (item.getItemId())
        {
            case R.id.add:
                // Marks the add item as consumed so the menu item is not passed on.
                handled = true;
                // Open the add appointment page
                Intent appntadd=new Intent(AppointmentKist.this,BookAppointment.class);
                startActivity(appntadd);
                break;
            default:
                // Any other item is left to the default handling, which decides the return value.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    private class LoadProcess extends AsyncTask<Void, Integer, String>
    {
        // Tracks whether the task is still running
        private volatile boolean running = true;

        @Override
        protected void onPreExecute()
        {
            // Clearing the list first
            appointmentlist.clear();
            // The dialog cannot be dismissed by the user; it stays until onPostExecute closes it.
            progress = new ProgressDialog(AppointmentKist.this, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            progress.show();
            super.onPreExecute();
        }
        protected void onProgressUpdate(
                Integer... progress)
        {

        }
        @Override
        protected void onCancelled()
        {
            running = false;
        }
        @Override
        protected String doInBackground(Void... params)
        {
            // Runs off the main thread. getlist catches its network exceptions and returns their
            // text, so the task always yields a string.
            return getlist();
        }
        private String getlist()
        {
            HttpClient httpclient = new DefaultHttpClient();
            url = "https://www.appointments-api.example/api/users/appointmentlist";
            HttpPost httppost = new HttpPost(url);
            Log.i("Calling URL",url);
            String responseString = "";
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener()
                {

                    @Override
                    public void transferred(long num)
                    {
                        // Turns bytes sent into a percentage: 512 of a totalSize of 1024 gives 50.
                        publishProgress( (int) ((num / (float) totalSize) * 100));
                    }
                });
                entity.addPart("oauth_token",new StringBody(String.valueOf(oauth)));
                // Read after the token part is added, so the length includes it.
                totalSize = entity.getContentLength();
                // Making server call
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 response yields the body. Any other code, or a thrown exception,
                // yields plain message text instead.
                if (statusCode == 200)
                {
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
            // Reached only while the activity is alive, so the dialog from onPreExecute is still
            // attached.
            progress.dismiss();
            Log.i("response from server",result);
            // A reply that is a single object such as {"success":"1",...} becomes a one-element
            // array. An error string from getlist is not a JSON object, so parsing or
            // getJSONObject throws and the catch block runs. An empty body becomes "[]", which
            // adds nothing and shows no toast.
            result = "[" + result + "]"; // Encapsulating the response by square brackets to avoid the JSON parse exception

            try
            {

                JSONArray json = new JSONArray(result);
                //get the length of the array
                Log.i("Json Lenngth",String.valueOf(json.length()));
                for(int i = 0; i < json.length(); i++) {
                    JSONObject e = json.getJSONObject(i);
                    // Both keys are required, so an element missing either throws into the catch
                    // block.
                    idd = e.getString("success");
                    mesg = e.getString("message");

                    if(idd.equals("1"))
                    {
                        // It is having data
                        if(e.has("data"))
                        {
                            // It is having data, So proceed from this block
                            String datablock = "[" + e.getString("data") + "]"; //  -- data block
                            // The data text is wrapped and parsed again, so a single object
                            // becomes a one-element array like the outer reply.
                            JSONArray innerjson = new JSONArray(datablock);
                            //get the length of the array
                            Log.i("inner blog length",String.valueOf(innerjson.length()));
                            // Inner Loop  [ {"appointmentlist":
                            for(int j = 0; j < innerjson.length(); j++)
                            {
                                // Each data element must carry an appointmentlist array, or the
                                // lookup throws into the catch block.
                                JSONArray  prods2 = innerjson.getJSONObject(j).getJSONArray("appointmentlist");
                                if (prods2.length() > 0)
                                {
                                    for(int l = 0; l < prods2.length(); l++)
                                    {
                                        // It is having appointment list
                                        JSONObject  childevents = prods2.getJSONObject(l);
                                        if (childevents != null)
                                        {
                                            // Any missing key throws, which skips the remaining
                                            // items. Rows added before the throw stay in the list.
                                            String id = childevents.getString("id");
                                            String uname = childevents.getString("name");
                                            String uemail = childevents.getString("email");
                                            String uphno = childevents.getString("phone_no");
                                            String ulocation = childevents.getString("admin_country");
                                            String eventname = childevents.getString("trip_name");
                                            String eventlocation = childevents.getString("destinations");
                                            // Argument order fixes which reply field fills which
                                            // Appointment slot.
                                            apointment=new Appointment(id,uname,uemail,uphno,ulocation,eventname,eventlocation);
                                            appointmentlist.add(apointment);
                                        }
                                    }
                                }
                                else
                                {
                                    // It is not having appointment list
                                    recyclerView.setVisibility(View.GONE);
                                    emptyview.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    else
                    {
                        // A success value other than "1" also shows the empty-state text.
                        recyclerView.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                }
                // idd holds the value from the last array element, so the adapter is notified here
                // when that element reported success.
                if("1".equals(idd))
                {
                    adapter.notifyDataSetChanged();
                }
            }
            catch (JSONException ee)
            {
                // A parse error shows a message. The list shows whatever was added before the
                // error.
                ee.printStackTrace();
                // Notifying here lets rows parsed before the error appear.
                adapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Error Occurred Please Try Again!", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Checking whether a network connection is available
     * */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes first.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
