/*
 * Message tab of the home screen: a tab strip and pager holding a single private-chat page, plus
 * shortcut rows leading to liked, fans and notice screens. The add_friend button opens a popup
 * whose choices broadcast clear_* events over LiveEventBus. The conversation page observes those
 * events and deletes old conversations. The fragment registers for app events in initView and
 * unregisters in onDestroy, and routes chat login and events 100/101 through onSubscriber.
 */
package com.galsavo.mimi.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hyphenate.chat.EMClient;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.TitleBarFragment;
import com.galsavo.mimi.ui.activity.HerOpenBoxActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.SystemNoticeActivity;
import com.galsavo.mimi.ui.adapter.MyPagerAdapter;
import com.galsavo.mimi.ui.popup.ClearMsgPop;
import com.galsavo.mimi.widget.CustomViewPager;

import java.util.ArrayList;

public final class MessageFragment extends TitleBarFragment<HomeActivity> {

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * Names the single tab shown; its length bounds the styling loop in onPageSelected and must
     * match the number of pages in fragmentList.
     */
    private String[] mTitles = {"私聊"};
    private String[] mTitle = {"通知"};
    private SlidingTabLayout tlBottom;
    private CustomViewPager mainViewPager;
    private ArrayList<Fragment> fragmentList;
    private MessageItemFragment messageItemFragment;
    private FriendItemFragment friendItemFragment;
    private MessageUnReadFragment messageUnReadFragment;
    private MyPagerAdapter myPagerAdapter;
    private ClearMsgPop clearMsgPop;
    private ImageView mAddFriend;

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }


    @Override
    protected void initView() {
        tlBottom = findViewById(R.id.tl_bottom);
        mainViewPager = findViewById(R.id.mainViewPager);
        mAddFriend = findViewById(R.id.add_friend);
        fragmentList = new ArrayList<>();


        // The page is made once per instance; a view made again (the tab left and shown again)
        // lists the same page, so the list always matches the one tab that mTitles names.
        if (messageItemFragment == null) {
            messageItemFragment = new MessageItemFragment();
        }
        fragmentList.add(messageItemFragment);

        mainViewPager.setScanScroll(true);
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        // With only one page, the limit of 1 keeps that page alive anyway; it matters only if more
        // pages are added.
        mainViewPager.setOffscreenPageLimit(1);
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

        // Styles tab 0 as selected up front, using the same 20sp bold that onPageSelected applies,
        // so the first tab looks selected before any page change fires.
        tlBottom.getTitleView(0).setTextSize(20);
        tlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tlBottom.setIndicatorCornerRadius(2f);

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Selected tab gets 20sp bold, all others 16sp normal; the loop covers every title
                // in mTitles, so each tab view must exist for those indexes.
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
            public void onPageScrollStateChanged(int state) {

            }
        });


        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);
        // Paired with unRegisterEventBus in onDestroy; after this call, events arrive in
        // onSubscriber.
        registerEventBus();
        setOnClickListener(R.id.add_friend,R.id.chat_like_ll,R.id.chat_fans_ll,R.id.chat_tixing_ll,R.id.chat_tongz_ll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_friend:
                // A new popup is made on each click and anchored below the button; its listener is
                // set right after showing it, before any choice can be tapped.
                clearMsgPop = new ClearMsgPop(getActivity());
                clearMsgPop.showPopupWindow(mAddFriend);
                clearMsgPop.setOnPopOnItemListener(new ClearMsgPop.OnPopOnItemListener() {
                    @Override
                    public void onThreeDays() {
                        // The payload is empty; the key alone carries meaning. MessageItemFragment
                        // observes these four keys and deletes conversations older than 3, 7 or 15
                        // days, or all of them.
                        LiveEventBus.get("clear_three_days").post("");
                    }

                    @Override
                    public void onSevenDays() {
                        LiveEventBus.get("clear_seven_days").post("");
                    }

                    @Override
                    public void onFifteenDays() {
                        LiveEventBus.get("clear_fifteen_days").post("");
                    }

                    @Override
                    public void onAllays() {
                        LiveEventBus.get("clear_all_days").post("");
                    }
                });
                break;
            case R.id.chat_fans_ll:
                // The two like rows open the same screen, told apart by title and mode: 3 for
                // fans, 2 for the user's own likes.
                HerOpenBoxActivity.start(getActivity(), "喜欢我的", 3);
                break;
            case R.id.chat_like_ll:
                HerOpenBoxActivity.start(getActivity(), "我喜欢的", 2);
                break;
            case R.id.chat_tixing_ll:
                // SystemNoticeActivity reads system_type as a string: "1" from the reminder row,
                // "0" from the notice row.
                startActivity(new Intent(getActivity(), SystemNoticeActivity.class).putExtra("system_type","1"));
                break;
            case R.id.chat_tongz_ll:
                startActivity(new Intent(getActivity(), SystemNoticeActivity.class).putExtra("system_type","0"));
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class tears down, matching the registration made in
        // initView.
        unRegisterEventBus();
        super.onDestroy();
    }

    private void refreshUnReadMsgCount() {
        // Total unread count across all conversations held by the chat SDK's manager, shown as a
        // badge on tab 0.
        int unreadMessageCount = EMClient.getInstance().chatManager().getUnreadMessageCount();

        Log.e("刷新消息数目", unreadMessageCount + "");
        // Zero or a negative count hides the badge; any positive count shows it with a fixed 5/5
        // margin.
        if (unreadMessageCount > 0) {
            tlBottom.showMsg(0, unreadMessageCount);
            tlBottom.setMsgMargin(0, 5, 5);
        } else {
            tlBottom.hideMsg(0);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class reports, so this tab enables the status bar exactly when
        // the default would not, and vice versa.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onSubscriber(int eventType, Object data) {
        switch (eventType) {
            // chat login succeeded
            case 0:
                Log.e("环信==", "登陆成功");
                loadConversion();
                break;
            // Events 100 and 101 take the same path as login success; any other event type is
            // ignored.
            case 100:
            case 101:
                loadConversion();
                break;
        }
    }

    private void loadConversion() {

    }
}
