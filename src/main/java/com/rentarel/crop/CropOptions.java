/*
 * Mutable holder of settings for the cropper library's CropImageView, whose public fields callers
 * read and write directly.
 */
package com.rentarel.crop;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

public final class CropOptions {
    public CropImageView.CropShape cropShape;
    public CropImageView.Guidelines guidelines;
    public CropImageView.ScaleType scaleType;
    public boolean multiTouchEnabled;
    public boolean showCropOverlay;
    public boolean showProgressBar;
    public boolean autoZoomEnabled;
    public int maxZoom;
    public boolean allowFlipping;
    public boolean flipHorizontally;
    public boolean flipVertically;
    public boolean fixAspectRatio;
    public Pair<Integer, Integer> aspectRatio;

    /**
     * Only scale type, crop shape, guidelines and a 1:1 aspect ratio get defaults; every boolean
     * starts false and maxZoom 0.
     */
    public CropOptions() {
        this.scaleType = CropImageView.ScaleType.CENTER_INSIDE;
        this.cropShape = CropImageView.CropShape.RECTANGLE;
        this.guidelines = CropImageView.Guidelines.ON_TOUCH;
        this.aspectRatio = new Pair<>(1, 1);
    }
}
