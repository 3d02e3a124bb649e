/*
 * RecyclerView adapter that shows one thumbnail per image file path in the list, loading each file
 * with Glide into an image_gallery_item row.
 */
package com.rentarel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentarel.R;

import java.io.File;
import java.util.List;

public final class GalleryAdapter extends RecyclerView.Adapter {
    private final List<String> items;
    private final Context context;

    public GalleryAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // items must be non-null, and each entry is treated as a file system path.
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_gallery_item, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder viewHolder = (GalleryViewHolder) holder;

        // Glide decodes the file off the main thread and ties the request to the context's
        // lifecycle. override(180, 180) asks for a 180 by 180 pixel target, so large photos are
        // downsampled rather than loaded at full size. Loading into a recycled view replaces that
        // view's earlier request.
        Glide.with(context)
                .load(new File(items.get(position)))
                .apply(new RequestOptions().override(180, 180))
                .into(viewHolder.image);

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    final class GalleryViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView image;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvTextView);
            image = itemView.findViewById(R.id.image);

        }
    }
}
