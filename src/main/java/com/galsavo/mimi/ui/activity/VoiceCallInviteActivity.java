/*
 * Runs the incoming-call screen: it shows the caller from a CallBean passed in the launch Bundle,
 * loops a ringtone, and lets the user answer or decline. Answering goes through callStatus, which
 * reports the connect step to the server and on success opens VoiceCallActivity with a callee-side
 * bean; a failure whose message mentions the balance chains wallet info, recharge amounts and the
 * preloaded pay types into a recharge dialog. Declining, or a cancel or timeout event from
 * LiveEventBus, sets SelfCallStatus back to 1 and closes the screen, and onStop releases the
 * ringtone.
 */
package com.galsavo.mimi.ui.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.easeutil.CallType;
import com.galsavo.mimi.aop.Permissions;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppApplication;
import com.galsavo.mimi.easeutil.CallBean;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.easeutil.SelfCallStatus;
import com.galsavo.mimi.http.api.CallApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceCallInviteActivity extends AppActivity {
    private ImageView mCallInviteUserIconIv;
    private TextView mCallInviteUserNameTv;
    private TextView mCallInviteTipsTv;
    private ImageView mCallInviteBgIv;
    /**
     * Read from the launch Bundle in initView; callStatus and the click handlers use it directly,
     * so the screen relies on being launched through start() with a non-null bean.
     */
    private CallBean callBean = null;
    private MediaPlayer mPlayer = null;
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    private int countTime = 15;
    private TimerTask timerTask = null;
    private Timer timer = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_call_invite;
    }

    /**
     * Stores the bean under "callBean", the same key initView reads back.
     */
    public static void start(CallBean callBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("callBean", callBean);
        ActivityUtils.startActivity(bundle, VoiceCallInviteActivity.class);
    }


    @Override
    protected void initView() {
        mCallInviteUserIconIv = findViewById(R.id.call_invite_iv);
        mCallInviteBgIv = findViewById(R.id.voice_invite_bg_iv);
        mCallInviteUserNameTv = findViewById(R.id.call_invite_username);
        mCallInviteTipsTv = findViewById(R.id.voice_call_tips_tv);
        // A Bundle without the "callBean" key yields null, which skips the status change, caller
        // display and ringing below; only the click listeners are still set.
        callBean = (CallBean) getIntent().getExtras().getSerializable("callBean");
        if (callBean != null) {
            SelfCallStatus.SELF_CALL_STATUS = 2;//我被邀请中
            mCallInviteUserNameTv.setText(callBean.getUserName());
            // The same avatar is loaded twice, circle-cropped for the icon and center-cropped to
            // fill the background, both falling back to the default avatar on error.
            Glide.with(this).load(callBean.getUserIcon()).circleCrop().error(R.drawable.ease_default_avatar).into(mCallInviteUserIconIv);
            Glide.with(this).load(callBean.getUserIcon()).centerCrop().error(R.drawable.ease_default_avatar).into(mCallInviteBgIv);
            playMusic();
            if (callBean.getCallType() == CallType.VIDEO_CALL) {
                mCallInviteTipsTv.setText(callBean.getUserName() + "邀请您进行视频通话");
            } else {
                mCallInviteTipsTv.setText(callBean.getUserName() + "邀请您进行语音通话");
            }

        }
        setOnClickListener(R.id.voice_invite_accept_ll, R.id.voice_invite_refuse_ll);
    }

    /**
     * Sends the "connect" step with total time "0" and voice id "0"; the from and to ids come from
     * the bean's two hx names through OtherUtil, and type is "video" or "voice" from the accept
     * handler.
     */
    private void callStatus(String type) {
        EasyHttp.post(VoiceCallInviteActivity.this)
                .api(new CallApi()
                        .setFrom_user_id(OtherUtil.getUserId(callBean.getHxName()))
                        .setTo_user_id(OtherUtil.getUserId(callBean.getInviteHxName()))
                        .setRocess_node("connect")
                        .setTotal_time("0")
                        .setStreamid(callBean.getChannelName())
                        .setType(type)
                        .setVoice_id("0"))
                .request(new OnHttpListener<HttpData<CallApi.CallBean>>() {
                    @Override
                    public void onSucceed(HttpData<CallApi.CallBean> result) {
                        Log.e("60秒扣费-----", result.toString());
                        // A new bean copies the caller details, channel, stream id and invite
                        // name, and marks this side as callee with the "subscriber" role and the
                        // answer action.
                        CallBean bean = new CallBean();
                        bean.setCallType(callBean.getCallType());
                        bean.setChannelName(callBean.getChannelName());
                        bean.setHxName(callBean.getHxName());
                        bean.setUserName(callBean.getUserName());
                        bean.setUserIcon(callBean.getUserIcon());
                        bean.setCallUserType(CallType.CallUserType.CALL_USER_BEIJIAO);
                        bean.setCallUser("subscriber");
                        bean.setAction(CallType.CallAction.ACTION_ANSWER);
                        bean.setInviteHxName(callBean.getInviteHxName());
                        bean.setStreamId(callBean.getStreamId());
                        VoiceCallActivity.start(bean);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        // Only a failure message containing "余额" starts the recharge chain; any
                        // other failure just shows the toast and leaves the invite on screen.
                        if (e.getMessage() != null && e.getMessage().contains("余额")) {
                            //余额不足
                            getWalletInfo();
                        }
                    }
                });
    }

    /**
     * First step of the recharge chain: caches money and score in SpConfigUtils, clears
     * mPayRecharge so amounts from an earlier failure are not added twice, then fetches recharge
     * amounts carrying the money value along.
     */
    private void getWalletInfo() {
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> data) {
                        if (data != null && data.getData() != null) {
                            SpConfigUtils.setUserDiamond(data.getData().getMoney());
                            SpConfigUtils.setUserInte(data.getData().getScore());
                            mPayRecharge = new ArrayList<>();
                            getRechargeNum(data.getData().getMoney());
                        }
                    }
                });
    }

    /**
     * mPayType is filled once from initData and is passed in whatever state it holds now; choosing
     * an amount and pay type forwards both to getPayOrder and closes the dialog.
     */
    private void showRechargeDialog(String money) {
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石只够一分钟通话了");
        rechargeDialog.setMoney(money);
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String itemData, String payType) {
                getPayOrder(itemData, payType);
                rechargeDialog.dismiss();
            }
        });
    }

    private void getPayTypeList() {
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
     * Appends to the list cleared by getWalletInfo and only then opens the dialog, so the dialog
     * receives the amounts from this response.
     */
    private void getRechargeNum(String money) {
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                        if (data != null) {
                            mPayRecharge.addAll(data.getData());
                            showRechargeDialog(money);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voice_invite_accept_ll: {//接听
                if (callBean.getCallType() == CallType.VIDEO_CALL) {
                    acceptVideoCall();
                } else {
                    acceptCall();
                }
            }
            break;
            case R.id.voice_invite_refuse_ll: {//拒绝
                SelfCallStatus.SELF_CALL_STATUS = 1;//回归正常空闲状态
                // The refusal command carries only the refuse action, sent as JSON to the caller's
                // hx name and followed by a text message to the same user.
                CallBean bean = new CallBean();
                bean.setAction(CallType.CallAction.ACTION_REFUSE);
                EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), callBean.getHxName(), null);
                if (callBean.getCallType() == CallType.VIDEO_CALL) {
                    EaseMessageUtil.sendHxTextMsg("我拒绝了你的视频通话", callBean.getHxName());
                } else {
                    EaseMessageUtil.sendHxTextMsg("我拒绝了你的语音通话", callBean.getHxName());
                }
                finish();
            }
            break;
        }
    }

    @Permissions({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    private void acceptVideoCall() {
        callStatus("video");
    }

    @Permissions(Manifest.permission.RECORD_AUDIO)
    private void acceptCall() {
        callStatus("voice");
    }

    @Override
    protected void initData() {
        // Both lists exist before any request so the addAll calls in the callbacks have a target;
        // pay types load now so they are ready if a recharge dialog is needed.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        LiveEventBus.get("refuse_cancel", String.class).observe(this, (Observer<String>) s -> {
            SelfCallStatus.SELF_CALL_STATUS = 1;//回归正常空闲状态
            ToastUtils.showShort("对方取消了通话邀请");
            finish();
        });
        LiveEventBus.get("rtm_timeout", String.class).observe(this, (Observer<String>) s -> {
            SelfCallStatus.SELF_CALL_STATUS = 1;//回归正常空闲状态
            ToastUtils.showShort("对方呼叫超时");
            finish();
        });
        // Replies to any "self_call_status" event by posting an empty string to
        // "self_call_status_result" while this screen is observing.
        LiveEventBus.get("self_call_status", String.class).observe(this, (Observer<String>) s -> {
            LiveEventBus.get("self_call_status_result").post("");
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here rather than at destruction silences the ringtone as soon as the call
        // screen or any other activity covers this one.
        stopPlay();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void playMusic() {
        try {
            // The null check keeps a second playMusic call from creating another player; the
            // player is created from the application instance rather than this activity.
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(AppApplication.getInstance(), R.raw.call_come);
                mPlayer.setLooping(true);
                mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // Nulled after release so a repeated stopPlay does nothing and a later playMusic
            // builds a fresh player.
            mPlayer = null;
        }
    }
}
