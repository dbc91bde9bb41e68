package com.b.a.a;

import android.util.Log;

/**
 * Stand-in for the analytics kit (no analytics service here): getInstance() is the started kit,
 * logCustom(event) writes the event to the log.
 */
public class a_2 {
    public static a_2 getInstance() {
        return b.a.a.a.c.kit(a_2.class);
    }

    public void logCustom(Object event) {
        Log.i("Analytics", String.valueOf(event));
    }
}
