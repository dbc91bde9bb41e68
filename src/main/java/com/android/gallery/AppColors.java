/*
 * Holds app-wide static state that screens read and write directly, plus a colour store in the
 * private preferences file "AppColors". loadColor and saveColor share that file, so a colour saved
 * under a key comes back from loadColor with the same key.
 */
package com.android.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * State shared by the screens: the theme colour, flags of the running operations, and the views
 * of the open more-apps dialog.
 */
public class AppColors {
    private static final int DEFAULT_COLOR = 0xFF3F51B5;

    public static int themeColor = DEFAULT_COLOR;
    public static boolean reloadPending = true;
    public static boolean showInterstitial = true;
    public static boolean showExpressAd;
    public static boolean advancedEnabled = true;
    public static boolean imageMode = true;
    public static boolean isPasteOperation;
    public static boolean copyDone;
    public static boolean slideshowActive;

    public static RecyclerView moreRecycler;
    public static ProgressBar moreProgress;
    public static ImageView moreImage;

    public static int loadColor(Context context, String key) {
        // A key that was never saved falls back to DEFAULT_COLOR, the same opaque value that
        // themeColor starts with.
        return context.getSharedPreferences("AppColors", Context.MODE_PRIVATE).getInt(key, DEFAULT_COLOR);
    }

    public static void saveColor(Context context, String key, int color) {
        context.getSharedPreferences("AppColors", Context.MODE_PRIVATE).edit().putInt(key, color).apply();
    }
}
