/*
 * Hosts three fragments in a swipeable CustomViewPager linked to a SlidingTabLayout titled from
 * mTitles, and makes the selected tab's title larger and bold. The fragment list and mTitles are
 * matched by index, so they must keep the same order and length.
 */
package com.galsavo.mimi.ui.activity;

import android.graphics.Typeface;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.ui.adapter.MyPagerAdapter;
import com.galsavo.mimi.ui.fragment.UniverseBoxFragment;
import com.galsavo.mimi.ui.fragment.VideoSayFragment;
import com.galsavo.mimi.ui.fragment.WordSayFragment;
import com.galsavo.mimi.widget.CustomViewPager;

import java.util.ArrayList;

/**
 * 我的良缘：宇宙良缘、文字传情（审核状态）、视频传情（审核状态）。
 */
public final class MineBoxCenterActivity extends AppActivity {

    private final String[] mTitles = {"宇宙良缘", "文字传情", "视频传情"};

    private SlidingTabLayout mTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_box;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tl_bottom);
        CustomViewPager viewPager = findViewById(R.id.mainViewPager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new UniverseBoxFragment());
        fragments.add(new WordSayFragment());
        fragments.add(new VideoSayFragment());
        viewPager.setScanScroll(true);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        // The limit equals the page count, so all three fragments stay alive once created instead
        // of being torn down when they go off screen.
        viewPager.setOffscreenPageLimit(mTitles.length);
        mTabLayout.setViewPager(viewPager, mTitles);
        mTabLayout.setIndicatorCornerRadius(2f);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                styleTabs(position);
            }
        });
        // onPageSelected does not fire for the starting page, so tab 0 is styled by hand.
        styleTabs(0);
    }

    @Override
    protected void initData() {
        setTitle("我的良缘");
    }

    private void styleTabs(int selected) {
        for (int i = 0; i < mTitles.length; i++) {
            // TextView.setTextSize takes sp, so the selected title is 20sp and the others 16sp.
            mTabLayout.getTitleView(i).setTextSize(i == selected ? 20 : 16);
            mTabLayout.getTitleView(i).setTypeface(Typeface.defaultFromStyle(i == selected ? Typeface.BOLD : Typeface.NORMAL));
        }
    }
}
