/*
 * RecyclerView adapter that shows one white TextView per font. names and fontIds are parallel
 * lists read at the same position. The item count comes from names, so fontIds must be at least as
 * long. Each row shows a name set in the typeface loaded from its font resource id. A tap goes
 * through FontHolder to the current listener, which can be replaced at any time and is skipped
 * while null.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The font strip of the collage: each font's name written in that font; a tap hands the font's
 * position to the listener.
 */
public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.FontHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private final Context context;
    private final ArrayList<String> names;
    private final ArrayList<Integer> fontIds;
    private OnItemClickListener listener;

    public FontPickerAdapter(Context context, ArrayList<String> names, ArrayList<Integer> fontIds) {
        this.context = context;
        this.names = names;
        this.fontIds = fontIds;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 12 dp is converted to pixels, so density 2 gives 24 px of padding on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(names.get(position));
        // The font is loaded again each time a row is bound.
        view.setTypeface(ResourcesCompat.getFont(context, fontIds.get(position)));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FontHolder(View itemView) {
            super(itemView);
            // The holder listens to its own row, so the click handler can look up the row's
            // current position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at the moment of the click, so it follows later moves.
                // RecyclerView reports NO_POSITION (-1) for a row that is no longer in the
                // adapter.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
