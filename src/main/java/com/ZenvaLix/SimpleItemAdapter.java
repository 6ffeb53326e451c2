package com.ZenvaLix;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;

//Item model source for the purchase catalog
public class SimpleItemAdapter {
    private ArrayList<PurchaseItem> items; //Item models in UI
    RecyclerView recyclerView; // Reference to recycler view
    RecyclerView.Adapter adapter; // Reference to base adapter
    ItemSelectListener listener;
    ImageView imageView;
    Context context;

    public SimpleItemAdapter(Context context, ImageView imageView, ArrayList<PurchaseItem> items) {
        this.items = items;
        this.imageView = imageView;
        this.context = context;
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

    public void setOnItemSelectListener(ItemSelectListener listener){
        this.listener = listener;
    }

    /**
     * The listener must be set first; it is called without a check.
     */
    public void onItemSelected(int position){
        listener.onClick(position);
    }

    //Based on model position, get item from main product list
    public PurchaseItem getItem(RecyclerView.ViewHolder listHolder, int modelPosition){
        // The holder is ignored; modelPosition must be within the list.
        return items.get(modelPosition);
    }

    public int getItemCount(){
        return items.size();
    }
}
