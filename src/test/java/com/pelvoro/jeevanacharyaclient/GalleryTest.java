/*
 * Tests PhotoGallery in its three modes, each reached from a home tile: photo albums, video albums
 * and message of the day. A tapped album row opens a PhotoAlbum grid, and a cell in the grid opens
 * FullScreenImageGalleryActivity, VideoPlay or YoutubePlayer, depending on the album.
 * Message-of-the-day rows go straight to the full-screen pager.
 */
package com.pelvoro.jeevanacharyaclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.pelvoro.jeevanacharyaclient.Gallery.FullScreenImageGalleryActivity;
import com.pelvoro.jeevanacharyaclient.Gallery.PhotoAlbum;
import com.pelvoro.jeevanacharyaclient.Gallery.PhotoGallery;
import com.pelvoro.jeevanacharyaclient.Gallery.VideoPlay;
import com.pelvoro.jeevanacharyaclient.Gallery.YoutubePlayer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics decode real pixels, which the full-screen test needs to read a colour taken from
 * a picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTest {

    /**
     * Each call builds a fresh home screen. The tile id picks the gallery mode, and next checks
     * that PhotoGallery was started.
     */
    private PhotoGallery open(int tile) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(tile).performClick();
        return next(PhotoGallery.class);
    }

    @Test
    public void photoAlbumOpensThumbnailsThenFullScreenTintedAtThatPhoto() {
        PhotoGallery gallery = open(R.id.jeevanacharya_photo);
        assertEquals("Photo Gallery", gallery.getSupportActionBar().getTitle());
        assertShows(gallery, "Village Visits");
        tapRow(gallery.findViewById(R.id.recycler_view), 0);
        // The album opens only after the album call answers, so the test waits on
        // peekNextStartedActivity. Peeking leaves the intent for next to take.
        waitFor(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
        PhotoAlbum album = next(PhotoAlbum.class);
        RecyclerView grid = album.findViewById(R.id.rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        waitFor(() -> grid.getLayoutManager().findViewByPosition(1) != null);
        // The grid's cells are ImageViews themselves, so the cell view is cast directly.
        ImageView thumb = (ImageView) grid.getLayoutManager().findViewByPosition(1);
        waitFor(() -> thumb.getDrawable() != null);
        thumb.performClick();
        FullScreenImageGalleryActivity full = next(FullScreenImageGalleryActivity.class);
        ViewPager pager = full.findViewById(R.id.viewpager);
        // The pager opens at the tapped thumbnail's position.
        assertEquals(1, pager.getCurrentItem());
        LinearLayout page = null;
        // This finds the page on screen: the child whose left edge equals the pager's scroll. With
        // pages 320 wide, item 1 sits at left 320 when scrollX is 320.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (LinearLayout) pager.getChildAt(i);
            }
        }
        final LinearLayout shown = page;
        // The page starts opaque black, and the test waits until a colour from the picture
        // replaces it.
        waitFor(() -> ((ColorDrawable) shown.getBackground()).getColor() != 0xFF000000);
        // The album's second photo is the blue circle, and its page takes on that blue.
        int color = ((ColorDrawable) shown.getBackground()).getColor();
        // The low byte is blue and bits 16 to 23 are red. For example, 0xFF2040C0 has blue 192 and
        // red 32.
        assertEquals(true, (color & 0xFF) > ((color >> 16) & 0xFF));
    }

    @Test
    public void refusedAlbumShowsTheServersMessageAndKeepsTheGallery() throws Exception {
        PhotoGallery gallery = open(R.id.jeevanacharya_photo);
        assertShows(gallery, "Village Visits");
        // The fixed server is swapped in only after the gallery has loaded, so only the album call
        // is refused.
        answerEveryCallWith("{\"success\":\"0\",\"message\":\"No such album\"}");
        tapRow(gallery.findViewById(R.id.recycler_view), 0);
        assertShows(gallery, "No such album");
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void videoAlbumsOpenVideoPlayOrTheYoutubePlayer() {
        PhotoGallery gallery = open(R.id.jeevanacharya_video);
        assertEquals("Video Gallery", gallery.getSupportActionBar().getTitle());
        assertShows(gallery, "Online Talks");
        tapRow(gallery.findViewById(R.id.recycler_view), 0);
        waitFor(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
        RecyclerView grid = next(PhotoAlbum.class).findViewById(R.id.rv);
        waitFor(() -> grid.getLayoutManager().findViewByPosition(1) != null);
        grid.getLayoutManager().findViewByPosition(1).performClick();
        VideoPlay play = next(VideoPlay.class);
        VideoView video = play.findViewById(R.id.videoview);
        assertEquals("https://www.gallery-service.example/videos/evening-talk-1.mp4", shadowOf(video).getVideoURIString());
        // Firing the completion listener makes the player move on to the album's next video.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("https://www.gallery-service.example/videos/evening-talk-2.mp4", shadowOf(video).getVideoURIString());

        // The gallery activity from the start of the test is still alive, so its second album row,
        // a YouTube album, can be tapped.
        tapRow(gallery.findViewById(R.id.recycler_view), 1);
        waitFor(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
        RecyclerView youtube = next(PhotoAlbum.class).findViewById(R.id.rv);
        waitFor(() -> youtube.getLayoutManager().findViewByPosition(0) != null);
        youtube.getLayoutManager().findViewByPosition(0).performClick();
        WebView web = next(YoutubePlayer.class).findViewById(R.id.webview);
        // The player page embeds one video and passes the other as a playlist.
        assertEquals("https://www.youtube.com/embed/stubVideoA1?playlist=stubVideoB2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void messageOfTheDayListsDatedPicturesAndOpensOneFullScreen() {
        PhotoGallery gallery = open(R.id.message_of_the_day);
        assertEquals("Message Of The Day", gallery.getSupportActionBar().getTitle());
        assertShows(gallery, "2026-12-15");
        tapRow(gallery.findViewById(R.id.recycler_view), 1);
        // Peeked, not taken, so that next can still build the pager from this intent.
        Intent intent = shadowOf(getApplication()).peekNextStartedActivity();
        // The intent carries every message's image in list order, and the pager starts at the
        // tapped row.
        assertEquals(Arrays.asList("https://www.gallery-service.example/images/blue_circle.png",
                "https://www.gallery-service.example/images/purple_square.png"),
                intent.getStringArrayListExtra(FullScreenImageGalleryActivity.KEY_IMAGES));
        ViewPager pager = next(FullScreenImageGalleryActivity.class).findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
    }

    private static android.app.Application getApplication() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
