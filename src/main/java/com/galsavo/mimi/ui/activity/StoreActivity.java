/*
 * Builds a two-tab store screen: a headwear page and a mount page in a ViewPager, with TabLayout
 * tabs named from the titles given to addFragment.
 */
package com.galsavo.mimi.ui.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.base.FragmentPagerAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.ui.fragment.StoreCarFragment;
import com.galsavo.mimi.ui.fragment.StoreHeadFragment;

/**
 * 商城: headwear and mount tabs.
 */
public final class StoreActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initView() {
        TabLayout tabLayout = findViewById(R.id.tl_store_tab);
        ViewPager viewPager = findViewById(R.id.vp_store_pager);
        FragmentPagerAdapter<AppFragment<?>> adapter = new FragmentPagerAdapter<>(this);
        // New fragments per screen: the getInstance() singletons would carry a dead screen's state.
        adapter.addFragment(new StoreHeadFragment(), "头饰");
        adapter.addFragment(new StoreCarFragment(), "坐骑");
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tab strip picks up both titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }
}
