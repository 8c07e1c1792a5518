/*
 * Replacement for MagicShow's filter types (MagicShow is not served by any registry; its GL
 * renderer is not rebuilt): the types the editor lists, each applied to a bitmap as one colour
 * matrix.
 */
package com.zero.magicshow.core.filter.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public enum MagicFilterType {
    NONE(null),
    GRAY(new float[]{
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0, 0, 0, 1, 0}),
    SEPIA(new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0}),
    WARM(new float[]{
            1.1f, 0, 0, 0, 20,
            0, 1.0f, 0, 0, 5,
            0, 0, 0.85f, 0, -10,
            0, 0, 0, 1, 0}),
    COOL(new float[]{
            0.85f, 0, 0, 0, -10,
            0, 1.0f, 0, 0, 5,
            0, 0, 1.15f, 0, 20,
            0, 0, 0, 1, 0}),
    INVERT(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0});

    private final float[] matrix;

    MagicFilterType(float[] matrix) {
        this.matrix = matrix;
    }

    /** The colour filter to draw with, null for NONE. */
    public ColorMatrixColorFilter colorFilter() {
        return matrix == null ? null : new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }

    /** A new bitmap: the source drawn through this type's colour matrix. */
    public Bitmap filter(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(colorFilter());
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
