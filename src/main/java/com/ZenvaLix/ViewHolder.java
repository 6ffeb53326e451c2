package com.ZenvaLix;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PixeristFX.R;

/**
 * A row of the inspiration store: its picture, its name and the buy button, which hands the row
 * to the store.
 */
class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ImageView imageView;
    final TextView nameView;
    final StoreFragment store;
    final int type;

    public ViewHolder(View itemView, StoreFragment store, int type) {
        super(itemView);
        this.store = store;
        this.type = type;
        imageView = (ImageView) itemView.findViewById(R.id.imagem_item);
        nameView = (TextView) itemView.findViewById(R.id.item_nome);
        itemView.findViewById(R.id.item_preco2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        store.onClick(getAdapterPosition());
    }
}
