/*
 * Hosts three feed pages, 精选 (featured), 最新 (latest) and 视频 (video), in a ViewPager with a
 * matching tab list, plus buttons to post and to open certification instructions. A page swipe
 * updates the tab selection, and a tab tap moves the pager. Both record the index in mIndex and in
 * ConstantUtils.mDynamicFragmentIndex, so onResume can return to it. Gender filter choices are
 * broadcast on the "sexType" bus channel as SelectEvent values that carry the current page index.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.app.TitleBarFragment;
import com.galsavo.mimi.event.SelectEvent;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.CertificationInstructionsActivity;
import com.galsavo.mimi.ui.activity.DynamicAddActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.adapter.DynamicTabAdapter;

/**
 * 动态页面
 */
public class DynamicFragment extends TitleBarFragment<HomeActivity> implements ViewPager.OnPageChangeListener,
        DynamicTabAdapter.OnTabListener, OnTitleBarListener {


    private ViewPager vpDynamicPager;
    private RecyclerView rvDynamicTab;
    private AppCompatImageView iv_dynamic_release;
    private ShapeLinearLayout llDynamicCertification;
    private FragmentPagerAdapter<AppFragment<?>> mDynamicPagerAdapter;
    private DynamicTabAdapter mDynamicTabAdapter;
    /**
     * Filter cycled by onRightClick: 2, then 1, then 0, then back to 2.
     */
    private int sexType = 2;
    /**
     * Index of the current page, sent with each SelectEvent so listeners can tell which page a
     * filter change is for.
     */
    private int mIndex = 0;

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic;
    }


    @Override
    protected void initView() {
        rvDynamicTab = findViewById(R.id.rv_dynamic_tab);
        vpDynamicPager = findViewById(R.id.vp_dynamic_pager);
        iv_dynamic_release = findViewById(R.id.iv_dynamic_release);
        mDynamicPagerAdapter = new FragmentPagerAdapter<>(this);
        // The order of addFragment calls fixes the page indexes 0, 1 and 2 used by the tabs,
        // switchFragment and SelectEvent.
        mDynamicPagerAdapter.addFragment(DynamicListFragment.newInstance(), "精选");
        mDynamicPagerAdapter.addFragment(NewDynamicFragment.getInstance(), "最新");
        mDynamicPagerAdapter.addFragment(VideoListFragment.newInstance(), "视频");
        vpDynamicPager.setAdapter(mDynamicPagerAdapter);
        vpDynamicPager.addOnPageChangeListener(this);
        mDynamicTabAdapter = new DynamicTabAdapter(getAttachActivity());
        rvDynamicTab.setAdapter(mDynamicTabAdapter);
        llDynamicCertification = findViewById(R.id.ll_dynamic_certification);

        setOnClickListener(R.id.iv_dynamic_release, R.id.tv_dynamic_certification);
    }

    @Override
    protected void initData() {
        // Tab labels are added in the same order as the pages, so tab position and page index
        // match.
        mDynamicTabAdapter.addItem("精选");
        mDynamicTabAdapter.addItem("最新");
        mDynamicTabAdapter.addItem("视频");
        mDynamicTabAdapter.setOnTabListener(this);
        // Sends the opposite gender as the first filter for page mIndex, which is 0 here: gender 0
        // posts type 1, gender 1 posts type 0, and any other gender posts nothing.
        if (SpConfigUtils.getGender() == 0) {
            LiveEventBus.get("sexType").post(new SelectEvent(mIndex, 1));
        } else if (SpConfigUtils.getGender() == 1) {
            LiveEventBus.get("sexType").post(new SelectEvent(mIndex, 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复时切换回记录的fragment
        switchFragment(ConstantUtils.mDynamicFragmentIndex);
    }

    @Override
    public void onRightClick(View view) {
        // Each press moves 2 to 1, 1 to 0 and 0 to 2 and sets the matching right icon; the first
        // press from the default 2 gives 1 with the woman icon. The event is posted after every
        // press.
        if (sexType == 1) {
            sexType = 0;
            setRightIcon(R.mipmap.sex_man);
        } else if (sexType == 2) {
            sexType = 1;
            setRightIcon(R.mipmap.sex_woman);
        } else if (sexType == 0) {
            sexType = 2;
            setRightIcon(R.mipmap.sex_all);
        }
        LiveEventBus.get("sexType").post(new SelectEvent(mIndex, sexType));
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_dynamic_release) {
            startActivity(DynamicAddActivity.class);
        } else if (i == R.id.tv_dynamic_certification) {
            startActivity(CertificationInstructionsActivity.class);
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int position) {
        // -1 leaves the pager where it is; values 0 to 3 are applied and stored, and anything else
        // is ignored.
        if (position == -1) return;
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                // 跳转到指定页面
                vpDynamicPager.setCurrentItem(position);
                mDynamicTabAdapter.setSelectedPosition(position);
                ConstantUtils.mDynamicFragmentIndex = position;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and both listeners drops the pager's and tab adapter's references
        // back to this fragment.
        vpDynamicPager.setAdapter(null);
        vpDynamicPager.removeOnPageChangeListener(this);
        mDynamicTabAdapter.setOnTabListener(null);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's setting.
        return !super.isStatusBarEnabled();
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Skips a page change that arrives before initView has created the tab adapter.
        if (mDynamicTabAdapter == null) {
            return;
        }
        mIndex = position;
        ConstantUtils.mDynamicFragmentIndex = position;
        mDynamicTabAdapter.setSelectedPosition(position);
    }

    /**
     * {@link DynamicTabAdapter.OnTabListener}
     */

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // When the position differs from the current page, this fires onPageSelected, which also
        // updates the tab selection and the stored index.
        vpDynamicPager.setCurrentItem(position);
        ConstantUtils.mDynamicFragmentIndex = position;
        mIndex = position;
        return true;
    }


}
