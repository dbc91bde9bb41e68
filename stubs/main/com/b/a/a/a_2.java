package com.b.a.a;

import android.util.Log;

/**
 * Stand-in for the analytics kit (no analytics service here): c() is the started kit, a(event)
 * writes the event to the log.
 */
public class a_2 {
    public static a_2 c() {
        return b.a.a.a.c.kit(a_2.class);
    }

    public void a(Object event) {
        Log.i("Analytics", String.valueOf(event));
    }
}
