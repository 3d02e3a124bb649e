// Stand-in for the walkthrough library's page card (not served by any registry).
package com.shashank.sony.fancywalkthroughlib;

/** One walkthrough page: a title and a description on a card. */
public class c {
    final String title;
    final String description;
    /** Colour resources of the title, the description and the card's background. */
    public int f, g, h;
    boolean colouredBackground;

    public c(String title, String description) {
        this.title = title;
        this.description = description;
    }

    /** Paints the card in its background colour h. */
    public void a() {
        colouredBackground = true;
    }
}
