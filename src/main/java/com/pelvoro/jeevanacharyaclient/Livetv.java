/*
 * Streams the live_stream_url resource in a VideoView with playback controls, starting as soon as
 * the screen opens.
 */
package com.pelvoro.jeevanacharyaclient;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the live stream named by the live_stream_url string.
 */
public class Livetv extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livetv);
        videoView = (VideoView) findViewById(R.id.videoview);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // The address comes from a string resource, so the stream can be changed without touching
        // this code.
        videoView.setVideoURI(Uri.parse(getString(R.string.live_stream_url)));
        videoView.start();
    }
}
