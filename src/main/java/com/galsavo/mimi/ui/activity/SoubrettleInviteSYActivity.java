/*
 * Shows one invited user's earnings. initView reads the user's id, name, icon and unique id from
 * the launching Intent and fills a header with them. It then builds four SoubretteItemFragment
 * pages, each given the same user id, and a tab strip with four matching titles. Two listeners
 * keep the strip and the ViewPager on the same index. initData makes a single "all" earnings
 * request, and its callback writes the returned today amount into the total text view.
 */
package com.galsavo.mimi.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.InviteMoneyInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.MyPagerAdapter;
import com.galsavo.mimi.ui.bean.TabBean;
import com.galsavo.mimi.ui.fragment.SoubretteItemFragment;

import java.util.ArrayList;

public class SoubrettleInviteSYActivity extends AppActivity {

    // 参数
    private String userId;
    private String userName;
    private String userIcon;
    private String uniqueId;

    private CommonTabLayout mRecordsWorkItemSt;
    private ViewPager mRecordsWorkItemVp;
    private MyPagerAdapter mPageAdapter;
    private ImageView mSoubrettleInviteUserIconIv;
    private TextView mSoubrettleInviteUserNameTv;
    private TextView mSoubrettleInviteUserIdTv;
    private TextView mSoubrettleInviteUserTotalTv;

    /**
     * 定义fragment集合
     */
    private ArrayList<Fragment> mFragmentList;
    /**
     * 定义标题集合
     */
    private ArrayList<CustomTabEntity> mItemTabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrettle_invite_syactivity;
    }

    @Override
    protected void initView() {
        // Each extra may be null if the caller did not put it. userId is reused as the user id for
        // every fragment and for the earnings request.
        userId = getIntent().getStringExtra("userid");
        userName = getIntent().getStringExtra("username");
        userIcon = getIntent().getStringExtra("usericon");
        uniqueId = getIntent().getStringExtra("unique_id");

        mRecordsWorkItemSt = findViewById(R.id.records_work_item_st);
        mRecordsWorkItemVp = findViewById(R.id.records_work_item_vp);

        mSoubrettleInviteUserIconIv = findViewById(R.id.soubrettle_invite_user_icon_iv);
        mSoubrettleInviteUserNameTv = findViewById(R.id.soubrettle_invite_user_name_tv);
        mSoubrettleInviteUserIdTv = findViewById(R.id.soubrettle_invite_user_id_tv);

        // Both the name and the ID line depend only on userName, so a present uniqueId is not
        // shown when the name is empty.
        if (!TextUtils.isEmpty(userName)) {
            mSoubrettleInviteUserNameTv.setText(userName);
            mSoubrettleInviteUserIdTv.setText("ID：" + uniqueId);
        }

        if (!TextUtils.isEmpty(userIcon)) {
            // When the icon URL is empty the view keeps whatever its layout gives it; otherwise
            // Glide crops the loaded image to a circle.
            Glide.with(this).load(userIcon).circleCrop().into(mSoubrettleInviteUserIconIv);
        }

        // The fragment order must match the tab order at 86, because both are addressed by the
        // same index. For example, index 1 pairs the "box" page with the second tab.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(SoubretteItemFragment.getInstance("all", userId));
        mFragmentList.add(SoubretteItemFragment.getInstance("box", userId));
        mFragmentList.add(SoubretteItemFragment.getInstance("voice", userId));
        mFragmentList.add(SoubretteItemFragment.getInstance("video", userId));

        mItemTabs = new ArrayList<>();
        mItemTabs.add(new TabBean("全部收益"));
        mItemTabs.add(new TabBean("被拆收益"));
        mItemTabs.add(new TabBean("语音收益"));
        mItemTabs.add(new TabBean("视频收益"));

        mPageAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        // The adapter must be set before the page and tab are selected, so that page 0 exists when
        // both start on index 0.
        mRecordsWorkItemVp.setAdapter(mPageAdapter);
        mRecordsWorkItemSt.setTabData(mItemTabs);
        mRecordsWorkItemVp.setCurrentItem(0);
        mRecordsWorkItemSt.setCurrentTab(0);
        // A swipe that settles on a page moves the tab highlight to the same position. Scroll
        // progress and state changes are ignored.
        mRecordsWorkItemVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mRecordsWorkItemSt.setCurrentTab(position);
            }
        });

        // Tapping a tab moves the pager to it. The pager's onPageSelected then sets the same tab
        // again, which does not change the selection. Tapping the tab that is already selected
        // does nothing.
        mRecordsWorkItemSt.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mRecordsWorkItemVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int tabPosition) {

            }
        });
        // This view is written only by the loadData callback, so it has to be found before that
        // callback can run.
        mSoubrettleInviteUserTotalTv = findViewById(R.id.soubrettle_invite_user_total_tv);
    }

    @Override
    protected void initData() {
        loadData();
    }


    /**
     * Asks for type "all", page "1" and 10 rows, but only getToday_amount of the reply is used.
     * The ""+ turns it into display text. A failure leaves the total text as it was.
     */
    private void loadData() {
        EasyHttp.post(this)
                .api(new InviteMoneyInfoApi().setType("all").setUser_id(userId).setList_rows("10").setPage("1"))
                .request(new OnHttpListener<HttpData<InviteMoneyInfoApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<InviteMoneyInfoApi.Bean> data) {
                        if (data != null) {
                            mSoubrettleInviteUserTotalTv.setText("" + data.getData().getToday_amount());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
