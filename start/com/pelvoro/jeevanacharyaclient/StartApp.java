/*
 * Runs as a JUnit test so that Robolectric can host MainActivity. The ApiServer starts first, then
 * the home screen is built, and its title, tile labels, drawer items and first toolbar menu item
 * are printed. The finally block stops the server even if a step throws.
 */
package com.pelvoro.jeevanacharyaclient;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubapi.ApiServer;

/**
 * Starts the app: the stand-in API server, then MainActivity under Robolectric, its host here.
 * Prints what the home screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            StringBuilder screen = new StringBuilder("\n=== Home screen ===\nTitle: ")
                    .append(home.getSupportActionBar().getTitle()).append("\nTiles:");
            int[] tiles = {R.id.about_jeevanacharya, R.id.wayoflife, R.id.message_of_the_day, R.id.jeevanacharya_photo, R.id.jeevanacharya_video};
            for (int tile : tiles) {
                screen.append("\n  [").append(label(home.findViewById(tile))).append("]");
            }
            ((DrawerLayout) home.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
            screen.append("\nDrawer:");
            Menu drawer = home.navigationView.getMenu();
            for (int i = 0; i < drawer.size(); i++) {
                screen.append("\n  ").append(drawer.getItem(i).getTitle());
            }
            Menu options = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
            // getItem(0) throws if the toolbar menu is empty.
            screen.append("\nToolbar menu: ").append(options.getItem(0).getTitle());
            System.out.println(screen.append("\n"));
        } finally {
            server.stop();
        }
    }

    private static CharSequence label(View view) {
        // A tile that is not a TextView is labelled by its first child, descending until a
        // TextView is reached. A leaf that is neither a TextView nor a ViewGroup throws
        // ClassCastException.
        return view instanceof TextView ? ((TextView) view).getText() : label(((ViewGroup) view).getChildAt(0));
    }
}
