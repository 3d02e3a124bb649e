/*
 * RecyclerView adapter that uses the same label_item_category rows as the category list. The
 * second row is fixed and always reads "More details" in cyan, and every other row shows its list
 * string in black.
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

public final class DetailsAdapter extends RecyclerView.Adapter {
    private final List<String> items;
    private final Context context;

    public DetailsAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // The row count equals the list size, so the list needs at least two entries for the "More
        // details" row to appear.
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.label_item_category, parent, false);
        return new DetailsViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailsViewHolder viewHolder = (DetailsViewHolder) holder;
        // Position 1 ignores items.get(1), so that entry's text is not shown; for example
        // ["A","B","C"] displays A, More details, C. The colour is set in both branches so a
        // recycled row switches back correctly.
        if (position == 1) {
            viewHolder.label.setText("More details");
            viewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.cyan));
        } else {
            viewHolder.label.setText(items.get(position));
            viewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

    }

    final class DetailsViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvTextView);
        }
    }
}
