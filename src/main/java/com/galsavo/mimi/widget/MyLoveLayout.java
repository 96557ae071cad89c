/*
 * Spawns a randomly chosen image at the bottom centre on each addView() call and moves it upward
 * along a random cubic Bézier curve before removing it. onMeasure stores the layout size in mWidth
 * and mHeight, which the path builder reads, so spawning should happen after the layout has been
 * measured. Each image fades in and widens for 500 ms, then follows the curve for 3000 ms while
 * fading, and is removed when that second animation ends. The inner evaluator turns the animator's
 * fraction into a point on the curve, using fixed start and end points and two random control
 * points.
 */
package com.galsavo.mimi.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galsavo.mimi.R;

import java.util.Random;

/**
 * Description 自定义贝塞尔曲线
 */
public class MyLoveLayout extends RelativeLayout {
    /**
     * Zero until the first onMeasure call.
     */
    private int mHeight;
    private int mWidth;
    private int[] imgResId = new int[]{R.mipmap.auth_pic1, R.mipmap.auth_pic2, R.mipmap.auth_pic3, R.mipmap.auth_pic4, R.mipmap.auth_pic5, R.mipmap.auth_pic6};
    private Random random = new Random();
    /**
     * The first image's intrinsic size keeps every path point inside the layout width for all
     * images.
     */
    private int drawableWidth;
    private int drawableHeight;

    public MyLoveLayout(Context context) {
        this(context, null);
    }

    public MyLoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.auth_pic1);
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void addView() {
        ImageView loveImg = new ImageView(getContext());
        loveImg.setImageResource(imgResId[random.nextInt(imgResId.length)]);
        // Fixed 100-pixel size, independent of drawableWidth and drawableHeight.
        LayoutParams params = new LayoutParams(100, 100);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        loveImg.setLayoutParams(params);
        /*添加now*/
        addView(loveImg);
        //动画
        startAni(loveImg);
    }
    //初始动画
    private void startAni(ImageView loveImg) {
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(loveImg, "Alpha", 0, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(loveImg, "ScaleX", 0.2f, 1);
        alphaAni.setDuration(500);
        scaleX.setDuration(500);
        ValueAnimator bizerPathAni = getBizerPathAni(loveImg);
        AnimatorSet animatorSet = new AnimatorSet();
        // Fade and widen run together, and the curve starts only after both finish.
        animatorSet.play(alphaAni).with(scaleX).before(bizerPathAni);
        animatorSet.start();
    }

    //曲线动画
    private ValueAnimator getBizerPathAni(final ImageView loveImg){
        // Start point at the bottom centre, offset by half the drawable.
        PointF p0=new PointF(mWidth / 2 - drawableWidth / 2, mHeight - drawableHeight);
        // Random.nextInt needs a positive bound, so the layout must be wider than the drawable and
        // at least 2 px tall. The first control point lies in the lower half.
        PointF p1=new PointF(random.nextInt(mWidth - drawableWidth), random.nextInt(mHeight / 2) + mHeight / 2);
        PointF p2=new PointF(random.nextInt(mWidth - drawableWidth), random.nextInt(mHeight / 2));
        PointF p3=new PointF(random.nextInt(mWidth - drawableWidth), 0);
        // p1 and p2 become the animator's start and end values and are passed to evaluate as
        // control points, while p0 and p3 live in the evaluator.
        ValueAnimator loveAni= ValueAnimator.ofObject(new MyEvalutator(p0,p3),p1,p2);
        loveAni.setDuration(3000);
        loveAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF animatedValue = (PointF) animation.getAnimatedValue();
                loveImg.setX(animatedValue.x);
                loveImg.setY(animatedValue.y);
                float animatedFraction = animation.getAnimatedFraction();
                // Alpha is above 1 for the first 30% of the path, then falls to 0.3 at the end.
                loveImg.setAlpha(1.3f-animatedFraction);
            }
        });
        loveAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without removal, finished images would pile up as children.
                removeView(loveImg);
            }
        });
        return loveAni;
    }


    /**类型估值器
     * 最重要的公式  y=(1-t)^3p0+3t(1-t)^2p1+3t^2(1-t)p2+t^3p3;
     */
    private class MyEvalutator implements TypeEvaluator<PointF> {
        private PointF point0,point3;
        private PointF pointBizer;

        public MyEvalutator(PointF point0, PointF point3) {
            this.point0 = point0;
            this.point3 = point3;
            // One PointF is reused and overwritten on every evaluate call, so the listener must
            // read it right away.
            pointBizer = new PointF();
        }

        /**
         * @param fraction 0-1之间 随着动画的逐渐执行 不断从0开始--1
         * @param startValue point1
         * @param endValue point2
         * @return 曲线上的点
         */
        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            // At fraction 0.5 the weights are 0.125, 0.375, 0.375 and 0.125, so x values 100, 0,
            // 200 and 300 give 125.
            pointBizer.x = (float) (point0.x * Math.pow(1 - fraction, 3) + 3 * startValue.x * fraction * Math.pow(1 - fraction, 2) +
                    3 * endValue.x * fraction * fraction * (1 - fraction) + point3.x * Math.pow(fraction, 3));
            pointBizer.y = (float) (point0.y * Math.pow(1 - fraction, 3) + 3 * startValue.y * fraction * Math.pow(1 - fraction, 2)+
            3 * endValue.y * fraction * fraction * (1 - fraction) + point3.y * Math.pow(fraction, 3));
            return pointBizer;
        }
    }
}
