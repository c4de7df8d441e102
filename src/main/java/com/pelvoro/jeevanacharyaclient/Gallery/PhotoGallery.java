/*
 * Shows a two-column grid of gallery entries fetched from a server, in one of three modes chosen
 * by the "galtype" extra: "image", "photooftheday", or any other value treated as video. onCreate
 * builds the grid and starts LoadGallery, which posts the stored OAuth token, parses the JSON
 * reply into gallerylist (and, for message of the day, photoofthedayimgs) and refreshes the
 * adapter. Tapping a tile either opens FullScreenImageGalleryActivity directly or stores the
 * tile's id in galleryid and runs LoadAlbum, which collects that album's entries and hands them to
 * PhotoAlbum. The activity also serves as the image loader for those screens, using Picasso and
 * tinting full-screen backgrounds with a Palette colour. The mode, the selected id, the progress
 * dialog and the last parsed success flag live in fields shared by onCreate, the click listener
 * and both tasks.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.pelvoro.jeevanacharyaclient.AndroidMultiPartEntity;
import com.pelvoro.jeevanacharyaclient.R;
import com.pelvoro.jeevanacharyaclient.RecyclerItemClickListenerr;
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

public class PhotoGallery extends AppCompatActivity implements ImageGalleryAdapter.ImageThumbnailLoader, FullScreenImageGalleryAdapter.FullScreenImageLoader, ImageGalleryAdapter.OnImageClickListener {


    /**
     * url is assigned by each task's getlist just before posting; oauth is read once in onCreate;
     * mediatype keeps the media_type of the last album entry LoadAlbum parsed.
     */
    String url, oauth,mediatype;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog and each onPostExecute
     * dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog progress;
    JeevanacharyaGllery gallry;
    SharedPreferences mPrefs;
    /**
     * idd and mesg hold the success flag and message of the last response object parsed; galleryid
     * is set by a tile click and read by LoadAlbum when it builds its request.
     */
    String idd, mesg,galerytype,galleryid;
    /**
     * Body length measured before sending, used as the denominator of the upload percentage; for
     * example 250 of 1000 bytes written gives 25.
     */
    long totalSize = 0;
    /**
     * Backs the grid adapter, so a grid position is an index into this list.
     */
    private ArrayList<JeevanacharyaGllery> gallerylist;
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    /**
     * images and videourl are filled in step by LoadAlbum, one entry each per album item, so index
     * i of one pairs with index i of the other.
     */
    private ArrayList<String> images,photoofthedayimgs,videourl;
    private RecyclerView.LayoutManager layoutManager;
    TextView emptyview;
    /**
     * Decides which Palette swatch getBackgroundColor tries first.
     */
    private PaletteColorType paletteColorType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photogallery);
        // The mode string is compared with equals throughout the activity, starting with the title
        // choice below.
        galerytype =getIntent().getStringExtra("galtype");
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        // Token saved elsewhere in the app under this key; an empty string is sent when none is
        // stored.
        oauth = mPrefs.getString("oauthtoken", "");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        gallerylist = new ArrayList<>();
        photoofthedayimgs = new ArrayList<>();
        images =new ArrayList<>();
        videourl =new ArrayList<>();
        emptyview=(TextView)findViewById(R.id.empty_view);

        // Registers this activity as the loader those two screens call back into for thumbnails
        // and full-size images.
        PhotoAlbum.setImageThumbnailLoader(this);
        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);
        paletteColorType = PaletteColorType.VIBRANT;
        // The adapter wraps the same list instance LoadGallery fills, so notifyDataSetChanged is
        // enough to show new tiles.
        adapter = new GalleryAdapter(this, gallerylist);
        // Two columns; the decoration below is given the same span count so its column arithmetic
        // matches the layout.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // dpToPx(0) is 0 pixels, so every offset the decoration computes is 0 as configured here.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Any mode other than the two known strings is titled as the video gallery.
        if(galerytype.equals("image")) {
            getSupportActionBar().setTitle("Photo Gallery");
        }
        else if(galerytype.equals("photooftheday")){
            getSupportActionBar().setTitle("Message Of The Day");
        }
        else {
            getSupportActionBar().setTitle("Video Gallery");
        }
        // Loads only with a connected network; otherwise the alert is shown and the grid stays
        // empty. The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queueing behind them.
        if (isNetworkAvailable()) {
            new LoadGallery().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            Alerter.create(PhotoGallery.this)
                    .setTitle("Error")
                    .setText("No Internet Connection")
                    .setIcon(R.drawable.error)
                    .setBackgroundColor(R.color.colorPrimary)
                    .show();
        }

        // Handles taps on grid tiles; long presses do nothing.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListenerr(this, recyclerView, new RecyclerItemClickListenerr.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {


                        // Message-of-the-day items open full screen directly. The position indexes
                        // photoofthedayimgs, which is filled in step with gallerylist.
                        if(galerytype.equals("photooftheday")) {
                            Intent intent = new Intent(PhotoGallery.this, FullScreenImageGalleryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("KEY_IMAGES", photoofthedayimgs);
                            bundle.putInt("KEY_POSITION", position);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            // The tile's id is what LoadAlbum sends as the album id.
                            JeevanacharyaGllery getitm = gallerylist.get(position);
                            galleryid = getitm.getId();
                            if (isNetworkAvailable()) {
                                // LoadAlbum reads galleryid from the field, so it must be set
                                // before the task runs, as it is on the line above.
                                new LoadAlbum().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            } else {
                                Alerter.create(PhotoGallery.this)
                                        .setTitle("Error")
                                        .setText("No Internet Connection")
                                        .setIcon(R.drawable.error)
                                        .setBackgroundColor(R.color.colorPrimary)
                                        .show();
                            }
                        }


                    }
                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );


    }


    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of columns; must equal the grid's span count for the column computed from the
         * position to be correct.
         */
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
            // Adapter position of this tile, used to find its column and whether it sits in the
            // first row.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges, outer sides get the full spacing and inner gaps are split; e.g.
            // spanCount 2, spacing 16: column 0 gets left 16, right 8, column 1 gets left 8, right
            // 16, so the middle gap is 8+8=16 and both edges are 16.
            if (includeEdge) {
                // Multiplication runs before integer division, so rounding happens once per side
                // rather than on a fractional share.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; later rows are separated by the bottom
                // spacing of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, outer sides get 0 and inner gaps are split; e.g. spanCount 2,
                // spacing 16: column 0 gets left 0, right 8, column 1 gets left 8, right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets top spacing, which separates rows without a gap
                // above the first one.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /**
     * Fetches the entries of the album whose id is in galleryid and opens PhotoAlbum with them.
     */
    private class LoadAlbum extends AsyncTask<Void, Integer, String> {
        private volatile boolean running = true;

        @Override
        protected void onPreExecute() {

            // The lists persist across taps, so they are cleared to keep one album's entries from
            // mixing into the next.
            images.clear();
            videourl.clear();
            // A non-cancelable dialog stays up until onPostExecute dismisses it.
            progress = new ProgressDialog(PhotoGallery.this, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            //Show Progress Dialog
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
            url = "https://www.gallery-service.example/api/users/photoalbumlist";
            HttpPost httppost = new HttpPost(url);

            Log.i("Calling URL",url);
            String responseString;
            try {


                // The listener turns bytes written into a percentage of totalSize;
                // onProgressUpdate ignores the value.
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {

                                publishProgress((int) ((num / (float) totalSize) * 100));

                            }
                        });


                entity.addPart("oauth_token",
                        new StringBody(String.valueOf(oauth)));

                entity.addPart("id",
                        new StringBody(String.valueOf(galleryid)));

                // Image mode sends media type "1"; every other mode, including message of the day,
                // sends "2".
                if(galerytype.equals("image")){
                    entity.addPart("media_type",
                            new StringBody("1"));
                }else{
                    entity.addPart("media_type",
                            new StringBody("2"));
                }


                // Measured before execute so the progress listener divides by this request's own
                // size.
                totalSize = entity.getContentLength();


                httppost.setEntity(entity);

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                // A non-200 reply becomes a plain text message that cannot yield a JSON object, so
                // onPostExecute ends in its JSONException handler and shows the toast.
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {

                    responseString = EntityUtils.toString(r_entity);
                } else {

                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (ClientProtocolException e) {

                // Exceptions are turned into their text so onPostExecute always receives a string.
                responseString =e.toString();
            } catch (IOException e) {

                responseString =e.toString();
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


            Log.i("response from server",result);

            // Wrapping in brackets lets a single object reply be read as a one-element array;
            // {"success":"1",...} becomes [{"success":"1",...}] with length 1.
            String resp="["+result+"]";

            try {
                JSONArray json = new JSONArray(resp);

                Log.i("Json Lenngth",String.valueOf(json.length()));

                for(int i=0;i<json.length();i++)
                {

                    JSONObject responseObject= json.getJSONObject(i);

                    // getString throws JSONException when either key is absent, which sends
                    // control to the catch below.
                    idd=	responseObject.getString("success");
                    mesg=responseObject.getString("message");

                    // Any success value other than "1" shows the server's message and leaves the
                    // album grid as it is.
                    if(!idd.equals("1")){
                        Alerter.create(PhotoGallery.this)
                                .setTitle("Error")
                                .setText(mesg)
                                .setIcon(R.drawable.error)
                                .setBackgroundColor(R.color.colorPrimary)
                                .show();
                    }else {


                        if (responseObject.has("data")) {
                            // The data value gets the same bracket wrapping, so one object under
                            // "data" becomes a one-element array.
                            String datablock = "[" + responseObject.getString("data") + "]";
                            JSONArray innerjson = new JSONArray(datablock);
                            Log.i("inner blog length", String.valueOf(innerjson.length()));
                            for (int innerIndex = 0; innerIndex < innerjson.length(); innerIndex++) {

                                JSONObject childJSONObject = innerjson.getJSONObject(innerIndex);
                                // An item without a "photoalbumlist" array throws JSONException
                                // and ends parsing.
                                JSONArray photoArray = childJSONObject.getJSONArray("photoalbumlist");


                                    if (photoArray.length() > 0) {


                                    for (int index = 0; index < photoArray.length(); index++) {
                                        JSONObject childevents = photoArray.getJSONObject(index);
                                        if (childevents != null) {

                                                // All three keys are required on every entry, even
                                                // the one the current mode does not use; a missing
                                                // key aborts the whole parse.
                                                String image = childevents.getString("file_name");
                                                String  thumbnail =childevents.getString("video_thumb");
                                                 mediatype = childevents.getString("media_type");

                                                // Image mode stores file_name as the picture and a
                                                // "1" filler in videourl to keep both lists the same
                                                // length; other modes show video_thumb as the
                                                // picture and keep file_name as the video address.
                                                if (galerytype.equals("image")) {
                                                    images.add(image);
                                                    videourl.add("1");
                                                } else {
                                                    images.add(thumbnail);
                                                    videourl.add(image);
                                                }

                                        }


                                    }
                                }

                            }

                        }

                    }



                }



                // Opens the album only when the last parsed success flag is "1"; on failure the
                // alert above is all the user sees.
                if("1".equals(idd)){
                    Intent intent = new Intent(PhotoGallery.this, PhotoAlbum.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_TYPE", galerytype);
                    // Copies of the shared lists are placed in the bundle rather than the fields
                    // themselves, which the next tap clears in onPreExecute.
                    bundle.putStringArrayList("KEY_IMAGES", new ArrayList<>(images));
                    // Comes from the last entry parsed; if this album had no entries it still
                    // holds a value from an earlier load, or null if none was ever parsed.
                    bundle.putString("MEDIA_TYPE", mediatype);
                    bundle.putStringArrayList("KEY_VIDEOURL", new ArrayList<>( videourl));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }

            catch(JSONException exception)
            {
                exception.printStackTrace();
                Toast.makeText(getApplicationContext(), "Error Occurred Please Try Again!", Toast.LENGTH_LONG).show();
            }



            super.onPostExecute(result);

        }



    }
    /**
     * Fetches the top-level list for the current mode (albums or messages of the day) into
     * gallerylist for the grid.
     */
    private class LoadGallery extends AsyncTask<Void, Integer, String> {
        private volatile boolean running = true;

        @Override
        protected void onPreExecute() {

            // Cleared so running the load again does not duplicate tiles.
            gallerylist.clear();
            progress = new ProgressDialog(PhotoGallery.this, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            //Show Progress Dialog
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
            // Message of the day uses its own endpoint; image and video modes share the album
            // endpoint and differ only by media_type.
            if(galerytype.equals("photooftheday")) {
                url = "https://www.gallery-service.example/api/users/messageoftheday";
            }else{
                url = "https://www.gallery-service.example/api/users/photoalbum";
            }
            HttpPost httppost = new HttpPost(url);

            Log.i("Calling URL",url);
            String responseString;
            try {


                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {

                                publishProgress((int) ((num / (float) totalSize) * 100));

                            }
                        });


                entity.addPart("oauth_token",
                        new StringBody(String.valueOf(oauth)));

                // "image" sends "1" and "video" sends "2"; message of the day sends no media_type
                // part.
                if(galerytype.equals("image")){
                    entity.addPart("media_type",
                            new StringBody("1"));
                }else if(galerytype.equals("video")){
                    entity.addPart("media_type",
                            new StringBody("2"));
                }


                // Measured before execute so the progress listener divides by this request's own
                // size.
                totalSize = entity.getContentLength();


                httppost.setEntity(entity);

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {

                    responseString = EntityUtils.toString(r_entity);
                } else {

                    // A non-200 reply becomes a plain text message that cannot yield a JSON
                    // object, so parsing ends in the JSONException handler.
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (ClientProtocolException e) {

                responseString =e.toString();
            } catch (IOException e) {

                responseString =e.toString();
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


            Log.i("response from server",result);

            // Wrapping in brackets lets a single object reply be read as a one-element array.
            String resp="["+result+"]";

            try {
                JSONArray json = new JSONArray(resp);

                Log.i("Json Lenngth",String.valueOf(json.length()));

                for(int i=0;i<json.length();i++)
                {

                    JSONObject responseObject= json.getJSONObject(i);

                    idd=	responseObject.getString("success");
                    mesg=responseObject.getString("message");

                    // Any success value other than "1" hides the grid and shows the empty view in
                    // its place.
                    if(!idd.equals("1")){
                        recyclerView.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }else {


                        if (responseObject.has("data")) {
                            String datablock = "[" + responseObject.getString("data") + "]";
                            JSONArray innerjson = new JSONArray(datablock);
                            Log.i("inner blog length", String.valueOf(innerjson.length()));
                            for (int innerIndex = 0; innerIndex < innerjson.length(); innerIndex++) {

                                JSONObject childJSONObject = innerjson.getJSONObject(innerIndex);
                                JSONArray photoArray;
                                // The list key depends on the mode; a missing key throws
                                // JSONException and ends parsing.
                                if(galerytype.equals("photooftheday")) {
                                    photoArray = childJSONObject.getJSONArray("photolist");
                                }
                                else{
                                    photoArray = childJSONObject.getJSONArray("photoalbum");
                                }


                                // An empty list swaps the grid for the empty view.
                                if (photoArray.length() > 0) {
                                    for (int index = 0; index < photoArray.length(); index++) {
                                        JSONObject childevents = photoArray.getJSONObject(index);
                                        if (childevents != null) {

                                            // Message-of-the-day items are appended to
                                            // photoofthedayimgs and gallerylist together in the
                                            // same order. This keeps a grid position valid as an
                                            // index into photoofthedayimgs.
                                            if(galerytype.equals("photooftheday")) {
                                                // Message-of-the-day tiles are built from id, date
                                                // and image with the three-argument constructor;
                                                // album tiles below also carry gallery_count.
                                                String id, date, category_image;

                                                id = childevents.getString("id");
                                                date = childevents.getString("date");
                                                // All three keys are required on each entry; a
                                                // missing key aborts the parse.
                                                category_image = childevents.getString("photooftheday_image");

                                                photoofthedayimgs.add(category_image);
                                                gallry = new JeevanacharyaGllery(id, date, category_image);
                                                gallerylist.add(gallry);
                                            }else{
                                                String id, name, gallery_count, category_image;

                                                id = childevents.getString("id");
                                                name = childevents.getString("name");
                                                gallery_count = childevents.getString("gallery_count");
                                                // All four keys are required on each album entry; a
                                                // missing key aborts the parse.
                                                category_image = childevents.getString("category_image");

                                                gallry = new JeevanacharyaGllery(id, name, category_image,gallery_count);
                                                gallerylist.add(gallry);
                                            }




                                        }


                                    }
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyview.setVisibility(View.VISIBLE);
                                }

                            }

                        }

                    }

                }



                // Items were appended to gallerylist during parsing, so the adapter is refreshed
                // after a successful response.
                if("1".equals(idd)){
                    adapter.notifyDataSetChanged();
                }


            }

            catch(JSONException exception)
            {
                exception.printStackTrace();
                // Tiles appended before the failure are still shown, since gallerylist is not
                // rolled back.
                adapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Error Occurred Please Try Again!", Toast.LENGTH_LONG).show();
            }



            super.onPostExecute(result);

        }



    }
    @Override
    public void onImageClick(int position) {
    }
    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Scales by screen density and rounds to the nearest pixel; e.g. 8 dp at density 2.0 gives
        // 16 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /* ImageThumbnailLoader interface method
     Thumbnail loading part is delegated to Picasso lib
    */
    @Override
    public void loadImageThumbnail(ImageView iv, String imageUrl, int dimension) {
        // TextUtils.isEmpty is true for null or "", and then the image is cleared so a reused view
        // does not keep an earlier picture.
        if (!TextUtils.isEmpty(imageUrl))
        { Picasso.with(iv.getContext()).load(imageUrl).resize(dimension, dimension).centerCrop().into(iv);
            Log.i("thumbnail link",imageUrl);
        }
        else
            iv.setImageDrawable(null);
    }


    @Override
    public void loadFullScreenImage(final ImageView iv, String imageUrl, int width, final LinearLayout bgLinearLayout) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Width is fixed and height 0 lets Picasso keep the image's aspect ratio.
            Picasso.with(iv.getContext())
                    .load(imageUrl)
                    .resize(width, 0)
                    .into(iv, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Runs only after Picasso has set the image, so the view's drawable
                            // holds the loaded bitmap.
                            final Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                            // Generate the palette asynchronously and tint the background with it
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                public void onGenerated(Palette p) {
                                    applyPalette(p, bgLinearLayout);
                                }
                            });
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } else
            iv.setImageDrawable(null);
    }


    private void applyPalette(Palette palette, LinearLayout bgLinearLayout) {
        // -1 is the result when no swatch was found; the background is then left unchanged.
        int bgColor = getBackgroundColor(palette);
        if (bgColor != -1) {
            bgLinearLayout.setBackgroundColor(bgColor);

        }
    }

    private int getBackgroundColor(Palette palette) {
        // Each swatch is queried with 0 as its default, so 0 below means that swatch is missing.
        int bg = -1;
        int vibrantColor = palette.getVibrantColor(0x000000);
        int lightVibrantColor = palette.getLightVibrantColor(0x000000);
        int darkVibrantColor = palette.getDarkVibrantColor(0x000000);

        int mutedColor = palette.getMutedColor(0x000000);
        int lightMutedColor = palette.getLightMutedColor(0x000000);
        int darkMutedColor = palette.getDarkMutedColor(0x000000);

        if (paletteColorType != null) {
            // Each case tries its preferred swatch first, then the other swatches in a fixed
            // order; e.g. VIBRANT with no vibrant swatch but a light vibrant one yields the light
            // vibrant colour. A null type or no swatch at all leaves -1.
            switch (paletteColorType) {
                case VIBRANT:
                    if (vibrantColor != 0)
                        bg = vibrantColor;
                    else if (lightVibrantColor != 0)
                        bg = lightVibrantColor;
                    else if (darkVibrantColor != 0)
                        bg = darkVibrantColor;
                    else if (mutedColor != 0)
                        bg = mutedColor;
                    else if (lightMutedColor != 0)
                        bg = lightMutedColor;
                    else if (darkMutedColor != 0)
                        bg = darkMutedColor;
                    break;
                case LIGHT_VIBRANT:
                    if (lightVibrantColor != 0)
                        bg = lightVibrantColor;
                    else if (vibrantColor != 0)
                        bg = vibrantColor;
                    else if (darkVibrantColor != 0)
                        bg = darkVibrantColor;
                    else if (mutedColor != 0)
                        bg = mutedColor;
                    else if (lightMutedColor != 0)
                        bg = lightMutedColor;
                    else if (darkMutedColor != 0)
                        bg = darkMutedColor;
                    break;
                case DARK_VIBRANT:
                    if (darkVibrantColor != 0)
                        bg = darkVibrantColor;
                    else if (vibrantColor != 0)
                        bg = vibrantColor;
                    else if (lightVibrantColor != 0)
                        bg = lightVibrantColor;
                    else if (mutedColor != 0)
                        bg = mutedColor;
                    else if (lightMutedColor != 0)
                        bg = lightMutedColor;
                    else if (darkMutedColor != 0)
                        bg = darkMutedColor;
                    break;
                case MUTED:
                    if (mutedColor != 0)
                        bg = mutedColor;
                    else if (lightMutedColor != 0)
                        bg = lightMutedColor;
                    else if (darkMutedColor != 0)
                        bg = darkMutedColor;
                    else if (vibrantColor != 0)
                        bg = vibrantColor;
                    else if (lightVibrantColor != 0)
                        bg = lightVibrantColor;
                    else if (darkVibrantColor != 0)
                        bg = darkVibrantColor;
                    break;
                case LIGHT_MUTED:
                    if (lightMutedColor != 0)
                        bg = lightMutedColor;
                    else if (mutedColor != 0)
                        bg = mutedColor;
                    else if (darkMutedColor != 0)
                        bg = darkMutedColor;
                    else if (vibrantColor != 0)
                        bg = vibrantColor;
                    else if (lightVibrantColor != 0)
                        bg = lightVibrantColor;
                    else if (darkVibrantColor != 0)
                        bg = darkVibrantColor;
                    break;
                case DARK_MUTED:
                    if (darkMutedColor != 0)
                        bg = darkMutedColor;
                    else if (mutedColor != 0)
                        bg = mutedColor;
                    else if (lightMutedColor != 0)
                        bg = lightMutedColor;
                    else if (vibrantColor != 0)
                        bg = vibrantColor;
                    else if (lightVibrantColor != 0)
                        bg = lightVibrantColor;
                    else if (darkVibrantColor != 0)
                        bg = darkVibrantColor;
                    break;
            }
        }
        return bg;
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
