/*
 * Supplies the pages of ViewPagerActivity. Each MediaItem becomes a VideoFragment or an
 * ImageFragment that carries the item in its arguments under "medium". A map from position to live
 * fragment is filled by getItem and instantiateItem and emptied by destroyItem, so
 * notifyPageSelected and setNeighborsVisible can reach the pages the pager holds. Every fragment
 * gets the activity as its fullscreen toggle listener.
 */
package com.android.gallery.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.android.gallery.activities.ViewPagerActivity;
import com.android.gallery.fragments.ImageFragment;
import com.android.gallery.fragments.MediaFragment;
import com.android.gallery.fragments.VideoFragment;
import com.android.gallery.models.MediaItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    private static String logTag = MediaPagerAdapter.class.getSimpleName();
    private final ViewPagerActivity activity;
    /**
     * The fragments the pager holds now, made in getItem or restored from saved state.
     */
    private final Map<Integer, MediaFragment> fragments;
    /**
     * The caller's own list; updateItems clears and refills it in place.
     */
    private final List<MediaItem> items;

    public MediaPagerAdapter(ViewPagerActivity activity, FragmentManager fm, List<MediaItem> items) {
        super(fm);
        this.activity = activity;
        this.items = items;
        fragments = new HashMap<>();
    }

    /**
     * Does nothing when no fragment is held at that position.
     */
    public void notifyPageSelected(int position) {
        if (fragments.get(position) != null) {
            fragments.get(position).onPageSelected();
        }
    }

    /**
     * Every page is made anew for the new list, as getItemPosition answers POSITION_NONE.
     */
    public void updateItems(List<MediaItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The framework returns either a fragment it already holds for this position or a new one
        // from getItem. The map entry and the listener are therefore set again here, for fragments
        // that did not pass through getItem.
        final MediaFragment fragment = (MediaFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        fragment.setFullscreenToggleListener(activity);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The map entry is removed before the framework drops the fragment, so later lookups at
        // this position find nothing.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Covers the current page and one page on each side. For currentItem 0 the loop checks -1, 0
     * and 1, and the missing -1 entry is skipped.
     */
    public void setNeighborsVisible(boolean visible, int currentItem) {
        for (int i = -1; i <= 1; i++) {
            final MediaFragment fragment = fragments.get(currentItem + i);
            if (fragment != null) {
                fragment.setUiVisible(visible);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        final MediaItem item = items.get(position);
        final Bundle args = new Bundle();
        // The MediaItem is stored as a Serializable, so the fragment receives it through its
        // arguments.
        args.putSerializable("medium", item);
        MediaFragment fragment;
        // Videos get a VideoFragment; every other item gets an ImageFragment.
        if (item.isVideo()) {
            fragment = new VideoFragment();
        } else {
            fragment = new ImageFragment();
        }
        // Recorded here as well as in instantiateItem.
        fragments.put(position, fragment);
        fragment.setArguments(args);
        fragment.setFullscreenToggleListener(activity);
        return fragment;
    }
}
