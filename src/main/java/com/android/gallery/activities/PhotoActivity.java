package com.android.gallery.activities;

import android.os.Bundle;

/**
 * Marks the screen as a photo before the parent's onCreate runs, which reads isVideo.
 */
public class PhotoActivity extends PhotoVideoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isVideo = false;
        super.onCreate(savedInstanceState);
    }
}
