/*
 * Shows chat messages as views that scroll from right to left across this layout. The add methods
 * turn each message into a measured view and append it to a queue kept under the queue's own lock.
 * A background HandlerThread takes one view every three seconds and posts it to the UI handler,
 * where showDanmu places it past the right edge, animates it off the left edge over five seconds
 * and then removes it. startPlay starts the polling, waiting for the first layout if no size was
 * set, and detaching from the window stops the polling thread.
 */
package com.galsavo.mimi.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DanmuView extends FrameLayout {

    /**
     * Views waiting to be shown, added by the add methods and taken by the query thread; every
     * access goes through synchronized(mViews).
     */
    private LinkedList<View> mViews = new LinkedList<>();
    /**
     * Created on the thread that builds the view, so that showDanmu runs on that thread's looper.
     */
    private Handler mUIHandler = new Handler();
    private Handler mQueryHandler;
    /**
     * Width and height of the scrolling area, from the setters or from the first layout minus
     * padding.
     */
    private int mHeight, mWidth;
    private boolean TopDirectionFixed;
    private int mTopGravity = Gravity.CENTER_VERTICAL;
    private Set<Integer> existMarginValues = new HashSet<>();
    /**
     * Pixel gap used by getRandomTopMargin, to keep a lane off the top and bottom edges.
     */
    private int range = 10;

    private static final String TAG = "DanmuView";

    /**
     * Set by showDanmu and never reset, so once a message has been shown, later startPlay calls
     * send no new poll message.
     */
    private boolean isQuerying;

    private static final long DEFAULT_ANIM_DURATION = 5 * 1000;
    private static final long DEFAULT_QUERY_DURATION = 3 * 1000;

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final HandlerThread handlerThread = new HandlerThread("query");
        // The thread must be started before getLooper, or the handler could not be built on it.
        handlerThread.start();
        // The handler re-posts itself after each run, so once started the polling only stops when
        // the view is detached, even with an empty queue.
        mQueryHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // mViews is filled on the caller's thread and polled on the query thread, guarded
                // by its own lock.
                final View view;
                synchronized (mViews) {
                    view = mViews.poll();
                }
                if (null != view) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDanmu(view);
                        }
                    });
                }
                sendEmptyMessageDelayed(0, DEFAULT_QUERY_DURATION);
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending polls and then quits the looper, which ends the query thread.
        mQueryHandler.removeCallbacksAndMessages(null);
        mQueryHandler.getLooper().quit();
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setTopGravity(int topGravity) {
        this.mTopGravity = topGravity;
    }

    public void setOnDanmuItemClickListener(OnDanmuItemClickListener onDanmuItemClickListener) {
        this.onDanmuItemClickListener = onDanmuItemClickListener;
    }

    private OnDanmuItemClickListener onDanmuItemClickListener;

    public void add(List<EMMessage> danmus) {
        for (int i = 0; i < danmus.size(); i++) {
            addDanmuToQueue(danmus.get(i));
        }
    }

    public void add(EMMessage danmu) {
        addDanmuToQueue(danmu);
    }

    public DanmuView(Context context) {
        this(context, null);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds one view for the message, sets its text from the message type and its avatar from the
     * local user database, then queues it; other types keep the layout's own text, and a null
     * message is ignored.
     */
    private void addDanmuToQueue(final EMMessage message) {
        if (null != message) {
            View view = View.inflate(getContext(), R.layout.layout_danmu, null);
            TextView textView = view.findViewById(R.id.tv_info);
            ImageView iv_header = view.findViewById(R.id.iv_header);
            if (message.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                Spannable span = EaseSmileUtils.getSmiledText(getContext(), txtBody.getMessage());
                textView.setText(span, TextView.BufferType.SPANNABLE);
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                textView.setText("[ 图片消息 ]");
            } else if (message.getType() == EMMessage.Type.VOICE) {
                textView.setText("[ 语音消息 ]");
            } else if (message.getType() == EMMessage.Type.CUSTOM) {
                EMCustomMessageBody customBody = (EMCustomMessageBody) message.getBody();
                // A custom message gets a label only when its event is gift_event.
                if (customBody.event().equals("gift_event"))
                    textView.setText("[ 礼物消息 ]");
            }

            /**
             * 检查本地数据库中是否已有该用户
             */
            if (DbUserHelper.getInstance().isExUser(message.conversationId())) {
                EaseUser user = DbUserHelper.getInstance().queryUserByUserIdFromEaseUser(message.conversationId());
                if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                    Glide.with(getContext()).load(user.getAvatar()).circleCrop().into(iv_header);
                }
            } else {
                //通知刷新对方信息
                LiveEventBus.get("refresh_other_info").post(message.conversationId());
            }

            // Both measure specs of 0 are UNSPECIFIED, so the view gets its natural size, which
            // showDanmu uses for its layout size and for how far it scrolls.
            view.measure(0, 0);
            synchronized (mViews) {
                mViews.offerLast(view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDanmuItemClickListener.click(message);
                }
            });
        }
    }

    /**
     * Stores the lane mode and starts polling at once if both sizes are known; otherwise it waits
     * for the next layout.
     */
    public void startPlay(final boolean topDirectionFixed) {
        TopDirectionFixed = topDirectionFixed;
        if (0 != mWidth && 0 != mHeight) {
            if (!isQuerying) {
                mQueryHandler.sendEmptyMessage(0);
            }
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the sizes are taken from the first layout
                    // only.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Only sizes that were not set by the setters are filled in; for example, a
                    // 1080px width with 16px of padding on each side gives 1048.
                    if (mWidth == 0) {
                        mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    }
                    if (mHeight == 0) {
                        mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                    }
                    if (!isQuerying) {
                        mQueryHandler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    /**
     * Runs on the UI thread for each view taken from the queue, and adds it as a child while it
     * scrolls.
     */
    private void showDanmu(View view) {
        isQuerying = true;
        Log.d(TAG, "mWidth:" + mWidth + " mHeight:" + mHeight);
        final FrameLayout.LayoutParams lp = new LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        // Starting at mWidth puts the view's left edge at the right edge of the area, so it enters
        // from off-screen.
        lp.leftMargin = mWidth;

        if (TopDirectionFixed) {
            lp.gravity = Gravity.LEFT | mTopGravity;
        } else {
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            // Free mode picks one of five fixed offsets from the top: 0, 10, 20, 30 or 40 px.
            lp.topMargin = new Random().nextInt(5) * 10;
        }
        view.setLayoutParams(lp);
        // The tag stores the top margin so the end listener can clear it from existMarginValues.
        view.setTag(lp.topMargin);
        // Ending at the negative of the view's width moves it fully past the left edge; for
        // example, with mWidth 1080 and a 300px view, the margin runs from 1080 to -300, which is
        // 1380px in 5000ms at constant speed.
        ValueAnimator anim = ValueAnimator.ofInt(mWidth, -view.getMeasuredWidth());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.leftMargin = (int) valueAnimator.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        addView(view);
        anim.setDuration(DEFAULT_ANIM_DURATION);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed once it has left the area, so shown views do not build up as
                // children.
                view.clearAnimation();
                existMarginValues.remove(view.getTag());
                removeView(view);
                animation.cancel();
            }
        });
    }


    private int linesCount;

    /**
     * Divides the height into lanes one view high and picks a random lane whose margin is not in
     * use yet, retrying until one is found.
     */
    private int getRandomTopMargin(View view) {
        // For example, mHeight 300 and a 60px view give 5 lanes, each 60 apart, so random 0.5
        // gives lane 2 at a margin of 120; a view taller than the area still gets 1 lane.
        linesCount = mHeight / view.getMeasuredHeight();
        if (linesCount <= 1) {
            linesCount = 1;
        }
        Log.d(TAG, "linesCount:" + linesCount);
        int marginValue = 0;
        boolean needRandom = true;
        while (needRandom) {
            double random = Math.random();
            marginValue = ((int) (random * linesCount)) * (mHeight / linesCount);
            // A margin that would push the view past the bottom is pulled up to mHeight minus the
            // view height minus range.
            if (marginValue > (mHeight - view.getMeasuredHeight())) {
                marginValue = (mHeight - view.getMeasuredHeight() - range);
            }
            // Lane 0 becomes range, so no view sits flush against the top edge.
            if (marginValue == 0) {
                marginValue = range;
            }
            if (!existMarginValues.contains(marginValue)) {
                needRandom = false;
            }
        }
        existMarginValues.add(marginValue);
        Log.d(TAG, "marginValue:" + marginValue);
        return marginValue;
    }

    public interface OnDanmuItemClickListener {
        void click(EMMessage message);
    }

}
