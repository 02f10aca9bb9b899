/*
 * All transforms live in one Matrix that the view draws through. fitImage rebuilds that matrix
 * from the view and drawable sizes, and a pinch or drag posts scale or translation on top of it.
 * applyMatrix then pulls the result back inside the view's bounds. The zoom field tracks scale
 * relative to the fitted size and gates dragging and horizontal-scroll claims. Pinch events go to
 * ScaleGestureDetector first, and GestureDetector only sees events while no pinch is running.
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture to the view and lets the user zoom it with two fingers (up
 * to four times), move it while zoomed and reset it with a double tap. A single tap is a click.
 * While zoomed it reports that it can scroll sideways, so a surrounding ViewPager leaves the drag
 * to it until the picture's edge is reached.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound of zoom relative to the fitted picture; the lower bound is 1, the fitted size
     * itself.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * The one transform the view draws with: fitImage replaces it, and pinch and drag post changes
     * onto it; getImageRect maps the drawable's bounds through it.
     */
    private Matrix matrix;
    /**
     * Scale relative to the fitted picture, not to the drawable's own pixels; only above 1 do
     * drags move the picture and does canScrollHorizontally answer true.
     */
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        // MATRIX scale type makes the view draw through setImageMatrix instead of fitting the
        // picture itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running zoom and applies only the ratio of new to old: at zoom 3.5
                // with a scale factor of 1.5, newZoom is capped at 4, so the matrix scales by
                // 4/3.5, about 1.14, around the fingers' focus point.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only confirmed single taps, not the first tap of a double tap, become clicks, so
                // click listeners on the view still fire.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fitImage();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size drags are consumed without moving anything; the deltas are
                // negated because they measure travel from the previous touch point to the current
                // one.
                if (zoom > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before init has run.
        if (matrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits and so discards the zoom, since the fit depends on the view's
        // width and height.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; the gesture detector is skipped mid-pinch so a
        // two-finger gesture is not also read as a drag or tap. Returning true keeps the rest of
        // the touch stream coming here.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getImageRect();
        if (zoom <= 1f || rect == null) {
            return false;
        }
        // Claims the scroll only while a picture edge still lies beyond the view, with one pixel
        // of slack: a negative direction asks about the left edge, any other about the right.
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }

    /**
     * Scales the picture to fit the view, centred, and forgets any zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Zoom is reset even when the fit below cannot run, so the next pinch starts from 1.
        zoom = 1f;
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio keeps the whole picture inside: a 1000×500 drawable in a 500×500 view
        // scales by 0.5 to 500×250 and is shifted down (500 − 250) / 2 = 125 pixels.
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Keeps the picture centred on an axis where it is smaller than the view and its edges
     * outside the view where it is larger, then shows the result.
     */
    private void applyMatrix() {
        RectF rect = getImageRect();
        if (rect != null) {
            // For a picture wider than the view, the shift pulls back whichever edge has come
            // inside: with left at 20, dx is −20; with left below zero and right 30 pixels short
            // of the width, dx is +30.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2f - rect.left
                    : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2f - rect.top
                    : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    /**
     * Where the drawable currently appears in view pixels, after the matrix; null when there is no
     * drawable.
     */
    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }
}
