/*
 * Runs the home tab: three user-list pages under a sliding tab strip, plus buttons for video
 * matching, voice matching and a card dialog that opens a "blind box" match. initData picks a
 * gender filter from the stored gender, loads the payment types and fetches the next available box
 * into boxId, userid and isOpenBox. openBox sends those fields. Success or failure then resets
 * them and fetches the next box. On success it plays a sound, greets the first returned user and
 * shows that user's profile dialog. A failure whose message contains "充值" loads the wallet, then
 * the recharge amounts, then shows a recharge dialog.
 */
package com.galsavo.mimi.ui.fragment;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.TitleBarFragment;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.http.api.AnotherBoxApi;
import com.galsavo.mimi.http.api.OpenBoxApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.CardExplainActivity;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.activity.VideoMatchListActivity;
import com.galsavo.mimi.ui.activity.VoiceMatchActivity;
import com.galsavo.mimi.ui.adapter.MyPagerAdapter;
import com.galsavo.mimi.ui.bean.AnotherBoxBean;
import com.galsavo.mimi.ui.bean.BoxUserInfoBean;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.PropsCardDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.ui.dialog.UserInfoDialog;

import java.util.ArrayList;
import java.util.List;

public class NewIndexFragment extends TitleBarFragment<HomeActivity> {

    public static NewIndexFragment newInstance() {
        return new NewIndexFragment();
    }

    /**
     * onPageSelected loops over this array to restyle title views, so its length must match the
     * three fragments added in initView.
     */
    private String[] mTitles = {"活跃", "新人", "视频"};
    private String[] mTitle = {"通知"};
    private ArrayList<Fragment> fragmentList;

