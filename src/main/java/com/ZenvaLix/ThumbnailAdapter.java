/*
 * Binds the items of a data source to thumbnail views in a RecyclerView: each row shows the item's
 * bitmap and name, and a tap on the image reports the row's position back to the source. The data
 * source sits in a static field, so every adapter instance and every holder shares whichever
 * source was passed to the most recent constructor. selectedPosition is updated while binding, not
 * when a row is tapped.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PixeristFX.R;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

    /**
     * Static and shared, so a new adapter replaces the source that existing adapters and their
     * holders use.
     */
    static BaseThumbnailAdapter dataSource;
    private AdapterView.OnItemClickListener itemClickListener;
    Context context;
    /**
     * Starts at -1. No shown method reads or updates it.
     */
    private int lastPosition = -1;
    public int selectedPosition;
    public int layoutId;

    public ThumbnailAdapter (BaseThumbnailAdapter source, int id, Context alias) {
        dataSource = source;
        layoutId = id;
        context = alias;

    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        ThumbnailHolder vh = new ThumbnailHolder(itemView, new ClickListener() {

        });
        vh.textView = (TextView) itemView.findViewById(R.id.text);
        // The label size is fixed at 9 sp on every view created, overriding what the layout sets.
        vh.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
        vh.imageView = (ImageView) itemView.findViewById(R.id.image);
        vh.bound = false;
        // The listener is cast to View.OnClickListener, which only succeeds if the object
        // implements that interface. A null value just leaves the row without a click handler.
        itemView.setOnClickListener((View.OnClickListener) itemClickListener);

        return vh;
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        ListItem item = dataSource.getItem(holder, position);
        Bitmap image = item.getBitmap();
        holder.imageView.setImageBitmap(image);
        holder.textView.setText(item.getName());
        holder.position = position;
        // Only enabled items set it and nothing clears it, so it holds the position of the most
        // recently bound enabled row.
        if (item.isEnabled()) {
            selectedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getItemCount();
    }

    public static class ThumbnailHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        public ImageView imageView;
        public TextView textView;
        public RelativeLayout baseLayout;
        public ClickListener listener;
        public boolean bound;
        public int position;

        public ThumbnailHolder (View v, ClickListener localListener) {
            super(v);
            listener = localListener;
            baseLayout = (RelativeLayout) v.findViewById(R.id.base_botao);
            textView = (TextView) v.findViewById(R.id.text);
            imageView = (ImageView) v.findViewById(R.id.image);
            imageView.setOnClickListener(this);
            bound = false;

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
            // updating. That value is passed on unchecked.
            int p = getAdapterPosition();
            dataSource. onItemSelected(p);
        }

    }


    public interface ClickListener {
    }
}
