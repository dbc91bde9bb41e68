/*
 * Inflates the video page, points its VideoView at the path of the "medium" argument, and sends
 * taps on the page to MediaFragment's full-screen toggle. onPageSelected and setUiVisible check
 * for null because they can be called before onCreateView has created the views.
 */
package com.android.gallery.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.android.gallery.models.MediaItem;
import com.sevenstar.gallary2017.R;

/**
 * Plays the video; the round button starts and pauses it.
 */
public class VideoFragment extends MediaFragment {
    private VideoView videoView;
    private ImageView playButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_video_item, container, false);
        MediaItem medium = (MediaItem) getArguments().getSerializable("medium");
        videoView = (VideoView) view.findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(medium.getPath()));
        playButton = (ImageView) view.findViewById(R.id.video_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one button toggles by the current playing state, so no flag of its own is
                // kept.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onPageSelected() {
        // Only a playing video is paused, so a page that was never started is left untouched.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void setUiVisible(boolean visible) {
        if (playButton != null) {
            playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
