/*
 * Helpers for the gallery grids: one checks whether the screen is in landscape, the other converts
 * density-independent pixels to whole pixels.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen helpers for the gallery grids.
 */
public class ImageGalleryUtils {

    public static boolean isInLandscapeMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dp2px(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel. For example, 8 dp at density 2.0 is 16 px, and 5 dp at
        // density 1.5 is 7.5, which rounds to 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }
}
