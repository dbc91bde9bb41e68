/*
 * Shows a grid of color swatches, one per int in the given array, with each int used directly as
 * an ARGB color. Each cell is inflated once and then reused through a ViewHolder kept in the
 * view's tag, so a recycled cell only gets its swatch background repainted.
 */
package com.android.gallery.activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sevenstar.gallary2017.R;

public class ColorAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater inflater;
    int colors[];

    public ColorAdapter(Activity activity, int[] colors) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.colors = colors;
    }

    public int getCount() {
        return this.colors.length;
    }

    public Object getItem(int index) {
        return this.colors[index];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * For position 3 the swatch is painted with colors[3]. getItem returns that same int boxed as
     * an Integer, and the item id is just the position.
     */
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.grid_item_textcolor, null);
            holder.swatch = (ImageView) convertView.findViewById(R.id.ivColor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.swatch.setBackgroundColor(this.colors[pos]);
        } catch (Exception e) {
        }
        return convertView;
    }

    class ViewHolder {
        ImageView swatch;

        ViewHolder() {
        }
    }
}
