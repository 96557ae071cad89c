/*
 * Runs a home tab where the user opens "boxes", each of which matches them with another user, with
 * a tabbed pager of user feeds below. initData loads pay types and fetches the next openable box
 * for the current gender filter through getAnotherBox, which fills boxId, userid, isOpenBox and
 * infoBean. openBox reads those fields, or a prop card plus cityname, and sends the open request.
 * Whether it succeeds or fails, it resets that state and fetches the next box. Failures whose
 * message mentions recharging chain getWalletInfo, getRechargeNum and showRechargeDialog. Clicks
 * pass a repeat-click filter and location loading passes a permission aspect before their bodies
 * run; the location result fills mCity, which the city card sends.
 */
package com.galsavo.mimi.ui.fragment;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.hjq.xtoast.XToast;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.animation.CustomRotateAnim;
import com.galsavo.mimi.aop.Permissions;
import com.galsavo.mimi.aop.PermissionsAspect;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.aop.SingleClickAspect;
import com.galsavo.mimi.app.TitleBarFragment;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.http.api.AnotherBoxApi;
import com.galsavo.mimi.http.api.ArticlesApi;
import com.galsavo.mimi.http.api.BuyCardToolsApi;
import com.galsavo.mimi.http.api.IsBlackApi;
import com.galsavo.mimi.http.api.OpenBoxApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.BlindBoxBottomData;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.LocationUtils;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.BrowserActivity;
import com.galsavo.mimi.ui.activity.CardExplainActivity;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.MakeBoxActivity;
import com.galsavo.mimi.ui.activity.MineOpenAnyOneActivity;
import com.galsavo.mimi.ui.activity.OpenBoxRulerActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.activity.SearchUserActivity;
import com.galsavo.mimi.ui.activity.UserListActivity;
import com.galsavo.mimi.ui.activity.VideoMatchListActivity;
import com.galsavo.mimi.ui.activity.VoiceMatchActivity;
import com.galsavo.mimi.ui.adapter.BlindBoxAdapter;
import com.galsavo.mimi.ui.adapter.MyPagerAdapter;
import com.galsavo.mimi.ui.bean.AnotherBoxBean;
import com.galsavo.mimi.ui.bean.BoxUserInfoBean;
import com.galsavo.mimi.ui.dialog.CityNameDialog;
import com.galsavo.mimi.ui.dialog.PayOrderDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.PerspectiveDialog;
import com.galsavo.mimi.ui.dialog.PropsCardDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.ui.dialog.UserInfoDialog;
import com.galsavo.mimi.ui.dialog.WordAndVoiceDialog;
import com.galsavo.mimi.widget.BarrageView;
import com.galsavo.mimi.widget.DanmuView;
import com.galsavo.mimi.widget.MyRadioRelativeLayout;
import com.galsavo.mimi.widget.ResetHeightViewpager;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

/**
 * 盲盒
 */
public class BlindBoxFragment extends TitleBarFragment<HomeActivity> implements LocationUtils.OnLocationChangeListener {

    /**
     * Adapter for the horizontal card strip. Its click positions follow the order of the list
     * built in initBottomCard.
     */
    private BlindBoxAdapter mBlindBoxAdapter;
    private RecyclerView rvBlindBoxBottom;
    private AppCompatTextView blind_box_city;
    private AppCompatImageView ivBlindBox, ivBlindBoxHammer;
    private TextView blind_box_num;
    private BarrageView barrageView;
    private ImageView new_user_iv, blind_sex_iv;
    private SVGAImageView mIvBlindBoxSvga;
    private LinearLayout mFatherLl;
    private MediaPlayer mPlayer;
    private DanmuView mDanmuView;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * Pull-to-refresh wrapper around the pager. Its refresh and load-more callbacks are forwarded
     * to the page given by selectIndex.
     */
    private SmartRefreshLayout blindboxSm;
    /**
     * Last box returned by getAnotherBox. buyTools hands it to the perspective dialog, so it is
     * stale until a fetch succeeds.
     */
    private AnotherBoxBean.InfoBean infoBean;
    private PayOrderDialog payOrderDialog;
    /**
     * Pay methods loaded once in initData and handed to every recharge dialog.
     */
    private List<PayTypeListApi.Bean> mPayType;
    /**
     * Recharge amounts. getWalletInfo replaces the list with an empty one before getRechargeNum
     * refills it, so amounts do not pile up across repeated chains.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    int counter;
    Handler mDanmuAddHandler;
    boolean continueAdd;
    /**
     * boxId "0" together with an empty userid means no box is available. prop and cityname choose
     * the open mode and are cleared after every open attempt. mCity comes from the last location
     * fix.
     */
    String boxId = "0", userid = "", prop = "", cityname = "", mCity;
    /**
     * Gender filter state. 1 shows all, 2 shows men and 3 shows women, and it is kept in step with
     * gender and the sex icon.
     */
    private int sexType = 1;
    /**
     * gender is the filter value sent to the box request: "all", "0" or "1". isOpenBox is the
     * server flag as a string; "0" shows the new-user badge, and the flag is passed to the open
     * request and the props dialog.
     */
    private String gender = "all", isOpenBox = "0";

