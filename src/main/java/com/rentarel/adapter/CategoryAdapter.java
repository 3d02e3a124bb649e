/*
 * RecyclerView adapter that shows each string of a list as one label_item_category row in black
 * text; a null list is treated as empty.
 */
package com.rentarel.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentarel.R;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {
    private final List<String> items;
    private final Context context;

    public CategoryAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called and items.get is never
        // reached.
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.label_item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder instances for
        // this adapter.
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.label.setText(items.get(position));
        // The text colour is set again on every bind rather than left to the layout.
        viewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.black));

    }

    final class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvTextView);
        }
    }
}
