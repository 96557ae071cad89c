/*
 * Backpack screen with three tabs for headwear, mounts and gifts, each one a fragment in a
 * ViewPager that the TabLayout follows. All setup happens in initView, and initData has nothing to
 * load.
 */
package com.galsavo.mimi.ui.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.base.FragmentPagerAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.ui.fragment.BagCarFragment;
import com.galsavo.mimi.ui.fragment.BagGiftFragment;
import com.galsavo.mimi.ui.fragment.BagHeadFragment;

public class MyBagActivity extends AppActivity {
    private TabLayout tl_dress_up_mall_tab;
    private ViewPager vp_dress_up_mall_pager;
    private FragmentPagerAdapter<AppFragment> fragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bag;
    }


    @Override
    protected void initView() {

        tl_dress_up_mall_tab = findViewById(R.id.tl_dress_up_mall_tab);
        vp_dress_up_mall_pager = findViewById(R.id.vp_dress_up_mall_pager);

        // Tabs appear in the order of the addFragment calls, and the second argument of each call
        // becomes that tab's title.
        fragmentPagerAdapter = new FragmentPagerAdapter<>(this);
        // New fragments per screen: the getInstance() singletons would keep a closed screen alive.
        fragmentPagerAdapter.addFragment(new BagHeadFragment(), "头饰");
        fragmentPagerAdapter.addFragment(new BagCarFragment(), "坐骑");
        fragmentPagerAdapter.addFragment(new BagGiftFragment(), "礼物");
        vp_dress_up_mall_pager.setAdapter(fragmentPagerAdapter);
        // Links the tabs to the pager so they take the adapter's titles and stay in step with
        // swipes.
        tl_dress_up_mall_tab.setupWithViewPager(vp_dress_up_mall_pager);
    }

    @Override
    protected void initData() {

    }


}
