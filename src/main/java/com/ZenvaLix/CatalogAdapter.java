/*
 * Shows a purchase catalog in a RecyclerView, taking each row's data from a SimpleItemAdapter and,
 * when adsEnabled is set, placing ad views from BitmapHelper at fixed adapter positions. Because
 * getItemViewType returns the position itself, onCreateViewHolder receives the position as its
 * view type and uses getAdIndex on it to choose between an ad holder and an inflated item holder.
 * onBindViewHolder skips ad rows and maps every other adapter position to a model index. The item
 * holder keeps that index, so a card click reaches model.onItemSelected with the model position
 * rather than the adapter position.
 */
package com.ZenvaLix;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.PixeristFX.R;

public class CatalogAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AdapterView.OnItemClickListener itemClickListener;
    public int layoutRes; //Item layout resource
    SimpleItemAdapter model;
    public boolean adsEnabled = false;
    int adOffset = 0;
    /**
     * Ad rows sit at firstAdPosition and then every adInterval positions after it: with 7 and 15
     * they are positions 7, 22, 37 and so on.
     */
    int adInterval = 15;
    int firstAdPosition = 7;
    public int highlightedPosition;
    /**
     * Rows added on top of the model's count in getItemCount. It starts at 0, so ad rows lengthen
     * the list only when this is raised.
     */
    int extraCount = 0;
    public Context context;

    public CatalogAdapter(Context context, SimpleItemAdapter adapter, int layoutRes){
        this.model = adapter;
        this.layoutRes = layoutRes;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the adapter position here, because getItemViewType returns the position.
        if (getAdIndex(viewType) != -1) {
            // A View can have only one parent, so an ad view still attached to an earlier row
            // would make the new parent throw when it is added.
            com.google.android.gms.ads.AdView view = BitmapHelper.getAdViewAt(getAdIndex(viewType));
            //Fix issue when view already has an assigned parent
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new AdViewHolder(BitmapHelper.getAdViewAt(getAdIndex(viewType)));
        } else {
            // Create new view from layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            ItemViewHolder holder = new ItemViewHolder(itemView, new OnItemClickCallback() {});
            holder.nameView = (TextView) itemView.findViewById(R.id.item_nome);
            holder.descriptionView = (TextView) itemView.findViewById(R.id.item_descricao);
            holder.priceView = (TextView) itemView.findViewById(R.id.item_preco);
            holder.freeView = (TextView) itemView.findViewById(R.id.item_gratis);
            holder.actionView = (TextView) itemView.findViewById(R.id.visualizar);
            holder.imageView = (ImageView) itemView.findViewById(R.id.imagem_item);
            holder.selected = false;
            itemView.setOnClickListener((View.OnClickListener) itemClickListener);
            return holder;
        }
    }

    /**
     * Returns the ad slot for an adapter position, or -1 for an item row. A position is an ad when
     * its distance from firstAdPosition is a multiple of adInterval: 22 gives (22 - 7) / 15 = 1,
     * while 10 gives -1. Positions before firstAdPosition leave a non-zero negative remainder, so
     * they are never ads. Slots past BitmapHelper.maxRetries - 1 are clamped to that index.
     */
    public int getAdIndex(int viewPosition) {
        if (!adsEnabled) return -1;
        int adIndex = -1;
        if ((viewPosition - firstAdPosition) % adInterval == 0) {
            adIndex = (viewPosition - firstAdPosition) / adInterval;
        }
        if (adIndex > BitmapHelper.maxRetries - 1) {
            adIndex = BitmapHelper.maxRetries - 1;
        }
        return adIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder listHolder, int position) {
        // Ad holders already carry their AdView, so there is nothing to bind.
        if (getAdIndex(position) != -1){
            return;
        } else {
            ItemViewHolder holder = (ItemViewHolder) listHolder;
            // The model index of the row: ad rows before it take none.
            holder.position = adsEnabled && position > firstAdPosition ? position - 1 - (position - firstAdPosition) / adInterval : position;
            // Worked example with the defaults: position 23 gives 23 - 1 - (16 / 15) = 21, because
            // the ads at 7 and 22 come before it. Position 5 maps to itself.
            PurchaseItem item = model.getItem(listHolder, holder.position);
            holder.imageView.setImageBitmap(item.getImage());
            holder.nameView.setText(item.getName());
            holder.descriptionView.setText(item.getDescription());
            holder.priceView.setText(item.getPrice());
            holder.freeView.setText(item.getPrice());
            holder.actionView.setText(context.getString(R.string.visualizar));
            // An item whose price text equals the R.string.usar text shows freeView instead of
            // priceView. Both views hold the same price text.
            if (item.getPrice().equals(context.getString(R.string.usar))){
                holder.priceView.setVisibility(View.INVISIBLE);
                holder.freeView.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.VISIBLE);
            } else {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.freeView.setVisibility(View.INVISIBLE);
                holder.actionView.setVisibility(View.VISIBLE);
            }
            // A price containing "Link" hides the action label whichever branch ran above.
            if (item.getPrice().contains("Link")){
                holder.actionView.setVisibility(View.INVISIBLE);
            }
            // boundPosition keeps the adapter position, while position keeps the model index that
            // clicks use.
            holder.boundPosition = position;
            //Highlight item
            if (item.isHighlighted()){
                // When several bound items are highlighted, the one bound last wins.
                highlightedPosition = position;
            }
        }
    }

    @Override
    public int getItemCount() {
        return model.getItemCount() + extraCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position,
        // and onCreateViewHolder can treat viewType as a position.
        return position;
    }

    //Item click callback
    public interface OnItemClickCallback {
    }

    public class AdViewHolder extends RecyclerView.ViewHolder{
        public AdViewHolder(View itemView){
            super(itemView);
        }
    }

    public class ItemViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public OnItemClickCallback clickListener;
        public TextView nameView, descriptionView, priceView, freeView, actionView;
        public CardView card;
        public ImageView imageView;
        public int position, boundPosition;
        public boolean selected;

        public ItemViewHolder(View itemView, OnItemClickCallback clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            card = (CardView) itemView.findViewById(R.id.card_item_compra);
            nameView = (TextView) itemView.findViewById(R.id.item_nome);
            descriptionView = (TextView) itemView.findViewById(R.id.item_descricao);
            priceView = (TextView) itemView.findViewById(R.id.item_preco);
            freeView = (TextView) itemView.findViewById(R.id.item_gratis);
            actionView = (TextView) itemView.findViewById(R.id.visualizar);
            imageView = (ImageView) itemView.findViewById(R.id.imagem_item);
            // Clicks are taken from the card, not from the row view itself.
            card.setOnClickListener(this);
            selected = false;
        }

        @Override
        public void onClick(View v) {
            // Uses the model index stored at bind time, so ad rows ahead of this card do not shift
            // the selection.
            int position = this.position;
            model.onItemSelected(position);
        }

    }
}
