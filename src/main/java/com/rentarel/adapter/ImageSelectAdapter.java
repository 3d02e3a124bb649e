/*
 * RecyclerView adapter for single selection among detected items. Each row shows the item's bitmap
 * on a background tinted with the accent colour when selected and white otherwise. Tapping a row
 * makes it the only selected item and rebinds every row.
 */
package com.rentarel.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarel.R;
import com.rentarel.models.DetectedItem;

import java.util.List;

public final class ImageSelectAdapter extends RecyclerView.Adapter {
    /**
     * The adapter changes isSelected on these shared objects, so whoever owns the list sees the
     * current selection.
     */
    final List<DetectedItem> items;
    private final Context context;

    public ImageSelectAdapter(Context context, List<DetectedItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.label_item, parent, false);
        return new ImageItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItemViewHolder viewHolder = (ImageItemViewHolder) holder;


        // The background tint is set in both branches because views are recycled, and SRC_IN keeps
        // the background's shape while replacing its colour.
        if (items.get(position).isSelected)
            viewHolder.image.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        else
            viewHolder.image.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);

        viewHolder.image.setImageBitmap(items.get(position).bitmap);
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every other item's flag while setting the tapped one, so at most one item
                // is selected; for example, tapping position 2 of four leaves only index 2 true.
                for (int i = 0; i < items.size(); i++) {
                    if (position == i)
                        items.get(i).isSelected = true;
                    else
                        items.get(i).isSelected = false;

                }
                // Rebinds every row so both the newly selected row and the previously selected row
                // repaint.
                notifyDataSetChanged();
            }
        });
    }

    final class ImageItemViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView image;

        public ImageItemViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvTextView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
