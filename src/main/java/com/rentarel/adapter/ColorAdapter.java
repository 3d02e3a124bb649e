/*
 * RecyclerView adapter that turns a list of colour resource ids into swatches, one color_item row
 * each, by tinting the row's image with the resolved colour.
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

import com.rentarel.R;

import java.util.List;

public final class ColorAdapter extends RecyclerView.Adapter {
    private final List<Integer> colors;
    private final Context context;

    public ColorAdapter(Context context, List<Integer> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public final int getItemCount() {
        // colors must be non-null, and its size is the row count.
        return colors.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;

        // Each entry is a resource id, not a colour value, so ContextCompat.getColor resolves it
        // first. PorterDuff ADD then sums the colour with the image's pixels channel by channel,
        // so white areas stay white and darker areas take on the colour.
        viewHolder.colorImage.setColorFilter(ContextCompat.getColor(context, colors.get(position)), PorterDuff.Mode.ADD);

    }

    final class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorImage;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.ivcolorImage);
        }
    }
}