    private SlidingTabLayout mTlBottom;
    private MyPagerAdapter myPagerAdapter;
    private ViewPager mMainViewPager;
    /**
     * "0" together with an empty userid means no box is available, and the dialog's open action
     * refuses to proceed in that state.
     */
    private String boxId = "0";
    private String userid = "";
    private int sexType = 1;
    /**
     * Stays "all" unless initData maps the stored gender to "0" or "1". It is the only filter sent
     * to AnotherBoxApi.
     */
    private String gender = "all";
    private AnotherBoxBean.InfoBean infoBean;
    /**
     * Holds the server's is_open_box value as a string. It is passed to the card dialog and sent
     * back unchanged in openBox.
     */
    private String isOpenBox = "0";
    /**
     * When prop is "location_card" or "city_card", openBox sends an empty blind_id and user_id. In
     * this class both fields are cleared to "" before each open.
     */
    private String prop = "";
    private String cityname = "";
    private MediaPlayer mPlayer;
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_index;
    }

    @Override
    protected void initView() {
        mTlBottom = findViewById(R.id.tl_bottom);
        mMainViewPager = findViewById(R.id.mainViewPager);


        fragmentList = new ArrayList<>();
        fragmentList.add(HomeUserListFragment.newInstance());
        fragmentList.add(HomeUserTwoListFragment.newInstance());
        fragmentList.add(HomeUserVideoFragment.newInstance());
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mMainViewPager.setAdapter(myPagerAdapter);
        // With three pages, a limit of 3 keeps every page and its loaded list alive while swiping
        // between tabs.
        mMainViewPager.setOffscreenPageLimit(3);
        mTlBottom.setViewPager(mMainViewPager, mTitles);
        mTlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mMainViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The initial page gets no onPageSelected call, so tab 0 receives its selected style (20sp
        // bold) here.
        mTlBottom.getTitleView(0).setTextSize(20);
        mTlBottom.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTlBottom.setIndicatorCornerRadius(2f);

        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting position 1 makes tab 1 20sp bold, while tabs 0 and 2 become
                // 16sp normal.
                for (int i = 0; i < mTitles.length; i++) {
                    if (i == position) {
                        mTlBottom.getTitleView(i).setTextSize(20);
                        mTlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        mTlBottom.getTitleView(i).setTextSize(16);
                        mTlBottom.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mMainViewPager.setCurrentItem(0);
        mTlBottom.setCurrentTab(0);

        setOnClickListener(R.id.index_shipin_iv, R.id.index_yuyin_iv, R.id.index_zhiji_iv);

    }

    @Override
    protected void initData() {
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        // Stored gender 1 gives gender "0" and sexType 2, and 0 gives "1" and sexType 3. Any other
        // value keeps "all" and 1.
        if (SpConfigUtils.getGender() == 1) {
            sexType = 2;
            gender = "0";
        } else if (SpConfigUtils.getGender() == 0) {
            sexType = 3;
            gender = "1";
        }
        // The box fetch must complete before the user opens a box. Until it does, boxId is "0" and
        // userid is empty, so the open action only shows a toast.
        getAnotherBox();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.index_shipin_iv: {
                startActivity(VideoMatchListActivity.class);
            }
            break;
            case R.id.index_yuyin_iv: {
                startActivity(VoiceMatchActivity.class);
            }
            break;
            case R.id.index_zhiji_iv: {

                new PropsCardDialog.Builder(getContext())
                        .isOpenBox(isOpenBox)
                        .setIndex(0)
                        .setListener(new PropsCardDialog.OnListener() {
                            @Override
                            public void onOpen(BaseDialog dialog) {

                                // The open is blocked only when both markers are unset. Either a
                                // non-"0" boxId or a non-empty userid is enough to proceed.
                                if (boxId.equals("0") && TextUtils.isEmpty(userid)) {
                                    toast("暂无可开启的良缘");
                                    return;
                                }
                                // Clearing prop makes openBox send the fetched boxId and userid
                                // instead of the blank values used for location and city cards.
                                prop = "";
                                cityname = "";
                                openBox();
                            }

                            @Override
                            public void onCardInfo(BaseDialog dialog) {
                                startActivity(CardExplainActivity.class);
                            }
                        }).show();


            }
            break;
        }
    }

    /**
     * Asks for the next openable box for the current gender filter and stores its id and owner in
     * boxId and userid for the next openBox call.
     */
    private void getAnotherBox() {
        EasyHttp.post(this)
                .api(new AnotherBoxApi()
                        .setGender(gender))
                .request(new HttpCallback<HttpData<AnotherBoxBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AnotherBoxBean> result) {
                        if (result != null && result.getData() != null) {

                            // A null info shows a toast but keeps the previous boxId and userid.
                            // With no box left, the last user is cleared too, so the next open
                            // shows that none is available.
                            if (result.getData().getInfo() == null) {
                                boxId = "0";
                                userid = "";
                                toast("暂未有可开启的良缘");
                            } else {
                                // The id and user_id are turned into strings by concatenation
                                // before being stored.
                                infoBean = result.getData().getInfo();
                                if (!TextUtils.isEmpty(result.getData().getInfo().getId() + ""))
                                    boxId = result.getData().getInfo().getId() + "";

                                if (!TextUtils.isEmpty(result.getData().getInfo().getUser_id() + ""))
                                    userid = result.getData().getInfo().getUser_id() + "";

                            }
                            // This is updated whenever data is present, even when info is null, so
                            // the dialog always sees the latest server flag.
                            isOpenBox = result.getData().getIs_open_box() + "";
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });

    }

    /**
     * Requests a match for the stored box. The result handlers reset the shared state and refetch,
     * so one box is never sent twice.
     */
    private void openBox() {
        EasyHttp.post(this)
                .api(new OpenBoxApi()
                        .setBlind_id(prop.equals("location_card") || prop.equals("city_card") ? "" : boxId)
                        .setProp(prop)
                        .setFrom("normal")
                        .setCityname(cityname)
                        .setUser_id(prop.equals("location_card") || prop.equals("city_card") ? "" : userid)
                        .setIs_open_box(isOpenBox))
                .request(new HttpCallback<HttpData<List<BoxUserInfoBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<BoxUserInfoBean>> result) {
                        if (result != null) {
                            // The state is reset and the next box fetched before the response is
                            // inspected, so even an empty result leaves the screen ready for
                            // another open.
                            boxId = "0";
                            prop = "";
                            cityname = "";
                            getAnotherBox();
                            if (result.getData() == null || result.getData().isEmpty()) {
                                return;
                            }
                            playMusic();
                            // Only the first returned user is greeted and shown. An empty list
                            // returns above.
                            EaseMessageUtil.sendHxTextMsg(OtherUtil.getAnOtherSayHi(getActivity()), result.getData().get(0).getEasemob_username());
                            // The dialog shows the same first user who was greeted. Its listener
                            // is attached after show() and routes to that user's profile page or
                            // chat.
                            UserInfoDialog userInfoDialog = new UserInfoDialog(getActivity(), R.style.home_vip_dialog, result.getData().get(0));
                            userInfoDialog.show();
                            userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                                @Override
                                public void gotoUserCenter(int index) {
                                    PersonalCenterActivity.start(getActivity(), index, 1, "normal");
                                }

                                @Override
                                public void gotoChat(String id, String nickName) {
                                    ChatActivity.actionStart(getActivity(), id, 1, nickName);
                                }

                                @Override
                                public void AnotherDismiss() {
                                }
                            });

                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                        toast(e.getMessage());
                        // Failure mirrors the success path: it resets boxId, prop and cityname and
                        // refetches, so a failed box is not retried automatically.
                        boxId = "0";
                        prop = "";
                        cityname = "";
                        getAnotherBox();

                        // The wallet and recharge flow is triggered only by a failure message
                        // containing "充值". A null message skips it.
                        if (e.getMessage() != null && e.getMessage().contains("充值")) {
                            getWalletInfo();
                        }

                    }
                });
    }

    /**
     * A sound starts only when no player exists, so a second open while the sound plays does not
     * overlap it. MediaPlayer.create returns null on failure, and the resulting exception is
     * caught here.
     */
    private void playMusic() {
        try {
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(getActivity(), R.raw.open_box_music);
                mPlayer.setLooping(false);
                mPlayer.start();

                // Releasing and nulling the player on completion lets the next call create a fresh
                // player.
                mPlayer.setOnCompletionListener((mp) -> {
                    // 当音频播放完成时，释放资源
                    mPlayer.release();
                    mPlayer = null;
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases any playing sound. The null check makes repeated calls harmless.
     */
    private void stopPlay() {

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onStop() {
        // The open sound is stopped when the fragment leaves the screen rather than playing on in
        // the background.
        stopPlay();
        super.onStop();
    }

    /**
     * First step of the recharge chain: it caches the diamond balance and score, empties
     * mPayRecharge, then loads amounts and passes along the balance to display.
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

    private PayWebViewDialog.Builder mPayWebViewDialog;

    /**
     * The dialog shows the current balance with the cached amounts and payment types. Choosing one
     * forwards the pay type and amount id to getPayOrder and closes the dialog.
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
            public void pay(String pay_type, String value_id) {
                getPayOrder(pay_type, value_id);
                rechargeDialog.dismiss();
            }
        });
    }

    /**
     * This is called once from initData right after mPayType is created. Only a non-empty server
     * list is appended to it.
     */
    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                mPayType.addAll(result.getData());

                            }
                        }
                    }
                });
    }

    /**
     * Amounts are appended to the fresh list created in getWalletInfo, so repeated recharge
     * prompts do not duplicate entries. The dialog is shown only after they arrive.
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
}
