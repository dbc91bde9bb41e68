/*
 * Shows a grid with one sample text cell per font file name, and each cell is drawn in the font it
 * names, loaded from the assets folder textfonts. Cells are reused through a ViewHolder stored in
 * the view tag, and getItem returns the bare file name, which callers join to the textfonts path
 * themselves.
 */
package com.android.gallery.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sevenstar.gallary2017.R;

public class FontAdapter extends BaseAdapter {
    Context context;
    String[] fontNames;
    LayoutInflater inflater;

    public FontAdapter(Context context, String[] fontNames) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.fontNames = fontNames;
    }

    public int getCount() {
        return this.fontNames.length;
    }

    public Object getItem(int index) {
        Log.e("FontAdapter","lnth1 "+fontNames.length);
        Log.e("FontAdapter", "getItem " + fontNames.length);
        return this.fontNames[index];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The typeface is rebuilt from assets on every bind, so position 0 loads "textfonts/" plus
     * fontNames[0]. If loading throws, only an error is logged, and a reused cell keeps the font
     * it showed before.
     */
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.grid_item_font, null);
            holder.fontView = (SquareTextView) convertView.findViewById(R.id.tvFont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.fontView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "textfonts/" + this.fontNames[pos]));
        } catch (Exception e) {
            Log.e("FontAdapter", "Error");
        }
        return convertView;
    }

    class ViewHolder {
        SquareTextView fontView;

        ViewHolder() {
        }
    }
}
