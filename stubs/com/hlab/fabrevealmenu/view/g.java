// Stand-in for the FAB reveal menu library's start-up runnable (not served by any registry).
package com.hlab.fabrevealmenu.view;

/** Hooks the menu's FAB once it is laid out: a tap on it opens the menu. */
public class g implements Runnable {
    private final FABRevealMenu menu;

    public g(FABRevealMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.b_3.setOnClickListener(view -> menu.open());
    }
}
