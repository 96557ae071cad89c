/*
 * An ImageSpan that draws its drawable on the baseline or at the line bottom. For any other
 * alignment, such as CENTRE, it centres the drawable between the font's ascent and descent so
 * emoji stay within the text height. The drawable is kept behind a weak reference, and the span's
 * measured size comes from ImageSpan unchanged.
 */
package com.galsavo.mimi.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * @description 文字和表情居中垂直对齐
 */
public class ImageSpanCentre extends android.text.style.ImageSpan {

    /**
     * 设置文字和表情居中垂直对齐，在TextView内使用表情，表情会超过文字高度的问题
     */
    public static final int CENTRE = 2;
    private WeakReference<Drawable> mDrawableRef;

    public ImageSpanCentre(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public ImageSpanCentre(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable =  getCachedDrawable();
        canvas.save();
        int transY = 0;
        // Baseline alignment lifts the image from the line bottom by the font descent, so the
        // drawable's bottom ends at the baseline.
        if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) {
            transY = bottom - drawable.getBounds().bottom - paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ImageSpan.ALIGN_BOTTOM) {
            transY = bottom - drawable.getBounds().bottom;
        } else {
            // 文字中线减去表情高度的一半
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Moves the baseline y by the average of ascent and descent, then subtracts half of
            // bounds.bottom, which is taken as the height: y 50, ascent -40, descent 10 and height
            // 30 give 35 - 15 = 20, so the drawable spans 20 to 50.
            transY = (fmPaint.descent + y + y + fmPaint.ascent) / 2 - drawable.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Reuses the drawable while it is still reachable and calls getDrawable again only after the
     * garbage collector has cleared the reference.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }
}
