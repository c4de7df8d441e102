/*
 * Tests the home screen: its title, the five tiles, a nine-item drawer that offers Login when
 * nobody is logged in, and the screens that tiles, drawer items and the live TV option start.
 */
package com.pelvoro.jeevanacharyaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.Menu;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTitleTilesAndDrawerWithLoginItem() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.support.v4.widget.DrawerLayout) home.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        assertEquals("Jeevanacharya", home.getSupportActionBar().getTitle());
        for (String tile : new String[] {"About Us", "Way Of Life", "Message Of The Day", "Photo Gallery", "Video Gallery"}) {
            assertShows(home, tile);
        }
        Menu drawer = home.navigationView.getMenu();
        assertEquals(9, drawer.size());
        // Each test starts logged out, so the logout item carries the title "Login".
        assertEquals("Login", drawer.findItem(R.id.logout).getTitle());
    }

    @Test
    public void tilesOpenAboutUsAndWayOfLifeWithTheirText() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both tiles open AboutDetail with different titles and text. Each next takes the start of
        // the click just before it.
        home.findViewById(R.id.about_jeevanacharya).performClick();
        AboutDetail about = next(AboutDetail.class);
        assertEquals("About Us", about.getSupportActionBar().getTitle());
        assertTrue(text(about, R.id.about_text_view).contains("teachings, talks and tours"));
        home.findViewById(R.id.wayoflife).performClick();
        AboutDetail way = next(AboutDetail.class);
        assertEquals("Way Of Life", way.getSupportActionBar().getTitle());
        assertTrue(text(way, R.id.about_text_view).contains("Live simply"));
    }

    @Test
    public void drawerOpensAwardAndSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.navigationView.getMenu().performIdentifierAction(R.id.award, 0);
        assertShows(next(BharatAward.class), home.getString(R.string.award_caption));
        home.navigationView.getMenu().performIdentifierAction(R.id.setting, 0);
        assertEquals("Settings", next(Settings.class).getSupportActionBar().getTitle());
    }

    @Test
    public void liveTvPlaysTheStream() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The livetv option item starts Livetv, whose video view is expected to be playing the
        // stream already.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.livetv));
        Livetv live = next(Livetv.class);
        VideoView video = live.findViewById(R.id.videoview);
        assertEquals("https://www.appclient.example/live/stream.m3u8", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }
}
