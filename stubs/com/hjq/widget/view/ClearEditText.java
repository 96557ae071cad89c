/* Stand-in for ClearEditText of the AndroidProject widget library (com.hjq.widget), which no
 * registry serves: an edit text that shows a clear button at its end while focused and not empty;
 * tapping the button empties the field. */
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;
    private boolean mClearTouched;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics()));
        mClearDrawable = new ClearDrawable(size);
        mClearDrawable.setBounds(0, 0, size, size);
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding(size / 2);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onButton = mClearDrawable != null && isClearShown() && isOnClearButton(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mClearTouched = onButton;
                if (onButton) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mClearTouched) {
                    mClearTouched = false;
                    if (onButton) {
                        setText("");
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mClearTouched) {
                    mClearTouched = false;
                    return true;
                }
                break;
            default:
                if (mClearTouched) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearShown() {
        return getCompoundDrawablesRelative()[2] == mClearDrawable;
    }

    private boolean isOnClearButton(float x) {
        int area = mClearDrawable.getBounds().width() + getCompoundDrawablePadding();
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + area;
        }
        return x >= getWidth() - getPaddingRight() - area;
    }

    private void updateClearButton() {
        if (mClearDrawable == null) {
            return; // called from the super constructor
        }
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        if (show == (drawables[2] == mClearDrawable)) {
            return;
        }
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    /** A grey disc with a white cross. */
    private static final class ClearDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;

        ClearDrawable(int size) {
            mSize = size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#CCCCCC"));
            canvas.drawCircle(cx, cy, radius, mPaint);
            float arm = radius * 0.4f;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(radius * 0.18f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(Color.WHITE);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, mPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
