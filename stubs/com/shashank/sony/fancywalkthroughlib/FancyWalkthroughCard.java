// Stand-in for the walkthrough library's page card (not served by any registry).
package com.shashank.sony.fancywalkthroughlib;

/** One walkthrough page: a title and a description on a card. */
public class FancyWalkthroughCard {
    final String title;
    final String description;
    /** Colour resources of the title, the description and the card's background. */
    int titleColor, descriptionColor, backgroundColor;
    boolean colouredBackground;

    public FancyWalkthroughCard(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setDescriptionColor(int color) {
        descriptionColor = color;
    }

    /** Paints the card in this background colour. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        colouredBackground = true;
    }
}
