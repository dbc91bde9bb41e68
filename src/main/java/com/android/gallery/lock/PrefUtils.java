/*
 * Reads and writes typed values in one private preferences file named by PREF_NAME, choosing the
 * accessor from a requested class or from a value's runtime type. Every method reopens the file
 * from its Context. contains, getBoolean and putBoolean also leave it in the shared static prefs,
 * and each such call overwrites the last. All writes go through commit, so they finish
 * synchronously before returning.
 */
package com.android.gallery.lock;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils  {
    /**
     * shared preferences default name
     */
    public static String PREF_NAME = "SB_Gallery";
    public static String onOffKey = "IS_ON_OFF";

    private static PrefUtils instance = null;
    public static  SharedPreferences prefs;

    /**
     * Tests the type in the order String, Integer, Long, Float, Boolean and returns the stored
     * value or defaultVal; any other class yields null. defaultVal must fit the type:
     * Boolean.class with false works, but a null default for a numeric or Boolean type fails on
     * unboxing, while null is fine for String.
     */
    @SuppressWarnings("unchecked")
    public static Object get(Context context, Class<?> type, String key, Object defaultVal) {

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (String.class.isAssignableFrom(type)) {
            return pref.getString(key, (String) defaultVal);
        } else if (Integer.class.isAssignableFrom(type)) {
            return pref.getInt(key, (Integer) defaultVal);
        } else if (Long.class.isAssignableFrom(type)) {
            return pref.getLong(key, (Long) defaultVal);
        } else if (Float.class.isAssignableFrom(type)) {
            return pref.getFloat(key, (Float) defaultVal);
        } else if (Boolean.class.isAssignableFrom(type)) {
            return pref.getBoolean(key, (Boolean) defaultVal);
        }

        return null;
    }

    public static boolean contains(Context context, String key) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.contains(key);

    }

    /**
     * save data into the shared preferences
     *
     * @param context
     * @param key
     * @param value
     * @return boolean (true:success, false:failed)
     */
    public static boolean put(Context context, String key, Object value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        }
        // A value of any other type, or null, adds nothing to the editor, yet commit still runs
        // and its result is returned.
        return edit.commit();
    }

    public static boolean getBoolean(Context context,String key,boolean defaultval){
        prefs= context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        return prefs.getBoolean(key,defaultval);
    }

    public static void putBoolean(Context context,String key,boolean defaultval){
        prefs= context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key,defaultval).commit();
    }



}
