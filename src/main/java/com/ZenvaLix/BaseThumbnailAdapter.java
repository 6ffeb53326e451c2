package com.ZenvaLix;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;

//Base model source for thumbnail lists
public  abstract class BaseThumbnailAdapter {
    /**
     * Private, so subclasses keep their own reference to the same list.
     */
    private ArrayList<ListItem> items; //Item models in UI
    RecyclerView recyclerView; // Reference to recycler view
    RecyclerView.Adapter adapter; // Reference to base adapter
    ImageView imageView;
    int thumbWidth = 80, thumbHeight = 80;

    public BaseThumbnailAdapter(ImageView imageView, ArrayList<ListItem> items) {
        this.items = items;
        this.imageView = imageView;
    }

    /**
     * Notifies right away, so the adapter must be non-null.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        this.adapter = adapter;
        adapter.notifyDataSetChanged();
    }

    public void setRecyclerView(RecyclerView view){
        this.recyclerView = view;
    }

    //Build the item model for the given position
    public abstract ListItem getItem(RecyclerView.ViewHolder listHolder, int position);

    /**
     * Default count; subclasses override it with their own source.
     */
    public int getItemCount(){
        return items.size();
    }

    public abstract void onItemSelected(int position);
}
