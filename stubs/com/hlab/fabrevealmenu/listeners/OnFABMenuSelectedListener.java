// Stand-in for the FAB reveal menu library's selection listener (not served by any registry).
package com.hlab.fabrevealmenu.b;

public interface b {
    /** The menu row at this position was picked. */
    void a(int position);
}
