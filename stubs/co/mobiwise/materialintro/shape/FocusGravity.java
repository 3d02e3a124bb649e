// Stand-in for the intro overlay library's focus gravity (not served by any registry).
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER, RIGHT
}
