/*
 * Shows a pager of full-screen images from the KEY_IMAGES list and opens it at KEY_POSITION. Each
 * page is filled by a static loader that must be set beforehand.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.pelvoro.jeevanacharyaclient.R;

import java.util.ArrayList;

/**
 * Pages through the KEY_IMAGES URLs full screen, opened at KEY_POSITION. The loader is the static
 * one that PhotoGallery sets.
 */
public class FullScreenImageGalleryActivity extends AppCompatActivity {

    public static final String KEY_IMAGES = "KEY_IMAGES";
    public static final String KEY_POSITION = "KEY_POSITION";
    /**
     * Static, so one loader is shared by every instance. setFullScreenImageLoader must be called
     * before this activity is created, because onCreate passes the loader to the adapter.
     */
    private static FullScreenImageGalleryAdapter.FullScreenImageLoader fullScreenImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image_gallery);
        ArrayList<String> images = getIntent().getStringArrayListExtra(KEY_IMAGES);
        // Falls back to the first image when no position is passed.
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        FullScreenImageGalleryAdapter adapter = new FullScreenImageGalleryAdapter(images);
        adapter.setFullScreenImageLoader(fullScreenImageLoader);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so the pager has pages for the index to select.
        viewPager.setCurrentItem(position);
    }

    public static void setFullScreenImageLoader(FullScreenImageGalleryAdapter.FullScreenImageLoader loader) {
        fullScreenImageLoader = loader;
    }
}
