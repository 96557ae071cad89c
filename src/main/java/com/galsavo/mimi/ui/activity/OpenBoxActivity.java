/*
 * Runs a blind-box guessing screen for one target user, passed in through the intent. The server's
 * boxes are shuffled into a horizontal list, and the user tries to pick the box that belongs to
 * that target. initData fills the header from the extras and then requests the boxes, payment
 * types and recharge amounts; it writes to views and lists created in initView, so initView must
 * have run first. Tapping a closed box stores it in boxId and openBoxPosition, and a paid
 * confirmation calls openBox, whose result marks boxes open, plays music and shows the user
 * dialog. Failures mentioning recharge ("充值") open RechargeDialog, and a paid hint card
 * (buyTools/getRandom) marks one wrong box.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.animation.CustomRotateAnim;
import com.galsavo.mimi.aop.CheckNet;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.http.api.BuyCardToolsApi;
import com.galsavo.mimi.http.api.OpenBoxApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.SqueraBoxApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.OpenBoxAdapter;
import com.galsavo.mimi.ui.bean.BoxUserInfoBean;
import com.galsavo.mimi.ui.dialog.PayOrderDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.ui.dialog.UserInfoDialog;
import com.galsavo.mimi.widget.CustomButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * desc   : 开盲盒
 */
public class OpenBoxActivity extends AppActivity {
    /**
     * Extra keys shared by start, which writes them, and initData, which reads them back.
     */
    private static final String INTENT_KEY_IN_USER_ID = "user_id";
    private static final String INTENT_KEY_IN_USER_NAME = "user_name";
    private static final String INTENT_KEY_IN_USER_AGE = "user_age";
    private static final String INTENT_KEY_IN_USER_GENDER = "user_gender";
    private static final String INTENT_KEY_IN_USER_ICON = "user_icon";
    private static final String INTENT_KEY_IN_USER_VER = "user_is_verify";
    private static final String INTENT_KEY_IN_FROM = "box_from";
    private static final String INTENT_KEY_IN_SEND = "is_send";
    /**
     * The target user; each box's getUser_id is compared with it to find the target's box.
     */
    private int userId = 0;
    private String userName = "";
    private String from = "";
    private String userIcon = "";
    private int userAge = 0;
    private int userGender = 0;
    private int userVer = 0;
    /**
     * Stays -1 until getAllBox finds the target's box after the shuffle; getRandom never picks
     * this index.
     */
    private int mePosition = -1;
    /**
     * Set only after a hint card purchase succeeds; onClick then refuses a second purchase.
     */
    private boolean isUseTipsCard = false;
    private boolean isSend = false;
    private AppCompatImageView ivDynamicAvatar;
    private AppCompatTextView tvDynamicName, open_box_tips, tvOpenBoxNext;
    private TextView tvDynamicListAgeSex;
    private AppCompatTextView tvDynamicTime;
    private AppCompatImageView ivOpenBox;
    private ImageView ivOpenBoxSex, ivUserAuth, open_box_tips_card;
    private CustomButton makeBoxOneNextBtn;
    /**
     * Filled by getRechargeNum and handed to RechargeDialog when a payment fails for lack of
     * balance.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;

    /**
     * Starts as an empty list for the adapter; getAllBox swaps in the shuffled server list and
     * gives the same list to the adapter, so indexes here match adapter positions.
     */
    private List<BoxUserInfoBean> mBoxList;
    /**
     * mOpenedBoxIds collects boxId after each successful open, possibly comma-joined;
     * mClosedBoxIds holds every box id as a string until that box is opened, and open-all builds
     * its request from it.
     */
    private List<String> mOpenedBoxIds, mClosedBoxIds;
    /**
     * "" means no box is selected; otherwise one id for a single open or a comma-joined list for
     * open-all, and it is cleared after a successful open.
     */
    private String boxId = "";
    private RecyclerView box_list_rv;
    private OpenBoxAdapter openBoxAdapter;
    /**
     * Index into mBoxList of the last tapped closed box; the single-open success path updates that
     * entry.
     */
    private int openBoxPosition = -1;
    private UserInfoDialog userInfoDialog;
    private List<PayTypeListApi.Bean> mPayType;


