/*
 * Draws bitmap bubbles that rise from the bottom centre of a water rectangle and drift sideways
 * until they reach its top. While the view is attached to a window, a background thread ticks
 * every 20 ms: it may add a bubble, moves every bubble, and then requests a redraw. onDraw paints
 * the bubbles from a copy of the shared list. No bubble appears until onSizeChanged has set the
 * content and water rectangles, which bound where bubbles spawn and move. The images come from one
 * of two drawable sets, decoded at construction and again by setBubbleType.
 */
package com.galsavo.mimi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galsavo.mimi.R;
import com.galsavo.mimi.other.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BubbleView extends View {
    private Paint mBubblePaint;            // 气泡画笔
    private int mBubbleMaxRadius = 50;    // 气泡最大半径（像素）
    private int mBubbleMinRadius = 40;     // 气泡最小半径（像素）
    private int mBubbleMaxSize = 6;       // 气泡最大数量
    private int mBubbleRefreshTime = 20;  // 气泡上升的刷新时间（毫秒）
    private int mBubbleMaxSpeedY = 3;     // 气泡最大纵向移动速度（像素）
    private Thread mBubbleThread;          // 控制气泡上升的线程
    private int mBubbleAlpha = 128;
    private RectF mContentRectF;           // 内容区域
    private int bubbleType = 1; // 1：使用 images；其他：使用 images_man

    private int[] images = {
            R.drawable.qp1,
            R.drawable.qp2,
            R.drawable.qp3,
            R.drawable.qp4,
            R.drawable.qp6,
            R.drawable.qp7,
            R.drawable.qp8,
            R.drawable.qp9,
            R.drawable.qp10,
            R.drawable.qp11,
            R.drawable.qp12,
            R.drawable.qp13,
            R.drawable.qp14,
            R.drawable.qp16,
            R.drawable.qp17,
            R.drawable.qp18,
            R.drawable.qp19,
            R.drawable.qp20,
    };

    private int[] images_man = {

            R.drawable.qp11,
            R.drawable.qp12,
            R.drawable.qp13,
            R.drawable.qp14,
            R.drawable.qp16,
            R.drawable.qp17,
            R.drawable.qp18,
            R.drawable.qp19,
            R.drawable.qp20,
    };

    // 记录气泡集合
    private ArrayList<Bubble> mBubbles = new ArrayList<>();
    // 生成气泡位置的随机值
    private Random random = new Random();
    // 瓶子内水区域属性
    private RectF mWaterRectF = new RectF();
    // 瓶子画笔及属性
    private Paint mBottlePaint;
    /**
     * Field initializers run after the View super constructor, so dp2px can already read the
     * display metrics; every size here is in pixels.
     */
    private float mBottleWidth = DisplayUtils.getWidthPixels();              // 瓶子宽度
    private float mBottleHeight = dp2px(260);            // 瓶子高度
    private float mBottleBorder = dp2px(8);              // 瓶子边框
    private float mBottleRadius = dp2px(15);             // 瓶子圆角
    private float mBottleCapRadius = dp2px(5);           // 瓶子瓶口圆角
    private float mWaterHeight = dp2px(240);

    /**
     * b.radius is set to the fixed maximum radius, while the random radius only decides the spawn
     * height. b.radius sets the top and side limits in refreshBubbles.
     */
    private class Bubble {
        Bitmap image;
        int radius;             // 气泡半径
        float x;                // 气泡x坐标
        float y;                // 气泡y坐标
        float speedY;           // y轴上升的速度
        float speedX;           // x轴左右移动的速度
    }

    // 瓶子path
    private Path mBottlePath = new Path();
    // 水path
    private Path mWaterPath = new Path();
    // 水画笔
    private Paint mWaterPaint;
    // 气泡Bitmap
    private Bitmap bitmap;

    /**
     * New bubbles pick their image from this list; bubbles already alive keep their own Bitmap
     * when the list is replaced.
     */
    private List<Bitmap> bitmaps;

    /**
     * Decodes the whole set for the type (18 images for type 1, 9 otherwise) and swaps it in at
     * once. The bitmap field is left holding the last image decoded.
     */
    public void setBubbleType(int bubbleType) {
        this.bubbleType = bubbleType;
        List<Bitmap> list = new ArrayList<>();
        int[] ids = bubbleType == 1 ? images : images_man;
        for (int id : ids) {
            bitmap = BitmapFactory.decodeResource(getResources(), id);
            list.add(bitmap);
        }
        bitmaps = list;
    }

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);



        mBottlePaint = new Paint();
        mBottlePaint.setAntiAlias(true);
        mBottlePaint.setStyle(Paint.Style.STROKE);
        mBottlePaint.setStrokeCap(Paint.Cap.ROUND);
        mBottlePaint.setColor(Color.WHITE);
        mBottlePaint.setStrokeWidth(mBottleBorder);

        mWaterPaint = new Paint();
        mWaterPaint.setAntiAlias(true);

        initBubble();


        bitmaps = new ArrayList<>();
        // The default bitmap set is chosen here, during construction; setBubbleType runs only
        // after the view already exists and reloads the set for the new type.
        if (bubbleType == 1) {
            for (int i = 0; i < images.length; i++) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        images[i]);
                bitmaps.add(bitmap);
            }
        } else {
            for (int i = 0; i < images_man.length; i++) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        images_man[i]);
                bitmaps.add(bitmap);
            }

        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example at density 2 with a 1000 px tall view and no padding: centerY is 500, and the
        // 520 px bottle gives top 240 and bottom 760. The 480 px water then puts the water top at
        // 280.
        mContentRectF = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(),
                h - getPaddingBottom());
        float left = 0;
        float top = mContentRectF.centerY() - mBottleHeight / 2;
        float right = left + mBottleWidth;
        float bottom = mContentRectF.centerY() + mBottleHeight / 2;

        mBottlePath.reset();
        // The outline is open at the top. Each upper corner flares outward by the cap radius, and
        // the bottom corners are rounded with quadratic curves.
        mBottlePath.moveTo(left - mBottleCapRadius, top - mBottleCapRadius);
        mBottlePath.quadTo(left, top - mBottleCapRadius, left, top);
        mBottlePath.lineTo(left, bottom - mBottleRadius);
        mBottlePath.quadTo(left, bottom, left + mBottleRadius, bottom);
        mBottlePath.lineTo(right - mBottleRadius, bottom);
        mBottlePath.quadTo(right, bottom, right, bottom - mBottleRadius);
        mBottlePath.lineTo(right, top);
        mBottlePath.quadTo(right, top - mBottleCapRadius, right + mBottleCapRadius, top - mBottleCapRadius);

        // 水Path
        mWaterPath.reset();
        mWaterPath.moveTo(left, bottom - mWaterHeight);
        mWaterPath.lineTo(left, bottom - mBottleRadius);
        mWaterPath.quadTo(left, bottom, left + mBottleRadius, bottom);
        mWaterPath.lineTo(right - mBottleRadius, bottom);
        mWaterPath.quadTo(right, bottom, right, bottom - mBottleRadius);
        mWaterPath.lineTo(right, bottom - mWaterHeight);
        mWaterPath.close();

        mWaterRectF.set(left, bottom - mWaterHeight, right, bottom);
        // A vertical gradient from the water top to its bottom between two opaque colours, clamped
        // outside that span.
        LinearGradient linearGradient = new LinearGradient(mWaterRectF.centerX(),
                                                            mWaterRectF.top,
                                                            mWaterRectF.centerX(),
                                                            mWaterRectF.bottom, 0xff4286f4,
                                                            0xff373b44,Shader.TileMode.CLAMP);
        mWaterPaint.setShader(linearGradient);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画气泡
        drawBubble(canvas);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a fresh thread and each detach interrupts it, so ticks run only while
        // the view is on a window.
        startBubbleSync();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBubbleSync();
    }

    /**
     * 初始化气泡对象
     */
    private void initBubble() {
        mBubblePaint = new Paint();
        mBubblePaint.setColor(Color.WHITE);
        // The paint's alpha of 128 out of 255 applies to every bitmap drawn with it, so bubbles
        // appear about half transparent.
        mBubblePaint.setAlpha(mBubbleAlpha);
    }

    /**
     * 开启气泡上升动画
     */
    private void startBubbleSync() {
        // Stopping first keeps at most one ticking thread if start is called again.
        stopBubbleSync();
        mBubbleThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // The sleep comes first, so an interrupt usually lands here as
                        // InterruptedException. An interrupt during the work sets the flag, and
                        // the next sleep throws at once, so the loop ends either way.
                        sleep(mBubbleRefreshTime);
                        tryCreateBubble();      // 尝试创建气泡
                        refreshBubbles();       // 刷新气泡位置
                        postInvalidate();       // 重画
                    }
                } catch (InterruptedException e) {
                    System.out.println("Bubble线程结束");
                }

            }
        };
        mBubbleThread.start();
    }

    /**
     * 停止气泡上升动画
     */
    private void stopBubbleSync() {
        if (mBubbleThread == null) {
            return;
        }
        mBubbleThread.interrupt();
        mBubbleThread = null;
    }

    /**
     * 画气泡
     */
    private void drawBubble(Canvas canvas) {
        // 画气泡
        ArrayList<Bubble> bubbles = new ArrayList<>(mBubbles);
        for (Bubble b : bubbles) {
            if (b == null) {
                continue;
            }
            // y is the bitmap's top edge; x is shifted left by half the width of the bitmap field,
            // the last image decoded, rather than of b.image.
            canvas.drawBitmap(b.image, b.x - bitmap.getWidth() / 2, b.y, mBubblePaint);
        }
    }

    /**
     * 尝试创建气泡
     */
    private void tryCreateBubble() {
        // No bubble is created before the first onSizeChanged, since the water rectangle is still
        // empty then.
        if (mContentRectF == null) {
            return;
        }
        if (mBubbles.size() >= mBubbleMaxSize) {
            return;
        }
        // Only about 5 percent of ticks pass this check, so at 20 ms per tick a bubble is added
        // roughly every 400 ms until six exist.
        if (random.nextFloat() < 0.95) {
            return;
        }

        // 尝试创建气泡
        Bubble b = new Bubble();
        // 气泡大小
        int radius = random.nextInt(mBubbleMaxRadius - mBubbleMinRadius) + mBubbleMinRadius;
        // 保证气泡y轴上升的速度不小于1个像素
        float speedY = random.nextFloat() * mBubbleMaxSpeedY;
        // Draws below 1 are rejected, so speedY ends in [1, 3). The radius drawn above is 40 to
        // 49, and nextInt needs the max radius to exceed the min.
        while (speedY < 1) {
            speedY = random.nextFloat() * mBubbleMaxSpeedY;
        }

        Random random_image = new Random();
        // nextInt(size - 1) + 1 gives 1 to size - 1, so index 0 is never picked and at least two
        // bitmaps are needed. With 18 images the range is 1 to 17.
        int i = random_image.nextInt(bitmaps.size() - 1) + 1;
        b.image = bitmaps.get(i);
        b.radius = mBubbleMaxRadius;
        b.speedY = speedY;
        // 气泡从水底中间生成
        b.x = mWaterRectF.centerX();
        // Bubbles spawn just above the water's bottom: with radius 45 and a 16 px border, y =
        // bottom - 45 - 8.
        b.y = mWaterRectF.bottom - radius - mBottleBorder / 2;
        // 保证气泡的x轴移动速度不为0
        float speedX = random.nextFloat() - 0.5f;
        while (speedX == 0) {
            speedX = random.nextFloat() - 0.5f;
        }
        // speedX starts in [-0.5, 0.5) with zero excluded, so after doubling the drift is under 1
        // px per tick in either direction.
        b.speedX = speedX * 2;

        // 保存气泡对象
        mBubbles.add(b);
    }

    /**
     * 刷新气泡的位置
     */
    private void refreshBubbles() {
        // 遍历气泡集合
        ArrayList<Bubble> bubbles = new ArrayList<>(mBubbles);
        for (Bubble b : bubbles) {
            // 判断气泡是否超过顶部
            if (b.y - b.speedY <= mWaterRectF.top + b.radius) {
                mBubbles.remove(b);
                continue;
            }
            // 重新计算气泡位置
            int index = mBubbles.indexOf(b);
            // 如果x轴移动临界值小于左边框距离
            if (b.x + b.speedX <= mWaterRectF.left + b.radius + mBottleBorder / 2) {
                b.x = mWaterRectF.left + b.radius + mBottleBorder / 2;
                // 右边框
            } else if (b.x + b.speedX >= mWaterRectF.right - b.radius - mBottleBorder / 2) {
                b.x = mWaterRectF.right - b.radius - mBottleBorder / 2;
            } else {
                b.x += b.speedX;
            }
            b.y -= b.speedY;

            mBubbles.set(index, b);
        }
    }

    /**
     * dp转px
     */
    private float dp2px(float dp) {
        // Converts using the screen density; for example, 8 dp at density 2 is 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
