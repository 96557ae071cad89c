/*
 * Runs a one-to-one chat screen around an embedded ChatFragment, with the peer's name and online
 * status in the title bar. initView reads the conversation id, chat type and name from the
 * launching Intent, picks a title and mounts the fragment. initData then requests the peer's
 * profile and the payment types, and subscribes to LiveEventBus channels for microphone
 * permission, send failures, recharge prompts and gift animations. A recharge runs as a chain of
 * callbacks: open_recharge_dialog, then wallet info, then recharge packages, then RechargeDialog,
 * then getPayOrder with the chosen option. Both ways of leaving post refresh_msg before closing.
 */
package com.galsavo.mimi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeView;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.db.SqlLiteHelperManager;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.easeutil.FetchUserInfoList;
import com.galsavo.mimi.easeutil.GiftSvgaBean;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.other.SvgaUtils;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.ui.fragment.ChatFragment;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends AppActivity {
    /**
     * Created in initView around mVideoCallSvga and used by the send_msg_svga observer to play
     * .svga gifts.
     */
    private SvgaUtils svgaUtils;
    private SVGAImageView mVideoCallSvga;
    private int mWindowHeight = 0; //获取当前窗口高度
    private ImageView mIvGiftAnim;
    private TextView mTvGiftName;
    private TextView mChatMessageTitleTv;
    private TextView mChatUserStatusTv;
    private TextView chat_message_zy_tv;
    private ShapeView mChatUserStatusSv;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    private String conversationId;
    private String nickName = "";
    private ChatFragment fragment;
    /**
     * Recharge packages for RechargeDialog. getWalletInfo swaps in a fresh list before each fetch,
     * so opening the dialog again does not pile up duplicate entries.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    /**
     * Payment types for RechargeDialog, filled once by getPayTypeList from initData and never
     * cleared.
     */
    private List<PayTypeListApi.Bean> mPayType;
    /**
     * The peer's profile. It stays null until getUserInfo succeeds, and onRightClick reads it.
     */
    private UserInfoApi.Bean userBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks its
        // preview in the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * These extra keys must match the ones initView reads. If chatType is absent, initView falls
     * back to 1.
     */
    public static void actionStart(Context context, String id, int chatType, String chatName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", id);
        intent.putExtra("chatType", chatType);
        intent.putExtra("chat_name", chatName);
        context.startActivity(intent);
    }


    private int chatType;

    /**
     * init from fragment
     */
    private void initChatFragment() {
        // The fragment gets the same conversation id and chat type through its arguments. Using
        // replace with the tag "chat" swaps out any fragment already in fl_fragment instead of
        // stacking another one.
        fragment = new ChatFragment();
//传入参数
        Bundle args = new Bundle();
        args.putString("conversationId", conversationId);
        args.putInt("chatType", chatType);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment, "chat").commit();
    }

    @Override
    protected void initView() {
        mChatMessageTitleTv = findViewById(R.id.chat_message_title_tv);
        chat_message_zy_tv = findViewById(R.id.chat_message_zy_tv);
        mChatUserStatusTv = findViewById(R.id.chat_user_status_tv);
        mChatUserStatusSv = findViewById(R.id.chat_user_status_sv);
        mIvGiftAnim = findViewById(R.id.iv_gift_anim);
        mTvGiftName = findViewById(R.id.tv_gift_name);
        mVideoCallSvga = findViewById(R.id.video_call_svga);
        //传递用户id
        conversationId = getIntent().getStringExtra("conversationId");
        // Title priority: a nickname from the local user table beats the chat_name extra, which
        // beats the raw conversation id. For example, a chat_name of "Amy" with a cached nickname
        // "Bo" shows "Bo", and no cached user with an empty extra shows the id. getUserInfo may
        // overwrite the title later.
        nickName = getIntent().getStringExtra("chat_name");
        chatType = getIntent().getIntExtra("chatType", 1);
        EMUserInfo emUserInfo = SqlLiteHelperManager.getInstance().queryUserByUserId(conversationId);
        if (emUserInfo != null) {
            nickName = emUserInfo.getNickName();
        } else {
            // When no user is cached, the id is queued on FetchUserInfoList so its profile can be
            // fetched.
            FetchUserInfoList.getInstance().addUserId(conversationId);
        }
        if (!TextUtils.isEmpty(nickName)) {
            mChatMessageTitleTv.setText(nickName);
        } else {
            mChatMessageTitleTv.setText(conversationId);
        }

        initChatFragment();
        chat_message_zy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException if OtherUtil.getUserId does not
                // return a decimal number. This path always passes 1, where the menu passes the
                // profile's is_open_box value.
                PersonalCenterActivity.start(ChatActivity.this, Integer.parseInt(OtherUtil.getUserId(conversationId)), 1, "bbs");

            }
        });

        // set click listener
        setOnClickListener(R.id.chat_message_back_iv);


        // initAnimator runs here, before any gift event can call startAnimator.
        svgaUtils = new SvgaUtils(ChatActivity.this, mVideoCallSvga);
        svgaUtils.initAnimator();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_message_back_iv) {
            // Posting refresh_msg before finishing lets observers of that channel reload.
            // onBackPressed posts the same event, so both ways out notify them.
            LiveEventBus.get("refresh_msg").post("");
            finish();
        }
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackPressed() {
        LiveEventBus.get("refresh_msg").post("");
        super.onBackPressed();
    }


    @Override
    protected void initData() {
        //获取用户详情
        getUserInfo();
        // Both lists must exist before any request returns, because the callbacks call addAll on
        // them.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        // The event payload is ignored. When RECORD_AUDIO is missing, an explanatory dialog opens
        // and the system request follows. A grant needs no further action, and a denial only shows
        // a toast. Nothing happens if the permission is already held.
        LiveEventBus.get("record_permission", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!XXPermissions.isGranted(getActivity(), "android.permission.RECORD_AUDIO")) {
                    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("权限说明");
                    permissionTipsDialog.setInfo("录音权限：允许同城蜜蜜约访问您的录音权限来实现向对方发送语音消息");
                    XXPermissions.with(getActivity())
                            .permission("android.permission.RECORD_AUDIO")
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtils.show("你拒绝了权限，无法使用录音权限");
                                }
                            });
                }

            }
        });

        LiveEventBus.get("send_msg_error", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // A failed send puts a recharge message into this conversation, labelled with
                // whatever the title shows at that moment (note name, nickname or id). It then
                // posts send_msg_success.
                EaseMessageUtil.insertRechargeMessage(mChatMessageTitleTv.getText().toString(), conversationId);
                LiveEventBus.get("send_msg_success").post("");

            }
        });
        LiveEventBus.get("recharge_insert_message", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // Same handling as a send failure, triggered directly by the
                // recharge_insert_message channel.
                EaseMessageUtil.insertRechargeMessage(mChatMessageTitleTv.getText().toString(), conversationId);
                LiveEventBus.get("send_msg_success").post("");

            }
        });

        //打开充值弹窗
        LiveEventBus.get("open_recharge_dialog", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // This only starts the chain. The dialog appears only after both the wallet
                // request and the package request succeed.
                getWalletInfo();
            }
        });

        LiveEventBus.get("send_msg_svga", GiftSvgaBean.class).observe(this, new Observer<GiftSvgaBean>() {
            @Override
            public void onChanged(GiftSvgaBean giftSvgaBean) {
                if (giftSvgaBean != null) {
                    // URLs ending in "svga" play through SvgaUtils. Anything else is loaded by
                    // Glide into mIvGiftAnim with a caption; for example, a gift named "Rose" with
                    // count 3 gives "收到Rose x3".
                    if (giftSvgaBean.getSvgaUrl().endsWith("svga")) {
                        svgaUtils.startAnimator(giftSvgaBean.getSvgaUrl());
                    } else {
                        Glide.with(ChatActivity.this).load(giftSvgaBean.getSvgaUrl()).into(mIvGiftAnim);
                        mTvGiftName.setText("收到" + giftSvgaBean.getGiftName() + " x" + giftSvgaBean.getGiftNum());
                        OtherUtil.startCenter(mIvGiftAnim);
                        OtherUtil.startCenter(mIvGiftAnim);
                    }
                }
            }
        });

    }

    /**
     * 获取钱包信息
     */
    private void getWalletInfo() {
        // On success, the balance (money) and score are saved to SpConfigUtils and the package
        // list is reset. The money string is then passed to getRechargeNum and from there to the
        // dialog. A null response or null data stops the chain with no message.
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> data) {
                        if (data != null) {
                            if (data.getData() != null) {
                                SpConfigUtils.setUserDiamond(data.getData().getMoney());
                                SpConfigUtils.setUserInte(data.getData().getScore());
                                mPayRecharge = new ArrayList<>();
                                getRechargeNum(data.getData().getMoney());
                            }
                        }
                    }
                });
    }

    /**
     * The dialog receives the current lists by reference, and mPayType holds whatever
     * getPayTypeList has added by this time. Choosing an option passes its name and data to
     * getPayOrder and closes the dialog.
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
            public void pay(String name, String data) {
                getPayOrder(name, data);
                rechargeDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
    }


    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi()).request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {
                if (data != null) {
                    // This appends, so calling it a second time would add the same entries again.
                    // Only initData calls it.
                    mPayType.addAll(data.getData());
                }
            }
        });
    }

    private void getRechargeNum(String money) {
        EasyHttp.post(this)
                .api(new RechargeNumListApi()).request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                if (data != null) {
                    // Appends into the list that getWalletInfo just replaced, then opens the
                    // dialog with the balance string received from there.
                    mPayRecharge.addAll(data.getData());
                    showRechargeDialog(money);
                }
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        // Menu positions follow this list order: position 0 opens the profile and position 1 opens
        // a complaint form.
        List<String> data = new ArrayList<>();
        data.add("进ta主页");
        data.add("投诉");

        new MenuDialog.Builder(this)
                // 设置取消按钮
                .setCancel(getString(R.string.common_cancel))
                .setList(data)

                // 设置点击事件
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            // userBean is set only when getUserInfo succeeds; choosing this item
                            // earlier does nothing.
                            if (userBean != null) {
                                PersonalCenterActivity.start(ChatActivity.this, Integer.parseInt(OtherUtil.getUserId(conversationId)), userBean.getIs_open_box(), "other");
                            }
                        } else if (position == 1) {
                            // Reports the peer through FeedbackActivity, passing its user id as a
                            // string and the type "user".
                            FeedbackActivity.start(ChatActivity.this, "" + OtherUtil.getUserId(conversationId), "user", "举报用户");
                        }
                    }
                })
                .show();

    }

    /**
     * 获取用户详情
     */
    private void getUserInfo() {
        // Uses a plain OnHttpListener with an empty onFail, so a failed request leaves the title
        // set by initView and userBean stays null. The user id comes from
        // OtherUtil.getUserId(conversationId), which needs conversationId to have been read in
        // initView.
        EasyHttp.post(this)
                .api(new UserInfoApi().setUser_id(OtherUtil.getUserId(conversationId)))
                .request(new OnHttpListener<HttpData<UserInfoApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        if (data != null) {
                            userBean = data.getData();
                            // A non-empty note name wins over the nickname. A vip_level above 0
                            // turns the title red; otherwise it is black.
                            if (!TextUtils.isEmpty(data.getData().getNotename())) {
                                mChatMessageTitleTv.setText(data.getData().getNotename());
                            } else {
                                mChatMessageTitleTv.setText(data.getData().getNickname());
                            }
                            if (data.getData().getVip_level() > 0) {
                                mChatMessageTitleTv.setTextColor(Color.parseColor("#d6212f"));
                            } else {
                                mChatMessageTitleTv.setTextColor(Color.parseColor("#000000"));
                            }
                            //不隐身
                            if (data.getData().getIs_invisible() == 0 ){
                                // The peer shows as online only when is_invisible is 0 and the
                                // room status is_online is 1. For example, is_invisible 1 with
                                // is_online 1 still shows "离线" in gray.
                                if (data.getData().getRoom_online_status().getIs_online() == 1) {
                                    mChatUserStatusTv.setText("在线");
                                    mChatUserStatusSv.getShapeDrawableBuilder()
                                            .setSolidColor(getResources().getColor(R.color.green))
                                            .intoBackground();
                                    mChatUserStatusTv.setTextColor(getResources().getColor(R.color.green));
                                } else {
                                    mChatUserStatusTv.setText("离线");
                                    mChatUserStatusSv.getShapeDrawableBuilder()
                                            .setSolidColor(getActivity().getResources().getColor(R.color.gray))
                                            .intoBackground();
                                    mChatUserStatusTv.setTextColor(getResources().getColor(R.color.gray));

                                }
                            } else {
                                mChatUserStatusTv.setText("离线");
                                mChatUserStatusSv.getShapeDrawableBuilder()
                                        .setSolidColor(getActivity().getResources().getColor(R.color.gray))
                                        .intoBackground();
                                mChatUserStatusTv.setTextColor(getResources().getColor(R.color.gray));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
