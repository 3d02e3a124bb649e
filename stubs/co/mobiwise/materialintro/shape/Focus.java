// Stand-in for the intro overlay library's focus size (not served by any registry).
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM
}
