/*
 * Base activity that picks a light or dark theme from the saved preferences before the window is
 * built. PhotoActivity and VideoActivity get the full-screen version of that theme. The up button
 * in the toolbar closes the screen.
 */
package com.android.gallery.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.android.gallery.PrefsHelper;
import com.sevenstar.gallary2017.R;

public class ThemedActivity extends AppCompatActivity {
    private static String TAG = ThemedActivity.class.getSimpleName();
    public static PrefsHelper settings;

    protected void onCreate(Bundle savedInstanceState) {
        // The static settings object is rebuilt on every create, so other code reading it sees the
        // latest preferences.
        settings = PrefsHelper.create(getApplicationContext());
        int theme = settings.isDarkTheme() ? R.style.AppTheme_Dark : R.style.AppTheme;
        if ((this instanceof PhotoActivity) || (this instanceof VideoActivity)) {
            theme = settings.isDarkTheme() ? R.style.FullScreenTheme_Dark : R.style.FullScreenTheme;
        }
        // The theme must be set before super.onCreate, so that views created from then on use it.
        setTheme(theme);
        super.onCreate(savedInstanceState);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bSuccess;
        switch (item.getItemId()) {
            // The toolbar's up button closes the screen.
            case android.R.id.home:
                finish();
                bSuccess = true;
                break;
            default:
                bSuccess = super.onOptionsItemSelected(item);
                break;
        }
        return bSuccess;
    }
}
