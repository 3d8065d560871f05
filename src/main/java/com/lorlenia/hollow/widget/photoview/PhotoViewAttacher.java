/*
 * The attacher becomes the view's touch listener and feeds every event to a ScaleGestureDetector
 * and a GestureDetector, whose callbacks change userMatrix and then call apply. baseMatrix holds
 * the fit computed by update, userMatrix holds the gestures, and apply joins them into drawMatrix.
 * update must therefore be called again once the view has a size or a new image.
 */
package com.lorlenia.hollow.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an image view zoomable: pinch to scale between 1x and 3x, drag to move, double tap to
 * switch between 1x and 2x. update() fits a newly set image to the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Changed only by postScale with equal x and y factors and by postTranslate, so its x scale
     * alone gives the whole zoom.
     */
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The factor is cut so the result stays between 1 and MAX_SCALE. Example: at scale
                // 2.5, a factor of 1.5 would reach 3.75, so the target is 3 and the factor applied
                // is 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy run opposite to the finger's movement since the last event, hence the
                // negation; the moves are not bounded.
                userMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above scale 1, the factor 1 / scale brings the scale back to exactly 1; at scale
                // 1, the image doubles around the tap point.
                float factor = getScale() > 1f ? 1f / getScale() : 2f;
                userMatrix.postScale(factor, factor, e.getX(), e.getY());
                apply();
                return true;
            }
        });
        update();
    }

    public float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the current image inside the view, centred, at scale 1. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        baseMatrix.reset();
        userMatrix.reset();
        // With no drawable, no size yet, or an image without an intrinsic size, baseMatrix stays
        // the identity; a call made before the view is laid out ends up here.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies baseMatrix first and userMatrix after it, so gestures act in view
        // coordinates, matching the focus and tap points they use.
        drawMatrix.postConcat(userMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true consumes every event, so both detectors see whole gestures.
        return true;
    }
}
