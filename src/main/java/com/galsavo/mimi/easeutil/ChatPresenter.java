/*
 * Acts as the app-wide chat presenter. It handles incoming messages on top of the base presenter's
 * own handling. For normal messages it asks the app to refresh, forwards messages from others to a
 * dialog, turns gift custom messages into a GiftSvgaBean event and plays the notifier. For CMD
 * messages it parses the action as CallBean JSON. On an incoming call it either opens the invite
 * screen or replies busy, and each other known action is rebroadcast on LiveEventBus.
 */
package com.galsavo.mimi.easeutil;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.floatwindow.FloatWindowService;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.VoiceCallActivity;
import com.galsavo.mimi.ui.activity.VoiceCallInviteActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPresenter extends EaseChatPresenter {
    private static ChatPresenter instance;

    /**
     * Lazily creates one shared presenter, using a double null check under a class lock.
     */
    public static ChatPresenter getInstance(){
        if (instance == null) {
            synchronized (ChatPresenter.class) {
                if (instance == null) {
                    instance = new ChatPresenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        Log.e("messages", new Gson().toJson(messages));
        // One refresh event is posted per batch, before the messages in it are examined.
        LiveEventBus.get("refresh_msg").post("");
        for (EMMessage message : messages) {
            // Only messages whose sender differs from the stored account are forwarded, so
            // messages from this account are not shown in the dialog.
            if (!message.getFrom().equals(SpConfigUtils.getHxAccount())) {
                LiveEventBus.get("send_msg_dialog").post(message);
            }
            if (message.getType() == EMMessage.Type.CUSTOM) {
                EMCustomMessageBody eventBody = (EMCustomMessageBody) message.getBody();
                Log.e("messages", new Gson().toJson(eventBody.getParams()));
                Map<String, String> params = new HashMap<>();
                params = eventBody.getParams();
                // A custom message counts as a gift only when it carries a non-empty gift_svga.
                // Other custom events, such as recharge_event, are skipped here.
                if (params != null && !TextUtils.isEmpty(params.get("gift_svga"))) {
                    GiftSvgaBean giftSvgaBean = new GiftSvgaBean();
                    giftSvgaBean.setSvgaUrl(params.get("gift_svga"));
                    giftSvgaBean.setEaseMob(params.get("gift_send_id"));
                    giftSvgaBean.setGiftName(params.get("gift_name"));
                    giftSvgaBean.setGiftNum(params.get("gift_number"));
                    LiveEventBus.get("send_msg_svga").post(giftSvgaBean);
                }
            }
            // Runs for every message in the batch, including ones sent from this account.
            getNotifier().vibrateAndPlayTone(message);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
        for (EMMessage message : messages) {
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
            Log.e("收到CMD消息",new Gson().toJson(cmdMsgBody.action()));
            // Any action that is not valid CallBean JSON is skipped and the remaining messages
            // are still processed.
            CallBean callBean;
            try {
                callBean = new Gson().fromJson(cmdMsgBody.action(),CallBean.class);
            } catch (JsonParseException e) {
                continue;
            }
            if (callBean == null) {
                continue;
            }
            // An incoming call counts as busy when a call screen is on top or the float-window
            // service is running. In that case the caller gets ACTION_BUSY instead of the invite
            // screen.
            if (callBean.getAction() == CallType.CallAction.ACTION_CALL) {
                //收到语音呼叫信息
                //判断是否忙线中
                if (ActivityManager.getInstance().getTopActivity() instanceof VoiceCallActivity ||
                        ActivityManager.getInstance().getTopActivity() instanceof VoiceCallInviteActivity ||
                        OtherUtil.isServiceRunning(context, FloatWindowService.class)) {
                    // SELF_CALL_STATUS is set to 2 on the busy path and to 1 when the invite
                    // screen opens.
                    SelfCallStatus.SELF_CALL_STATUS = 2;
                    CallBean busyBean = new CallBean();
                    busyBean.setAction(CallType.CallAction.ACTION_BUSY);
                    // The busy reply goes back to the caller's hxName with no callback, so a send
                    // failure is only logged by sendCmdMessage.
                    EaseMessageUtil.sendCmdMessage(new Gson().toJson(busyBean), callBean.getHxName(), null);
                    // This return leaves the whole method, so any CMD messages after this one in
                    // the same batch are not handled.
                    return;
                } else {
                    SelfCallStatus.SELF_CALL_STATUS = 1;
                    VoiceCallInviteActivity.start(callBean);
                }
            } else if (callBean.getAction() == CallType.CallAction.ACTION_BUSY) {
                //对方占线
                LiveEventBus.get("rtm_busy").post("");
            } else if (callBean.getAction() == CallType.CallAction.ACTION_CANCEL) {
                //收到取消呼叫通知
                LiveEventBus.get("refuse_cancel").post("");
            } else if (callBean.getAction() == CallType.CallAction.ACTION_REFUSE) {
                //收到拒绝接听通知
                LiveEventBus.get("refuse_invite").post("");
            } else if (callBean.getAction() == CallType.CallAction.ACTION_HANGUP) {
                LiveEventBus.get("rtm_hangup").post("");
            } else if (callBean.getAction() == CallType.CallAction.ACTION_TIMEOUT) {
                LiveEventBus.get("rtm_timeout").post("");
            } else if (callBean.getAction() == CallType.CallAction.ACTION_FEE_ERROR) {
                //收到余额不足关闭界面指令
                LiveEventBus.get("fee_error").post("");
            }
        }
    }
}
