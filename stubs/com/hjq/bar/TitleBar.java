/* Stand-in for TitleBar (com.hjq.bar), which no registry serves: a screen's top bar with a back
 * button on the left, a centred title and an optional right text/icon; clicks go to its
 * OnTitleBarListener. */
package com.hjq.bar;

import com.hjq.widget.XmlAttrs;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Attributes read (res-auto namespace): bar_title, bar_leftTitle, bar_rightTitle, bar_leftIcon,
 * bar_rightIcon, bar_backButton (boolean, default true), bar_titleColor, bar_lineVisible
 * (boolean, default true). Without bar_title, an activity's own label (android:label, when it
 * differs from the app's) becomes the title.
 */
public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);
        setMinimumHeight(dp(50));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mLeftView = newBarText(context, 15, Color.parseColor("#333333"));
        mLeftView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mLeftView.setPadding(padding, 0, padding, 0);
        mLeftView.setCompoundDrawablePadding(dp(4));
        mLeftView.setContentDescription("返回");
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        int titleColor = XmlAttrs.color(context, attrs, "bar_titleColor", Color.parseColor("#222222"));
        mTitleView = newBarText(context, 17, titleColor);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        titleParams.leftMargin = dp(70);
        titleParams.rightMargin = dp(70);
        addView(mTitleView, titleParams);

        mRightView = newBarText(context, 14, Color.parseColor("#666666"));
        mRightView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mRightView.setPadding(padding, 0, padding, 0);
        mRightView.setCompoundDrawablePadding(dp(4));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        if (XmlAttrs.bool(context, attrs, "bar_lineVisible", true)) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#ECECEC"));
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        }

        Drawable leftIcon = XmlAttrs.drawable(context, attrs, "bar_leftIcon");
        if (leftIcon == null && XmlAttrs.bool(context, attrs, "bar_backButton", true)) {
            leftIcon = new BackArrowDrawable(dp(22));
        }
        setLeftIcon(leftIcon);
        mLeftView.setText(XmlAttrs.text(context, attrs, "bar_leftTitle"));
        setRightTitle(XmlAttrs.text(context, attrs, "bar_rightTitle"));
        setRightIcon(XmlAttrs.drawable(context, attrs, "bar_rightIcon"));

        CharSequence title = XmlAttrs.text(context, attrs, "bar_title");
        if (title == null) {
            title = activityLabel(context);
        }
        setTitle(title);

        View.OnClickListener router = this::route;
        mLeftView.setOnClickListener(router);
        mTitleView.setOnClickListener(router);
        mRightView.setOnClickListener(router);
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    private void route(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    /** Sets the right icon; null removes it. */
    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    /** Sets the left (back) icon; null removes it. */
    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    private TextView newBarText(Context context, float sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setSingleLine(true);
        view.setClickable(true);
        return view;
    }

    /** The label of the activity this bar sits in, unless it is just the app's name. */
    private static CharSequence activityLabel(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        CharSequence label = ((Activity) context).getTitle();
        CharSequence appLabel = context.getApplicationInfo().loadLabel(context.getPackageManager());
        if (TextUtils.isEmpty(label) || TextUtils.equals(label, appLabel)) {
            return null;
        }
        return label;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** A "<" chevron, the back button's icon. */
    private static final class BackArrowDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mSize;

        BackArrowDrawable(int size) {
            mSize = size;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setColor(Color.parseColor("#333333"));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            mPaint.setStrokeWidth(b.width() / 11f);
            mPath.reset();
            mPath.moveTo(b.left + b.width() * 0.62f, b.top + b.height() * 0.2f);
            mPath.lineTo(b.left + b.width() * 0.32f, b.top + b.height() * 0.5f);
            mPath.lineTo(b.left + b.width() * 0.62f, b.top + b.height() * 0.8f);
            canvas.drawPath(mPath, mPaint);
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
