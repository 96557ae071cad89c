/*
 * Hosts a single titled tab page in a sliding tab bar over a swipeable pager, with
 * MineMakeBoxFragment as the only page. The tab bar and pager are linked both ways: selecting a
 * tab moves the pager, and a page change restyles the tab titles so the current one is larger.
 */
package com.galsavo.mimi.ui.fragment;

import android.graphics.Typeface;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.TitleBarFragment;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.adapter.MyPagerAdapter;
import com.galsavo.mimi.widget.CustomViewPager;

import java.util.ArrayList;

public class MineBoxFragment extends TitleBarFragment<HomeActivity> {
    private SlidingTabLayout tlBottom;
    private CustomViewPager mainViewPager;
    private MyPagerAdapter myPagerAdapter;
    private ArrayList<Fragment> fragmentList;
    private MineMakeBoxFragment mineMakeBoxFragment;
    private MineOpenBoxFragment mineOpenBoxFragment;
    /**
     * The length of this array must match the size of fragmentList, because the pager adapter and
     * the tab bar are both built from it and onPageSelected iterates over it.
     */
    private String[] mTitles = {"我的良缘"};

    public static MineBoxFragment newInstance() {
        return new MineBoxFragment();
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status bar setting for this fragment.
        return !super.isStatusBarEnabled();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_box;
    }

    @Override
    protected void initView() {
        tlBottom = findViewById(R.id.tl_bottom);
        mainViewPager = findViewById(R.id.mainViewPager);
        fragmentList = new ArrayList<>();
        // The field is null on a new instance, so the page is created and added when the view is
        // first built.
        if (mineMakeBoxFragment == null) {
            mineMakeBoxFragment = new MineMakeBoxFragment();
            fragmentList.add(mineMakeBoxFragment);
        }
        mainViewPager.setScanScroll(true);
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        mainViewPager.setOffscreenPageLimit(2);
        tlBottom.setViewPager(mainViewPager, mTitles);
        tlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mainViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Styles the first title as selected up front, because onPageSelected does not fire for
        // the initial page.
        tlBottom.getTitleView(0).setTextSize(20);
        tlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tlBottom.setIndicatorCornerRadius(2);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected title gets size 20 and the others size 15, all in normal weight;
                // with one title, only the size-20 branch runs.
                for (int i = 0; i < mTitles.length; i++) {
                    if (i == position) {
                        tlBottom.getTitleView(i).setTextSize(20);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        tlBottom.getTitleView(i).setTextSize(15);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts the pager and the tab bar on the first page together so that they agree.
        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);
    }

    @Override
    protected void initData() {

    }
}
