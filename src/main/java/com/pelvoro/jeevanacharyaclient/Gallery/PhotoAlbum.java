/*
 * Shows a grid of thumbnails for the string list passed in the launching Intent. A tap opens
 * either a full-screen image viewer at that position or a video player. onCreate reads the extras,
 * inflates the layout and binds the views before it builds the grid, because setUpRecyclerView
 * needs both the bound views and the image list. Thumbnail loading goes on to a static loader that
 * callers register through setImageThumbnailLoader.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvoro.jeevanacharyaclient.R;

import java.util.ArrayList;

/**
 * Shows a grid of image or video thumbnails.
 */

public class PhotoAlbum extends AppCompatActivity implements ImageGalleryAdapter.OnImageClickListener, ImageGalleryAdapter.ImageThumbnailLoader {

    /**
     * Extra keys for the launching Intent: KEY_IMAGES and KEY_VIDEOURL carry string lists,
     * KEY_TYPE chooses image or video handling, and MEDIA_TYPE chooses the video player.
     */
    public static final String KEY_IMAGES = "KEY_IMAGES";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_VIDEOURL = "KEY_VIDEOURL";
    public static final String MEDIA_TYPE = "MEDIA_TYPE";
    /**
     * This field is static and shared by every PhotoAlbum, so it must be set before any thumbnail
     * binds, because loadImageThumbnail calls it.
     */
    private static ImageGalleryAdapter.ImageThumbnailLoader imageThumbnailLoader;
    TextView emptyview;
    String idd;
    ImageGalleryAdapter imageGalleryAdapter;
    SharedPreferences mPrefs;
    String mesg, oauth, url;
    ProgressDialog progress;
    long totalSize = 0;
    private ArrayList<String> images, videourl;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private String type;
    private String mediatype;
    private GridSpacesItemDecoration gridSpacesItemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                images = bundle.getStringArrayList(KEY_IMAGES);
                videourl = bundle.getStringArrayList(KEY_VIDEOURL);
                type = bundle.getString(KEY_TYPE);
                mediatype = bundle.getString(MEDIA_TYPE);
            }
        }
        setContentView(R.layout.activity_image_gallery);
        // A missing token reads as "".
        mPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        oauth = mPrefs.getString("oauthtoken", "");
        bindViews();
        setUpRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old decoration is removed first because setUpRecyclerView adds a new one; without
        // this step, each rotation would stack another set of spacing on the grid.
        recyclerView.removeItemDecoration(gridSpacesItemDecoration);
        setUpRecyclerView();
    }

    @Override
    public void onImageClick(int position) {
        // For images, the full list and the tapped index go to the full-screen viewer, so tapping
        // the third thumbnail sends KEY_POSITION 2.
        if (type.equals("image")) {
            Log.i("Image View", "Image");
            Intent intent = new Intent(PhotoAlbum.this, FullScreenImageGalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("KEY_IMAGES", images);
            bundle.putInt("KEY_POSITION", position);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Videos get no position. A mediatype of "3" opens YoutubePlayer and any other value
            // opens VideoPlay, each given the whole videourl list under the "videourl" key.
            if (mediatype.equals("3")) {
                final Intent utubeintent = new Intent(PhotoAlbum.this, YoutubePlayer.class);
                utubeintent.putStringArrayListExtra("videourl", videourl);
                startActivity(utubeintent);
            } else {
                Intent intent = new Intent(PhotoAlbum.this, VideoPlay.class);
                intent.putStringArrayListExtra("videourl", videourl);
                startActivity(intent);
            }
        }
    }

    @Override
    public void loadImageThumbnail(ImageView iv, String imageUrl, int dimension) {
        // The activity registers itself as the adapter's loader, so each thumbnail bind arrives
        // here and passes through with the view, address and size unchanged.
        imageThumbnailLoader.loadImageThumbnail(iv, imageUrl, dimension);
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emptyview = (TextView) findViewById(R.id.empty_view);
    }

    private void setUpRecyclerView() {
        int numOfColumns;
        // Landscape gets 4 columns and portrait 3. The same count goes to both the layout manager
        // and the spacing decoration so that the two agree.
        if (ImageGalleryUtils.isInLandscapeMode(this)) {
            numOfColumns = 4;
        } else {
            numOfColumns = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, numOfColumns));
        gridSpacesItemDecoration = new GridSpacesItemDecoration(ImageGalleryUtils.dp2px(this, 2), numOfColumns);
        recyclerView.addItemDecoration(gridSpacesItemDecoration);
        // Each call builds a fresh adapter over the same images list, with this activity as both
        // click listener and thumbnail loader.
        imageGalleryAdapter = new ImageGalleryAdapter(images);
        imageGalleryAdapter.setOnImageClickListener(this);
        imageGalleryAdapter.setImageThumbnailLoader(this);
        recyclerView.setAdapter(imageGalleryAdapter);
        // An empty list hides the grid and shows the empty-state text instead; the adapter stays
        // attached.
        if (images.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call replaces the loader stored before it, for every PhotoAlbum at once.
     */
    public static void setImageThumbnailLoader(ImageGalleryAdapter.ImageThumbnailLoader addImageThumbnailLoader) {
        imageThumbnailLoader = addImageThumbnailLoader;
    }
}