    /**
     * @param context  上下文
     * @param userId   用户ID
     * @param username 用户名
     * @param age      用户年龄
     * @param gender   用户性别
     * @param userIcon 用户头像
     * @param ver      是否认证
     */
    @CheckNet
    @Log
    public static void start(Context context, int userId, String username, int age, int gender, String userIcon, int ver, String from, boolean isSend) {
        Intent intent = new Intent(context, OpenBoxActivity.class);
        intent.putExtra(INTENT_KEY_IN_USER_ID, userId);
        intent.putExtra(INTENT_KEY_IN_USER_NAME, username);
        intent.putExtra(INTENT_KEY_IN_USER_AGE, age);
        intent.putExtra(INTENT_KEY_IN_USER_GENDER, gender);
        intent.putExtra(INTENT_KEY_IN_USER_ICON, userIcon);
        intent.putExtra(INTENT_KEY_IN_USER_VER, ver);
        intent.putExtra(INTENT_KEY_IN_FROM, from);
        intent.putExtra(INTENT_KEY_IN_SEND, isSend);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private MediaPlayer mPlayer;

    /**
     * Creates a player only when none exists, so repeated opens don't stack sounds. The completion
     * listener releases the player and nulls it so the next open can play again. Any exception is
     * printed and swallowed, including a null from MediaPlayer.create, so the sound is optional.
     */
    private void playMusic() {
        try {
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(getActivity(), R.raw.open_box_music);
                mPlayer.setLooping(false);
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer player) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the open sound when the screen is no longer visible, so it doesn't keep playing in
        // the background.
        stopPlay();
    }

    /**
     * Also called when the user dialog is dismissed; nulling the field lets playMusic create a
     * fresh player next time.
     */
    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_box;
    }

