/*
 * Shows images full screen in a ViewPager. start copies the URLs into the intent with the start
 * index clamped into range. initData gives the list to ImagePreviewAdapter and wraps that adapter
 * in RecyclerPagerAdapter, so its view holders build the pager's pages. The indicator follows page
 * changes and is hidden for a single image; a tap on any page closes the screen, and the system
 * bars are hidden.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.ui.adapter.ImagePreviewAdapter;
import com.galsavo.mimi.widget.PhotoViewPager;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc   : 查看大图：从指定位置开始左右滑动浏览，双击缩放，单击关闭
 */
public final class ImagePreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    public static void start(Context context, String url) {
        start(context, Collections.singletonList(url), 0);
    }

    public static void start(Context context, List<String> urls, int index) {
        // With a null or empty list nothing is started.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        // Clamps the index into range: with 3 URLs, index 5 becomes 2 and -1 becomes 0.
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, Math.max(0, Math.min(index, urls.size() - 1)));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private PhotoViewPager mViewPager;
    private TextView mIndicatorView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mIndicatorView = findViewById(R.id.tv_image_preview_indicator);
    }

    @Override
    protected void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        // Closes right away if the intent carries no images.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this);
        adapter.setData(images);
        mViewPager.setAdapter(new RecyclerPagerAdapter(adapter, v -> finish()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position, images.size());
            }
        });
        int index = getInt(INTENT_KEY_IN_IMAGE_INDEX);
        // Smooth scrolling is off so the pager opens straight on the start page.
        mViewPager.setCurrentItem(index, false);
        // Set explicitly because onPageSelected does not fire when the start page is already
        // current, as for index 0.
        updateIndicator(index, images.size());
    }

    private void updateIndicator(int position, int count) {
        mIndicatorView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        // Shows a 1-based position, so position 0 of 3 reads "1/3".
        mIndicatorView.setText((position + 1) + "/" + count);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Hides both the status bar and the navigation bar.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * 把 RecyclerView 适配器的条目作为 ViewPager 的页面
     */
    private static final class RecyclerPagerAdapter extends PagerAdapter {

        /**
         * Source of page count, view type and bound views for each page.
         */
        private final AppAdapter<?> mAdapter;
        private final View.OnClickListener mClickListener;

        private RecyclerPagerAdapter(AppAdapter<?> adapter, View.OnClickListener listener) {
            mAdapter = adapter;
            mClickListener = listener;
        }

        @Override
        public int getCount() {
            return mAdapter.getItemCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new holder is created each time a page is instantiated. Pages are not recycled;
            // destroyItem removes them from the container.
            BaseAdapter<?>.ViewHolder holder = mAdapter.createViewHolder(container, mAdapter.getItemViewType(position));
            holder.onBindView(position);
            // Every page gets the same listener, which closes the screen.
            holder.getItemView().setOnClickListener(mClickListener);
            container.addView(holder.getItemView());
            // The page view itself is the key object. That is why isViewFromObject compares by
            // identity and destroyItem casts the key back to a View.
            return holder.getItemView();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
