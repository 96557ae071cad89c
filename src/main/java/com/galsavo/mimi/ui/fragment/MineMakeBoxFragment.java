/*
 * Builds a four-tab pager of box lists, one page each for UniverseBoxFragment, DynamicBoxFragment,
 * ActivesBoxFragment and VideoBoxFragment, with tab titles from mTitles in the same order. A
 * sliding tab bar is linked to the pager so that tapping a tab switches pages. It also carries a
 * helper that spins a view continuously with a rotation animation, and it implements animation
 * callbacks that take no action.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.animation.CustomRotateAnim;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.ui.activity.MineBoxActivity;
import com.galsavo.mimi.ui.adapter.MineBoxAdapter;
import com.galsavo.mimi.ui.adapter.MyPagerAdapter;
import com.galsavo.mimi.ui.bean.MineBoxEntity;
import com.galsavo.mimi.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MineMakeBoxFragment extends AppFragment<MineBoxActivity> implements Animation.AnimationListener {
    private TextView mine_box_make_tips_tv, tv_make_box;
    private ImageView iv_box;
    private View headView;
    private RecyclerView mine_make_rv;
    private MineBoxAdapter mineBoxAdapter;
    private SlidingTabLayout tlBottom;
    private CustomViewPager mainViewPager;
    private MyPagerAdapter myPagerAdapter;
    private ArrayList<Fragment> fragmentList;
    private UniverseBoxFragment universeBoxFragment;
    private DynamicBoxFragment dynamicBoxFragment;
    private ActivesBoxFragment activesBoxFragment;
    private VideoBoxFragment videoBoxFragment;
    private List<MineBoxEntity> mineBoxEntityList;
    /**
     * Four titles for the four pages added in initView; the order of the titles and of
     * fragmentList must stay aligned, because each index pairs a tab with a page.
     */
    private String[] mTitles = {"宇宙良缘", "动态良缘", "约会良缘", "视频良缘"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_make;
    }

    @Override
    protected void initView() {
        tlBottom = findViewById(R.id.tl_bottom);
        mainViewPager = findViewById(R.id.mainViewPager);
        fragmentList = new ArrayList<>();
        // Each page is created only while its field is still null, which holds on a fresh
        // instance, so all four are added in the order the titles list them.
        if (universeBoxFragment == null) {
            universeBoxFragment = new UniverseBoxFragment();
            fragmentList.add(universeBoxFragment);
        }
        if (dynamicBoxFragment == null) {
            dynamicBoxFragment = new DynamicBoxFragment();
            fragmentList.add(dynamicBoxFragment);
        }
        if (activesBoxFragment == null) {
            activesBoxFragment = new ActivesBoxFragment();
            fragmentList.add(activesBoxFragment);
        }
        if (videoBoxFragment == null) {
            videoBoxFragment = new VideoBoxFragment();
            fragmentList.add(videoBoxFragment);
        }
        mainViewPager.setScanScroll(true);
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        // Keeps up to two pages on each side of the current one loaded, so from the first tab the
        // second and third pages stay ready while the fourth is built on demand.
        mainViewPager.setOffscreenPageLimit(2);
        tlBottom.setViewPager(mainViewPager, mTitles);
        // Tapping a tab moves the pager to the matching page; reselecting a tab does nothing.
        tlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mainViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tlBottom.setIndicatorCornerRadius(2);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager and the tab bar both start on the first page.
        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);
    }

    @Override
    protected void initData() {


    }

    /**
     * Applies the custom rotation to the given view at one cycle per 3000 ms, repeating without
     * end at a constant speed, until the view's animation is cleared or replaced.
     */
    private void showAnimation(View view) {
        CustomRotateAnim customRotateAnim = CustomRotateAnim.getCustomRotateAnim();
        customRotateAnim.setDuration(3000);
        customRotateAnim.setRepeatCount(Animation.INFINITE);
        customRotateAnim.setInterpolator(new LinearInterpolator());
        view.startAnimation(customRotateAnim);
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