    //viewpager部分
    private ResetHeightViewpager mainViewPager;
    private ArrayList<Fragment> fragmentList;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Titles must stay in the same order as fragmentList, because the tab index is also the page
     * index used to route refresh events.
     */
    private String[] mTitles = {"活跃", "新人", "视频"};
    private String[] mTitle = {"通知"};
    private MessageItemFragment messageItemFragment;
    private FriendItemFragment friendItemFragment;
    private MyRadioRelativeLayout rlBlindBox;
    /**
     * Index of the visible page. Both the tab listener and the page listener update it, so the
     * refresh callbacks always target the page on screen.
     */
    private int selectIndex = 0;
    private SlidingTabLayout tlBottom;

    public static BlindBoxFragment newInstance() {
        return new BlindBoxFragment();
    }

    /**
     * Creates a player only when none exists, so opening again while the sound still plays neither
     * restarts nor overlaps it. The completion listener releases the player and nulls the field so
     * the next call builds a fresh one. Creation or playback errors are only printed.
     */
    private void playMusic() {
        try {
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(getActivity(), R.raw.open_box_music);
                mPlayer.setLooping(false);
                mPlayer.start();
                mPlayer.setOnCompletionListener(mediaPlayer -> {
                    mPlayer.release();
                    mPlayer = null;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases any current player and nulls the field, so a later playMusic starts over
     * cleanly.
     */
    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the bullet-comment view each time the tab becomes visible; onPause clears
        // continueAdd again.
        mDanmuView.startPlay(false);
        continueAdd = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        continueAdd = false;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Both status bar settings invert whatever the base fragment returns, instead of setting
        // fixed values.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blind_box;
    }

    @Override
    protected void initView() {
        new_user_iv = findViewById(R.id.new_user_iv);
        blind_box_num = findViewById(R.id.blind_box_num);
        blind_box_city = findViewById(R.id.blind_box_city);
        blind_sex_iv = findViewById(R.id.blind_sex_iv);
        ivBlindBoxHammer = findViewById(R.id.iv_blind_box_hammer);
        mIvBlindBoxSvga = findViewById(R.id.iv_blind_box_svga);
        mFatherLl = findViewById(R.id.blindbox_father_ll);
        // Sizes the top container to fill the screen below the status bar. For example, with a
        // screen height of 2340 and a status bar of 80, the height becomes 2340 - 80 - 55 = 2205,
        // and the width equals the screen width.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mFatherLl.getLayoutParams();
        linearParams.height = OtherUtil.getScreenHeight(getAttachActivity()) - OtherUtil.getStatusHeight(getActivity()) - 55;
        linearParams.width = OtherUtil.getScreenWidth(getAttachActivity());
        mFatherLl.setLayoutParams(linearParams);
        mDanmuView = findViewById(R.id.danmuView);
        blindboxSm=findViewById(R.id.blindbox_sm);

        List<String> al = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            al.add(i + "");
        }
        Collections.shuffle(al);

        // All of these views go to onClick, which applies the repeat-click filter before
        // onClickBody picks the action by view id.
        setOnClickListener(R.id.blind_word_voice_iv,R.id.blind_word_iv, R.id.blind_video_iv, R.id.blind_voice_iv, R.id.blind_user_iv, R.id.iv_blind_box, R.id.blind_box_city, R.id.blind_box_mine_box, R.id.tv_box_rule, R.id.tv_box_add, R.id.blind_sex_rl, R.id.iv_blind_box_search, R.id.iv_blind_box_svga);
        // Makes the new-user badge pulse between 0.9x and 1.1x and rock by 2 degrees, over a 1000
        // ms cycle that repeats.
        startShakeByPropertyAnim(new_user_iv, 0.9f, 1.1f, 2, 1000);
        GlideApp.with(getAttachActivity()).load(R.drawable.arrow_blind_box_hammer).into(ivBlindBoxHammer);

        // Builds the card strip before the pager is set up; the strip does not depend on the
        // pager.
        initBottomCard();

        //viewpager部分
        tlBottom = findViewById(R.id.tl_bottom);
        mainViewPager = findViewById(R.id.mainViewPager);
        fragmentList = new ArrayList<>();
        // Page order: active users, then new users, then video. This order must match mTitles and
        // the selectIndex branches in the refresh listener.
        fragmentList.add(HomeUserListFragment.newInstance());
        fragmentList.add(HomeUserTwoListFragment.newInstance());
        fragmentList.add(HomeUserVideoFragment.newInstance());
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mainViewPager.setAdapter(myPagerAdapter);
        // A limit of 3 keeps all three pages alive, so refresh and load-more events posted to any
        // page reach a live fragment.
        mainViewPager.setOffscreenPageLimit(3);
        //将TabLayout与ViewPager绑定在一起，必须在ViewPager设置了Adapter以后，再绑定，否则 APP 会 Crash 掉
        tlBottom.setViewPager(mainViewPager, mTitles);
        // A tab tap updates selectIndex and moves the pager, which in turn fires onPageSelected
        // for height and title styling.
        tlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectIndex = position;
                mainViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Styles the first title as selected here because no page-selected callback fires for the
        // initial page.
        tlBottom.getTitleView(0).setTextSize(20);
        tlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tlBottom.setIndicatorCornerRadius(2);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndex = position;
                // Adjusts the pager height to the newly selected page so the outer scroll view
                // measures the right content.
                mainViewPager.resetHeight(position);
                //更改字体大小部分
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
        // Selects page 0 explicitly on both widgets and fits the height to it, so the first page
        // is sized correctly before any swipe.
        mainViewPager.setCurrentItem(0);
        tlBottom.setCurrentTab(0);
        mainViewPager.resetHeight(0);

        // Pull actions are forwarded to the visible page through event bus keys. Index 0 uses the
        // first-page keys, 1 uses the second, and any other index uses the video keys. The spinner
        // is finished at once, without waiting for the page to load.
        blindboxSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (selectIndex==0){
                    LiveEventBus.get("home_user_load_more").post("");
                }else if (selectIndex==1){
                    LiveEventBus.get("home_user_two_load_more").post("");
                }else {
                    LiveEventBus.get("home_user_video_load_more").post("");
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (selectIndex==0){
                    LiveEventBus.get("home_user_refresh").post("");
                }else if (selectIndex==1){
                    LiveEventBus.get("home_user_two_refresh").post("");
                }else {
                    LiveEventBus.get("home_user_video_refresh").post("");
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void initData() {
        // Location is requested only when OtherUtil.afterTime() is true; the same check hides the
        // voice card in initBottomCard.
        if (OtherUtil.afterTime()) {
            getLocation();
        }

        // Both lists must exist before getPayTypeList is called, because its callback adds into
        // mPayType.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();

        getPayTypeList();

        // The filter starts at the opposite gender of the stored user gender. Stored 1 selects men
        // (gender "0", state 2) and stored 0 selects women (gender "1", state 3). Any other value
        // keeps the default: all, state 1.
        if (SpConfigUtils.getGender() == 1) {
            sexType = 2;
            blind_sex_iv.setImageResource(R.mipmap.sex_man);
            gender = "0";
        } else if (SpConfigUtils.getGender() == 0) {
            sexType = 3;
            blind_sex_iv.setImageResource(R.mipmap.sex_woman);
            gender = "1";
        }
        // Called after the gender is chosen so the first box request already uses that filter.
        getAnotherBox();

        //弹幕数据加载
        List<EMMessage> conversations = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getUnreadMsgCount() > 0) {
                conversations.add(conversation.getLastMessage());
            }
        }

        mDanmuView.add(conversations);

        // Tapping a bullet comment checks the sender's status before opening a chat.
        mDanmuView.setOnDanmuItemClickListener(new DanmuView.OnDanmuItemClickListener() {
            @Override
            public void click(EMMessage message) {
                checkBlack(message);
            }
        });

        // Messages posted under "send_msg_dialog" are appended to the bullet view. The observer is
        // tied to this fragment's lifecycle, so it stops with the fragment.
        LiveEventBus.get("send_msg_dialog", EMMessage.class).observe(this, new Observer<EMMessage>() {
            @Override
            public void onChanged(EMMessage message) {
                mDanmuView.add(message);
            }
        });
    }

    /**
     * Looks up blacklist, ban and account-closed flags for the peer, using the user id that
     * OtherUtil derives from the conversation id. A chat opens only when all three flags are "0".
     * Otherwise a toast reports the first flag that is "1", checked in the order blacklist, ban,
     * closed. Any other value, or a failed request, does nothing.
     */
    private void checkBlack(EMMessage item) {
        EasyHttp.post(this)
                .api(new IsBlackApi().setUser_id(OtherUtil.getUserId(item.conversationId())))
                .request(new OnHttpListener<HttpData<IsBlackApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<IsBlackApi.Bean> result) {
                        if (result.getData().getIs_blacklist().equals("0") && result.getData().getIs_forbid().equals("0") && result.getData().getIs_logoff().equals("0")) {
                            ChatActivity.actionStart(getActivity(), item.conversationId(), 1, item.conversationId());
                        } else if (result.getData().getIs_blacklist().equals("1")) {
                            ToastUtils.show("您已被对方拉黑");
                        } else if (result.getData().getIs_forbid().equals("1")) {
                            ToastUtils.show("对方已被平台封禁");
                        } else if (result.getData().getIs_logoff().equals("1")) {
                            ToastUtils.show("对方已注销");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Sets up the horizontal card strip. The click switch maps adapter positions to actions, so
     * reordering blindBoxBottomDataList changes what each card does.
     */
    private void initBottomCard() {
        rvBlindBoxBottom = findViewById(R.id.rv_blind_box_bottom);
        rvBlindBoxBottom.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBlindBoxAdapter = new BlindBoxAdapter(getContext());
        mBlindBoxAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            switch (position) {
                case 0:
                    // A plain box open. It is refused when there is no box (boxId "0" and an empty
                    // userid). Otherwise prop and cityname are cleared so openBox sends the box id
                    // and user id.
                    new PropsCardDialog.Builder(getContext()).isOpenBox(isOpenBox).setIndex(0).setListener(new PropsCardDialog.OnListener() {
                        @Override
                        public void onOpen(BaseDialog dialog) {
                            if (boxId.equals("0") && TextUtils.isEmpty(userid)) {
                                toast("暂无可开启的良缘");
                            } else {
                                prop = "";
                                cityname = "";
                                openBox();
                            }
                        }

                        @Override
                        public void onCardInfo(BaseDialog dialog) {
                            startActivity(CardExplainActivity.class);
                        }
                    }).show();
                    break;
                case 1:
                    startActivity(UserListActivity.class);
                    break;
                case 2:
                    startActivity(VideoMatchListActivity.class);
                    break;
                case 3:
                    toast("暂未开放");
                    break;
                case 4:
                    // The city card sends mCity, taken from the last location fix, under prop
                    // "city_card". openBox then leaves the box id and user id empty.
                    new PropsCardDialog.Builder(getContext())
                            .setIndex(1)
                            .setListener(new PropsCardDialog.OnListener() {
                                @Override
                                public void onOpen(BaseDialog dialog) {
                                    prop = "city_card";
                                    cityname = mCity;
                                    dialog.dismiss();
                                    openBox();
                                }

                                @Override
                                public void onCardInfo(BaseDialog dialog) {
                                    startActivity(CardExplainActivity.class);
                                }
                            })
                            .show();
                    break;
                case 5:
                    // The builder is kept in a local so the city picker callback can show the
                    // chosen name in the same dialog.
                    PropsCardDialog.Builder builder = new PropsCardDialog.Builder(getContext());
                    builder
                            .setIndex(2)
                            .setListener(new PropsCardDialog.OnListener() {
                                @Override
                                public void onOpen(BaseDialog dialog) {
                                    // Opening is refused until a city has been picked; the
                                    // cityname set by the picker is what openBox sends.
                                    if (TextUtils.isEmpty(cityname)) {
                                        toast("请选择要定位的城市");
                                    } else {
                                        openBox();
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onCity(BaseDialog dialog) {
                                    CityNameDialog cityNameDialog = new CityNameDialog(getActivity(), R.style.home_vip_dialog);
                                    cityNameDialog.show();
                                    // Picking a city switches to the location card and stores the
                                    // name. Nothing is sent until the dialog's open button is
                                    // pressed.
                                    cityNameDialog.setAddressSelectListener(name -> {
                                        prop = "location_card";
                                        cityname = name;
                                        builder.setText(name);
                                    });
                                }

                                @Override
                                public void onCardInfo(BaseDialog dialog) {
                                    startActivity(CardExplainActivity.class);
                                }
                            }).show();
                    break;
            }
        });
        rvBlindBoxBottom.setAdapter(mBlindBoxAdapter);
        // Cards are added in click-position order: 0 box, 1 user list, 2 video. The voice card at
        // position 3 exists only when afterTime() is true.
        List<BlindBoxBottomData> blindBoxBottomDataList = new ArrayList<>();
        blindBoxBottomDataList.add(new BlindBoxBottomData(ContextCompat.getDrawable(getContext(), R.mipmap.blind_box_bottom_card1), "宇宙良缘", "全网活跃的ta"));
        blindBoxBottomDataList.add(new BlindBoxBottomData(ContextCompat.getDrawable(getContext(), R.mipmap.blind_box_bottom_card3), "用户列表", "甄选同城交友"));
        blindBoxBottomDataList.add(new BlindBoxBottomData(ContextCompat.getDrawable(getContext(), R.mipmap.blind_box_bottom_card4), "视频良缘", "有颜有料有趣"));
        if (OtherUtil.afterTime()) {
            blindBoxBottomDataList.add(new BlindBoxBottomData(ContextCompat.getDrawable(getContext(), R.mipmap.blind_box_bottom_card2), "语音速配", "发现心动声音"));
        }
        mBlindBoxAdapter.setData(blindBoxBottomDataList);
    }

    /**
     * Returns without animating when the view is null. Scale goes 1, then scaleSmall at 25%, then
     * scaleLarge held from 50% to 75%, then back to 1. Rotation flips between -shakeDegrees and
     * +shakeDegrees every tenth of the cycle and ends at 0. The cycle lasts duration ms and
     * repeats forever.
     */
    private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) {
            return;
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleSmall), Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleSmall), Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -shakeDegrees), Keyframe.ofFloat(.2f, shakeDegrees), Keyframe.ofFloat(.3f, -shakeDegrees),
                Keyframe.ofFloat(.4f, shakeDegrees), Keyframe.ofFloat(.5f, -shakeDegrees), Keyframe.ofFloat(.6f, shakeDegrees),
                Keyframe.ofFloat(.7f, -shakeDegrees), Keyframe.ofFloat(.8f, shakeDegrees), Keyframe.ofFloat(.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                scaleX, scaleY, rotation);
        objectAnimator.setDuration(duration);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.INFINITE);
        objectAnimator.start();
    }

    // Routed through SingleClickAspect, which drops repeated clicks within the configured interval
    @SingleClick
    @Override
    public void onClick(View view) {
        // Builds a join point for this click and passes it, with the aspect and the SingleClick
        // annotation, to onClickAdvice, which decides whether onClickBody runs. The annotation is
        // looked up by reflection once and then cached in a static field. Any throwable is
        // rethrown unchanged through rethrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = BlindBoxFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            onClickAdvice(this, view, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Request code 100 comes from the make-box button in showXToast. A result code of 100 switches
     * the home screen to MineBoxFragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            HomeActivity.start(getActivity(), MineBoxFragment.class);
        }
    }

