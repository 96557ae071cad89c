/* Stand-in for CountdownView of the AndroidProject widget library (com.hjq.widget), which no
 * registry serves: the "send code" button of a verification form; start() counts 60 seconds down
 * in its text, disabled meanwhile, then offers to send again. */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownView extends AppCompatTextView {

    private static final int TOTAL_SECONDS = 60;
    private static final String RESEND_TEXT = "重新发送";

    private final Runnable mTick = this::tick;
    private boolean mCounting;
    private int mRemaining;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the countdown; a call while counting is ignored. */
    public void start() {
        if (mCounting) {
            return;
        }
        mCounting = true;
        mRemaining = TOTAL_SECONDS;
        setEnabled(false);
        tick();
    }

    /** One tick: shows the seconds left, or ends the countdown. */
    private void tick() {
        if (mRemaining <= 0) {
            finish();
            return;
        }
        setText(mRemaining + " s");
        mRemaining--;
        postDelayed(mTick, 1000);
    }

    private void finish() {
        removeCallbacks(mTick);
        mCounting = false;
        mRemaining = 0;
        setText(RESEND_TEXT);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mCounting) {
            finish();
        }
        super.onDetachedFromWindow();
    }
}
