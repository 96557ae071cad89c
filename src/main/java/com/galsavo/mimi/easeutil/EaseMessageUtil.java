/*
 * Static helpers that build and send chat-SDK messages: text, gift, CMD signalling, voice and
 * image. There is also one that only stores a recharge notice locally. The user-visible sends
 * attach an em_apns_ext push payload, titled with the stored nickname, and register a status
 * callback before sending. On success that callback posts send_msg_success; on failure it shows a
 * toast with the error code, the stored account, the SDK's current user and login state. Image
 * sends first pass through a HEIF-to-JPEG conversion.
 */
package com.galsavo.mimi.easeutil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseFileUtils;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.bean.GiftDialogListenerBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseMessageUtil {

    /**
     * The push content is the message text itself. The other senders use a fixed line per message
     * type instead.
     */
    public static void sendHxTextMsg(String textContent, String to) {
        EMMessage textMessage = EMMessage.createTextSendMessage(textContent, to);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_push_title", SpConfigUtils.getNickName());
            jsonObject.put("em_push_content", textContent);
            jsonObject.put("honor_click_action", "com.hyphenate.chatdemo.section.me.action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        textMessage.setAttribute("em_apns_ext",jsonObject);

        // The callback is registered before sendMessage, so it is in place when the asynchronous
        // send finishes.
        textMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.show("发送文字消息失败" + code + "==" + SpConfigUtils.getHxAccount() + "==" + EMClient.getInstance().getCurrentUser() + "==" + EMClient.getInstance().isLoggedIn());
            }
        });

        EMClient.getInstance().chatManager().sendMessage(textMessage);
    }

    /**
     * Sends a CUSTOM message with event "gift_event" to a single chat.
     */
    public static void sendGiftCustomMsg(GiftDialogListenerBean giftDialogListenerBean,String to) {
        EMMessage eventMsg = EMMessage
                .createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody eventBody = new EMCustomMessageBody(
                "gift_event");
        Map<String, String> params = new HashMap<>();
        params.put("gift_image_url", giftDialogListenerBean.getGift_thumbimage());
        // The gift_svga, gift_send_id, gift_name and gift_number keys are the ones ChatPresenter
        // reads to build its GiftSvgaBean. gift_image_url and gift_price travel along but are not
        // read there.
        params.put("gift_svga", giftDialogListenerBean.getGift_image());
        params.put("gift_name", giftDialogListenerBean.getGift_name());
        params.put("gift_number", giftDialogListenerBean.getGift_num());
        params.put("gift_price", giftDialogListenerBean.getGift_price());
        // The sender's own account goes into the payload, so the receiver knows who sent the gift.
        params.put("gift_send_id", SpConfigUtils.getHxAccount());
        eventBody.setParams(params);
        eventMsg.addBody(eventBody);
        eventMsg.setTo(to);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_push_title", SpConfigUtils.getNickName());
            jsonObject.put("em_push_content","您收到一条礼物消息");
            jsonObject.put("honor_click_action", "com.hyphenate.chatdemo.section.me.action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventMsg.setAttribute("em_apns_ext",jsonObject);
        eventMsg.setChatType(EMMessage.ChatType.Chat);
        eventMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("赠送礼物成功","onSuccess");
                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.show("赠送礼物失败"+code+"=="+SpConfigUtils.getHxAccount()+"=="+EMClient.getInstance().getCurrentUser()+"=="+EMClient.getInstance().isLoggedIn());
                Log.e("赠送礼物失败","onError"+code+error);
            }
        });
        EMClient.getInstance().chatManager().sendMessage(eventMsg);
    }

    /**
     * Builds a recharge_event custom message addressed to hxAccount and passes it to saveMessage
     * instead of sendMessage. It has no push payload, and its error callback does nothing.
     */
    public static void insertRechargeMessage(String nickname,String hxAccount) {
        EMMessage eventMsg = EMMessage
                .createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody eventBody = new EMCustomMessageBody(
                "recharge_event");
        Map<String, String> params = new HashMap<>();
        params.put("recharge_nick_name",nickname);
        eventBody.setParams(params);
        eventMsg.addBody(eventBody);
        eventMsg.setTo(hxAccount);
        eventMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("插入消息","插入消息成功");
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().saveMessage(eventMsg);
    }

    /**
     * The action string is the whole CMD body. ChatPresenter parses it as CallBean JSON, so
     * callers pass a serialized CallBean. callback may be null, in which case results are only
     * logged.
     */
    public static void sendCmdMessage(String action,String to,EaseCmdCallback callback) {
        Log.e("发送消息---",""+EMClient.getInstance().isLoggedIn());
        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdMessageBody = new EMCmdMessageBody(action);
        // Online-only delivery means a recipient who is offline at send time does not get this
        // command later.
        cmdMessageBody.deliverOnlineOnly(true);
        cmdMessage.setTo(to);
        cmdMessage.addBody(cmdMessageBody);
        cmdMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("发送cmd消息成功",action);
                if (callback != null) {
                    callback.sendSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.e("发送cmd消息失败",code+error);
                if (callback != null) {
                    callback.fail(code,error);
                }
            }

            @Override
            public void onProgress(int i, String s) {
                Log.e("发送cmd消息中",i+"=="+s);
            }
        });
        EMClient.getInstance().chatManager().sendMessage(cmdMessage);
    }

    /**
     * The voice file Uri and length go to the SDK unchanged. Only the push text and the toast
     * differ from the text send.
     */
    public static void sendVoiceMessage(Uri filePath, int length, String to) {
        EMMessage voiceMsg = EMMessage.createVoiceSendMessage(filePath, length, to);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_push_title", SpConfigUtils.getNickName());
            jsonObject.put("em_push_content","您收到一条语音消息");
            jsonObject.put("honor_click_action", "com.hyphenate.chatdemo.section.me.action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        voiceMsg.setAttribute("em_apns_ext",jsonObject);
        voiceMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.show("发送语音消息失败"+code+"=="+SpConfigUtils.getHxAccount()+"=="+EMClient.getInstance().getCurrentUser()+"=="+EMClient.getInstance().isLoggedIn());
            }
        });
        EMClient.getInstance().chatManager().sendMessage(voiceMsg);
    }

    public static void sendImageMessage(Context context,Uri imageUri,String to) {
        // The image Uri is first swapped for a JPEG when the source is HEIF. false is passed as
        // the send-original-image flag.
        EMMessage message = EMMessage.createImageSendMessage(handleImageHeifToJpeg(context, imageUri), false  , to);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_push_title", SpConfigUtils.getNickName());
            jsonObject.put("em_push_content","您收到一条图片消息");
            jsonObject.put("honor_click_action", "com.hyphenate.chatdemo.section.me.action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext",jsonObject);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.show("发送图片消息失败"+code+"=="+SpConfigUtils.getHxAccount()+"=="+EMClient.getInstance().getCurrentUser()+"=="+EMClient.getInstance().isLoggedIn());
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Returns a JPEG Uri for HEIF images and the input Uri for everything else. If any step
     * throws, the error is printed and the unchanged input is returned.
     */
    private static Uri handleImageHeifToJpeg(Context context, Uri imageUri) {
        BitmapFactory.Options options;
        try {
            String filePath = EaseFileUtils.getFilePath(context,imageUri);
            // Image bounds are read from the resolved file path when one exists on disk. Otherwise
            // they are read through the Uri.
            if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                options = ImageUtils.getBitmapOptions(filePath);
            } else {
                options = ImageUtils.getBitmapOptions(context,imageUri);
            }

            String mimeType = options.outMimeType;
            // Putting the literal first means a null outMimeType counts as not HEIF rather than
            // throwing.
            if("image/heif".equalsIgnoreCase(mimeType)) {
                // Unique file name per conversion so concurrent sends do not share a temp file.
                File jpegFile = new File(PathUtil.getInstance().getImagePath(), "image_message_temp_" + UUID.randomUUID() + ".jpeg");
                // The converted file's Uri replaces the input, so the message is built from the
                // JPEG copy.
                imageUri = EaseImageUtils.imageToJpeg(context, imageUri, jpegFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUri;
    }
}
