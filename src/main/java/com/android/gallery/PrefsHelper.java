/*
 * Wraps the private preferences file "Prefs". Each setter writes with apply, so later getters see
 * the new value at once while the disk write happens in the background.
 */
package com.android.gallery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: sort orders of the folder and media lists, theme and first run.
 */
public class PrefsHelper {
    /**
     * Sort orders are bit sets: one key flag, optionally OR'd with SORT_DESCENDING. For example,
     * name descending is 1 | 0x400 = 0x401.
     */
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_DATE = 2;
    public static final int SORT_BY_SIZE = 4;
    public static final int SORT_DESCENDING = 0x400;

    private static final String DIRECTORY_SORT_ORDER = "directory_sort_order";
    private static final String SORT_ORDER = "sort_order";

    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    public static PrefsHelper create(Context context) {
        return new PrefsHelper(context);
    }

    public int getDirectorySortOrder() {
        // With nothing saved, both lists sort by date, newest first (0x402).
        return prefs.getInt(DIRECTORY_SORT_ORDER, SORT_BY_DATE | SORT_DESCENDING);
    }

    public void setDirectorySortOrder(int order) {
        prefs.edit().putInt(DIRECTORY_SORT_ORDER, order).apply();
    }

    public int getSortOrder() {
        return prefs.getInt(SORT_ORDER, SORT_BY_DATE | SORT_DESCENDING);
    }

    public void setSortOrder(int order) {
        prefs.edit().putInt(SORT_ORDER, order).apply();
    }

    public boolean isDarkTheme() {
        return prefs.getBoolean("dark_theme", false);
    }

    public void setFirstRun(boolean firstRun) {
        prefs.edit().putBoolean("first_run", firstRun).apply();
    }
}
