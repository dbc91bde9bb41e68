/*
 * Fills the more-apps dialog. refresh reads paired name and URL string arrays and rebuilds the
 * static items list. It then sets an adapter on AppColors.moreRecycler that shows each name in a
 * one-line row, and hides AppColors.moreProgress. Those AppColors views must be set before refresh
 * is called.
 */
package com.android.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sevenstar.gallary2017.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps shipped in res/values/more_apps.xml in the open more-apps dialog.
 */
public class MoreAppsManager {
    public static List<MoreApp> items;

    public static void refresh(Context context) {
        String[] names = context.getResources().getStringArray(R.array.more_app_names);
        String[] urls = context.getResources().getStringArray(R.array.more_app_urls);
        items = new ArrayList<>();
        // Names and URLs pair by index, so the URL array needs at least as many entries as the
        // names.
        for (int i = 0; i < names.length; i++) {
            items.add(new MoreApp(names[i], urls[i]));
        }
        AppColors.moreRecycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass is created. The row
                // layout's root is a TextView, which onBindViewHolder casts to.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position).name);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        AppColors.moreProgress.setVisibility(View.GONE);
    }

    public static class MoreApp {
        final String name;
        private final String url;

        MoreApp(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
