package com.ZenvaLix;

/**
 * A tap on the item at position of a thumbnail list.
 */
public interface ItemClickListener {
    void onClick(int position);
}
