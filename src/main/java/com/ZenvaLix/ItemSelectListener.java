package com.ZenvaLix;

/**
 * A tap on the catalogue item at position.
 */
public interface ItemSelectListener {
    void onClick(int position);
}