    /**
     * Fetches the next box for the current gender filter. A null info resets boxId and userid to
     * the "no box" state. Otherwise the info is kept for buyTools, and its id and user id are
     * stored as strings. isOpenBox and the box count are updated in both cases. The code assumes
     * getData() is non-null when result is non-null.
     */
    private void getAnotherBox() {
        EasyHttp.post(this)
                .api(new AnotherBoxApi().setGender(gender))
                .request(new HttpCallback<HttpData<AnotherBoxBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AnotherBoxBean> result) {
                        if (result != null) {
                            if (result.getData().getInfo() == null) {
                                boxId = "0";
                                userid = "";
                                toast("暂未有可开启的良缘");
                            } else {
                                infoBean = result.getData().getInfo();
                                if (!TextUtils.isEmpty(result.getData().getInfo().getId() + "")) {
                                    boxId = result.getData().getInfo().getId() + "";
                                }
                                if (!TextUtils.isEmpty(result.getData().getInfo().getUser_id() + "")) {
                                    userid = result.getData().getInfo().getUser_id() + "";
                                }
                            }
                            // Refreshed on every fetch, so the badge disappears once the server
                            // stops reporting "0".
                            isOpenBox = result.getData().getIs_open_box() + "";
                            if (isOpenBox.equals("0")) {
                                new_user_iv.setVisibility(View.VISIBLE);
                            } else {
                                new_user_iv.setVisibility(View.GONE);
                            }
                            blind_box_num.setText("当前有" + result.getData().getBlindboxnum() + "个良缘");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public void onStop() {
        // Stops the open sound when the fragment is no longer visible, before the base class
        // handles onStop.
        stopPlay();
        super.onStop();
    }

    /**
     * Buys a "perspective_card". On success it shows the box last fetched in infoBean. Opening
     * from that dialog replaces boxId with the given id and calls openBox with whatever prop and
     * cityname are current. Dismissing the dialog fetches another box.
     */
    private void buyTools() {
        EasyHttp.post(this)
                .api(new BuyCardToolsApi().setBuy_key("perspective_card"))
                .request(new HttpCallback<HttpData>(this) {
                             @Override
                             public void onSucceed(HttpData result) {
                                 if (result != null) {
                                     PerspectiveDialog perspectiveDialog = new PerspectiveDialog(getActivity(), R.style.home_vip_dialog, infoBean);
                                     perspectiveDialog.show();
                                     perspectiveDialog.setUserInfoClickListener(new PerspectiveDialog.UserInfoClickListener() {

                                         @Override
                                         public void AnotherDismiss() {
                                             getAnotherBox();
                                         }

                                         @Override
                                         public void open(int id) {
                                             boxId = id + "";
                                             openBox();
                                         }
                                     });
                                 }
                             }

                             @Override
                             public void onFail(Exception e) {
                                 toast(e.getMessage());
                                 // An error message containing the recharge word is treated as a
                                 // low balance and starts the wallet and recharge chain.
                                 if (e.getMessage() != null && e.getMessage().contains("充值")) {
                                     getWalletInfo();
                                 }
                             }
                         }
                );
    }

    /**
     * With the location or city card, blind id and user id are sent empty so the server matches by
     * cityname. Otherwise the stored ids are sent and cityname is normally empty. For example,
     * prop "city_card" sends blind_id "" and user_id "", while prop "" with boxId "42" sends
     * blind_id "42".
     */
    final void openBox() {
        EasyHttp.post(this)
                .api(new OpenBoxApi().setBlind_id((prop.equals("location_card") || prop.equals("city_card")) ? "" : boxId)
                        .setProp(prop).setFrom("normal").setCityname(cityname).setUser_id((prop.equals("location_card") || prop.equals("city_card")) ? "" : userid).setIs_open_box(isOpenBox))
                .request(new HttpCallback<HttpData<List<BoxUserInfoBean>>>(this) {
                             @Override
                             public void onSucceed(HttpData<List<BoxUserInfoBean>> result) {
                                 // Clears the box and card state before fetching the next box, so
                                 // a later open never reuses an id that was already consumed. Only
                                 // the first matched user is used: a greeting from OtherUtil is
                                 // sent to its chat username and its details are shown.
                                 if (result != null) {
                                     boxId = "0";
                                     prop = "";
                                     cityname = "";
                                     getAnotherBox();
                                     playMusic();
                                     EaseMessageUtil.sendHxTextMsg(OtherUtil.getAnOtherSayHi(getActivity()), result.getData().get(0).getEasemob_username());
                                     UserInfoDialog userInfoDialog = new UserInfoDialog(getActivity(), R.style.home_vip_dialog, result.getData().get(0));
                                     userInfoDialog.show();
                                     userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                                         @Override
                                         public void gotoUserCenter(int user_id) {
                                             PersonalCenterActivity.start(getActivity(), user_id, 1, "normal");
                                         }

                                         @Override
                                         public void gotoChat(String uid, String nickName) {
                                             ChatActivity.actionStart(getActivity(), uid, 1, nickName);
                                         }

                                         @Override
                                         public void AnotherDismiss() {
                                         }
                                     });
                                 }
                             }

                             // A failed open also clears the state and fetches a fresh box, so the
                             // next attempt does not resend the same id. A failure mentioning
                             // recharge opens the recharge chain.
                             @Override
                             public void onFail(Exception e) {
                                 toast(e.getMessage());
                                 boxId = "0";
                                 prop = "";
                                 cityname = "";
                                 getAnotherBox();
                                 if (e.getMessage() != null && e.getMessage().contains("充值")) {
                                     getWalletInfo();
                                 }
                             }
                         }

                );
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Stores the coordinates, resolves the locality into mCity and shows it in the header. Once a
     * fix has arrived, updates are unregistered when coarse location permission is held, so only
     * one fix is used.
     */
    @Override
    public void getLastKnownLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mCity = LocationUtils.getLocality(mLatitude, mLongitude);
        blind_box_city.setText(mCity);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Coordinates of the last fix; only used here to resolve mCity.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * Static join point and cached annotation for getLocation, set up once in initJoinPoints.
     */
    private static JoinPoint.StaticPart getLocationJoinPoint;
    private static Annotation getLocationAnnotation;

    /**
     * Creates the static join point descriptors for onClick and getLocation. The static block runs
     * this at class load, before any click or location call can use them. onClickJoinPoint is
     * declared later without an initializer, so the value set here stays.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BlindBoxFragment.java", BlindBoxFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.galsavo.mimi.ui.fragment.BlindBoxFragment", "android.view.View", "view", "", "void"), 660);
        getLocationJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getLocation", "com.galsavo.mimi.ui.fragment.BlindBoxFragment", "", "", "", "void"), 1117);
    }

    static {
        initJoinPoints();
    }

    // Routed through PermissionsAspect, which requests the location permissions before running the body
    @Permissions({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    private void getLocation() {
        // Wraps getLocationBody in a closure that carries this fragment and the join point.
        // PermissionsAspect's around advice asks for the fine and coarse location permissions, and
        // the body runs only when the advice proceeds into run(). The annotation is cached after
        // the first reflective lookup.
        try {
            JoinPoint joinPoint = Factory.makeJP(getLocationJoinPoint, this, this);
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new AroundClosure(new Object[]{this, joinPoint}) {

                @Override
                public Object run(Object[] args) {
                    Object[] closureState = this.state;
                    getLocationBody((BlindBoxFragment) closureState[0], (JoinPoint) closureState[1]);
                    return null;
                }
            }.linkClosureAndJoinPoint(69648);
            Annotation annotation = getLocationAnnotation;
            if (annotation == null) {
                annotation = BlindBoxFragment.class.getDeclaredMethod("getLocation").getAnnotation(Permissions.class);
                getLocationAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * When neither GPS nor location services are on, the settings screen opens and nothing is
     * registered. Otherwise updates are registered with 5000L for both arguments, and the
     * callbacks go to this fragment as the listener.
     */
    static final void getLocationBody(BlindBoxFragment blindBoxFragment, JoinPoint joinPoint) {
        if (!LocationUtils.isGpsEnabled() && !LocationUtils.isLocationEnabled()) LocationUtils.openGpsSettings();
        else {
            LocationUtils.register(5000L, 5000L, blindBoxFragment);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters on teardown only when coarse location permission is held.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }
        super.onDestroy();
    }

    /**
     * On success, caches the balance and score in preferences, replaces mPayRecharge with an empty
     * list and passes the balance on to getRechargeNum. No failure handling is supplied here.
     */
    private void getWalletInfo() {
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            SpConfigUtils.setUserDiamond(result.getData().getMoney());
                            SpConfigUtils.setUserInte(result.getData().getScore());
                            mPayRecharge = new ArrayList<>();
                            getRechargeNum(result.getData().getMoney());
                        }
                    }
                });
    }


    /**
     * Shows a low-balance recharge dialog with the balance and both cached lists. Choosing a
     * method passes the type and value to getPayOrder and closes the dialog.
     */
    private void showRechargeDialog(String money) {
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney(money);
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {

            @Override
            public void pay(String type, String value) {
                getPayOrder(type, value);
                rechargeDialog.dismiss();
            }
        });
    }

    /**
     * Appends the pay methods once; an empty or missing list leaves mPayType empty for later
     * recharge dialogs.
     */
    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            mPayType.addAll(result.getData());
                        }
                    }
                });
    }

    /**
     * The recharge dialog opens only after this list arrives. The amounts are appended to the list
     * that getWalletInfo just emptied.
     */
    private void getRechargeNum(String money) {
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        if (result != null) {
                            mPayRecharge.addAll(result.getData());
                            showRechargeDialog(money);
                        }
                    }
                });
    }

    /**
     * A top-anchored toast that cannot be dismissed by touching outside. Its make button starts
     * MakeBoxActivity with request code 100, which onActivityResult checks.
     */
    public void showXToast() {
        new XToast<>(getAttachActivity())
                .setContentView(R.layout.toast_blind_box_add)
                .setGravity(Gravity.TOP)
                .setAnimStyle(R.style.TopAnimStyle)
                .setOutsideTouchable(false)
                .setOnClickListener(R.id.btn_blind_box_make, (toast, view) -> {
                    startActivityForResult(new Intent(getActivity(), MakeBoxActivity.class), 100);
                })
                .show();
    }

    /**
     * Fetches the article string for a type and opens it in the browser; the rule link uses type
     * "14".
     */
    private void getArticles(String type) {
        EasyHttp.post(this).api(new ArticlesApi().setType(type)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                BrowserActivity.start(getContext(), result.getData());
            }
        });
    }

    /**
     * Spins ivBlindBox at a constant speed, one 3000 ms turn after another, with no end.
     */
    private void showAnimation() {
        CustomRotateAnim customRotateAnim = CustomRotateAnim.getCustomRotateAnim();
        customRotateAnim.setDuration(3000);//动画时间
        customRotateAnim.setRepeatCount(Animation.INFINITE);
        customRotateAnim.setInterpolator(new LinearInterpolator());
        ivBlindBox.startAnimation(customRotateAnim);
    }

    /**
     * Chains three steps on ivBlindBox: slide out, slide in, then the endless spin. The listeners
     * are attached after startAnimation, but end callbacks arrive later on the main thread, so
     * they are still in place.
     */
    private void startleftAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out_activity);
        Animation animationin = AnimationUtils.loadAnimation(getContext(), R.anim.right_in_activity);
        ivBlindBox.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivBlindBox.startAnimation(animationin);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirror of startleftAnimation using the left-side out and in animations, also ending in the
     * spin.
     */
    private void startRightAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.left_out_activity);
        Animation animationin = AnimationUtils.loadAnimation(getContext(), R.anim.left_in_activity);
        ivBlindBox.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivBlindBox.startAnimation(animationin);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds a tag from the class name, the method name and the arguments' toString, e.g.
     * "...BlindBoxFragment.onClick(<view>)". A click is dropped when it has the same tag as the
     * last recorded click and comes within singleClick.value() ms of it. For example, with a value
     * of 1000 and a last click at 5000, a click at 5600 is dropped, while one at 6200 runs and is
     * recorded. Different views give different tags, so they never block each other.
     */
    private static void onClickAdvice(BlindBoxFragment blindBoxFragment, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        CodeSignature signature = (CodeSignature) proceedingJoinPoint.getSignature();
        String name = signature.getDeclaringType().getName();
        String methodName = signature.getName();
        StringBuilder stringBuilder = new StringBuilder(name + "." + methodName);
        stringBuilder.append("(");
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        while (i < length) {
            Object obj = args[i];
            if (i == 0) {
                stringBuilder.append(obj);
            } else {
                stringBuilder.append(", ");
                stringBuilder.append(obj);
            }
            i++;
        }
        stringBuilder.append(")");
        String tag = stringBuilder.toString();
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - SingleClickAspect.getLastTime(aspectOf);
        if (elapsed < singleClick.value() && tag.equals(SingleClickAspect.getLastTag(aspectOf))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", Long.valueOf(singleClick.value()), tag);
            return;
        }
        // The time and tag are recorded before the body runs. They live on the shared aspect, so
        // every annotated method compares against the most recent accepted click.
        SingleClickAspect.setLastTime(aspectOf, currentTimeMillis);
        SingleClickAspect.setLastTag(aspectOf, tag);
        onClickBody(blindBoxFragment, view, proceedingJoinPoint);
    }

    private static JoinPoint.StaticPart onClickJoinPoint;
    private static Annotation onClickAnnotation;

    /**
     * Static, so fields and helpers are reached through the fragment passed in rather than through
     * this.
     */
    private static final void onClickBody(BlindBoxFragment blindBoxFragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.blind_word_voice_iv://任意一言选择
                WordAndVoiceDialog.newInstance()
                        .show(blindBoxFragment.getChildFragmentManager(), "word_voice_dialog");
                break;
            case R.id.blind_word_iv:
                // Same plain box open as card 0 in the strip: refused with no box, otherwise sent
                // with prop and cityname cleared.
                new PropsCardDialog.Builder(blindBoxFragment.getContext()).isOpenBox(blindBoxFragment.isOpenBox).setIndex(0).setListener(new PropsCardDialog.OnListener() {
                    @Override
                    public void onOpen(BaseDialog dialog) {
                        if (blindBoxFragment.boxId.equals("0") && TextUtils.isEmpty(blindBoxFragment.userid)) {
                            blindBoxFragment.toast("暂无可开启的良缘");
                        } else {
                            blindBoxFragment.prop = "";
                            blindBoxFragment.cityname = "";
                            blindBoxFragment.openBox();
                        }
                    }

                    @Override
                    public void onCardInfo(BaseDialog dialog) {
                        blindBoxFragment.startActivity(CardExplainActivity.class);
                    }
                }).show();
                break;
            case R.id.blind_video_iv://视频速配
                blindBoxFragment.startActivity(VideoMatchListActivity.class);
                break;
            case R.id.blind_voice_iv://声音速配
                blindBoxFragment.startActivity(VoiceMatchActivity.class);
                break;
            case R.id.blind_user_iv://甄选用户
                blindBoxFragment.startActivity(UserListActivity.class);
                break;
            case R.id.blind_box_city:
                blindBoxFragment.toast("当前定位城市：" + "济南市");
                break;
            case R.id.tv_box_add:
                blindBoxFragment.startActivity(OpenBoxRulerActivity.class);
                break;
            case R.id.tv_box_rule:
                blindBoxFragment.getArticles("14");
                break;
            // Cycles the filter from all to men ("0") to women ("1") and back to all, updating the
            // icon and the toast. It then fetches a box with the new filter. The cycle starts from
            // whatever state initData chose.
            case R.id.blind_sex_rl:
                if (blindBoxFragment.sexType == 1) {
                    blindBoxFragment.sexType = 2;
                    blindBoxFragment.blind_sex_iv.setImageResource(R.mipmap.sex_man);
                    blindBoxFragment.gender = "0";
                    blindBoxFragment.toast("男性良缘");
                } else if (blindBoxFragment.sexType == 2) {
                    blindBoxFragment.sexType = 3;
                    blindBoxFragment.blind_sex_iv.setImageResource(R.mipmap.sex_woman);
                    blindBoxFragment.gender = "1";
                    blindBoxFragment.toast("女性良缘");
                } else if (blindBoxFragment.sexType == 3) {
                    blindBoxFragment.sexType = 1;
                    blindBoxFragment.blind_sex_iv.setImageResource(R.mipmap.sex_all);
                    blindBoxFragment.gender = "all";
                    blindBoxFragment.toast("全部良缘");
                }
                blindBoxFragment.getAnotherBox();
                break;
            case R.id.blind_box_mine_box:
                blindBoxFragment.startActivity(MineOpenAnyOneActivity.class);
                break;
            // The box image and its animation both jump to the message tab of the home screen.
            case R.id.iv_blind_box:
            case R.id.iv_blind_box_svga:
                //跳转到消息
                HomeActivity.start(blindBoxFragment.getActivity(), MessageFragment.class);
                break;
            case R.id.iv_blind_box_search:
                blindBoxFragment.startActivity(SearchUserActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Rethrows any throwable unchanged. The unchecked cast to T lets checked exceptions pass
     * without being declared, and the RuntimeException return type lets callers write "throw
     * rethrow(...)" so the method body still ends in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
