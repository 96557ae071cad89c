/*
 * Shows and refreshes the signed-in user's own profile page, and opens the other screens it links
 * to. initView binds the views, sends every listed click id to onClick and starts fetching payment
 * types. initData runs loadUserInfo once to pick an onboarding dialog, while onResume re-fetches
 * user info, centre counters and wallet data on every return. The responses write into shared
 * fields (isGuild, is_guild_leader, money, score, photo_lock) and into SpConfigUtils, and later
 * clicks read them back. For example, the recharge dialog uses mPayType and money from earlier
 * requests, and setUserInfo pushes the just-cached profile to the chat SDK.
 */
package com.galsavo.mimi.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.app.TitleBarFragment;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.UserCenterApi;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.api.UserVideoImgGetApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.AboutActivity;
import com.galsavo.mimi.ui.activity.AuthCenterActivity;
import com.galsavo.mimi.ui.activity.EditUserInfoActivity;
import com.galsavo.mimi.ui.activity.FeedbackActivity;
import com.galsavo.mimi.ui.activity.GoddessCertificateActivity;
import com.galsavo.mimi.ui.activity.HerOpenBoxActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.IIIegalPublicityActivity;
import com.galsavo.mimi.ui.activity.JoinTeamActivity;
import com.galsavo.mimi.ui.activity.MineBoxCenterActivity;
import com.galsavo.mimi.ui.activity.MineLevelActivity;
import com.galsavo.mimi.ui.activity.MineOpenAnyOneActivity;
import com.galsavo.mimi.ui.activity.MyActivitiesActivity;
import com.galsavo.mimi.ui.activity.MyBagActivity;
import com.galsavo.mimi.ui.activity.MyTeamActivity;
import com.galsavo.mimi.ui.activity.OnlineServiceActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.activity.PictureActivity;
import com.galsavo.mimi.ui.activity.SettingActivity;
import com.galsavo.mimi.ui.activity.ShareActivity;
import com.galsavo.mimi.ui.activity.SoubretteCenterActivity;
import com.galsavo.mimi.ui.activity.StoreActivity;
import com.galsavo.mimi.ui.activity.VipCenterActivity;
import com.galsavo.mimi.ui.activity.VisitorActivity;
import com.galsavo.mimi.ui.activity.WalletActivity;
import com.galsavo.mimi.ui.adapter.MinePhotoAdapter;
import com.galsavo.mimi.ui.adapter.UserPhontAdapter;
import com.galsavo.mimi.ui.bean.UserCenterBean;
import com.galsavo.mimi.ui.bean.UserInfoBean;
import com.galsavo.mimi.ui.dialog.MakeBoxFinishDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.RealCertificationDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    desc   : 我的
 */
