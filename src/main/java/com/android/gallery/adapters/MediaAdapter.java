/*
 * Binds MediaItem files to grid cells. Each cell shows a Glide thumbnail, a play outline for
 * videos, and a mask that is visible unless MainActivity.mediaType is 0. Like the folder adapter,
 * it keeps and refills the caller's list object and reuses cells through a holder in the view tag.
 * getView has no try block, so any exception while binding reaches the caller.
 */
package com.android.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.gallery.activities.MainActivity;
import com.android.gallery.models.MediaItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sevenstar.gallary2017.R;

import java.util.List;

public class MediaAdapter extends BaseAdapter {

    private static String logTag = MediaAdapter.class.getSimpleName();
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's own list; updateItems clears and refills it in place.
     */
    private final List<MediaItem> items;

    public MediaAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * If newItems is this same list, clear empties it first and the adapter ends with no items.
     */
    public void updateItems(List<MediaItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An out-of-range position throws here, before any view is made.
        final MediaItem item = items.get(position);
        MediaHolder holder;

        // Inflation and the findViewById lookups happen only for a new cell; a recycled cell
        // brings its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_video_item, parent, false);
            holder = new MediaHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.medium_thumbnail);
            holder.playOutline = (ImageView) convertView.findViewById(R.id.play_outline);
            holder.mediaThumb = (ImageView)convertView.findViewById(R.id.media_thumb);
            convertView.setTag(holder);
        } else {
            holder = (MediaHolder) convertView.getTag();
        }

        // The play outline is set on every bind, because a recycled cell may have shown a video
        // before.
        if (item.isVideo()) {
            holder.playOutline.setVisibility(View.VISIBLE);
        } else {
            holder.playOutline.setVisibility(View.GONE);
        }

        // hide the mask when showing images
        if (MainActivity.mediaType==0){
            holder.mediaThumb.setVisibility(View.GONE);
        }
        else{
            holder.mediaThumb.setVisibility(View.VISIBLE);
        }

        final String path = item.getPath();
        // The GIF choice comes from isGif(), not from the path suffix. GIFs skip the
        // tmb_background placeholder and the centerCrop() step.
        if (item.isGif()) {
            Glide.with(context).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbnail);
        } else {
            Glide
                    .with(context).load(path).placeholder(R.color.tmb_background).centerCrop()
                    .into(holder.thumbnail);
        }
        return convertView;
    }

    /**
     * Cached child views of one cell, kept in its tag.
     */
    static class MediaHolder {
        ImageView thumbnail;
        ImageView playOutline,mediaThumb;
    }
}
