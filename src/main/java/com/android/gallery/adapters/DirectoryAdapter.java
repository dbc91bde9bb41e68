/*
 * Binds AlbumItem folders to grid cells that show the folder name, its media count and a thumbnail
 * loaded with Glide. The adapter keeps the list object it is given, so updateItems and any change
 * the caller makes to that list alter what is shown. getView reuses cells through a
 * DirectoryHolder stored as the view tag. It sets the mask and shadow colour from the shared
 * MainActivity.mediaType and AppColors.themeColor.
 */
package com.android.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gallery.AppColors;
import com.android.gallery.activities.MainActivity;
import com.android.gallery.models.AlbumItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sevenstar.gallary2017.R;

import java.util.List;

public class DirectoryAdapter extends BaseAdapter {

    private static String logTag = DirectoryAdapter.class.getSimpleName();
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The same list object the caller passed in; updateItems clears and refills it in place, so
     * the caller sees the change too.
     */
    private final List<AlbumItem> items;

    public DirectoryAdapter(Context context, List<AlbumItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * If newItems is this same list, clear empties it before addAll, and the adapter ends with no
     * items.
     */
    public void updateItems(List<AlbumItem> newItems) {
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
        // A recycled cell keeps its holder in the tag, so the findViewById lookups run only when a
        // cell is first inflated.
        View view = convertView;
        final DirectoryHolder holder;

        // Any exception while binding is swallowed, and the view is returned as far as it was
        // bound.
        try {
            if (convertView == null) {
                view = inflater.inflate(R.layout.directory_item, parent, false);
                holder = new DirectoryHolder();
                holder.nameView = (TextView) view.findViewById(R.id.dir_name);
                holder.countView = (TextView) view.findViewById(R.id.photo_cnt);
                holder.dirThumb = (ImageView) view.findViewById(R.id.dir_thumbnail);
                holder.mainThumb = (ImageView)view.findViewById(R.id.main_thumb);
                holder.shadowHolder = (RelativeLayout)view.findViewById(R.id.dir_shadow_holder);
                view.setTag(holder);
            } else {
                holder = (DirectoryHolder) convertView.getTag();
            }

            // hide the mask when showing images
            if (MainActivity.mediaType==0){
                holder.mainThumb.setVisibility(View.GONE);
            }
            else{
                holder.mainThumb.setVisibility(View.VISIBLE);
            }

            // Set on every bind, so a theme colour change reaches cells as they are redrawn.
            holder.shadowHolder.setBackgroundColor(AppColors.themeColor);

            final AlbumItem item = items.get(position);
            final String name = item.getName();
            holder.nameView.setText(name);
            holder.countView.setText(String.valueOf(item.getMediaCount()));
            final String path = item.getThumbnail();
            // Only a lowercase ".gif" suffix takes the extra asGif() and DiskCacheStrategy.NONE
            // steps; ".GIF" goes to the other branch.
            if (path.endsWith(".gif")) {
                Glide.with(context).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.color.tmb_background).centerCrop().into(holder.dirThumb);
            } else {
                Glide.with(context).load(path).placeholder(R.color.tmb_background).centerCrop().into(holder.dirThumb);
            }

        }catch (Exception ex){
        }

        return view;
    }

    /**
     * Cached child views of one cell, kept in its tag.
     */
    static class DirectoryHolder {
        TextView nameView;
        TextView countView;
        ImageView dirThumb,mainThumb;
        RelativeLayout shadowHolder;
    }
}
