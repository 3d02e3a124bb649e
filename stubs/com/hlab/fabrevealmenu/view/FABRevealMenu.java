// Stand-in for the FAB reveal menu library's FABRevealMenu (not served by any registry).
package com.hlab.fabrevealmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hlab.fabrevealmenu.listeners.OnFABMenuSelectedListener;
import com.hlab.fabrevealmenu.model.FABMenuItem;

import java.util.ArrayList;
import java.util.List;

/** A list of rows (icon and title) that opens above its FAB when the FAB is tapped. */
public class FABRevealMenu extends FrameLayout {
    private View anchorView;
    private final LinearLayout list;
    private List<FABMenuItem> items = new ArrayList<>();
    private OnFABMenuSelectedListener listener;

    public FABRevealMenu(Context context) {
        this(context, null);
    }

    public FABRevealMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setVisibility(GONE);
    }

    public void setMenuItems(List<FABMenuItem> items) {
        this.items = new ArrayList<>(items);
        list.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.items.size(); i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(this.items.get(i).getTitle());
            row.setTextColor(Color.BLACK);
            row.setCompoundDrawablesWithIntrinsicBounds(this.items.get(i).getIcon(), null, null, null);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(view -> {
                close();
                if (listener != null) {
                    listener.onMenuItemSelected(position);
                }
            });
            list.addView(row);
        }
    }

    public void setOnFABMenuSelectedListener(OnFABMenuSelectedListener listener) {
        this.listener = listener;
    }

    /** The FAB that opens the menu: once it is laid out, a tap on it opens the menu. */
    public void bindAnchorView(View anchorView) {
        this.anchorView = anchorView;
        anchorView.post(() -> anchorView.setOnClickListener(view -> open()));
    }

    /**
     * Opening is an instant visibility change with the list placed just above the anchor, and
     * closing simply hides it; the real menu plays a reveal animation from the FAB.
     */
    void open() {
        LayoutParams params = (LayoutParams) list.getLayoutParams();
        params.bottomMargin = ((View) anchorView.getParent()).getHeight() - anchorView.getTop();
        list.setLayoutParams(params);
        setVisibility(VISIBLE);
        bringToFront();
    }

    void close() {
        setVisibility(GONE);
    }
}
