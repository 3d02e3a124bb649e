// Stand-in for the FAB reveal menu library's menu item (not served by any registry).
package com.hlab.fabrevealmenu.model;

import android.graphics.drawable.Drawable;

public class FABMenuItem {
    final String title;
    final Drawable icon;

    public FABMenuItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
