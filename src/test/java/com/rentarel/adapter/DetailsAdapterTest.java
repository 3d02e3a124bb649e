/*
 * Binds each of three rows of DetailsAdapter into a fresh holder and reads its tvTextView label
 * back. Row 1 shows More details in cyan in place of its item, while rows 0 and 2 show their own
 * text in black.
 */
package com.rentarel.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailsAdapterTest {
    @Test
    public void rowOneReadsMoreDetailsInCyanAndTheOtherRowsShowTheirItems() {
        Context context = RuntimeEnvironment.getApplication();
        DetailsAdapter adapter = new DetailsAdapter(context, Arrays.asList("Jane Doe 99.5%", "www.example.org", "third"));
        assertEquals(3, adapter.getItemCount());

        String[] texts = new String[3];
        int[] colors = new int[3];
        for (int i = 0; i < 3; i++) {
            // A plain FrameLayout is the parent so the row can be inflated with layout params; a
            // new holder per position keeps one row's binding from leaking into the next.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            TextView label = holder.itemView.findViewById(R.id.tvTextView);
            texts[i] = label.getText().toString();
            colors[i] = label.getCurrentTextColor();
        }
        // Index 1 held the URL string, yet its label reads More details, so that item's text is
        // not displayed.
        assertEquals(Arrays.asList("Jane Doe 99.5%", "More details", "third"), Arrays.asList(texts));
        // Colours are resolved from resources, so the assertions follow changes to the palette.
        int black = context.getResources().getColor(R.color.black);
        int cyan = context.getResources().getColor(R.color.cyan);
        assertEquals(black, colors[0]);
        assertEquals(cyan, colors[1]);
        assertEquals(black, colors[2]);
    }
}
