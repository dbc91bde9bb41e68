/*
 * Video screen that marks itself as a video before the shared screen code runs.
 */
package com.android.gallery.activities;

import android.os.Bundle;

public class VideoActivity extends PhotoVideoActivity {
    private static String TAG = VideoActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class reads it during creation.
        isVideo = true;
        super.onCreate(savedInstanceState);
    }
}
