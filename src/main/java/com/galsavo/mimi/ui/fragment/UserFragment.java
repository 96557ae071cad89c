/*
 * Hosts three pages in a ViewPager under a sliding tab bar and draws the selected tab's title
 * larger and bold. The first two pages are separate UserListFragment instances, and the third is a
 * UserVideoFragment. Both tab taps and swipes move the pager, and the page-change listener
 * restyles every title after each change. The status-bar enabled and dark-font flags are the
 * inverse of what the base class returns.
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

public class UserFragment extends TitleBarFragment<HomeActivity> {

    private SlidingTabLayout tlBottom;//底部
    private CustomViewPager mainViewPager;
    private MyPagerAdapter myPagerAdapter;
    private ArrayList<Fragment> fragmentList;
    private FriendItemFragment friendItemFragment;
    private MessageItemFragment messageItemFragment;
    private String[] mTitles = {"\u6d3b\u8dc3", "\u65b0\u4eba", "\u89c6\u9891"};
    private String[] mTitle = {"\u901a\u77e5"};

    public UserFragment() {
    }

    /**
     * Returns the opposite of the TitleBarFragment default.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView() {
        tlBottom = findViewById(R.id.tl_bottom);
        mainViewPager = findViewById(R.id.mainViewPager);
        mainViewPager.setScanScroll(true);

        fragmentList = new ArrayList<>();
        // The first two tabs each get their own UserListFragment, both created the same way.
        fragmentList.add(UserListFragment.newInstance());
        fragmentList.add(UserListFragment.newInstance());
        fragmentList.add(UserVideoFragment.newInstance());
        // The fragment list and mTitles are matched by index, so entry i of each belongs to tab i
        // and both must keep the same length and order.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        // With three pages, a limit of 2 keeps both other pages alive whichever page is current.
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

        // The first title is styled by hand because the page-change listener is added later, and
        // setCurrentItem(0) on the page already shown does not call onPageSelected.
        tlBottom.getTitleView(0).setTextSize(20);
        tlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        tlBottom.setIndicatorCornerRadius(2);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Visits every title: the selected one becomes 20 sp bold and the rest 16 sp
                // normal. Selecting page 2, for example, enlarges title 2 and shrinks titles 0 and
                // 1.
                for (int j = 0; j < mTitles.length; j++) {
                    if (j == i) {
                        tlBottom.getTitleView(j).setTextSize(20);
                        tlBottom.getTitleView(j).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tlBottom.getTitleView(j).setTextSize(16);
                        tlBottom.getTitleView(j).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Pager and tab bar are both set to index 0 so they agree from the start.
        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);

    }

    @Override
    protected void initData() {

    }
}
