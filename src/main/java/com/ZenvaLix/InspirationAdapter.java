/*
 * Feeds a RecyclerView from a list of InspirationItem: each row is inflated from the layout
 * resource given at construction and shows one item's picture and name.
 */
package com.ZenvaLix;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The rows of the inspiration store.
 */
public class InspirationAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private final StoreFragment store;
    private final ArrayList<InspirationItem> items;
    private final int layoutRes;

    public InspirationAdapter(Context context, StoreFragment store, ArrayList<InspirationItem> items, int layoutRes) {
        this.context = context;
        this.store = store;
        // The list is kept by reference, not copied, so the adapter reads whatever the list holds
        // when it binds or counts.
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView; the
        // store and viewType go to each ViewHolder.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false), store, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imageView.setImageBitmap(items.get(position).image);
        holder.nameView.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
