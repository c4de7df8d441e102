/*
 * Plays the URLs of the "videourl" extra in order in one VideoView. Each completion moves on to
 * the next URL until the last one has played.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelvoro.jeevanacharyaclient.R;

import java.util.ArrayList;

/**
 * Plays the "videourl" list one video after another.
 */
public class VideoPlay extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    VideoView videoView;
    ArrayList<String> videourl;
    /**
     * Index in videourl of the video currently playing.
     */
    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        videourl = getIntent().getStringArrayListExtra("videourl");
        videoView = (VideoView) findViewById(R.id.videoview);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(this);
        // Starts the first URL at once, so the extra must hold at least one entry.
        play();
    }

    private void play() {
        videoView.setVideoURI(Uri.parse(videourl.get(current)));
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops after the last video. With three URLs, finishing index 2 does not advance, and the
        // screen stays on that video.
        if (current + 1 < videourl.size()) {
            current++;
            play();
        }
    }
}
