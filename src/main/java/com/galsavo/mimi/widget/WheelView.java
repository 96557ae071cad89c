package com.galsavo.mimi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: offset × 2 + 1 rows show, the middle one (between two lines) is the
 * choice. A drag or fling settles on a whole row and reports it; so does {@link #setSeletion(int)}.
 * Rows show each item followed by the unit given to {@link #setType(String)} (e.g. "170cm").
 */
public class WheelView extends ScrollView {

    private static final long SETTLE_CHECK = 50;
    private static final int COLOR_SELECTED = Color.parseColor("#DF5BEF");
    private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");

    private final LinearLayout mRows;
    /** The caller's items with offset blank rows before and after. */
    private final List<String> mItems = new ArrayList<>();
    private int mOffset = 1;
    private int mItemHeight;
    /** Index into mItems of the middle row. */
    private int mSelectedIndex = 1;
    private String mType = "";
    private OnWheelViewListener mListener;
    private int mLastScrollY;
    /** Row to scroll to once laid out; -1 for none. */
    private int mPendingRow = -1;

    private final Runnable mSettleCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, SETTLE_CHECK);
                return;
            }
            if (mItemHeight == 0) {
                return;
            }
            int row = Math.round((float) y / mItemHeight);
            smoothScrollTo(0, row * mItemHeight);
            select(row + mOffset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows);
        setBackground(new SelectionLines());
    }

    /** Rows shown above and below the chosen one; call before setItems. */
    public void setOffset(int offset) {
        mOffset = Math.max(0, offset);
    }

    public void setItems(List<String> items) {
        mItems.clear();
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        if (items != null) {
            mItems.addAll(items);
        }
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mRows.removeAllViews();
        for (String item : mItems) {
            mRows.addView(createRow(item));
        }
        mSelectedIndex = mOffset;
        mPendingRow = 0;
        highlight();
        requestLayout();
    }

    /** Unit shown after each item. */
    public void setType(String type) {
        mType = type == null ? "" : type;
        for (int i = 0; i < mRows.getChildCount(); i++) {
            ((TextView) mRows.getChildAt(i)).setText(label(mItems.get(i)));
        }
    }

    /** Turns the wheel to the item at position (of the list given to setItems) and reports it. */
    public void setSeletion(int position) {
        int count = mItems.size() - 2 * mOffset;
        if (count <= 0) {
            return;
        }
        int row = Math.max(0, Math.min(position, count - 1));
        mPendingRow = row;
        requestLayout();
        select(row + mOffset);
    }

    /** The listener also hears the current choice at once, if there is one. */
    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
        if (listener != null && mItems.size() > 2 * mOffset) {
            listener.onSelected(mSelectedIndex - mOffset, mItems.get(mSelectedIndex));
        }
    }

    private String label(String item) {
        return item.isEmpty() ? "" : item + mType;
    }

    private TextView createRow(String item) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setSingleLine(true);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        row.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(label(item));
        if (mItemHeight == 0) {
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = row.getMeasuredHeight();
        }
        return row;
    }

    private void select(int index) {
        if (index < mOffset || index >= mItems.size() - mOffset) {
            return;
        }
        mSelectedIndex = index;
        highlight();
        if (mListener != null) {
            mListener.onSelected(index - mOffset, mItems.get(index));
        }
    }

    /** Colours the row in the middle of the current scroll position. */
    private void highlight() {
        int middle = mItemHeight == 0 ? mSelectedIndex : Math.round((float) getScrollY() / mItemHeight) + mOffset;
        for (int i = 0; i < mRows.getChildCount(); i++) {
            ((TextView) mRows.getChildAt(i)).setTextColor(i == middle ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mItemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingRow >= 0) {
            scrollTo(0, mPendingRow * mItemHeight);
            mPendingRow = -1;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        highlight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mLastScrollY = getScrollY();
            removeCallbacks(mSettleCheck);
            postDelayed(mSettleCheck, SETTLE_CHECK);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // A third of the speed, so a flick moves a few rows, not the whole list.
        super.fling(velocityY / 3);
    }

    /** Two lines framing the middle row, fixed while the rows scroll. */
    private final class SelectionLines extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SelectionLines() {
            mPaint.setColor(COLOR_SELECTED);
            mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        public void draw(Canvas canvas) {
            if (mItemHeight == 0) {
                return;
            }
            float width = getBounds().width();
            float top = mItemHeight * mOffset;
            canvas.drawLine(width / 6, top, width * 5 / 6, top, mPaint);
            canvas.drawLine(width / 6, top + mItemHeight, width * 5 / 6, top + mItemHeight, mPaint);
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

    public interface OnWheelViewListener {

        /** @param selectedIndex position in the list given to setItems */
        void onSelected(int selectedIndex, String item);
    }
}
