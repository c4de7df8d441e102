/*
 * Builds a YouTube embed URL from the "videourl" id list, with the first id as the video and any
 * remaining ids as its playlist, and loads it in a WebView.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelvoro.jeevanacharyaclient.R;

import java.util.ArrayList;

/**
 * Plays the "videourl" YouTube video ids through YouTube's embed page: the first one, then the
 * rest as its playlist.
 */
public class YoutubePlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);
        ArrayList<String> videourl = getIntent().getStringArrayListExtra("videourl");
        WebView webView = (WebView) findViewById(R.id.webview);
        // The embed player runs on JavaScript, so the page would not play with it turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        String url = "https://www.youtube.com/embed/" + videourl.get(0);
        if (videourl.size() > 1) {
            // For the ids a, b and c, the URL becomes embed/a?playlist=b,c. A single id gets no
            // playlist parameter.
            url += "?playlist=" + TextUtils.join(",", videourl.subList(1, videourl.size()));
        }
        webView.loadUrl(url);
    }
}
