/*
 * Keeps one Matrix as the image's only transform. fit() resets it to a centred fit whenever the
 * bitmap or the view size changes, and touch gestures then compose pinch scaling and one-finger
 * translation onto it. Every change is pushed with setImageMatrix.
 */
package com.neusoft.si.inspay.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted and centred in the view; pinch zooms around the fingers, one finger pans.
 */
public class ZoomImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    /** set when the finger count changes, so the next move only takes the new start point */
    private boolean restart;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the image matrix instead of fitting the image
        // itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling around the focus keeps the point between the fingers fixed on screen. A
                // factor of 1.1 at focus (100,200) grows the image by 10% away from that point.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // Before layout the size is 0. onSizeChanged calls fit again once the size is known, so
        // returning early loses nothing.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // setRectToRect replaces the whole matrix and discards any zoom or pan. For example, a
        // 400x200 image in a 200x300 view is scaled by 0.5 to 200x100 and shifted down 100 to
        // centre it.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so pinches are tracked even when the pan step below
        // is skipped.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Pans only with one finger, and not on the first move after the finger count changes,
        // when lastX/lastY may belong to another pointer.
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !restart) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        restart = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP;
        // Stored on every event, including ACTION_DOWN, so the first move's delta starts from the
        // touch point.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true claims the whole gesture, so the later MOVE and UP events reach this
        // view.
        return true;
    }
}
