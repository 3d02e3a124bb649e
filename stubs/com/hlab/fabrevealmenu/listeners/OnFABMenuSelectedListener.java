// Stand-in for the FAB reveal menu library's selection listener (not served by any registry).
package com.hlab.fabrevealmenu.listeners;

public interface OnFABMenuSelectedListener {
    /** The menu row at this position was picked. */
    void onMenuItemSelected(int position);
}
