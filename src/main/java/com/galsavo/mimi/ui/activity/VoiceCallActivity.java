/*
 * Runs a one-to-one voice or video call screen on an Agora RtcEngine. On creation it reads a
 * serialized CallBean from the intent, creates the engine and asks the server for an RTC token
 * before joining the channel. Meanwhile a looping ringtone plays and, on the caller's side, a
 * 20-tick timeout counts down. When the remote user joins, the ringtone stops, the layout switches
 * to the in-call state and a one-second call timer starts, which for users whose stored gender is
 * 0 reports a deduction to the server at the start of every minute. End events from buttons, the
 * engine and LiveEventBus topics lead to endCall, either directly or once a server hangup report
 * succeeds. Recharge, payment, gifts, mute, camera switch and a floating window run alongside the
 * call.
 */
package com.galsavo.mimi.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.easeutil.CallType;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppApplication;
import com.galsavo.mimi.easeutil.CallBean;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.easeutil.GiftSvgaBean;
import com.galsavo.mimi.easeutil.SelfCallStatus;
import com.galsavo.mimi.floatwindow.FloatWindowService;
import com.galsavo.mimi.http.api.CallApi;
import com.galsavo.mimi.http.api.GiftGiveApi;
import com.galsavo.mimi.http.api.GiftListApi;
import com.galsavo.mimi.http.api.PayOrderApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.QueryPriceApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.RoomRtcToken;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.http.model.PayAlipayResult;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.other.PaymentHelper;
import com.galsavo.mimi.other.SvgaUtils;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.bean.GiftDialogListenerBean;
import com.galsavo.mimi.ui.bean.PayAmountEntity;
import com.galsavo.mimi.ui.bean.VoiceRoomGiftUserBean;
import com.galsavo.mimi.ui.dialog.GiftDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;

