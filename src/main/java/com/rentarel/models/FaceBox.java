package com.rentarel.models;

/**
 * A box drawn over an image, in the bitmap's pixels. roll turns it around its centre, in degrees;
 * color 0 means the view's default colour.
 */
public final class FaceBox {
    public float left;
    public float top;
    public float width;
    public float height;
    public Float roll;
    public int color;

    public FaceBox(float left, float top, float width, float height, Float roll) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.roll = roll;
    }

    public FaceBox(float left, float top, float width, float height, float roll, int color) {
        this(left, top, width, height, roll);
        this.color = color;
    }
}