    @Override
    protected void initView() {
        ivDynamicAvatar = findViewById(R.id.iv_dynamic_avatar);
        tvDynamicName = findViewById(R.id.tv_dynamic_name);
        tvDynamicListAgeSex = findViewById(R.id.tv_dynamic_list_age_sex);
        tvDynamicTime = findViewById(R.id.tv_dynamic_time);
        ivOpenBox = findViewById(R.id.iv_open_box);
        open_box_tips = findViewById(R.id.open_box_tips);
        ivOpenBoxSex = findViewById(R.id.user_info_sex);
        ivUserAuth = findViewById(R.id.user_info_auth);
        open_box_tips_card = findViewById(R.id.open_box_tips_card);
        makeBoxOneNextBtn = findViewById(R.id.make_box_one_next_btn);
        box_list_rv = findViewById(R.id.box_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        box_list_rv.setLayoutManager(layoutManager);
        // Routes the hint card, open-one, open-all and tips views to onClick.
        setOnClickListener(R.id.open_box_tips_card, R.id.commit_open_box, R.id.commit_open_box_all, R.id.blind_box_tips_box);
        mBoxList = new ArrayList<>();
        mOpenedBoxIds = new ArrayList<>();
        // The adapter holds the same mBoxList instance as the field until getAllBox replaces both
        // together.
        openBoxAdapter = new OpenBoxAdapter(R.layout.item_open_box, mBoxList);
        box_list_rv.setAdapter(openBoxAdapter);
        openBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An opened box shows its user's dialog again; a closed box becomes the current
                // selection instead.
                if (((BoxUserInfoBean) adapter.getData().get(position)).isOpen()) {
                    userInfoDialog = new UserInfoDialog(getActivity(), R.style.home_vip_dialog, (BoxUserInfoBean) adapter.getData().get(position));
                    userInfoDialog.show();
                    userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                        @Override
                        public void gotoUserCenter(int userId) {
                            PersonalCenterActivity.start(getActivity(), userId, 1,from);
                        }

                        @Override
                        public void gotoChat(String easemobusername, String nickname) {
                            ChatActivity.actionStart(getActivity(), easemobusername, 1, nickname);
                        }

                        @Override
                        public void AnotherDismiss() {
                            stopPlay();
                        }
                    });
                } else {
                    // Tapping another closed box overwrites the previous selection, so only one
                    // box is pending for a single open.
                    openBoxAdapter.setmPosition(position);
                    openBoxPosition = position;
                    // The cover slides out and back in before the spin resumes, giving feedback
                    // for the selection.
                    startBgAnimation();
                    boxId = "" + ((BoxUserInfoBean) adapter.getData().get(position)).getId();
                }
            }
        });
        // Must exist before getAllBox's callback adds every id to it.
        mClosedBoxIds = new ArrayList<>();
        // The cover spins until a selection animation replaces it.
        showAnimation();
    }

    @Override
    protected void initData() {
        userId = getInt(INTENT_KEY_IN_USER_ID);
        userAge = getInt(INTENT_KEY_IN_USER_AGE);
        userGender = getInt(INTENT_KEY_IN_USER_GENDER);
        // A missing extra defaults to 0, which hides the verified badge below.
        userVer = getInt(INTENT_KEY_IN_USER_VER, 0);
        userName = getString(INTENT_KEY_IN_USER_NAME);
        userIcon = getString(INTENT_KEY_IN_USER_ICON);
        from = getString(INTENT_KEY_IN_FROM);
        isSend = getBoolean(INTENT_KEY_IN_SEND);
        tvDynamicName.setText(userName);
        tvDynamicListAgeSex.setText(userAge + "");
        // 0 shows the men icon; any other value shows the women icon.
        if (userGender == 0) {
            ivOpenBoxSex.setImageResource(R.mipmap.i_men);
        } else {
            ivOpenBoxSex.setImageResource(R.mipmap.i_women);
        }
        if (userVer == 0) {
            ivUserAuth.setVisibility(View.GONE);
        } else {
            ivUserAuth.setVisibility(View.VISIBLE);
        }
        GlideApp.with(this).load(userIcon).circleCrop().into(ivDynamicAvatar);
        // mPayType is created before getPayTypeList and mPayRecharge before getRechargeNum, so
        // each list exists before its request is sent.
        getAllBox();
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();
    }

    private void openBox() {
        // Sends boxId and type as they stand, so callers set both fields before calling.
        EasyHttp.post(this)
                .api(new OpenBoxApi()
                        .setBlind_id(boxId)//盲盒ID,多个用逗号拼接
                        .setCityname("")//定位的城市名称
                        .setFrom(from)//从哪里来
                        .setProp("")//道具
                        .setIs_open_box("1")
                        .setType(type)//是否为全部开启
                )
                .request(new HttpCallback<HttpData<List<BoxUserInfoBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<BoxUserInfoBean>> data) {
                        if (data != null) {
                            // The open succeeded on the server, so the selection is recorded as
                            // opened and cleared.
                            mOpenedBoxIds.add(boxId);
                            // Splitting handles both cases: "12" removes one id, and the open-all
                            // string "12,15" removes "12" and "15".
                            mClosedBoxIds.removeAll(Arrays.asList(boxId.split(",")));
                            boxId = "";
                            playMusic();
                            // type is "all" after the open-all confirmation; a single open's
                            // confirmation sets it back to "".
                            if (type.equals("all")) {
                                // Open-all marks every box open and copies each returned chat
                                // username onto the local box whose id matches, comparing ids as
                                // strings.
                                for (int i = 0; i < mBoxList.size(); i++) {
                                    mBoxList.get(i).setOpen(true);
                                    for (BoxUserInfoBean bean : data.getData()) {
                                        if ((bean.getId() + "").equals(mBoxList.get(i).getId() + "")) {
                                            mBoxList.get(i).setEasemob_username(bean.getEasemob_username());
                                        }
                                    }
                                }
                                // A full refresh, because every row may have changed.
                                openBoxAdapter.notifyDataSetChanged();
                                // Only the returned entry whose user_id equals the target gets a
                                // dialog, revealing who the target was.
                                for (int i = 0; i < data.getData().size(); i++) {
                                    if (data.getData().get(i).getUser_id() == userId) {
                                        userInfoDialog = new UserInfoDialog(getActivity(), R.style.home_vip_dialog, data.getData().get(i));
                                        userInfoDialog.show();
                                        userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                                            @Override
                                            public void gotoUserCenter(int userId) {
                                                PersonalCenterActivity.start(getActivity(), userId, 1,from);
                                            }

                                            @Override
                                            public void gotoChat(String easemobusername, String nickname) {
                                                ChatActivity.actionStart(getActivity(), easemobusername, 1, nickname);
                                            }

                                            @Override
                                            public void AnotherDismiss() {
                                                stopPlay();
                                            }
                                        });
                                    }
                                }
                            } else {
                                (mBoxList.get(openBoxPosition)).setOpen(true);
                                (mBoxList.get(openBoxPosition)).setEasemob_username(data.getData().get(0).getEasemob_username());
                                // Only the opened row is redrawn; the dialog shows the first
                                // returned entry for that box.
                                openBoxAdapter.notifyItemChanged(openBoxPosition);
                                userInfoDialog = new UserInfoDialog(getActivity(), R.style.home_vip_dialog, data.getData().get(0));
                                userInfoDialog.show();
                                userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                                    @Override
                                    public void gotoUserCenter(int userId) {
                                        PersonalCenterActivity.start(getActivity(), userId, 1,from);
                                    }

                                    @Override
                                    public void gotoChat(String easemobusername, String nickname) {
                                        ChatActivity.actionStart(getActivity(), easemobusername, 1, nickname);
                                    }

                                    @Override
                                    public void AnotherDismiss() {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The server message is shown first; the recharge check then adds a top-up
                        // path.
                        toast(e.getMessage());
                        // The null check guards contains when the exception carries no message.
                        if (e.getMessage() != null && e.getMessage().contains("充值")) {
                            showRechargeDialog();
                        }
                    }
                });
    }

    /**
     * 获取全部盲盒
     */
    private void getAllBox() {
        // Loads the target's boxes; the tip text, the shuffle and the closed-id list all depend on
        // this result.
        EasyHttp.post(this)
                .api(new SqueraBoxApi()
                        .setUser_id(userId + ""))
                .request(new HttpCallback<HttpData<List<BoxUserInfoBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<BoxUserInfoBean>> data) {
                        // The count excludes the target's own box: 5 boxes give "4" other people.
                        open_box_tips.setText("呀！混入了" + (data.getData().size() - 1) + "个其他人的良缘，猜一猜哪个是TA？");
                        mBoxList = data.getData();
                        // Shuffling is local, so the target's box lands at a random index each
                        // time the screen opens.
                        Collections.shuffle(mBoxList);//乱序
                        // From here the adapter and mBoxList share one list, so setOpen on an
                        // entry changes what the row shows once notified.
                        openBoxAdapter.setNewData(mBoxList);
                        // Every id starts in mClosedBoxIds.
                        // mePosition records where the target user landed after the shuffle.
                        for (int i = 0; i < mBoxList.size(); i++) {
                            mClosedBoxIds.add(mBoxList.get(i).getId() + "");
                            if (mBoxList.get(i).getUser_id() == userId) {
                                mePosition = i;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Without boxes the screen has nothing to show, so it closes.
                        toast(e.getMessage());
                        finish();
                    }
                });
    }

    /**
     * "" for a single open and "all" for open-all; the pay callbacks set it just before openBox,
     * which both sends it and branches on it.
     */
    private String type = "";

    /**
     * Buys a hint card once payment is confirmed; then one closed box that is not the target
     * user's is marked with setIsNot, and the card counts as used.
     */
    private void buyTools() {
        // The dialog shows the cue card price; nothing is bought until its pay callback fires.
        PayOrderDialog payOrderDialog = new PayOrderDialog(OpenBoxActivity.this, R.style.home_vip_dialog, CardConfig.cue_card);
        payOrderDialog.show();
        payOrderDialog.setPayOrderListener(new PayOrderDialog.PayOrderListener() {
            @Override
            public void pay() {
                payOrderDialog.dismiss();
                EasyHttp.post(OpenBoxActivity.this)
                    .api(new BuyCardToolsApi()
                            .setBuy_key("cue_card")
                    )
                    .request(new HttpCallback<HttpData>(OpenBoxActivity.this) {
                        @Override
                        public void onSucceed(HttpData data) {
                            // Chosen only after the purchase succeeds, so the pick reflects boxes
                            // still closed at that moment.
                            int index = getRandom();
                            // The mark is only applied when a box other than the target user's is
                            // still closed.
                            if (data != null && index >= 0) {
                                // The adapter marks this index as not the target; isUseTipsCard
                                // blocks a second use.
                                openBoxAdapter.setIsNot(index);
                                isUseTipsCard = true;
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                            if (e.getMessage() != null && e.getMessage().contains("充值")) {
                                showRechargeDialog();
                            }
                        }
                    });
            }
        });
    }

    /**
     * 随机数: a closed box that is not the target's, or -1 when none is left.
     */
    private int getRandom() {
        // Candidates are every closed box except the target's. With 4 boxes, mePosition 2 and box
        // 0 open, the candidates are [1, 3] and one is picked uniformly. If the target was never
        // found, mePosition is -1 and every closed box qualifies.
        List<Integer> others = new ArrayList<>();
        for (int i = 0; i < mBoxList.size(); i++) {
            if (i != mePosition && !mBoxList.get(i).isOpen()) {
                others.add(i);
            }
        }
        // -1 tells buyTools that nothing can be marked.
        return others.isEmpty() ? -1 : others.get(new Random().nextInt(others.size()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_box_tips_card:
                if (isUseTipsCard) {
                    toast("您已经使用过了");
                    return;
                }
                buyTools();
                break;
            case R.id.commit_open_box:
                // An empty boxId means no closed box has been tapped yet.
                if (boxId.equals("")) {
                    toast("请选择将要开启的良缘");
                    return;
                }
                // A single open costs one advanced card.
                PayOrderDialog openDialog = new PayOrderDialog(getActivity(), R.style.home_vip_dialog, CardConfig.advanced_card);
                openDialog.show();
                openDialog.setPayOrderListener(new PayOrderDialog.PayOrderListener() {
                    @Override
                    public void pay() {
                        // Resetting type sends openBox down the single-box path even after an
                        // earlier open-all.
                        type = "";
                        openBox();
                        openDialog.dismiss();
                    }
                });
                break;
            case R.id.commit_open_box_all:
                //开启全部盲盒
                if (mClosedBoxIds.isEmpty()) {
                    return;
                }
                // Builds a comma list of the closed ids: ["3","7","9"] becomes "3,7,9," and the
                // trailing comma is cut below. The empty check above keeps substring from getting
                // an end index of -1.
                String joinedIds = "";
                for (int i = 0; i < mClosedBoxIds.size(); i++) {
                    joinedIds = joinedIds + mClosedBoxIds.get(i) + ",";
                }
                final String allBoxId = joinedIds.substring(0, joinedIds.length() - 1);
                // The price scales with the closed boxes: 3 boxes at an advanced_card of "10" show
                // "30". CardConfig.advanced_card must parse as an integer, or parseInt throws.
                PayOrderDialog openAllDialog = new PayOrderDialog(getActivity(), R.style.home_vip_dialog, (mClosedBoxIds.size() * Integer.parseInt(CardConfig.advanced_card)) + "");
                openAllDialog.show();
                openAllDialog.setPayOrderListener(new PayOrderDialog.PayOrderListener() {
                    @Override
                    public void pay() {
                        // Both fields are set before openBox because it reads them rather than
                        // taking arguments.
                        type = "all";
                        boxId = allBoxId;
                        openBox();
                        openAllDialog.dismiss();
                    }
                });
                break;
            case R.id.blind_box_tips_box:
                // Opens a separate screen; this activity keeps its state underneath.
                startActivity(MineOpenAnyOneActivity.class);
                break;
        }
    }

    /**
     * 开始显示遮幕动画
     */
    private void showAnimation() {
        // One rotation takes 3000 ms; an endless repeat makes it spin until another animation
        // replaces it.
        CustomRotateAnim customRotateAnim = CustomRotateAnim.getCustomRotateAnim();
        customRotateAnim.setDuration(3000);
        customRotateAnim.setRepeatCount(Animation.INFINITE);
        customRotateAnim.setInterpolator(new LinearInterpolator());
        ivOpenBox.startAnimation(customRotateAnim);
    }

    /**
     * Chains three animations through listeners: slide out, then slide in when that ends, then
     * restart the endless spin.
     */
    private void startBgAnimation() {
        Animation loadAnimation_out = AnimationUtils.loadAnimation(getContext(), R.anim.right_out_activity);
        Animation loadAnimation_in = AnimationUtils.loadAnimation(getContext(), R.anim.right_in_activity);
        // Starting this animation replaces the running infinite spin on the same view.
        ivOpenBox.startAnimation(loadAnimation_out);
        loadAnimation_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivOpenBox.startAnimation(loadAnimation_in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        loadAnimation_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the idle spin so the cover keeps moving after the selection effect.
                showAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 弹出充值
     */
    private void showRechargeDialog() {
        // Offers a top-up using the payment types and amounts loaded in initData; those lists stay
        // empty if their requests have not succeeded.
        RechargeDialog rechargeDialog = new RechargeDialog(this, R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        // The amount starts at "0" here and is not taken from the failed order.
        rechargeDialog.setMoney("0");
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String url, String key) {
                // The chosen payment url and key go to getPayOrder, and the recharge dialog
                // closes.
                getPayOrder(url, key);
                rechargeDialog.dismiss();
            }
        });
    }

    /**
     * 获取支付类型
     */
    private void getPayTypeList() {
        // Results are appended to the list created in initData, so the reference RechargeDialog
        // receives stays the same list.
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {
                        if (data != null) {
                            mPayType.addAll(data.getData());
                        }
                    }
                });
    }

    /**
     * 获取充值的数量
     */
    private void getRechargeNum() {
        // Appends rather than replaces, for the same reason as mPayType.
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                        if (data != null) {
                            mPayRecharge.addAll(data.getData());
                        }
                    }
                });
    }

    private PayWebViewDialog.Builder mPayWebViewDialog;

}
