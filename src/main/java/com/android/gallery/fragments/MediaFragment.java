package com.android.gallery.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A page of the viewer showing the MediaItem in its "medium" argument. A tap on it asks the
 * listener to toggle full screen.
 */
public abstract class MediaFragment extends Fragment implements View.OnClickListener {
    private FullscreenToggleListener listener;

    public void setFullscreenToggleListener(FullscreenToggleListener listener) {
        this.listener = listener;
    }

    /** The pager is leaving this page. */
    public void onPageSelected() {
    }

    public void setUiVisible(boolean visible) {
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onFullscreenToggle();
        }
    }

    public interface FullscreenToggleListener {
        void onFullscreenToggle();
    }
}
