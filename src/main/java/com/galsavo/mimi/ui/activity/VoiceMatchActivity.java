/*
 * A voice-matching screen. It shows the user's avatar and a looping matching animation, and loads
 * the recharge amounts and payment types in the background. A tap checks the record-audio
 * permission, waits three seconds, then asks the server for a partner. A partner's account leads
 * to a call-launch request, then a command message carrying a JSON call description, and the call
 * screen opens once that message is sent. If the launch fails with an insufficient-balance
 * message, the wallet is fetched and a recharge dialog opens using the preloaded lists.
 */
package com.galsavo.mimi.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.easeutil.CallType;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.easeutil.CallBean;
import com.galsavo.mimi.easeutil.EaseCmdCallback;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.http.api.CallApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.VoiceMatchApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VoiceMatchActivity extends AppActivity {

    private SVGAImageView mIvBlindBoxSvga;
    private ImageView mVoiceMatchIconIv;
    private ShapeTextView voiceMatchSt;
    //充值列表
    private List<RechargeNumListApi.Bean> mPayRecharge;
    //充值方式
    private List<PayTypeListApi.Bean> mPayType;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    //延迟匹配是否已排队
    private boolean mMatchPending;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_match;
    }

    @Override
    protected void initView() {
        mIvBlindBoxSvga = findViewById(R.id.iv_blind_box_svga);
        mVoiceMatchIconIv = findViewById(R.id.voice_match_icon_iv);
        voiceMatchSt = findViewById(R.id.voice_match_st);
        // Loads the saved avatar into the icon, cropped to a circle.
        Glide.with(this).load(SpConfigUtils.getAvatar()).circleCrop().into(mVoiceMatchIconIv);
        try {
            SVGAParser parser = new SVGAParser(getContext());
            // Decoding is asynchronous, so the callback checks the view before using it.
            // stepToFrame(0, true) starts playback from the first frame. A decode error leaves the
            // view without animation.
            parser.decodeFromAssets("svga_matching.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (mIvBlindBoxSvga != null) {
                        mIvBlindBoxSvga.setVideoItem(videoItem);
                        mIvBlindBoxSvga.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {

                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lists exist before the requests start so their callbacks have something to fill.
        // They fill later, so a recharge dialog opened very early may see them still empty.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();
        setOnClickListener(R.id.voice_match_st);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.voice_match_st){
            // Both branches do the same thing once the permission is held: disable the button,
            // mark a match pending and run match() after 3000 ms.
            if(XXPermissions.isGranted(getActivity(), "android.permission.RECORD_AUDIO")){
                voiceMatchSt.setText("正在匹配中...");
                voiceMatchSt.setEnabled(false);
                mMatchPending = true;
                // A Handler built with no looper uses the current thread's looper, which here is
                // the UI thread because onClick runs on it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMatchPending = false;
                        match();
                    }
                }, 3000);

            }else {
                // The explanation dialog is shown together with the system permission request.
                PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                permissionTipsDialog.show();
                permissionTipsDialog.setTitleTips("权限说明");
                permissionTipsDialog.setInfo("录音权限：允许同城蜜蜜约访问您的录音权限来实现和对方进行语音通话");
                XXPermissions.with(getActivity()).permission("android.permission.RECORD_AUDIO").request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        voiceMatchSt.setText("正在匹配中...");
                        voiceMatchSt.setEnabled(false);
                        mMatchPending = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMatchPending = false;
                                match();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial the button was never disabled, so the user can tap again.
                        ToastUtils.show("你拒绝了权限，无法使用录音权限");
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the call screen or the permission prompt resets the button so the user
        // can match again, unless a delayed match is still pending.
        if (mMatchPending) {
            return;
        }
        voiceMatchSt.setText("开始匹配");
        voiceMatchSt.setEnabled(true);
    }

    /**
     * 匹配
     */
    private void match() {
        // Asks the server for a voice partner. The reply's easemob_username is the partner's
        // account used for the call.
        EasyHttp.post(this).api(new VoiceMatchApi().setType("voice")).request(new OnHttpListener<HttpData<VoiceMatchApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<VoiceMatchApi.Bean> result) {
                // The button is re-enabled on any reply. If a partner name came back, the label
                // keeps its matching text while the call is launched. If the name is empty, the
                // label is reset to the start text.
                voiceMatchSt.setEnabled(true);
                if(result != null){
                    if(!TextUtils.isEmpty(result.getData().getEasemob_username())){
                        callStatus(result.getData().getEasemob_username(),"voice");
                    }else {
                        voiceMatchSt.setText("开始匹配");
                        toast("匹配失败，请重新匹配");
                    }
                }
            }



            @Override
            public void onFail(Exception e) {
                // A failed match request re-enables the button and shows the error text as a
                // toast.
                voiceMatchSt.setEnabled(true);
                toast(e.getMessage());
            }
        });
    }

    /**
     * 开启通话
     */
    private void callStatus(String hxAccount,String action) {
        // An empty account cannot be messaged, so this stops before any launch request is made.
        if (TextUtils.isEmpty(hxAccount)){
            toast("匹配错误，ID为空");
            return;
        }
        // The user id followed by the current time in whole seconds. For example, user 42 at
        // second 1000 gives "421000". The same value goes into the server request and the call
        // bean, so both sides refer to one stream.
        String streamId = SpConfigUtils.getUserId()+String.valueOf(System.currentTimeMillis()/1000);
        // Registers the call at the "launch" node with zero elapsed time and voice id "0". The
        // partner's user id is taken from the account name through OtherUtil.
        EasyHttp.post(this)
                .api(new CallApi()
                        .setFrom_user_id(SpConfigUtils.getUserId()+"")
                        .setTo_user_id(OtherUtil.getUserId(hxAccount))
                        .setRocess_node("launch")
                        .setTotal_time("0")
                        .setStreamid(streamId)//流ID
                        .setVoice_id("0")
                        .setType(action)
                ).request(new OnHttpListener<HttpData<CallApi.CallBean>>() {
                    @Override
                    public void onSucceed(HttpData<CallApi.CallBean> result) {
                        CallBean bean = new CallBean();
                        // Only "video" selects a video call. This screen always passes "voice".
                        if (action.equals("video")) {
                            bean.setCallType(CallType.VIDEO_CALL);
                        } else {
                            bean.setCallType(CallType.VOICE_CALL);
                        }
                        // Marks this user as the caller and publisher. The bean carries both
                        // accounts, so the receiver knows who is calling.
                        bean.setCallUserType(CallType.CallUserType.CALL_USER_ZHUJIAO);
                        bean.setCallUser("publisher");
                        bean.setUserName(SpConfigUtils.getNickName());
                        bean.setUserIcon(SpConfigUtils.getAvatar());
                        bean.setHxName(SpConfigUtils.getHxAccount());
                        bean.setInviteHxName(hxAccount);
                        bean.setStreamId(streamId);
                        bean.setChannelName(SpConfigUtils.getUniqueId()+"");
                        bean.setAction(CallType.CallAction.ACTION_CALL);
                        // The bean is sent as a JSON command message to the partner. The call
                        // screen opens only after the send succeeds.
                        EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), hxAccount, new EaseCmdCallback() {
                            @Override
                            public void sendSuccess() {

                                VoiceCallActivity.start(bean);
                            }

                            @Override
                            public void fail(int code, String error) {
                                // A failed send logs the code and message and resets the button,
                                // so matching can start again.
                                Log.e("拨打错误", code + error);
                                voiceMatchSt.setText("开始匹配");
                                voiceMatchSt.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        voiceMatchSt.setText("开始匹配");
                        voiceMatchSt.setEnabled(true);
                        // The failure text is searched for "余额不足" (insufficient balance). Only
                        // then are the wallet fetch and the recharge dialog triggered. Any other
                        // failure just shows the toast.
                        if (e.getMessage() != null && e.getMessage().contains("余额不足")){
                            getWalletInfo();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }
    /**
     * 余额
     */
    private void getWalletInfo(){
        EasyHttp.post(this).api(new WalletInfoApi()).request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {


            @Override
            public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                if(result != null && result.getData()!=null){
                    // The fresh balance and score are stored in SpConfigUtils before the dialog
                    // shows the balance.
                    SpConfigUtils.setUserDiamond(result.getData().getMoney());
                    SpConfigUtils.setUserInte(result.getData().getScore());
                    showRechargeDialog(result.getData().getMoney());
                }
            }
        });
    }




    /**
     * Opens the recharge dialog with the current balance and the preloaded amount and payment-type
     * lists. A chosen amount and type start a payment order, and then the dialog closes.
     */
    private void showRechargeDialog(String money){
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石只够一分钟通话了");
        rechargeDialog.setMoney(money);
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String number, String type) {
                getPayOrder(number,type);
                rechargeDialog.dismiss();
            }
        });
    }

    //获取充值的支付方式
    private void getPayTypeList(){
        EasyHttp.post(this).api(new PayTypeListApi()).request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                if(result != null){
                    // Appends to the list. This runs once, from initView.
                    mPayType.addAll(result.getData());
                }
            }
        });
    }

    private void getRechargeNum(){
        EasyHttp.post(this).api(new RechargeNumListApi()).request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                if(result != null){
                    mPayRecharge.addAll(result.getData());
                }
            }
        });
    }
}
