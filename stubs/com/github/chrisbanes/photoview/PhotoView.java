/* Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves: an image view
 * that zooms in around the point double-tapped and back out on the next double tap; while zoomed
 * in, dragging pans the picture. A single tap counts as a click. */
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /**
     * Double tap only toggles this one fixed zoom and there is no pinch, unlike the library, which
     * also pinches and whose double tap steps through 1.75 and 3.
     */
    private static final float ZOOM = 2.5f;

    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    setScaleX(1f);
                    setScaleY(1f);
                } else {
                    setPivotX(e.getX());
                    setPivotY(e.getY());
                    // Scales the whole view about the tap point instead of changing the image
                    // matrix as the library does.
                    setScaleX(ZOOM);
                    setScaleY(ZOOM);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomed()) {
                    return false;
                }
                // Moving the pivot by d moves the scaled picture by d * (1 - scale).
                float scale = getScaleX();
                setPivotX(clamp(getPivotX() + distanceX / (scale - 1f), getWidth()));
                setPivotY(clamp(getPivotY() + distanceY / (scale - 1f), getHeight()));
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null && isZoomed()) {
            // A zoomed picture keeps its drags from the pager holding it.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    private boolean isZoomed() {
        return getScaleX() > 1f;
    }

    private static float clamp(float value, float max) {
        return Math.max(0f, Math.min(max, value));
    }
}
