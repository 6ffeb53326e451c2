/*
 * ViewHolder subclass that only passes the item view, store and type on.
 */
package com.ZenvaLix;

import android.view.View;

class ViewWrapper extends ViewHolder {
    public ViewWrapper(View itemView, StoreFragment store, int type) {
        super(itemView, store, type);
    }
}
