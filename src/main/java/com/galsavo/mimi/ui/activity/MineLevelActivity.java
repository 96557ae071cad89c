/*
 * Shows two LevelFragment pages, made with the keys "wealth" and "charm", in a ViewPager whose
 * tabs take their titles from the names given to addFragment.
 */
package com.galsavo.mimi.ui.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.base.FragmentPagerAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.ui.fragment.LevelFragment;

/**
 * 我的等级: wealth and charm level tabs.
 */
public final class MineLevelActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_level;
    }

    @Override
    protected void initView() {
        TabLayout tabLayout = findViewById(R.id.tl_mine_level_tab);
        ViewPager viewPager = findViewById(R.id.vp_mine_level_pager);
        FragmentPagerAdapter<AppFragment<?>> adapter = new FragmentPagerAdapter<>(this);
        adapter.addFragment(LevelFragment.getInstance("wealth"), "财富等级");
        adapter.addFragment(LevelFragment.getInstance("charm"), "魅力等级");
        viewPager.setAdapter(adapter);
        // The tabs are built from the adapter's page titles, so the adapter has to be set on the
        // pager first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }
}
