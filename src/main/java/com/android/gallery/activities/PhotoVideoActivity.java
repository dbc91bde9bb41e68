/*
 * Shows one photo or video, named by the data URI of the launching intent, inside a fragment, with
 * a share menu item and bars that the fragment can hide or show. onCreate wraps the URI in a
 * MediaItem, picks VideoFragment or ImageFragment from isVideo, and registers this activity as the
 * fragment's fullscreen listener. Each call the fragment makes to onFullscreenToggle flips
 * barsVisible and applies it. mediaUri, isVideo and barsVisible are static, so they are shared by
 * every instance, and shareMedia uses the URI that the latest onCreate stored.
 */
package com.android.gallery.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.android.gallery.AppUtils;
import com.android.gallery.fragments.ImageFragment;
import com.android.gallery.fragments.MediaFragment;
import com.android.gallery.fragments.VideoFragment;
import com.android.gallery.models.MediaItem;
import com.sevenstar.gallary2017.R;

import java.io.File;

/**
 * Activity holding, photo/video fragments
 */
public class PhotoVideoActivity extends ThemedActivity
        implements MediaFragment.FullscreenToggleListener {

    /**
     * This class only reads the flag, and it decides three things: the fragment type, the
     * MediaItem's video flag and the MIME type used for sharing.
     */
    protected static boolean isVideo;
    /**
     * Starts true in onCreate and is flipped on each fullscreen toggle.
     */
    private static boolean barsVisible;
    private ActionBar ab;
    private static Uri mediaUri;

    private static String tag = PhotoVideoActivity.class.getSimpleName();

    private void shareMedia() {
        String shareVia = getResources().getString(R.string.share_via);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
        // The wildcard MIME type lets the chooser offer any app that accepts images, or any that
        // accepts videos.
        sharingIntent.setType(isVideo ? "video/*" : "image/*");
        startActivity(Intent.createChooser(sharingIntent, shareVia));
    }

    private void showBars() {
        AppUtils.showBars(ab, getWindow());
    }

    private void hideBars() {
        AppUtils.hideBars(ab, getWindow());
    }

    /* MediaFragment.FullscreenToggleListener implementation */
    @Override
    public void onFullscreenToggle() {
        // The flag is flipped before it is applied, so taps alternate: visible, hidden, visible,
        // and so on.
        barsVisible = !barsVisible;
        if (barsVisible) showBars();
        else hideBars();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_holder);
        mediaUri = getIntent().getData();

        // Without data only the layout is set, and no fragment, bars or title are set up.
        if (mediaUri != null) {
            ab = getSupportActionBar();
            barsVisible = true;
            showBars();
            Bundle bundle = new Bundle();
            // File.length returns 0 when the path names no readable file, so the size is 0 in that
            // case.
            File file = new File(mediaUri.getPath());
            MediaItem medium = new MediaItem(mediaUri.toString(), isVideo, 0L, file.length());
            bundle.putSerializable("medium", medium);

            // When the activity is recreated, the fragment manager restores the earlier fragment,
            // so a new one is built only on first creation.
            if (savedInstanceState == null) {
                MediaFragment mf;
                if (isVideo)
                    mf = new VideoFragment();
                else
                    mf = new ImageFragment();
                mf.setFullscreenToggleListener(this);
                mf.setArguments(bundle);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_holder, mf)
                        .commit();
            }
            showBars();
            // The title is the file name that AppUtils takes from the full URI string.
            setTitle(AppUtils.getFileName(mediaUri.toString()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_video_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case R.id.menu_share:
                shareMedia();
                ret = true;
                break;
            default:
                // Items other than share go to the superclass, which reports whether it handled
                // them.
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
