/*
 * A view that draws a rounded-rectangle outline around its own bounds, with a green–cyan–blue
 * sweep gradient. The corner radius is stored by setRadius but only appears on the next draw,
 * which turnRound triggers.
 */
package com.galsavo.mimi.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class RoundBorderView extends View {
    private Paint paint;
    private int radius = 0;

    public RoundBorderView(Context context) {
        this(context, null);
    }


    public RoundBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint and its gradient are built once, on the first draw. The gradient centre
        // therefore stays at the size the view had then, even if the view is later resized.
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            SweepGradient sweepGradient = new SweepGradient(getWidth()/2f, getHeight()/2f, new int[]{Color.GREEN, Color.CYAN, Color.BLUE, Color.CYAN,Color.GREEN},null);
            paint.setShader(sweepGradient);
        }
        // The stroke is 6 pixels wide on every draw, and drawBorder always sets it before
        // painting.
        drawBorder(canvas,6);
    }

    private void drawBorder(Canvas canvas, int w) {
        if (canvas == null) return;
        paint.setStrokeWidth(w);
        Path path = new Path();
        RectF rectF = new RectF(0,0,getWidth(),getHeight());
        // radius starts at 0, which gives square corners until setRadius is called.
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.drawPath(path,paint);
    }

    /**
     * setRadius does not redraw the view, so call this after changing the radius to make the new
     * corners visible.
     */
    public void turnRound() {
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }


}
