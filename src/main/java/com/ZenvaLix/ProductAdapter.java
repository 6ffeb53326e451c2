package com.ZenvaLix;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;

//Thumbnail adapter for the product list
public class ProductAdapter
        extends BaseThumbnailAdapter {
    /**
     * Static and replaced by every new instance, so only the last adapter's list is kept.
     */
    private static ArrayList<ListItem> sharedItems; //Item models in UI
    ItemClickListener listener;
    private ArrayList<FilterItem> products; //Entire product list with images

    public ProductAdapter(ImageView imageView, ArrayList<FilterItem> products, ArrayList<ListItem> items) {
        super(imageView, items);
        setSharedItems(items);
        this.products = products;
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    //Based on model position, get item from main product list
    @Override
    public ListItem getItem(RecyclerView.ViewHolder listHolder, int position) {
        // A new model is built on every bind, so nothing is cached between binds.
        ListItem itemParams = new ListItem();
        itemParams.setName(products.get(position).getDisplayName());
        //Use the full image once loaded and not hidden
        if (products.get(position).isLoaded() && !products.get(position).isHidden()){
            itemParams.setBitmap(products.get(position).getImage());
        } else {
            itemParams.setBitmap(products.get(position).getThumbnail());
        }
        return itemParams;
    }

    /**
     * Counted from products, not from the item list given to the base class.
     */
    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * The listener must be set before the first selection; it is called without a check.
     */
    @Override
    public void onItemSelected(int position) {
        listener.onClick(position);
    }

    public static void setSharedItems(ArrayList<ListItem> items) {
        ProductAdapter.sharedItems = items;
    }
}
