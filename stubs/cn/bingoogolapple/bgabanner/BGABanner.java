/* Stand-in for BGABanner (cn.bingoogolapple.bgabanner), which no registry serves: a banner that
 * pages through one ImageView per model, filled by its Adapter, turns the page every few seconds,
 * shows a dot per page (and the page's tip, if given) and reports taps to its Delegate. */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BGABanner extends RelativeLayout {

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final TextView mTip;
    private final List<ImageView> mViews = new ArrayList<>();
    private final List<Object> mModels = new ArrayList<>();
    private final List<String> mTips = new ArrayList<>();
    private final Runnable mAutoPlay = this::nextPage;
    private Adapter mAdapter;
    private Delegate mDelegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // The library reads its banner attributes, such as the auto-play switch and interval and the
    // indicator look, from attrs. This stub passes attrs only to RelativeLayout, so banner
    // settings in a layout have no effect.
    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(10), dp(6), dp(10), dp(6));
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);

        mTip = new TextView(context);
        mTip.setTextColor(Color.WHITE);
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTip.setSingleLine(true);
        bottom.addView(mTip, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mDots, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mPager.setAdapter(new Pages());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // A page turned by hand gets its full time before the next automatic turn.
                    scheduleAutoPlay();
                }
            }
        });
        // A tap on the banner lands on the page it shows.
        setOnClickListener(v -> {
            if (mPager.getCurrentItem() < mViews.size()) {
                mViews.get(mPager.getCurrentItem()).performClick();
            }
        });
    }

    /** Shows one page per model; tips, if not null, are the pages' captions. */
    public void setData(List<? extends Object> models, List<String> tips) {
        mModels.clear();
        mTips.clear();
        mViews.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        if (tips != null) {
            mTips.addAll(tips);
        }
        for (int i = 0; i < mModels.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int position = i;
            view.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(this, v, mModels.get(position), position);
                }
            });
            mViews.add(view);
        }
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        buildDots();
        showPosition(0);
        fillAll();
        scheduleAutoPlay();
    }

    /** Sets who fills the pages; fills the pages there are now and those of later setData calls. */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        fillAll();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    private void fillAll() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mViews.size(); i++) {
            mAdapter.fillBannerItem(this, mViews.get(i), mModels.get(i), i);
        }
    }

    private void buildDots() {
        mDots.removeAllViews();
        if (mViews.size() < 2) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < mViews.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginStart(size / 2);
            params.setMarginEnd(size / 2);
            mDots.addView(dot, params);
        }
    }

    private void showPosition(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            mDots.getChildAt(i).setBackground(dot);
        }
        String tip = position < mTips.size() ? mTips.get(position) : null;
        mTip.setText(tip);
    }

    private void scheduleAutoPlay() {
        removeCallbacks(mAutoPlay);
        if (mViews.size() > 1 && isAttachedToWindow() && isShown()) {
            postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    private void nextPage() {
        if (mViews.size() > 1) {
            // After the last page, the turn to page 0 scrolls back across every page, where the
            // library keeps scrolling forward.
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mViews.size(), true);
        }
        scheduleAutoPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mViews == null) {
            return; // called from the super constructor
        }
        if (isShown()) {
            scheduleAutoPlay();
        } else {
            removeCallbacks(mAutoPlay);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** The pager's pages: the banner's image views. */
    private final class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            // While auto-play is on, the library's pager reports a very large count so that pages
            // loop forward without end; here the count is the real number of pages.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = mViews.get(position);
            container.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Views are made anew by setData: old ones are gone.
            int index = mViews.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    }

    public interface Adapter<V extends View, M> {

        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {

        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
