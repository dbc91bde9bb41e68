/*
 * Builds an ImageView page for the viewer and loads the file at the "medium" argument's path with
 * Glide, tied to this fragment's lifecycle. Taps go to MediaFragment.onClick, which toggles full
 * screen.
 */
package com.android.gallery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.gallery.models.MediaItem;
import com.bumptech.glide.Glide;

public class ImageFragment extends MediaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        MediaItem medium = (MediaItem) getArguments().getSerializable("medium");
        Glide.with(this).load(medium.getPath()).into(imageView);
        imageView.setOnClickListener(this);
        return imageView;
    }
}
