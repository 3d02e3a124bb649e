/*
 * Supplies the horizontal list of filter labels, one item per name, each inflated from a layout
 * and shown as text on a randomly picked material colour. The names are in the same order as the
 * fragment's own list and its effect switch, so a tapped position also serves as the filter index.
 */
package com.rentarel.effect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.rentarel.R;

/**
 * Adapter to populate the effects selection recycler view
 */
public final class FilterAdapter extends RecyclerView.Adapter {
    /**
     * The order must match the fragment's filterNames and its switch cases; for example, position
     * 2, "Intense", selects the black-and-white effect there.
     */
    private String[] filterNames = new String[]{"Normal", "Auto Tune", "Intense", "Brightness", "Contrast", "CrossProcess", "Documentary",
            "Duotone", "Fillight", "FishEye", "Flipert",  "Fliphor",  "Grain", "Grayscale", "Lomoish", "Negative", "Posterize",
            "Rotate",                                     "Saturate", "Sepia", "Sharpen", "Temperature",              "TintEffect",
            "Vignette"};

    private Context context;

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public FilterViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.effectsviewimage_item);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder thisHolder = (FilterViewHolder)holder;
        // The position indexes the array directly, so it stays in range only while getItemCount
        // returns this array's length.
        String filterName = this.filterNames[position];
        // pick a random color from the generator's palette
        ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
        // A new colour is drawn on every bind, so an item can change colour when it is scrolled
        // out of view and bound again.
        int colorValue = colorGenerator.getRandomColor();
        TextDrawable.builder().beginConfig().bold().toUpperCase().endConfig().round().build(filterName, colorValue);
        // The label shows the name as written, and the colour fills the label's background.
        thisHolder.label.setText(filterName);
        thisHolder.label.setBackgroundColor(colorValue);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_filter_item, parent, false);
        return new FilterViewHolder(itemView);
    }

    public FilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // One item per filter name, 24 in all.
        return this.filterNames.length;
    }
}