import io.agora.base.VideoFrame;
import io.agora.rtc2.IMediaExtensionObserver;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceCallActivity extends AppActivity implements SensorEventListener, IMediaExtensionObserver {
    /**
     * Container for the small local preview. The remote container's click handler can swap which
     * stream each container shows.
     */
    private FrameLayout mLocalFl;
    private FrameLayout mRemoteFl;

    private SurfaceView mLocalView;
    private SurfaceView mRemoteView;
    private TextView mVideoCallTimeTv;
    private TextView mVideoCallUserNameTv;
    private LinearLayout mVideoCallLocalUserLl;
    private LinearLayout mVideoCallSwitchLl;
    private LinearLayout mVideoCallCancelLl;
    private LinearLayout mVideoCallCallingLl;
    private TextView mVideoCallAudioTv;
    private ImageView mVideoCallGiftIv;
    private ImageView mVideoCallFloatIv;
    private ImageView mVideoCallAudioIv;
    private ImageView mVideoCallUserIv;
    private ImageView mVideoCallInviteBgIv;
    private ImageView mVideoCallGiftAnimIv;
    private TextView mVideoCallGiftAnimTv;
    private TextView mVideoCallPriceTv;
    private SVGAImageView mSvgaIv;

    /**
     * Ticks once a second while connected. startTimer creates it and endCall cancels it.
     */
    private Timer timer;//通话计时
    private TimerTask timerTask;
    private int countTime = 0;//通话时长(秒)
    /**
     * Decremented by the caller's timeout task on the timer thread. The task first runs at delay
     * 0, so the first tick sets it to 19, and the 20th tick, about 19 seconds after start, brings
     * it to 0 and sends the timeout.
     */
    private int callTime = 20;//呼叫超时秒数
    private boolean isMute = false; // 是否静音
    /**
     * Sent with every CallApi report. It starts as "0" and is replaced by the server's voice id
     * after each successful report that is not a hangup, so later deductions carry the id the
     * server returned.
     */
    private String voice_id = "0";
    /**
     * Camera capture format of 1280x720 at 30 fps, used only in setLocalVideo. The encoder is
     * configured separately at 640x360.
     */
    private int CAPTURE_WIDTH = 1280;
    private int CAPTURE_HEIGHT = 720;
    private int CAPTURE_FRAME_RATE = 30;

    private int errorTime = 1; //扣费接口返回的时长
    private String actionType = "error";

    public static final String EXTENSION_AUDIO_FILTER_PRE = "RTVT_PRE";
    public static final String EXTENSION_NAME_PRE = "agora-iLiveData-filter-pre";
    public static final String EXTENSION_VENDOR_NAME_PRE = "iLiveDataPre";
    public static final String EXTENSION_VIDEO_FILTER_PRE = "RTAU_PRE";

    /**
     * Caller-side timeout timer. It is cancelled when the remote user joins, when the timeout
     * fires, and in endCall.
     */
    private Timer callTimer;
    private TimerTask callTimerTask;

    private RtcEngine mRtcEngine;
    /**
     * Uid of the remote user. It is set by setupRemoteVideo and stays 0 until the first remote
     * video frame is decoded. It is reused to re-render after a restart, to swap views, and as the
     * "uid" extra for the float window service.
     */
    private int hisUid = 0;
    /**
     * True while the views are swapped: remote video in the small local container and local
     * preview in the big remote container.
     */
    private boolean isRemote = false;
    /**
     * Read from the intent in initView. A channel name equal to this user's unique id marks this
     * device as the caller; peerHxName and the message routing below rely on that rule.
     */
    private CallBean callBean;
    /**
     * Ringtone player. It is non-null only while playing, because stopPlay releases it and sets it
     * to null.
     */
    private MediaPlayer mPlayer;


    private ArrayList<GiftListApi.Bean.GiftData> mGiftList;
    /**
     * Main-thread handler created in initView, used to delay re-rendering in onRestart.
     */
    private Handler mHandler;

    //充值价格列表
    private List<RechargeNumListApi.Bean> mPayRecharge;
    /**
     * Filled once from the server in initView and handed to every recharge dialog. It stays empty
     * if the request has not returned yet.
     */
    private List<PayTypeListApi.Bean> mPayType;

    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * True only between a successful bind to the float window service and the next unbind.
     * onRestart and endCall check it so the service is unbound at most once per bind.
     */
    private boolean isConnect = false;  //退到后台

    /**
     * Does not call super, so Back never closes the call. It moves the call into the floating
     * window instead.
     */
    @Override
    public void onBackPressed() {
        startVideoService();
    }

    /**
     * 开启倒计时(呼叫超时)
     */
    private void startCallTime() {
        // Carries only the timeout action. It is serialized to JSON and sent as a command message
        // to the invitee when the countdown runs out.
        CallBean bean = new CallBean();
        bean.setAction(CallType.CallAction.ACTION_TIMEOUT);
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. Only the check and the UI work are posted to the main
                // thread.
                callTime--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses <= rather than == so any tick that is already at or below zero also
                        // ends the call. Both the missed-call text and the timeout command go to
                        // the invitee before the screen closes.
                        if (callTime <= 0) {
                            //发送超时消息
                            EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), callBean.getInviteHxName(), null);
                            if (callBean.getCallType() == CallType.VIDEO_CALL) {
                                //发送消息，视频呼叫超时
                                EaseMessageUtil.sendHxTextMsg("我邀请你视频通话，但你好像漏接了", callBean.getInviteHxName());
                            } else {
                                //发送消息，语音呼叫超时
                                EaseMessageUtil.sendHxTextMsg("我邀请你语音通话，但你好像漏接了", callBean.getInviteHxName());
                            }
                            //关闭界面
                            toast("呼叫超时");
                            // Stops further ticks at once. endCall cancels it again, which has no
                            // effect on an already cancelled Timer.
                            if (callTimer != null) {
                                callTimer.cancel();
                            }
                            endCall();
                        }
                    }
                });
            }
        };
        callTimer = new Timer();
        callTimer.schedule(callTimerTask, 0, 1000);
    }


    /**
     * One instance per startTimer. It advances countTime on the timer thread and does the label
     * update and billing check on the main thread.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            countTime++;
            VoiceCallActivity.this.runOnUiThread(() -> {
                mVideoCallTimeTv.setText(OtherUtil.generateTime(countTime));
                // Fires at 1, 61, 121 … seconds, so each minute is billed at its start. For
                // example, countTime 61 gives 61 % 60 = 1, which triggers a deduction, while 60
                // and 62 do not. Only gender-0 users send deduction reports.
                if (countTime % 60 == 1) {
                    if (com.galsavo.mimi.sp.SpConfigUtils.getGender() == 0) {
                        if (callBean.getCallType() == CallType.VIDEO_CALL) {
                            addEvent(countTime + "", voice_id, "准备扣费", "startTimer", "倒计时");
                            callStatus("video", "deduction", "hand");
                        } else {
                            addEvent(countTime + "", voice_id, "准备扣费", "startTimer", "倒计时");
                            callStatus("voice", "deduction", "hand");
                        }
                    }
                }
            });
        }
    }

    /**
     * 开启通话计时
     */
    private void startTimer() {
        // The first run happens at delay 0, so countTime becomes 1 immediately and the first
        // deduction goes out as soon as the call connects.
        countTime = 0;
        timer = new Timer();
        timer.schedule(new MyTimerTask(), 0, 1000);
    }

    /**
     * 统计扣费事件
     */
    private void addEvent(String totalTime, String voiceId, String result, String error, String action) {
        // Builds the analytics payload for the Umeng "deduction" event. Every value except the
        // date has "--" plus the own user id appended; for example, totalTime 61 becomes "61--"
        // followed by the id. userId joins the own id and the peer's IM name with "===".
        Map<String, Object> map = new HashMap<>();
        map.put("userId", com.galsavo.mimi.sp.SpConfigUtils.getUserId() + "===" + callBean.getInviteHxName());
        map.put("date", OtherUtil.getMomentTime());
        map.put("nickname", com.galsavo.mimi.sp.SpConfigUtils.getNickName() + com.galsavo.mimi.sp.SpConfigUtils.getUserId());
        map.put("totalTime", totalTime + "--" + com.galsavo.mimi.sp.SpConfigUtils.getUserId());
        map.put("voiceId", voiceId + "--" + com.galsavo.mimi.sp.SpConfigUtils.getUserId());
        map.put("result", result + "--" + com.galsavo.mimi.sp.SpConfigUtils.getUserId());
        map.put("error", error + "--" + com.galsavo.mimi.sp.SpConfigUtils.getUserId());
        map.put("action", action + "--" + com.galsavo.mimi.sp.SpConfigUtils.getUserId());
        MobclickAgent.onEventObject(this, "deduction", map);
    }

    /**
     * 通话统计
     */
    private void callStatus(String callType, String action, String source) {
        // Reports a call stage to the server. The from-user comes from hxName and the to-user from
        // inviteHxName. The report also carries the stage name, the elapsed seconds, the call
        // type, the stream id and the current voice_id.
        EasyHttp.post(this).api(new CallApi().setFrom_user_id(OtherUtil.getUserId(callBean.getHxName()))
                .setTo_user_id(OtherUtil.getUserId(callBean.getInviteHxName())).setRocess_node(action).setTotal_time(countTime + "")
                .setType(callType).setStreamid(callBean.getStreamId())
                .setVoice_id(voice_id)).request(new OnHttpListener<HttpData<CallApi.CallBean>>() {
            @Override
            public void onSucceed(HttpData<CallApi.CallBean> data) {
                Log.e("voieCALL", new Gson().toJson(data));
                // Only deduction reports are logged to analytics and update errorTime from the
                // response's total_time. This assumes the response's data object is present.
                if (action.equals("deduction")) {
                    addEvent(countTime + "", voice_id, new Gson().toJson(data), "error", "deduction success");
                    Log.e("扣费接口", "扣费成功");
                    errorTime = data.getData().getTotal_time();
                }
                // A successful hangup report ends the call and skips the voice_id and balance
                // checks below.
                if (action.equals("hangup")) {
                    endCall();
                } else {
                    // Stores the server's id so the next minute's deduction refers to the same
                    // record.
                    voice_id = data.getData().getVoice_id();
                    // pay_next 2 triggers the low-balance warning. getWalletInfo refreshes the
                    // stored balance and then opens the recharge dialog, so the call continues
                    // while the user can top up.
                    if (data.getData().getPay_next() == 2) {
                        toast("余额不足两分钟");
                        getWalletInfo();
                    }
                    // Status 2 in the response ends the call locally, after the voice_id and
                    // balance handling above.
                    if (data.getData().getStatus() == 2) {
                        endCall();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                if (action.equals("deduction")) {
                    addEvent(countTime + "", voice_id, "error", e.getMessage(), "deduction error");
                }
                // Any failure whose message contains the balance word is treated as insufficient
                // funds. The peer is picked the same way as in peerHxName and gets an
                // ACTION_FEE_ERROR command. A hangup report then follows, and its success ends the
                // call.
                if (e.getMessage() != null && e.getMessage().contains("余额")) {
                    toast("余额不足，请充值");
                    CallBean bean = new CallBean();
                    bean.setAction(CallType.CallAction.ACTION_FEE_ERROR);
                    if (callBean.getChannelName().equals(SpConfigUtils.getUniqueId() + "")) {
                        EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), callBean.getInviteHxName(), null);
                    } else {
                        EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), callBean.getHxName(), null);
                    }
                    callStatus(callType, "hangup", "error");
                } else {
                    // Other failures only show the message followed by the callTime value; the
                    // call keeps running.
                    toast(e.getMessage() + "第" + callTime + "秒");
                }
            }
        });
    }


    //-----------------------------------充值---------------------------------------------
    private void getWalletInfo() {
        // Saves the returned money and score to SpConfigUtils before opening the recharge dialog
        // with the money value. A null response or null data does nothing.
        EasyHttp.post(this).api(new WalletInfoApi()).request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<WalletInfoApi.Bean> data) {
                if (data != null && data.getData() != null) {
                    SpConfigUtils.setUserDiamond(data.getData().getMoney());
                    SpConfigUtils.setUserInte(data.getData().getScore());
                    showRechargeDialog(data.getData().getMoney());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the overlay-permission settings screen opened by startVideoService.
        // If the permission was granted, the call moves into the floating window; otherwise
        // nothing happens and the call screen stays up.
        if (requestCode == 200) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    moveTaskToBack(true);
                    Intent intent = new Intent(this, FloatWindowService.class);
                    intent.putExtra("uid", hisUid);
                    intent.putExtra("callType", callBean.getCallType());
                    bindService(intent, mVideoServiceConnection, Context.BIND_AUTO_CREATE);
                }
            }
        }
    }

    //开启悬浮窗
    public void startVideoService() {
        // From Android M on, drawing over other apps needs a runtime grant. Without it the user is
        // sent to settings, and onActivityResult finishes the job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            } else {
                // moveTaskToBack keeps the activity alive, so the engine and timers keep running
                // while the service shows the window. BIND_AUTO_CREATE creates the service for the
                // binding.
                moveTaskToBack(true);
                Intent intent = new Intent(this, FloatWindowService.class);
                intent.putExtra("uid", hisUid);
                intent.putExtra("callType", callBean.getCallType());
                bindService(intent, mVideoServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } else {
            moveTaskToBack(true);
            Intent intent = new Intent(this, FloatWindowService.class);
            intent.putExtra("uid", hisUid);
            intent.putExtra("callType", callBean.getCallType());
            bindService(intent, mVideoServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Only the connected flag is used. The binder's service is fetched but not kept.
     */
    private ServiceConnection mVideoServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatWindowService.MyBinder binder = (FloatWindowService.MyBinder) service;
            FloatWindowService myService = binder.getService();
            isConnect = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnect = false;
        }

    };

    /**
     * Returning from the floating window: video calls get fresh local and remote renderers posted
     * 800 ms later on the main handler, while the unbind happens right away.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVideoServiceConnection != null) {
            if (isConnect) {
                if (callBean.getCallType() == CallType.VIDEO_CALL) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLocalVideoView();
                            setupRemoteVideo(hisUid);
                        }
                    }, 800);
                }
                unbindService(mVideoServiceConnection);
                isConnect = false;
            }
        }
    }

    /**
     * Entry point for opening the call screen. The CallBean must be Serializable and is read back
     * under the key "callBean" in initView.
     */
    public static void start(CallBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("callBean", bean);
        ActivityUtils.startActivity(bundle, VoiceCallActivity.class);
    }

    /**
     * Opens with the current pay lists, which are empty if their requests have not returned. The
     * chosen amount and pay type go to getPayOrder before the dialog closes.
     */
    private void showRechargeDialog(String money) {
        RechargeDialog dlg = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        dlg.show();
        dlg.setTitleTips("哎呀,钻石只够一分钟通话了");
        dlg.setMoney(money);
        dlg.setPayRechargeNum(mPayRecharge);
        dlg.setPayType(mPayType);
        dlg.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String millon, String payType) {
                getPayOrder(millon, payType);
                dlg.dismiss();
            }
        });
    }


    /**
     * Appends to the list, so a second call would add duplicates. The response's data list is
     * assumed non-null.
     */
    private void getPayTypeList() {
        //支付方式列表
        EasyHttp.post(this).api(new PayTypeListApi()).request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {
                if (data != null) {
                    mPayType.addAll(data.getData());
                }
            }
        });
    }

    private void getRechargeNum() {
        //充值价格列表
        EasyHttp.post(this).api(new RechargeNumListApi()).request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                if (data != null) {
                    mPayRecharge.addAll(data.getData());
                }
            }
        });
    }

    @Override
    protected void getPayOrder(String millon, String payType) {
        // Pay types other than these three strings are ignored with no request and no message.
        if ("alipay_app".equals(payType)) {
            // The server returns an order string here, which setAlipay passes to the Alipay SDK.
            EasyHttp.post(VoiceCallActivity.this).api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(millon).setDevice_id()).request(new HttpCallback<HttpData<String>>(VoiceCallActivity.this) {
                @Override
                public void onSucceed(HttpData<String> data) {
                    if (data != null) {
                        setAlipay(data.getData());
                    }
                }
            });
        } else if ("wechat_pfb".equals(payType)) {
            // For the web payment type the server returns a pay URL, which opens inside a web view
            // dialog kept in mPayWebViewDialog.
            EasyHttp.post(VoiceCallActivity.this).api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(millon).setDevice_id()).request(new HttpCallback<HttpData<PayOrderApi.Bean>>(VoiceCallActivity.this) {
                @Override
                public void onSucceed(HttpData<PayOrderApi.Bean> data) {
                    if (data != null) {
                        //微信支付
                        mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                        mPayWebViewDialog.setData(payType, data.getData().getPay_url());
                        mPayWebViewDialog.show();
                    }
                }
            });
        } else if ("wechat_app".equals(payType)) {
            // The app payment type also sends the package name. Before launching the WeChat
            // payment through PaymentHelper, the call is moved into the floating window.
            EasyHttp.post(VoiceCallActivity.this).api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(millon).setDevice_id().setPackageName()).request(new HttpCallback<HttpData<PayAmountEntity>>(VoiceCallActivity.this) {
                @Override
                public void onSucceed(HttpData<PayAmountEntity> data) {
                    if (data != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startVideoService();
                            }
                        });
                        PaymentHelper paymentHelper = new PaymentHelper();
                        paymentHelper.startWeChatPay(VoiceCallActivity.this, data.getData());
                    }
                }
            });
        }
    }

    //支付宝支付
    private void setAlipay(String orderInfo) {
        // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. The result
        // map returns to the main thread through mPayHandler with what = 1001.
        new Thread(() -> {
            //参数1:上下文,必须要传入当前的activity对象. 参数2:订单信息. 参数3:是否显示支付宝的加载框
            PayTask payTask = new PayTask(getActivity());
            Map<String, String> result = payTask.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = result;
            mPayHandler.sendMessage(msg);
        }).start();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity. Only
     * message 1001 is handled.
     */
    Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only result status "9000" counts as success. Any other status is logged and
                    // shown as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                    } else {
                        Log.e("handleMessage.........", resultStatus);
                        toast("支付失败");
                    }
                    break;
            }

        }
    };

    //---------------------------------------------------------------
    private void setGone() {
        // Switches from the ringing layout to the in-call layout when the remote user joins. Voice
        // calls hide the camera switch with INVISIBLE, which keeps its space in the layout.
        if (callBean.getCallType() == CallType.VIDEO_CALL) {
            mVideoCallLocalUserLl.setVisibility(View.GONE);

        }
        if (callBean.getCallType() == CallType.VOICE_CALL) {
            mVideoCallSwitchLl.setVisibility(View.INVISIBLE);
        }

        mVideoCallCancelLl.setVisibility(View.GONE);
        mVideoCallUserNameTv.setText(callBean.getCallType() == CallType.VIDEO_CALL ? "正在视频通话中..." : "正在语音通话中...");
        mVideoCallGiftIv.setVisibility(View.VISIBLE);
        mVideoCallFloatIv.setVisibility(View.VISIBLE);
        mVideoCallCallingLl.setVisibility(View.VISIBLE);
        mVideoCallTimeTv.setVisibility(View.VISIBLE);
        mVideoCallPriceTv.setVisibility(View.VISIBLE);
    }

    /**
     * Records the uid and binds a new SurfaceView in the big container.
     * setZOrderMediaOverlay(true) places this surface above another SurfaceView in the same
     * window. It is called from the first decoded remote frame and from onRestart.
     */
    private void setupRemoteVideo(int uid) {
        hisUid = uid;
        mRemoteView = RtcEngine.CreateRendererView(this);
        mRemoteView.setZOrderMediaOverlay(true);
        if (mRemoteFl.getChildCount() > 0) {
            mRemoteFl.removeAllViews();
        }
        mRemoteFl.addView(mRemoteView);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_FIT, uid));
        mRtcEngine.setRemoteRenderMode(uid, VideoCanvas.RENDER_MODE_FIT, 1);
        mRemoteView.setTag(uid);
    }

    /** The other party of the call: the invitee on the caller's side, the caller on the callee's. */
    private String peerHxName() {
        return callBean.getChannelName().equals(SpConfigUtils.getUniqueId() + "") ? callBean.getInviteHxName() : callBean.getHxName();
    }

    private void queryPrice(String type) {
        // Shows the peer's per-minute price for the given type. A failed request leaves the price
        // label unchanged.
        EasyHttp.post(this).api(new QueryPriceApi().setUser_id(OtherUtil.getUserId(peerHxName())).setType(type)).request(new OnHttpListener<HttpData<QueryPriceApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<QueryPriceApi.Bean> data) {
                if (type.equals("voice")) {
                    mVideoCallPriceTv.setText(data.getData().getVoice_price() + "钻石/分钟");

                } else {
                    mVideoCallPriceTv.setText(data.getData().getVideo_price() + "钻石/分钟");

                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }


    @Override
    protected void initView() {
        mLocalFl = findViewById(R.id.local_fl);
        mRemoteFl = findViewById(R.id.remote_fl);
        mSvgaIv = findViewById(R.id.video_call_svga);
        mVideoCallTimeTv = findViewById(R.id.video_call_time);
        mVideoCallUserNameTv = findViewById(R.id.call_username);
        mVideoCallLocalUserLl = findViewById(R.id.local_user_ll);
        mVideoCallSwitchLl = findViewById(R.id.call_switch_ll);
        mVideoCallCancelLl = findViewById(R.id.video_cancel_ll);
        mVideoCallGiftIv = findViewById(R.id.call_gift_iv);
        mVideoCallFloatIv = findViewById(R.id.call_float_iv);
        mVideoCallCallingLl = findViewById(R.id.video_calling_ll);
        mVideoCallAudioIv = findViewById(R.id.video_call_audio_icon);
        mVideoCallAudioTv = findViewById(R.id.video_call_audio_tv);
        mVideoCallUserIv = findViewById(R.id.call_user_iv);
        mVideoCallInviteBgIv = findViewById(R.id.voice_invite_bg_iv);

        mVideoCallGiftAnimIv = findViewById(R.id.iv_gift_anim);
        mVideoCallGiftAnimTv = findViewById(R.id.tv_gift_name);

        mVideoCallPriceTv = findViewById(R.id.video_call_price_tv);

        // Throws if the intent has no extras. The call setup below is skipped only when the extras
        // hold no CallBean.
        callBean = (CallBean) getIntent().getExtras().getSerializable("callBean");
        mHandler = new Handler();
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();
        if (callBean != null) {
            getUserInfo();
            playMusic();
            // Only creates the engine. The channel is joined later, when getRoomInfo's token
            // arrives, and setLocalVideo relies on the engine existing by then.
            initializeAndJoinChannel();
            if (callBean.getCallType() == CallType.VIDEO_CALL) {
                setLocalVideo();
            }
            getRoomInfo(callBean.getCallUser());
            // Marks this user as in a call; endCall sets it back to 1. Only the caller starts the
            // timeout, since its channel is named after its own unique id.
            SelfCallStatus.SELF_CALL_STATUS = 2;
            if (callBean.getChannelName().equals(SpConfigUtils.getUniqueId() + "")) {
                startCallTime();
            }
        }
        // Must be set before onResume registers the accelerometer listener.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        setOnClickListener(R.id.video_cancel_ll, R.id.voice_invite_hangup_ll, R.id.call_switch_ll
                , R.id.voice_invite_audio_ll, R.id.call_gift_iv, R.id.call_float_iv);

        mGiftList = new ArrayList<>();
        getRoomGiftList();

        //rtm超时
        LiveEventBus.get("rtm_timeout", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast("通话超时");
                endCall();
            }
        });

        //初始化svga播放器
        svgaUtils = new SvgaUtils(this, mSvgaIv);
        svgaUtils.initAnimator();
        //视频通话，大小屏切换
        mRemoteFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBean.getCallType() == CallType.VOICE_CALL) {//语音模式下不可切换
                    return;
                }
                // Swapped state: the local preview goes back to the small container and the remote
                // stream back to the big one.
                if (isRemote) {
                    if (mRtcEngine != null) {
                        mRtcEngine.stopPreview();
                    }
                    if (mLocalFl.getChildCount() > 0) {
                        mLocalFl.removeAllViews();
                    }

                    mLocalView = RtcEngine.CreateRendererView(VoiceCallActivity.this);
                    mLocalView.setZOrderMediaOverlay(true);
                    mLocalFl.addView(mLocalView);
                    mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_FIT, 0));
                    mRtcEngine.startPreview();

                    mRemoteView = RtcEngine.CreateRendererView(VoiceCallActivity.this);
                    mRemoteView.setZOrderMediaOverlay(true);
                    if (mRemoteFl.getChildCount() > 0) {
                        mRemoteFl.removeAllViews();
                    }
                    mRemoteFl.addView(mRemoteView);
                    mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_FIT, hisUid));
                    mRtcEngine.setRemoteRenderMode(hisUid, VideoCanvas.RENDER_MODE_FIT, 1);
                    mRemoteView.setTag(hisUid);
                    isRemote = false;
                } else {

                    // Normal state: the remote stream moves into the small container and the local
                    // preview fills the big one. The small container is cleared twice before the
                    // remote view is added.
                    if (mRtcEngine != null) {
                        mRtcEngine.stopPreview();
                    }
                    if (mLocalFl.getChildCount() > 0) {
                        mLocalFl.removeAllViews();
                    }

                    mRemoteView = RtcEngine.CreateRendererView(VoiceCallActivity.this);
                    mRemoteView.setZOrderMediaOverlay(true);
                    if (mLocalFl.getChildCount() > 0) {
                        mLocalFl.removeAllViews();
                    }
                    mLocalFl.addView(mRemoteView);
                    mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_FIT, hisUid));
                    mRtcEngine.setRemoteRenderMode(hisUid, VideoCanvas.RENDER_MODE_FIT, 1);
                    mRemoteView.setTag(hisUid);


                    if (mRemoteFl.getChildCount() > 0) {
                        mRemoteFl.removeAllViews();
                    }

                    mLocalView = RtcEngine.CreateRendererView(VoiceCallActivity.this);
                    mLocalView.setZOrderMediaOverlay(true);
                    mRemoteFl.addView(mLocalView);
                    mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_FIT, 0));
                    mRtcEngine.startPreview();
                    isRemote = true;
                }
            }
        });

    }

    private void setLocalVideoView() {

        // Without an engine there is nothing to render or call with, so the call ends.
        if (mRtcEngine == null) {
            endCall();
            return;
        }
        mLocalView = RtcEngine.CreateRendererView(this);
        mLocalView.setZOrderMediaOverlay(true);
        if (mLocalFl.getChildCount() > 0) {
            mLocalFl.removeAllViews();
        }
        mLocalFl.addView(mLocalView);
        // Uid 0 in the canvas means the local user.
        mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_FIT, 0));
        mRtcEngine.startPreview();
    }

    /**
     * Runs only for video calls. It sets up capture and encoding before enableVideo and then shows
     * the local preview. The encoder uses 640x360 at 60 fps with fixed portrait orientation, while
     * capture is 1280x720 at 30 fps.
     */
    private void setLocalVideo() {

        if (mRtcEngine == null) {
            endCall();
            return;

        }
        if (mRtcEngine == null) {
            return;
        }


        mRtcEngine.enableExtension("agora_video_filters_clear_vision", "clear_vision", true);

        // The capture callback returns true without changing the frame, so captured frames pass
        // through as they are.
        mRtcEngine.registerVideoFrameObserver(new IVideoFrameObserver() {
            @Override
            public boolean onCaptureVideoFrame(int i, VideoFrame videoFrame) {
                return true;
            }

            @Override
            public boolean onPreEncodeVideoFrame(int i, VideoFrame videoFrame) {
                return false;
            }

            @Override
            public boolean onMediaPlayerVideoFrame(VideoFrame videoFrame, int i) {
                return false;
            }

            @Override
            public boolean onRenderVideoFrame(String s, int i, VideoFrame videoFrame) {
                return false;
            }

            @Override
            public int getVideoFrameProcessMode() {
                return 1;
            }

            @Override
            public int getVideoFormatPreference() {
                return 0;
            }

            @Override
            public boolean getRotationApplied() {
                return false;
            }

            @Override
            public boolean getMirrorApplied() {
                return false;
            }

            @Override
            public int getObservedFramePosition() {
                return 1;
            }
        });


        CameraCapturerConfiguration.CaptureFormat format = new CameraCapturerConfiguration.CaptureFormat(CAPTURE_WIDTH, CAPTURE_HEIGHT, CAPTURE_FRAME_RATE);
        mRtcEngine.setCameraCapturerConfiguration(new CameraCapturerConfiguration(format));


        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_60, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        mRtcEngine.enableVideo();
        mRtcEngine.enableAudio();

        setLocalVideoView();
    }


    private void getRoomInfo(String role) {
        // Requests a token for this channel with the own unique id as uid and the call role.
        // Profile and client role are set before joinChannel, and the same unique id is passed as
        // the join uid. If the request fails, the channel is never joined.
        EasyHttp.post(this).api(new RoomRtcToken().setChannelName(callBean.getChannelName()).setUid(SpConfigUtils.getUniqueId() + "").setRole(role)).request(new HttpCallback<HttpData<RoomRtcToken.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<RoomRtcToken.Bean> data) {
                if (data != null) {
                    mRtcEngine.setChannelProfile(io.agora.rtc2.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                    mRtcEngine.setClientRole(io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER);
                    mRtcEngine.joinChannel(data.getData().getAccount(), callBean.getChannelName(), "Extra Optional Data", SpConfigUtils.getUniqueId());
                }

            }
        });
    }

    private void initializeAndJoinChannel() {
        try {
            // If creation throws, the exception is only printed and mRtcEngine stays null.
            // setLocalVideo then ends the call.
            mRtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), mRtcEventHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Engine callbacks arrive off the main thread, so view and call-flow work is posted with
     * runOnUiThread.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            super.onNetworkTypeChanged(type);
            toast("网络错误：" + type);
            if (type == io.agora.rtc2.Constants.NETWORK_TYPE_DISCONNECTED) {
                runOnUiThread(() -> endCall());
            }

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // The remote user joining is the moment the call connects: the timeout stops, the
            // layout switches, the ringtone stops and billing time starts. Gender-0 users also see
            // the price for the call type.
            super.onUserJoined(uid, elapsed);
            Log.e("onUserJoined", "onUserJoined");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callTimer != null) {
                        callTimer.cancel();
                    }
                    setGone();
                    stopPlay();
                    startTimer();
                    if (com.galsavo.mimi.sp.SpConfigUtils.getGender() == 0) {
                        if (callBean.getCallType() == CallType.VOICE_CALL) {
                            queryPrice("voice");
                        } else {
                            queryPrice("video");
                        }
                    }

                }
            });
        }


        @Override
        public void onError(int err) {
            super.onError(err);
            toast("通话错误：" + err);
            Log.e("VideoCall", err + "");

            if (callBean.getChannelName().equals(SpConfigUtils.getUniqueId() + "")) {
                if (callBean.getCallType() == CallType.VIDEO_CALL) {
                    EaseMessageUtil.sendHxTextMsg("视频通话时长:" + OtherUtil.generateTime(countTime), callBean.getInviteHxName());
                } else {
                    EaseMessageUtil.sendHxTextMsg("语音通话时长:" + OtherUtil.generateTime(countTime), callBean.getInviteHxName());
                }
            } else {
                if (callBean.getCallType() == CallType.VIDEO_CALL) {
                    EaseMessageUtil.sendHxTextMsg("视频通话时长:" + OtherUtil.generateTime(countTime), callBean.getHxName());
                } else {
                    EaseMessageUtil.sendHxTextMsg("语音通话时长:" + OtherUtil.generateTime(countTime), callBean.getHxName());
                }
            }
            if (com.galsavo.mimi.sp.SpConfigUtils.getGender() == 0) {
                if (callBean.getCallType() == CallType.VIDEO_CALL) {
                    callStatus("video", "hangup", "hand");
                } else {
                    callStatus("voice", "hangup", "hand");
                }
            } else {
                runOnUiThread(() -> endCall());
            }

        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("syq", "onUserOffline");
                    toast("通话已挂断");
                    if (callBean.getChannelName().equals(SpConfigUtils.getUniqueId() + "")) {
                        if (callBean.getCallType() == CallType.VIDEO_CALL) {
                            EaseMessageUtil.sendHxTextMsg("视频通话时长:" + OtherUtil.generateTime(countTime), callBean.getInviteHxName());
                        } else {
                            EaseMessageUtil.sendHxTextMsg("语音通话时长:" + OtherUtil.generateTime(countTime), callBean.getInviteHxName());
                        }
                    } else {
                        if (callBean.getCallType() == CallType.VIDEO_CALL) {
                            EaseMessageUtil.sendHxTextMsg("视频通话时长:" + OtherUtil.generateTime(countTime), callBean.getHxName());
                        } else {
                            EaseMessageUtil.sendHxTextMsg("语音通话时长:" + OtherUtil.generateTime(countTime), callBean.getHxName());
                        }
                    }

                    if (com.galsavo.mimi.sp.SpConfigUtils.getGender() == 0) {
                        if (callBean.getCallType() == CallType.VIDEO_CALL) {
                            callStatus("video", "hangup", "hand");
                        } else {
                            callStatus("voice", "hangup", "hand");
                        }
                    } else {
                        endCall();
                    }

                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_call;
    }


    private SensorManager mSensorManager;

    @Override
    protected void onResume() {
        super.onResume();
        // Rate 3 is the value of SensorManager.SENSOR_DELAY_NORMAL. The listener is registered on
        // every resume and removed only in onDestroy.
        Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mSensor, 3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The ringtone stops whenever the screen is no longer visible, for example when the call
        // moves into the floating window.
        stopPlay();
    }

    /**
     * 结束通话
     */
    private void endCall() {
        // Resets the in-call flag before tearing down, then stops the sound and both timers, drops
        // the float window binding, leaves the channel and destroys the engine before closing.
        SelfCallStatus.SELF_CALL_STATUS = 1;
        stopPlay();
        if (timer != null) {
            timer.cancel();
        }
        if (callTimer != null) {
            callTimer.cancel();
        }
        // A float window still shown for this call goes with it.
        if (isConnect) {
            unbindService(mVideoServiceConnection);
            isConnect = false;
        }
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Moves the ongoing call into the floating window without ending it.
            case R.id.call_float_iv: //悬浮窗
                startVideoService();
                break;
            case R.id.video_cancel_ll: //取消
                // Cancelling while ringing tells the invitee with a command plus a text message
                // and ends the call locally, with no server report.
                CallBean bean = new CallBean();
                bean.setAction(CallType.CallAction.ACTION_CANCEL);
                //取消呼叫
                EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), callBean.getInviteHxName(), null);
                if (callBean.getCallType() == CallType.VIDEO_CALL) {
                    //发送消息，通话已取消
                    EaseMessageUtil.sendHxTextMsg("我取消了视频通话", callBean.getInviteHxName());
                } else {
                    EaseMessageUtil.sendHxTextMsg("我取消了语音通话", callBean.getInviteHxName());
                }
                endCall();
                break;
            case R.id.call_switch_ll: //切换摄像头
                switchCamare();
                break;
            case R.id.voice_invite_audio_ll: //静音
                muteAudio();
                break;
            case R.id.voice_invite_hangup_ll: //挂断
                // Gender-0 users end only after the server confirms the hangup report. If that
                // report fails for another reason, the screen stays open. Others end immediately.
                if (com.galsavo.mimi.sp.SpConfigUtils.getGender() == 0) {
                    if (callBean.getCallType() == CallType.VIDEO_CALL) {
                        callStatus("video", "hangup", "hand");
                    } else {
                        callStatus("voice", "hangup", "hand");
                    }
                } else {
                    endCall();
                }
                break;
            case R.id.call_gift_iv: //赠送礼物
                showGiftDialog();
                break;


        }
    }


    //获取礼物列表
    private void getRoomGiftList() {
        // Replaces the whole list. Until it returns, the gift dialog shows the empty list created
        // in initView.
        EasyHttp.post(this).api(new GiftListApi().setList_rows().setPage().setVip_only("0")).request(new HttpCallback<HttpData<GiftListApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<GiftListApi.Bean> data) {
                mGiftList = data.getData().getData();
            }
        });
    }

    private void showGiftDialog() {
        // Always empty, so the dialog has no recipient list and the receiver is decided in code.
        ArrayList<VoiceRoomGiftUserBean> userList = new ArrayList<>();
        new GiftDialog.Builder(this)
                // 设置礼物列表
                .setGiftList(mGiftList)
                // 设置麦序列表
                .setUserList(userList)
                // 设置点击事件
                .setListener(new GiftDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, GiftDialogListenerBean mGiftDialogListenerBean) {
                        if (callBean.getCallType() == CallType.VOICE_CALL) {
                            getRoomGiftGive(mGiftDialogListenerBean, OtherUtil.getUserId(callBean.getInviteHxName()));
                        } else {
                            getRoomGiftGive(mGiftDialogListenerBean, OtherUtil.getUserId(callBean.getHxName()));
                        }

                    }

                    @Override
                    public void onReCharge() {
                        // Recharging from the gift dialog refreshes the balance and opens the
                        // recharge dialog.
                        getWalletInfo();
                    }
                })
                .show();

    }


    private SvgaUtils svgaUtils;

    private void getRoomGiftGive(GiftDialogListenerBean mGiftDialogListenerBean, String userId) {
        // The receiver is the invitee when own call user type is CALL_USER_ZHUJIAO, otherwise
        // hxName. The same user gets the gift message after the server accepts the gift.
        EasyHttp.post(this).api(new GiftGiveApi().setGift_id(mGiftDialogListenerBean.getGift_id()).setGift_num(mGiftDialogListenerBean.getGift_num()).setReceive_userid(OtherUtil.getUserId(callBean.getCallUserType() == CallType.CallUserType.CALL_USER_ZHUJIAO ? callBean.getInviteHxName() : callBean.getHxName())).setGift_kind(mGiftDialogListenerBean.getGift_kind())).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                if (data != null) {
                    toast(data.getMessage());
                    if (callBean.getCallUserType() == CallType.CallUserType.CALL_USER_ZHUJIAO) {
                        //发送环信礼物消息
                        EaseMessageUtil.sendGiftCustomMsg(mGiftDialogListenerBean, callBean.getInviteHxName());
                    } else {
                        //发送环信礼物消息
                        EaseMessageUtil.sendGiftCustomMsg(mGiftDialogListenerBean, callBean.getHxName());
                    }
                    // Images ending in "svga" play through SvgaUtils. Any other image loads with
                    // Glide into the same view and runs the center animation.
                    if (mGiftDialogListenerBean.getGift_image().endsWith("svga")) {
                        svgaUtils.startAnimator(mGiftDialogListenerBean.getGift_image());
                    } else {
                        Glide.with(VoiceCallActivity.this).load(mGiftDialogListenerBean.getGift_image()).into(mSvgaIv);
                        OtherUtil.startCenter(mSvgaIv);
                        OtherUtil.startCenter(mSvgaIv);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                // A balance failure sends the user into the recharge flow.
                if (e.getMessage() != null && e.getMessage().contains("余额")) {
                    getWalletInfo();
                }
            }
        });
    }

    @Override
    protected void initData() {
        //rtm对方挂断
        LiveEventBus.get("rtm_hangup", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast("已挂断");
                endCall();
            }
        });

        //rtm对方拒绝
        LiveEventBus.get("refuse_invite", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast("对方已拒绝");
                endCall();
            }
        });

        //对方余额不足，通话结束
        LiveEventBus.get("fee_error", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast("对方余额不足，通话已结束");
                endCall();
            }
        });
        //rtm对方正在通话中
        LiveEventBus.get("rtm_busy", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast("对方正在通话中");
                endCall();
            }
        });

        //IM礼物消息
        LiveEventBus.get("send_msg_svga", GiftSvgaBean.class).observe(this, new Observer<GiftSvgaBean>() {
            @Override
            public void onChanged(GiftSvgaBean bean) {
                if (bean != null) {
                    if (String.valueOf(SpConfigUtils.getUniqueId()).equals(callBean.getChannelName())) {
                        if (bean.getEaseMob().equals(callBean.getInviteHxName())) {
                            if (bean.getSvgaUrl().endsWith("svga")) {
                                svgaUtils.startAnimator(bean.getSvgaUrl());
                            } else {
                                Glide.with(VoiceCallActivity.this).load(bean.getSvgaUrl()).into(mVideoCallGiftAnimIv);
                                mVideoCallGiftAnimTv.setText("收到" + bean.getGiftName() + " x" + bean.getGiftNum());
                                OtherUtil.startCenter(mVideoCallGiftAnimTv);
                                OtherUtil.startCenter(mVideoCallGiftAnimIv);
                            }

                        }
                    } else {
                        if (bean.getEaseMob().equals(callBean.getHxName())) {
                            if (bean.getSvgaUrl().endsWith("svga")) {
                                svgaUtils.startAnimator(bean.getSvgaUrl());
                            } else {
                                Glide.with(VoiceCallActivity.this).load(bean.getSvgaUrl()).into(mVideoCallGiftAnimIv);
                                mVideoCallGiftAnimTv.setText("收到" + bean.getGiftName() + " x" + bean.getGiftNum());
                                OtherUtil.startCenter(mVideoCallGiftAnimTv);
                                OtherUtil.startCenter(mVideoCallGiftAnimIv);
                            }
                        }
                    }

                }
            }
        });

        //通话状态
        LiveEventBus.get("self_call_status", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                LiveEventBus.get("self_call_status_result").post("");
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float X_lateral = event.values[0];
            float Y_longitudinal = event.values[1];
            float Z_vertical = event.values[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    protected void onDestroy() {
        Log.e("页面", "onDestroy");
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            mRtcEngine.stopPreview();
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        RtcEngine.destroy();
        super.onDestroy();
    }

    /**
     * 静音
     */
    private void muteAudio() {
        if (mRtcEngine == null) {
            return;
        }
        // Mutes by setting the recording signal volume to 0 rather than stopping the stream.
        // Unmuting sets it to 80. The label names the action the next tap will do.
        if (isMute) {
            mVideoCallAudioIv.setImageResource(R.mipmap.audio_mute_true);
            mVideoCallAudioTv.setText("静音");
            mRtcEngine.adjustRecordingSignalVolume(80);
            isMute = false;
        } else {
            mVideoCallAudioIv.setImageResource(R.mipmap.audio_mute);
            mVideoCallAudioTv.setText("恢复");
            mRtcEngine.adjustRecordingSignalVolume(0);
            isMute = true;
        }
    }


    private void switchCamare() {
        // No-op without an engine. Otherwise the engine toggles between cameras.
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.switchCamera();
    }

    private void getUserInfo() {
        // Loads the peer's avatar and nickname into the waiting screen.
        EasyHttp.post(this).api(new UserInfoApi().setUser_id(OtherUtil.getUserId(peerHxName()))).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                if (data != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(VoiceCallActivity.this).load(data.getData().getAvatar()).circleCrop().error(R.drawable.ease_default_avatar).into(mVideoCallUserIv);
                            // The caller uses the peer's avatar as the blurred background, while
                            // the callee uses the icon carried in the CallBean.
                            if (callBean.getChannelName().equals(SpConfigUtils.getUniqueId() + "")) {
                                Glide.with(VoiceCallActivity.this).load(data.getData().getAvatar()).centerCrop().error(R.drawable.ease_default_avatar).into(mVideoCallInviteBgIv);
                            } else {
                                Glide.with(VoiceCallActivity.this).load(callBean.getUserIcon()).centerCrop().error(R.drawable.ease_default_avatar).into(mVideoCallInviteBgIv);
                            }
                            mVideoCallUserNameTv.setText("正在等待" + data.getData().getNickname() + "接通...");
                        }
                    });

                }
            }
        });
    }

    /**
     * 播放音乐
     */
    private void playMusic() {
        //来电铃声
        try {
            // Created only when no player exists, with the application context, and loops until
            // stopPlay. Errors are printed, and the call goes on silently.
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(AppApplication.getInstance(), R.raw.call_come);
                mPlayer.setLooping(true);
                mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Safe to call repeatedly because the player is set to null after release, so onStop,
        // onUserJoined and endCall can all call it.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }


    /**
     * Extension observer callbacks that take no action.
     */
    @Override
    public void onEvent(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onError(String s, String s1, int i, String s2) {

    }

    @Override
    public void onStarted(String s, String s1) {

    }

    @Override
    public void onStopped(String s, String s1) {

    }


}