public final class MineFragment extends TitleBarFragment<HomeActivity> {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Starts at 1, so until getUserCenter replaces it with the guild id, a team click goes to
     * MyTeamActivity rather than JoinTeamActivity.
     */
    private int isGuild = 1;
    private ImageView mine_red_wall_iv;
    private ImageView iv_me_avatar;
    private AppCompatTextView mine_user_name;
    private TextView mine_like_me;
    private TextView mine_her_like;
    private TextView mine_me_like;
    private TextView mine_visitor;
    private ImageView mine_sou_iv;
    private TextView photo_num;
    private LinearLayout ll_mine_photo;
    private RecyclerView mine_photo_rv;
    private ImageView mine_auth_iv;
    private LinearLayout mine_number_ll;
    private UserPhontAdapter mUserPhontAdapter;
    private TextView mine_look_me_tv;
    private TextView tvMineDiamonds;
    private ImageView mineRedWallIv;
    private AppCompatImageView mine_qianbao_gif;
    private AppCompatImageView ivPersonalCenterWealth;
    private SVGAImageView ivMeHeadwear;
    private AppCompatTextView tvMeId;
    private AppCompatImageView mineVipCenterIv;
    private RelativeLayout llMeWallet;
    private LinearLayout llSub;
    private LinearLayout llUserCenterEdit;
    private AppCompatImageView ivMeAvatar;
    private AppCompatTextView mineUserName;
    private TextView mineVisitor;
    private TextView mineLikeMe;
    private TextView mineMeLike;
    private AppCompatTextView mineDiamonds;
    private AppCompatTextView tvMePhotoSetting;
    private RelativeLayout rlUserCenterEdit;
    private AppCompatImageView ivMeUserCenter;
    private AppCompatTextView tvMeFunctionDyn;
    private AppCompatTextView tvMeFunctionAction;
    private AppCompatTextView tvMeFunctionBag;
    private AppCompatTextView tv_me_goddess_team;
    private AppCompatTextView tvMeToolInvite;
    private AppCompatTextView tvMeToolComplaint;
    private AppCompatTextView tvMeToolService;
    private AppCompatTextView tvMeToolWetchat;
    private AppCompatTextView tvMeToolSet;
    private AppCompatTextView tvMeToolShare;
    private AppCompatTextView tvMeGoddessCertificate;
    /**
     * score and money are null until the first getWalletInfo response, and money is passed to the
     * recharge dialog as is.
     */
    private String score;
    private String money;
    /**
     * Replaced with a fresh list on each wallet click before getRechargeNum appends to it, so one
     * dialog only sees one response's amounts.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    /**
     * Filled by getPayTypeList from initView, and the recharge dialog receives whatever this list
     * holds when it opens.
     */
    private List<PayTypeListApi.Bean> mPayType;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    private AppCompatTextView tvUserIdCopy;
    private List<UserVideoImgGetApi.Bean.PhotoData> mPhotoList;
    private MinePhotoAdapter minePhotoAdapter;

