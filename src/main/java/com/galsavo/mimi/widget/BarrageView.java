/*
 * Scrolls comment views from right to left across horizontal tracks. addBarrage picks the first
 * track whose newest view has fully entered from the right. It then reuses a cached view or
 * inflates one, binds its text and starts a 5 to 7 second slide. The animator listener adds the
 * view to its track on start; on end it removes the view from the layout and the track and returns
 * it to the cache. trackHeight is valid only after a measure pass.
 */
package com.galsavo.mimi.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.BarrageItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public class BarrageView extends ViewGroup {
    private int maxTracks = 5; // 最大弹幕轨道数
    private int trackHeight; // 轨道高度
    /**
     * There is one list per track, in launch order, so the last entry is the newest view on that
     * track.
     */
    private final List<List<View>> tracks = new ArrayList<>(); // 弹幕轨道列表
    /**
     * Finished views wait here and get new content when they are reused.
     */
    private final Queue<View> cacheViews = new LinkedList<>(); // 弹幕View缓存池
    private final Random random = new Random();

    public BarrageView(Context context) {
        super(context);
        init();
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        for (int i = 0; i < maxTracks; i++) {
            tracks.add(new ArrayList<>());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are not measured here. For example, a 500 px tall view with 5 tracks gives 100
        // px per track.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 根据最大轨道数计算轨道高度
        trackHeight = getMeasuredHeight() / maxTracks;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 子View按测量的大小放在左上角，位置由 setX/setY 决定
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    // 外部调用：添加一条弹幕
    public void addBarrage(BarrageItem item) {
        int trackIndex = findAvailableTrack();
        // A barrage that arrives while every track is busy is dropped, not queued.
        if (trackIndex == -1) return; // 无可用轨道，直接忽略

        // 尝试从缓存池获取View，没有则新建
        View barrageView = cacheViews.poll();
        if (barrageView == null) {
            barrageView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_barrage, this, false);
        }

        bindData(barrageView, item);
        startAnimation(barrageView, trackIndex);
    }

    // 绑定数据到View
    private void bindData(View barrageView, BarrageItem item) {
        ImageView ivAvatar = barrageView.findViewById(R.id.iv_avatar);

        TextView tvContent = barrageView.findViewById(R.id.tv_content);
        tvContent.setText(item.getContent());
        // 点击事件
        barrageView.setOnClickListener(v -> {

        });
    }

    // 查找可用的轨道（从上到下扫描）
    private int findAvailableTrack() {
        for (int i = 0; i < maxTracks; i++) {
            // 如果轨道为空，直接可用
            if (tracks.get(i).isEmpty()) return i;

            // 检查该轨道最后一个弹幕是否已进入安全区（即完全进入屏幕右侧）
            View lastBarrage = tracks.get(i).get(tracks.get(i).size() - 1);
            // getX equals translationX because every child is laid out at left 0. For example, in
            // a 1080 px wide view, a 300 px view at x 700 ends at 1000, so the track is free.
            if (lastBarrage.getX() + lastBarrage.getWidth() < getWidth()) {
                return i; // 该轨道已空出，可用
            }
        }
        return -1; // 所有轨道都忙，返回无效值
    }

    // 开启弹幕滚动动画
    private void startAnimation(View barrageView, final int trackIndex) {
        // 测量弹幕View的宽高
        measureChild(barrageView, 0, 0);
        // The 0 specs passed above are UNSPECIFIED, so the view measures to the size it asks for.
        // With 100 px tracks, track 2 and a 40 px view, the top below is 200 + 30 = 230.
        int barrageHeight = barrageView.getMeasuredHeight();
        // 计算弹幕的Y坐标（轨道顶部 + 居中偏移）
        int topMargin = trackHeight * trackIndex + (trackHeight - barrageHeight) / 2;

        // 将弹幕添加到ViewGroup
        addView(barrageView);
        // The animator then drives this same translationX from the full width down to minus the
        // view's width, ending fully off the left edge.
        barrageView.setX(getWidth()); // 初始位置：屏幕右侧
        barrageView.setY(topMargin);

        // 属性动画：从屏幕右侧移动到左侧
        ObjectAnimator animator = ObjectAnimator.ofFloat(barrageView, "translationX",
                getWidth(), -barrageView.getMeasuredWidth());
        // nextInt(2000) returns 0 to 1999, so durations run from 5000 to 6999 ms.
        animator.setDuration(5000 + random.nextInt(2000)); // 移动速度（5-7秒）
        animator.setInterpolator(new LinearInterpolator());
        final List<View> track = tracks.get(trackIndex);

        // 动画状态监听：结束时回收View
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(barrageView);
                cacheViews.offer(barrageView); // 回收到缓存池
                track.remove(barrageView);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                track.add(barrageView); // 标记该轨道已被占用
            }
        });

        animator.start();
    }

    // 设置最大轨道数
    public void setMaxTracks(int maxTracks) {
        // Replaces every track list. Views still moving keep their old track list and leave it
        // when they finish.
        this.maxTracks = maxTracks;
        this.tracks.clear();
        for (int i = 0; i < maxTracks; i++) {
            tracks.add(new ArrayList<>());
        }
        // trackHeight is recomputed only in the next onMeasure, which this call schedules.
        requestLayout();
    }
}
