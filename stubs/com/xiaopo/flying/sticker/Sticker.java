// Stand-in for the sticker view library's sticker base class (not served by any registry).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/** A sticker: content of a given size, placed on the view by its matrix. */
public abstract class Sticker {
    final Matrix matrix = new Matrix();

    abstract int width();

    abstract int height();

    abstract void draw(Canvas canvas);

    /** The sticker's corners in view coordinates: top left, top right, bottom left, bottom right. */
    float[] corners() {
        float[] points = {0, 0, width(), 0, 0, height(), width(), height()};
        matrix.mapPoints(points);
        return points;
    }

    PointF centre() {
        float[] point = {width() / 2f, height() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= width() && point[1] <= height();
    }
}