    private List<String> mPhotoAllList;
    private MakeBoxFinishDialog makeBoxFinishDialog;
    /**
     * Copied from the user-centre response and sent on to MyTeamActivity as the "is_guild_leader"
     * extra.
     */
    private int is_guild_leader=0;
    /**
     * Written by both loadUserInfo and getUserInfo, so the later response decides the stored
     * value.
     */
    private int photo_lock = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Some ids are bound twice, here and again after setOnClickListener
        // (mine_red_wall_iv/mineRedWallIv, iv_me_avatar/ivMeAvatar, mine_user_name/mineUserName),
        // so each pair refers to the same view.
        mine_red_wall_iv = findViewById(R.id.mine_red_wall_iv);
        iv_me_avatar = findViewById(R.id.iv_me_avatar);
        mine_user_name = findViewById(R.id.mine_user_name);
        mine_visitor = findViewById(R.id.mine_visitor);
        mine_like_me = findViewById(R.id.mine_like_me);
        mine_her_like = findViewById(R.id.mine_her_like);
        mine_me_like = findViewById(R.id.mine_me_like);
        photo_num = findViewById(R.id.photo_num);
        mine_sou_iv = findViewById(R.id.mine_sou_iv);
        mine_auth_iv = findViewById(R.id.mine_auth_iv);
        mine_number_ll = findViewById(R.id.mine_number_ll);
        tvMineDiamonds = findViewById(R.id.mine_diamonds_tv);
        ivPersonalCenterWealth = findViewById(R.id.iv_personal_center_wealth);
        ivMeHeadwear = findViewById(R.id.iv_me_headwear);
        tvMeId = findViewById(R.id.tv_me_id);
        rlUserCenterEdit = findViewById(R.id.rl_user_center_edit);
        ivMeUserCenter = findViewById(R.id.iv_me_user_center);
        mine_look_me_tv = findViewById(R.id.mine_look_me_tv);
        // Both image views get the same drawable through GlideApp tied to the host activity.
        GlideApp.with(getActivity()).load(R.drawable.red_wall).into(mine_red_wall_iv);
        GlideApp.with(getActivity()).load(R.drawable.red_wall).into(mine_sou_iv);
        // Every id here is routed to onClick, and a branch in onClick can only fire if its id
        // appears in this list.
        setOnClickListener(R.id.mine_look_me_ll,R.id.tv_me_store,R.id.tv_me_goddess_team,R.id.tv_me_level, R.id.mine_vip_center_iv, R.id.ll_mine_wallet, R.id.ll_me_certification, R.id.me_photo_ll, R.id.ll_user_center_edit,R.id.rl_user_center_edit
                , R.id.iv_me_user_center, R.id.tv_user_id_copy, R.id.ll_sub, R.id.mine_open_her_ll, R.id.mine_her_open_ll, R.id.mine_me_Like_ll, R.id.mine_like_me_ll, R.id.tv_me_function_dyn, R.id.tv_me_function_action
                , R.id.tv_me_function_bag, R.id.tv_me_tool_invite, R.id.mine_sou_iv, R.id.tv_me_tool_complaint, R.id.tv_me_tool_service, R.id.tv_me_tool_wetchat
                , R.id.tv_me_tool_share, R.id.tv_me_tool_set, R.id.tv_me_goddess_certificate, R.id.ll_mine_wall, R.id.ll_me_function_dyn, R.id.mine_vip_center_ll
                , R.id.rl_me_tool_complaint, R.id.rl_me_tool_service, R.id.rl_me_tool_invite, R.id.rl_me_tool_wetchat,R.id.rl_mine_about,R.id.rl_mine_setting);
        llUserCenterEdit = findViewById(R.id.ll_user_center_edit);
        ivMeAvatar = findViewById(R.id.iv_me_avatar);
        mineUserName = findViewById(R.id.mine_user_name);
        mineVisitor = findViewById(R.id.mine_visitor);
        mineLikeMe = findViewById(R.id.mine_like_me);
        mineMeLike = findViewById(R.id.mine_me_like);
        mineVipCenterIv = findViewById(R.id.mine_vip_center_iv);
        tvMeFunctionDyn = findViewById(R.id.tv_me_function_dyn);
        tvMeFunctionAction = findViewById(R.id.tv_me_function_action);
        tvMeFunctionBag = findViewById(R.id.tv_me_function_bag);
        llSub = findViewById(R.id.ll_sub);
        mineRedWallIv = findViewById(R.id.mine_red_wall_iv);
        tvMeToolInvite = findViewById(R.id.tv_me_tool_invite);
        tvMeGoddessCertificate = findViewById(R.id.tv_me_goddess_certificate);
        tvMeToolComplaint = findViewById(R.id.tv_me_tool_complaint);
        tvMeToolService = findViewById(R.id.tv_me_tool_service);
        tvMeToolWetchat = findViewById(R.id.tv_me_tool_wetchat);
        tvMeToolSet = findViewById(R.id.tv_me_tool_set);
        tvMeToolShare = findViewById(R.id.tv_me_tool_share);
        tv_me_goddess_team = findViewById(R.id.tv_me_goddess_team);
        mPhotoList = new ArrayList<>();
        mPhotoAllList = new ArrayList<>();
        // The same CardConfig.isVis flag also decides in onClick whether the edit row opens
        // EditUserInfoActivity.
        if (CardConfig.isVis) {
            mine_number_ll.setVisibility(View.VISIBLE);
        } else {
            mine_number_ll.setVisibility(View.GONE);
        }
        // Both lists must exist before getPayTypeList runs, because its callback appends straight
        // into mPayType.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();

    }

    //支付方式
    private void getPayTypeList() {
        // Appends the server's payment types to mPayType; only the outer response is checked for
        // null before addAll.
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
     * Fetches recharge amounts, then builds and shows the dialog inside the callback, so nothing
     * appears until the request succeeds. The dialog is shown first and then given its amounts,
     * payment types, title and balance.
     */
    private void getRechargeNum() {
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                        if (data != null) {
                            mPayRecharge.addAll(data.getData());
                            RechargeDialog rechargeDialog = new RechargeDialog(getAttachActivity(), R.style.home_vip_dialog);
                            rechargeDialog.show();
                            rechargeDialog.setPayRechargeNum(mPayRecharge);
                            rechargeDialog.setPayType(mPayType);
                            rechargeDialog.setTitleTips("钻石充值");
                            rechargeDialog.setMoney(money);
                            // When the user picks a type and price, the order request runs first
                            // and then the dialog closes.
                            rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
                                @Override
                                public void pay(String payType, String price) {
                                    getPayOrder(payType, price);
                                    rechargeDialog.dismiss();
                                }
                            });

                        }
                    }
                });


    }

    /**
     * 钻石充值
     */
    private void addEvent(String payType,String price){
        // Builds a string-keyed map and sends it as a "recharge" analytics event; the "" + prefix
        // turns the numeric user id into a String value.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", "" + (SpConfigUtils.getUserId()));
        map.put("date", OtherUtil.getMomentTime());
        map.put("nickname", SpConfigUtils.getNickName());
        map.put("payType", payType);
        map.put("price", price);
        MobclickAgent.onEventObject(getAttachActivity(), "recharge", map);
    }
    /**
     * Runs the onboarding check once per data setup, while the display refresh happens separately
     * in onResume.
     */
    @Override
    protected void initData() {
        loadUserInfo();
    }


    /**
     * Loads the user's profile only to choose a prompt, so at most one dialog is shown per call.
     * If is_makeblind is 0, a dialog leads to EditUserInfoActivity; otherwise, if is_verify_video
     * is 0, the real-name certification dialog opens.
     */
    private void loadUserInfo() {
        EasyHttp.post(this)
                .api(new UserInfoApi().setUser_id(""+SpConfigUtils.getUserId()))
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoBean> data) {

                        // Serializes the whole response with Gson only to write it to the error
                        // log.
                        String str = new Gson().toJson(data);
                        Log.e("用户信息",str);
                        if (data != null) {
                            if (data.getData() != null) {
                                photo_lock = data.getData().getPhoto_lock();
                                if (data.getData().getIs_makeblind() == 0) {
                                    // Kept in a field so the listener callbacks can dismiss the
                                    // same instance; it is shown before its texts and listener are
                                    // set.
                                    makeBoxFinishDialog = new MakeBoxFinishDialog(getActivity(), R.style.home_vip_dialog);
                                    makeBoxFinishDialog.show();
                                    makeBoxFinishDialog.setConfirmText("完善资料自动创建良缘");
                                    makeBoxFinishDialog.setContent("嗯哼！连个良缘都没有\n不想遇见那个TA？大额红包也不要？");
                                    makeBoxFinishDialog.setMakeBoxFinishListener(new MakeBoxFinishDialog.MakeBoxFinishListener() {
                                        @Override
                                        public void finish() {
                                            makeBoxFinishDialog.dismiss();
                                            // Dismisses first, then opens the profile editor so
                                            // the user can complete their details.
                                            startActivity(EditUserInfoActivity.class);
                                        }

                                        @Override
                                        public void close() {
                                            makeBoxFinishDialog.dismiss();
                                        }
                                    });
                                }else {
                                    if (data.getData().getIs_verify_video()==0){
                                        new RealCertificationDialog.Builder(getContext())
                                                .show();
                                    }
                                }

                            }

                        }
                    }
                });
    }

    /**
     * Copies money and score into fields and into SpConfigUtils, then shows money with the diamond
     * suffix. For example, money "120" gives the label "120钻石".
     */
    private void getWalletInfo() {
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> data) {
                        if (data != null) {
                            if (data.getData() != null) {
                                score = data.getData().getScore();
                                money = data.getData().getMoney();
                                SpConfigUtils.setUserDiamond(data.getData().getMoney());
                                SpConfigUtils.setUserInte(data.getData().getScore());
                                tvMineDiamonds.setText(data.getData().getMoney() + "钻石");
                            }
                        }
                    }
                });
    }


    /**
     * Starts three independent requests with no order between their responses, so each value on
     * screen updates whenever its own reply arrives. Because this runs on every resume, changes
     * made on other screens appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        getUserCenter();
        getWalletInfo();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_user_center_edit) {
            PersonalCenterActivity.start(getContext(), SpConfigUtils.getUserId(), 1,"normal");
        }else if (view.getId()==R.id.rl_user_center_edit){
            // When CardConfig.isVis is false this click does nothing.
            if (CardConfig.isVis) {
                EditUserInfoActivity.start(getContext());
            }
        }else if (view.getId() == R.id.iv_me_user_center) {
            PersonalCenterActivity.start(getContext(), SpConfigUtils.getUserId(), 1,"normal");
        } else if (view.getId()==R.id.tv_me_store){
            startActivity(StoreActivity.class);
        }else if (view.getId() == R.id.tv_me_goddess_team) {
            // isGuild holds the guild id from getUserCenter: 0 or less (for example 0) opens
            // JoinTeamActivity, and any positive id (for example 5) opens MyTeamActivity with the
            // leader flag.
            if (isGuild<=0){
                startActivity(JoinTeamActivity.class);
            }else {
                startActivity(new Intent(getActivity(), MyTeamActivity.class).putExtra("is_guild_leader",is_guild_leader));
            }

        } else if (view.getId() == R.id.tv_me_level) {
            startActivity(MineLevelActivity.class);
        } else if (view.getId() == R.id.ll_mine_wallet) {
            // A fresh list each time keeps the amounts from a previous click from piling up in the
            // next dialog.
            mPayRecharge = new ArrayList<>();
            getRechargeNum();
        } else if (view.getId() == R.id.ll_mine_wall) {
            startActivity(WalletActivity.class);
        } else if (view.getId() == R.id.ll_sub || view.getId() == R.id.mine_sou_iv) {
            startActivity(SoubretteCenterActivity.class);
        } else if (view.getId() == R.id.ll_me_certification) {
            startActivity(AuthCenterActivity.class);
        } else if (view.getId() == R.id.ll_me_function_dyn || view.getId() == R.id.tv_me_function_dyn) {
            startActivity(MineBoxCenterActivity.class);
        } else if (view.getId() == R.id.tv_me_function_action) {
            MyActivitiesActivity.start(getContext(),"action");
        } else if (view.getId() == R.id.tv_me_function_bag) {
            startActivity(MyBagActivity.class);
        } else if (view.getId() == R.id.rl_me_tool_invite || view.getId() == R.id.tv_me_tool_invite) {
            startActivity(ShareActivity.class);
        } else if (view.getId()==R.id.rl_me_tool_complaint || view.getId() == R.id.tv_me_tool_complaint){
            FeedbackActivity.start(getContext(),"0","suggest","意见反馈");
        }else if (view.getId()==R.id.rl_me_tool_service || view.getId() == R.id.tv_me_tool_service){
            startActivity(OnlineServiceActivity.class);
        }else if (view.getId()==R.id.rl_me_tool_wetchat || view.getId() == R.id.tv_me_tool_wetchat){
            startActivity(IIIegalPublicityActivity.class);
        } else if (view.getId() == R.id.tv_me_goddess_certificate) {
            startActivity(GoddessCertificateActivity.class);
        } else if (view.getId() == R.id.tv_me_tool_share) {
            startActivity(ShareActivity.class);
        } else if (view.getId() == R.id.tv_me_tool_set) {
            startActivity(SettingActivity.class);
        } else if (view.getId() == R.id.me_photo_ll) {
            startActivity(PictureActivity.class);
        } else if (view.getId() == R.id.mine_vip_center_ll || view.getId() == R.id.mine_vip_center_iv) {
            startActivity(VipCenterActivity.class);
        } else if (view.getId() == R.id.mine_open_her_ll) {
            startActivity(MineOpenAnyOneActivity.class);
        } else if (view.getId() == R.id.mine_her_open_ll) {
            // The three list screens share HerOpenBoxActivity and differ only by the title and the
            // mode number 1, 2 or 3.
            HerOpenBoxActivity.start(getActivity(), "ta开的我", 1);
        } else if (view.getId() == R.id.mine_me_Like_ll) {
            HerOpenBoxActivity.start(getActivity(), "我喜欢的", 2);
        } else if (view.getId() == R.id.mine_like_me_ll) {
            HerOpenBoxActivity.start(getActivity(), "喜欢我的", 3);
        } else if (view.getId() == R.id.mine_look_me_ll) {
            startActivity(VisitorActivity.class);
        } else if (view.getId() == R.id.tv_user_id_copy) {
            // Strips the "ID:" prefix that getUserCenter puts on the label, so "ID:10086" is
            // copied as "10086".
            ClipboardUtils.copyText(tvMeId.getText().toString().replace("ID:",""));
            toast("复制成功");
        }else if (view.getId()==R.id.rl_mine_about){
            startActivity(AboutActivity.class);
        }else if (view.getId()==R.id.rl_mine_setting){
            // Opens the same SettingActivity as tv_me_tool_set.
            startActivity(SettingActivity.class);
        }
    }


    /**
     * Fills the header and counters from the user-centre response and stores guild state for
     * onClick. The like-me label shows opened_my, the visitor label shows my_opened, and the
     * look-me label shows visit_num.
     */
    private void getUserCenter() {
        EasyHttp.post(this).api(new UserCenterApi()).request(new HttpCallback<HttpData<UserCenterBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserCenterBean> data) {
                if (data != null) {
                    if (data.getData() != null) {
                        is_guild_leader = data.getData().getIs_guild_leader();
                        tvMeId.setText("ID:" + data.getData().getUnique_id());
                        isGuild=data.getData().getGuild_id();
                        mine_user_name.setText(data.getData().getNickname());
                        mine_like_me.setText(data.getData().getOpened_my() + "");
                        mine_visitor.setText(data.getData().getMy_opened() + "");
                        mine_her_like.setText(data.getData().getFans_num() + "");
                        mine_me_like.setText(data.getData().getFollow_num() + "");
                        mine_look_me_tv.setText(data.getData().getVisit_num()+"");
                        GlideApp.with(getActivity()).load(data.getData().getAvatar()).circleCrop().into(iv_me_avatar);
                        // This only ever sets the auth flag to true; getUserInfo is the one that
                        // also sets it back to false.
                        if (data.getData().getIs_verify_video() == 1) {
                            SpConfigUtils.setIsAuth(true);
                        }
                        // The phone number is cached only when present, so a null mobile keeps the
                        // value stored before.
                        if (data.getData().getMobile() != null) {
                            SpConfigUtils.setPhone(data.getData().getMobile());
                        }
                    }
                }
            }
        });
    }

    /**
     * Caches the profile into SpConfigUtils first, then styles the page from the same response.
     */
    private void getUserInfo() {
        EasyHttp.post(this)
                .api(new UserInfoApi().setUser_id(""+ SpConfigUtils.getUserId()))
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoBean> data) {
                        String str = new Gson().toJson(data);
                        Log.e("用户信息",str);
                        if (data != null) {
                            if (data.getData() != null) {
                                // Here the auth flag is written both ways, unlike getUserCenter.
                                SpConfigUtils.setIsAuth(data.getData().getIs_verify_video() == 1);
                                SpConfigUtils.setGoddess(""+data.getData().getIs_beauty());
                                SpConfigUtils.setIsVIP(data.getData().getVip_level());//vip_level
                                SpConfigUtils.setIsVer(""+data.getData().getIs_verify_video());
                                SpConfigUtils.setLevelWealth(data.getData().getWealth_level());
                                SpConfigUtils.setLevelCharm(data.getData().getCharm_level());
                                SpConfigUtils.setAvatar(data.getData().getAvatar());
                                SpConfigUtils.setGender(data.getData().getGender());
                                photo_lock = data.getData().getPhoto_lock();
                            }
                            // Everything below reads data.getData(), so a missing payload stops
                            // here once caching has been skipped.
                            if (data.getData() == null) {
                                return;
                            }
                            // Any vip_level above 0 colours the name red; 0 or below sets it to
                            // black.
                            if (data.getData().getVip_level()>0){
                                mine_user_name.setTextColor(Color.parseColor("#d6212f"));
                            }else {
                                mine_user_name.setTextColor(Color.parseColor("#000000"));
                            }

                            // The wealth badge shows only for gender 0; every other value hides
                            // it.
                            if (data.getData().getGender()==0){
                                ivPersonalCenterWealth.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(data.getData().getWealth_image()).into(ivPersonalCenterWealth);
                            }else {
                                ivPersonalCenterWealth.setVisibility(View.GONE);
                            }


                            // For gender 1 a beauty account gets the animated GIF and a visible
                            // certificate entry, and otherwise the static icon depends on video
                            // verification. Other genders only hide the entry and leave
                            // mine_auth_iv as it was.
                            if (data.getData().getGender()==1){
                                if (data.getData().getIs_beauty()==1){
                                    tvMeGoddessCertificate.setVisibility(View.VISIBLE);
                                    GlideApp.with(getActivity())
                                            .asGif()
                                            .load(R.drawable.beauty)
                                            .into(mine_auth_iv);
                                }else {
                                    if (data.getData().getIs_verify_video() == 1) {
                                        mine_auth_iv.setImageResource(R.mipmap.ic_immortal);
                                    } else {
                                        mine_auth_iv.setImageResource(R.mipmap.ic_immortal_n);
                                    }
                                    tvMeGoddessCertificate.setVisibility(View.INVISIBLE);
                                }

                            }else {
                                tvMeGoddessCertificate.setVisibility(View.INVISIBLE);
                            }


                            // The headwear view shows only when a prop exists and its image string
                            // is non-empty.
                            if (data.getData().getHeader_prop() != null) {
                                if (TextUtils.isEmpty(data.getData().getHeader_prop().getProp_image())) {
                                    ivMeHeadwear.setVisibility(View.GONE);
                                } else {
                                    ivMeHeadwear.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ivMeHeadwear.setVisibility(View.GONE);
                            }

                            // Runs after the SpConfigUtils writes above, so the chat profile gets
                            // this response's avatar, gender and VIP value.
                            setUserInfo();

                            // When header_prop is null or its image is not a valid URL, the code
                            // throws here; the catch only prints the trace, and the view stays as
                            // set above.
                            try {
                                SVGAParser parser = new SVGAParser(getContext());
                                parser.decodeFromURL(new URL(data.getData().getHeader_prop().getProp_image()), new SVGAParser.ParseCompletion() {
                                    @Override
                                    public void onComplete(SVGAVideoEntity videoItem) {
                                        // The parse finishes asynchronously, so the view field is
                                        // checked before use; stepToFrame(0, true) starts playback
                                        // from the first frame.
                                        if (ivMeHeadwear != null) {
                                            ivMeHeadwear.setVideoItem(videoItem);
                                            ivMeHeadwear.stepToFrame(0, true);
                                        }
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                }, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Pushes the current chat user's profile to the chat SDK using the values cached in
     * SpConfigUtils, so it reflects whatever was stored last. The signature is a fixed string, the
     * VIP value goes into ext, and both callbacks are empty, so a success or failure leaves no
     * trace.
     */
    private void setUserInfo() {
        EMUserInfo info = new EMUserInfo();
        info.setUserId(EMClient.getInstance().getCurrentUser());
        info.setNickname(SpConfigUtils.getNickName());
        info.setAvatarUrl(SpConfigUtils.getAvatar());
        info.setSignature("坚持就是胜利");
        info.setGender(SpConfigUtils.getGender());
        info.setExt(SpConfigUtils.getIsVIP());
        EMClient.getInstance().userInfoManager().updateOwnInfo(info, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * 子类可以重写该方法决定是否使用沉浸式状态栏
     */
    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the parent's setting, so this page flips the base class's
        // immersive status-bar choice.
        return !super.isStatusBarEnabled();
    }

}
