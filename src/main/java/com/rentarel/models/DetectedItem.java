package com.rentarel.models;

import android.graphics.Bitmap;

import com.amazonaws.services.rekognition.model.FaceDetail;

/**
 * One entry of a picker list: its picture, whether it is the picked one, and the face it shows
 * when it is a face.
 */
public final class DetectedItem {
    public Bitmap bitmap;
    public boolean isSelected;
    public FaceDetail faceDetail;
}
