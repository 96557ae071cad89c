/*
 * Shows two tabbed pages, a MineOpenBoxFragment and then a MineMakeBoxFragment, in a
 * CustomViewPager linked to a SlidingTabLayout. The selected tab's title is drawn at size 20 and
 * bold, the other at 16 and normal. The page-change listener applies this styling on every page
 * change, while the first title is styled directly because the starting page raises no change
 * event.
 */
package com.galsavo.mimi.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.ui.adapter.MyPagerAdapter;
import com.galsavo.mimi.ui.fragment.MineMakeBoxFragment;
import com.galsavo.mimi.ui.fragment.MineOpenBoxFragment;
import com.galsavo.mimi.widget.CustomViewPager;

import java.util.ArrayList;

public class MineBoxActivity extends AppActivity {

    private SlidingTabLayout tlBottom;
    private CustomViewPager mainViewPager;

    private String[] mTitles = {"\u6211\u5f00\u7684\u826f\u7f18", "\u6211\u505a\u7684\u826f\u7f18"};
    private ArrayList<Fragment> fragmentList;

    private MyPagerAdapter myPagerAdapter;

    private MineOpenBoxFragment mineOpenBoxFragment;
    private MineMakeBoxFragment mineMakeBoxFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tlBottom = findViewById(R.id.tl_bottom);
        mainViewPager= findViewById(R.id.mainViewPager);
        fragmentList = new ArrayList<>();
        // Both fields are null on the first initView, so the fragments are added in the order
        // open-then-make, matching the order of mTitles.
        if (mineOpenBoxFragment == null) {
            mineOpenBoxFragment = new MineOpenBoxFragment();
            fragmentList.add(mineOpenBoxFragment);
        }
        if (mineMakeBoxFragment == null) {
            mineMakeBoxFragment = new MineMakeBoxFragment();
            fragmentList.add(mineMakeBoxFragment);
        }
        mainViewPager.setScanScroll(true);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        // With only two pages, a limit of two keeps both fragments alive while the user switches
        // between them.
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
        tlBottom.getTitleView(0).setTextSize(20);
        tlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tlBottom.setIndicatorCornerRadius(2f);

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Restyles every title on each change; for example, position 1 sets title 0 to 16
                // and normal, and title 1 to 20 and bold.
                for (int i = 0; i < mTitles.length; i++) {
                    if (i == position) {
                        tlBottom.getTitleView(i).setTextSize(20);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tlBottom.getTitleView(i).setTextSize(16);
                        tlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the pager and the tabs on the same page; a ViewPager already on item 0 does not
        // raise onPageSelected here, which is why the first title was styled by hand above.
        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_box;
    }

    @Override
    protected void initData() {

    }

}
