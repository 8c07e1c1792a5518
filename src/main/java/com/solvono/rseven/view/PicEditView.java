/*
 * Keeps two copies of the picture: original stays untouched, and picture is a mutable copy that
 * graffiti strokes are painted into directly. Touches are mapped from view to picture coordinates
 * through toPicture, the inverse of the centring fit matrix toView. Stickers, lines and the crop
 * rectangle are therefore all held in picture pixels and drawn through toView. The filter preview
 * is only a paint colour filter on screen, while result() runs the filter on a copy after stamping
 * the sticker and before cutting the crop. setPicture must be called before the other setters,
 * since they dereference picture or original.
 */
package com.solvono.rseven.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

/**
 * Shows the picture being edited and takes the finger for the edit type: 1 draws lines, 2 drags
 * the sticker, 3 shows the chosen filter, 5 drags out the crop region. result() is the picture as
 * edited.
 */
public class PicEditView extends View {
    public static final int TYPE_GRAFFITI = 1;
    public static final int TYPE_STICKERS = 2;
    public static final int TYPE_FILTER = 3;
    public static final int TYPE_CROP = 5;

    /**
     * Bitmap filtering smooths the picture when toView scales it.
     */
    private final Paint picturePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cropPaint = new Paint();
    private final Matrix toView = new Matrix();
    private final Matrix toPicture = new Matrix();
    /**
     * Kept only so that clearLines can start again from an unmarked copy.
     */
    private Bitmap original;
    private Bitmap picture;
    private int type;
    private Bitmap sticker;
    private float stickerX;
    private float stickerY;
    private MagicFilterType filter = MagicFilterType.NONE;
    private final RectF crop = new RectF();
    /**
     * The previous touch point in picture pixels. In crop mode it stays at the down point for the
     * whole drag.
     */
    private float lastX;
    private float lastY;

    public PicEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        cropPaint.setStyle(Paint.Style.STROKE);
        cropPaint.setColor(Color.WHITE);
        cropPaint.setStrokeWidth(4);
    }

    public void setPicture(Bitmap bitmap, int type) {
        this.original = bitmap;
        // Must be a mutable copy, because graffiti draws straight into it through a Canvas.
        this.picture = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.type = type;
        // Line width scales with the longer side: 2000 px gives 20, and anything up to 400 px
        // gives the floor of 4.
        linePaint.setStrokeWidth(Math.max(4, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100f));
        // The crop starts inset by 10% on each side. For a 1000x800 picture that is (100, 80, 900,
        // 720).
        crop.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f, bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        fit();
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    /** Drops all lines drawn so far. */
    public void clearLines() {
        picture = original.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    /** Places the sticker in the middle of the picture, replacing any earlier one. */
    public void setSticker(Bitmap sticker) {
        this.sticker = sticker;
        stickerX = picture.getWidth() / 2f;
        stickerY = picture.getHeight() / 2f;
        invalidate();
    }

    public void setFilter(MagicFilterType filter) {
        this.filter = filter;
        picturePaint.setColorFilter(filter.colorFilter());
        invalidate();
    }

    /** The picture with the lines, the sticker, the filter and the crop applied. */
    public Bitmap result() {
        // Works on a copy, so stamping the sticker does not change the picture still being edited.
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        if (sticker != null) {
            new Canvas(out).drawBitmap(sticker, stickerX - sticker.getWidth() / 2f, stickerY - sticker.getHeight() / 2f, null);
        }
        // The filter runs after the sticker is stamped, so the sticker is filtered too. This
        // matches onDraw, which draws the sticker with the same paint.
        out = filter.filter(out);
        if (type == TYPE_CROP) {
            Rect region = new Rect();
            crop.round(region);
            // The left and top clamps plus the width and height floor of 1 keep the cut region at
            // least one pixel and starting inside the bitmap.
            region.left = Math.min(region.left, out.getWidth() - 1);
            region.top = Math.min(region.top, out.getHeight() - 1);
            out = Bitmap.createBitmap(out, region.left, region.top, Math.max(1, region.width()), Math.max(1, region.height()));
        }
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // toView depends on the view size, so it is rebuilt whenever the size changes.
        fit();
    }

    private void fit() {
        // Before layout the width is 0. onSizeChanged calls fit again once there is a size.
        if (picture == null || getWidth() == 0) {
            return;
        }
        // CENTER scales uniformly and centres. A 2000x1000 picture in a 1000x1000 view gets scale
        // 0.5 and a 250 px top offset.
        toView.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        toView.invert(toPicture);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture == null) {
            return;
        }
        canvas.save();
        // After concat, everything below draws in picture pixels.
        canvas.concat(toView);
        canvas.drawBitmap(picture, 0, 0, picturePaint);
        if (sticker != null) {
            canvas.drawBitmap(sticker, stickerX - sticker.getWidth() / 2f, stickerY - sticker.getHeight() / 2f, picturePaint);
        }
        if (type == TYPE_CROP) {
            canvas.drawRect(crop, cropPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picture == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // With the matrix above, a touch at view (500, 500) maps to picture (1000, 500).
        toPicture.mapPoints(point);
        // Clamping pins touches in the letterbox bars to the picture's edge.
        float x = Math.max(0, Math.min(picture.getWidth(), point[0]));
        float y = Math.max(0, Math.min(picture.getHeight(), point[1]));
        // A down event only records the start point. Drawing and moving begin with the next event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            return true;
        }
        if (type == TYPE_GRAFFITI) {
            new Canvas(picture).drawLine(lastX, lastY, x, y, linePaint);
        } else if (type == TYPE_STICKERS && sticker != null) {
            stickerX += x - lastX;
            stickerY += y - lastY;
        } else if (type == TYPE_CROP) {
            // A move that keeps x or y unchanged would give a zero-width or zero-height rectangle,
            // so it is skipped. The early return leaves lastX and lastY at the down point, so the
            // rectangle always spans from where the finger landed.
            if (x != lastX && y != lastY) {
                crop.set(Math.min(lastX, x), Math.min(lastY, y), Math.max(lastX, x), Math.max(lastY, y));
                invalidate();
            }
            return true;
        }
        // Graffiti and sticker moves advance the last point, so each segment or drag step
        // continues from the previous event.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
