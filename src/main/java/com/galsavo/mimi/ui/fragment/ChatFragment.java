/*
 * Customizes the chat screen of the messaging UI library by styling its message list and input bar
 * and routing picture, call and gift actions to its own dialogs, and adds call launching, gift
 * sending and diamond recharge on top of HTTP requests. initData starts the gift-catalog and
 * payment-type requests and subscribes to event-bus keys, and later taps read the state those
 * requests fill (mGiftList, mPayType, mPayRecharge). A call runs from the type dialog through a
 * permission check, a CallApi launch request and a command message to the peer, and ends by
 * opening VoiceCallActivity. A recharge runs from getWalletInfo to getRechargeNum, then
 * showRechargeDialog, then getPayOrder, which branches by pay type into an Alipay worker thread
 * answered through mHandler, a web-view payment dialog, or the WeChat helper.
 */
package com.galsavo.mimi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatInputMenuListener;
import com.hyphenate.easeui.utils.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.easeutil.CallType;
import com.galsavo.mimi.easeutil.CallBean;
import com.galsavo.mimi.easeutil.EaseCmdCallback;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.easeutil.GiftSvgaBean;
import com.galsavo.mimi.http.api.CallApi;
import com.galsavo.mimi.http.api.GiftGiveApi;
import com.galsavo.mimi.http.api.GiftListApi;
import com.galsavo.mimi.http.api.PayOrderApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.QueryPriceApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.http.model.PayAlipayResult;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.other.PaymentHelper;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.activity.VoiceCallActivity;
import com.galsavo.mimi.ui.bean.GiftDialogListenerBean;
import com.galsavo.mimi.ui.bean.PayAmountEntity;
import com.galsavo.mimi.ui.bean.VoiceRoomGiftUserBean;
import com.galsavo.mimi.ui.dialog.GiftDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.ui.dialog.ShowCallTypeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * conversationId, chatLayout, mContext and cameraFile are not declared here, so they are inherited
 * from EaseChatFragment; conversationId is the peer's chat account and is used as the call target
 * and the gift receiver.
 */
public class ChatFragment extends EaseChatFragment {

    /**
     * Recharge amount options filled by getRechargeNum; getWalletInfo swaps in a new list before
     * each fetch so options from an earlier opening are not kept.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    /**
     * Payment methods appended once by getPayTypeList during initData and handed to every recharge
     * dialog.
     */
    private List<PayTypeListApi.Bean> mPayType;
    /**
     * Set by queryPrice from the server; stays an empty string until a successful "voice" query.
     */
    private String voicePrice = "";
    /**
     * Set by queryPrice for any type other than "voice"; an empty string until then.
     */
    private String videoPrice = "";
    /**
     * Builder for the web payment page of a "wechat_pfb" order; replaced by a new builder on each
     * such order.
     */
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * Gift catalog shown by the gift dialog; replaced as a whole by the list that getRoomGiftList
     * receives.
     */
    private ArrayList<GiftListApi.Bean.GiftData> mGiftList;

    @Override
    public void initData() {
        super.initData();
        // Starts as an empty list so a gift dialog opened before the catalog request returns gets
        // an empty list instead of null.
        mGiftList = new ArrayList<>();
        getRoomGiftList();

        // Kept in fields because the event-bus observers below scroll this same list layout.
        messageListLayout = chatLayout.getChatMessageListLayout();
        messageListLayout.setAvatarShapeType(1);
        messageListLayout.setBackground(new ColorDrawable(Color.parseColor("#E8FAFE")));
        messageListLayout.setItemSenderBackground(mContext.getResources().getDrawable(R.drawable.ease_chat_bubble_send_bg));

        easeChatInputMenu = chatLayout.getChatInputMenu();
        easeChatInputMenu.setBackground(new ColorDrawable(Color.WHITE));
        // The input bar's picture, call and gift buttons go to the same handlers as the matching
        // extend-menu items, so both entry points behave alike.
        easeChatInputMenu.setiChatInputMenuListener(new IChatInputMenuListener() {
            @Override
            public void onPicture() {
                selectPicFromLocal();
            }

            @Override
            public void onCall() {
                showCallDialog();
            }

            @Override
            public void onGift() {
                showGiftDialog();
            }
        });

        // The call and gift items are added to the extend menu only when OtherUtil.afterTime()
        // returns true; otherwise the input-bar buttons are the only way to reach them.
        if (OtherUtil.afterTime()) {
            registerChatExtendMenu();
        }

        // Observing with this fragment as lifecycle owner ties the subscription to the fragment,
        // so events stop arriving once it is destroyed.
        LiveEventBus.get("send_msg_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                messageListLayout.refreshToLatest();
            }
        });

        // A send error on this key is reported as insufficient balance ("余额不足"), and the list
        // still scrolls to the newest message.
        LiveEventBus.get("send_msg_error", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.show("余额不足");
                messageListLayout.refreshToLatest();
            }
        });

        // Posts an empty string on refresh_msg when the chat screen initializes.
        LiveEventBus.get("refresh_msg").post("");

        // Both lists are created before getPayTypeList runs, because its success callback appends
        // into mPayType.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
    }

    /**
     * Asks the server for this user's price of one call type; "voice" stores voice_price and any
     * other type stores video_price, e.g. queryPrice("video") sets only videoPrice. A failed
     * request leaves the old value.
     */
    private void queryPrice(String type) {
        EasyHttp.post(this).api(new QueryPriceApi().setUser_id(SpConfigUtils.getUserId() + "").setType(type))
                .request(new OnHttpListener<HttpData<QueryPriceApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<QueryPriceApi.Bean> data) {
                        if (type.equals("voice")) {
                            voicePrice = data.getData().getVoice_price();
                        } else {
                            videoPrice = data.getData().getVideo_price();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Registers a call launch with the server (node "launch", total time "0", voice id "0"), then
     * on success tells the peer through a command message and opens the call screen; the type
     * dialog is closed when the request finishes either way.
     */
    private void callStatus(String action, final ShowCallTypeDialog showCallTypeDialog) {
        // String concatenation, not addition: user id 42 with currentTimeMillis 1234567 gives 1234
        // seconds and streamId "421234". The same id goes to the server and, inside CallBean, to
        // the peer, so both sides name one stream.
        final String streamId = String.valueOf(SpConfigUtils.getUserId()) + (System.currentTimeMillis() / 1000);
        // The receiving user's id is derived from the conversation id by OtherUtil.getUserId.
        EasyHttp.post(this).api(new CallApi().setFrom_user_id(SpConfigUtils.getUserId() + "").setTo_user_id(OtherUtil.getUserId(conversationId)).setRocess_node("launch").setTotal_time("0").setStreamid(streamId).setVoice_id("0").setType(action))
                .request(new OnHttpListener<HttpData<CallApi.CallBean>>() {

                    @Override
                    public void onSucceed(HttpData<CallApi.CallBean> data) {
                        CallBean bean = new CallBean();
                        // "video" gives a video call; every other action string, including
                        // "voice", gives a voice call.
                        if (action.equals("video")) {
                            bean.setCallType(CallType.VIDEO_CALL);
                        } else {
                            bean.setCallType(CallType.VOICE_CALL);
                        }
                        bean.setCallUserType(CallType.CallUserType.CALL_USER_ZHUJIAO);
                        bean.setCallUser("publisher");
                        bean.setUserName(SpConfigUtils.getNickName());
                        bean.setUserIcon(SpConfigUtils.getAvatar());
                        bean.setHxName(SpConfigUtils.getHxAccount());
                        // The peer is invited by its chat account, the conversation id, while the
                        // server request uses the derived user id.
                        bean.setInviteHxName(conversationId);
                        bean.setStreamId(streamId);

                        bean.setChannelName(SpConfigUtils.getUniqueId() + "");
                        bean.setAction(CallType.CallAction.ACTION_CALL);

                        // The bean travels as Gson JSON in the command message body; the call
                        // screen opens only after that message is sent, and a send failure is only
                        // logged, leaving the user in the chat.
                        EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), conversationId, new EaseCmdCallback() {
                            @Override
                            public void sendSuccess() {
                                VoiceCallActivity.start(bean);
                            }

                            @Override
                            public void fail(int code, String msg) {
                                Log.e("拨打错误", code + msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Shows the request's exception message to the user; no call screen opens.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd runs once the request has finished, so the type dialog closes
                        // after both success and failure, but only if it is still on screen.
                        if (showCallTypeDialog != null && showCallTypeDialog.isShowing()) {
                            showCallTypeDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * A Handler built with the no-argument constructor is bound to the looper of the thread that
     * creates the fragment; setAlipay's worker thread posts its result here so the toasts run on
     * that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 1001, the Alipay result sent by setAlipay, is handled; other codes are
            // ignored.
            switch (msg.what) {
                //                  支付宝支付
                case 1001:
                    // msg.obj is the Map returned by PayTask.payV2 in setAlipay, hence the
                    // unchecked cast.
                    @SuppressWarnings("unchecked")
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // TextUtils.equals tolerates null, so a missing status takes the failure
                    // branch like any value other than "9000".
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.show("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.e("handleMessage.........", resultStatus);
                        ToastUtils.show("支付失败");
                    }
                    break;
            }
        }
    };
    /**
     * Assigned in initData and null before it runs.
     */
    private EaseChatMessageListLayout messageListLayout;
    private EaseChatInputMenu easeChatInputMenu;

    /**
     * Adds the audio/video and gift items whose ids onChatExtendMenuItemClick handles; it returns
     * quietly when the input menu has no extend menu.
     */
    private void registerChatExtendMenu() {
        IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
        if (chatExtendMenu == null) {
            return;
        }
        chatExtendMenu.registerMenuItem("音视频", R.drawable.em_chat_video_selector, R.id.extend_item_video_call);
        chatExtendMenu.registerMenuItem("礼物", R.mipmap.chat_gift, R.id.extend_item_gift);
    }

    /**
     * Takes a photo into a new file under request code 2; without camera permission an explanation
     * dialog is shown first and the capture starts only from the grant callback, otherwise it
     * starts at once.
     */
    @Override
    protected void selectPicFromCamera() {
        if (!XXPermissions.isGranted(getActivity(), Permission.CAMERA)) {
            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
            permissionTipsDialog.show();
            permissionTipsDialog.setTitleTips("相机权限说明");
            permissionTipsDialog.setInfo("相机：允许同城蜜蜜约使用相机功能来拍摄图片并发送给对方");
            XXPermissions.with(getActivity())
                    .permission(Permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Names the file from the current chat user plus the time in
                            // milliseconds and stores it in the inherited cameraFile, so each shot
                            // gets its own file.
                            cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                                    + System.currentTimeMillis() + ".jpg");
                            //noinspection ResultOfMethodCallIgnored
                            cameraFile.getParentFile().mkdirs();
                            // EXTRA_OUTPUT carries a file URI from EaseCompat.getUriForFile, so
                            // the camera writes the picture into cameraFile instead of returning a
                            // thumbnail.
                            startActivityForResult(
                                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                            EaseCompat.getUriForFile(getContext(), cameraFile)), 2);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.show("你拒绝了权限，无法使用相机功能");
                        }
                    });
        } else {
            // Same capture steps as the grant callback above, for when the camera permission is
            // already held.
            cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                    + System.currentTimeMillis() + ".jpg");
            //noinspection ResultOfMethodCallIgnored
            cameraFile.getParentFile().mkdirs();
            startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                            EaseCompat.getUriForFile(getContext(), cameraFile)), 2);
        }

    }

    /**
     * Opens the gallery under request code 3, from this fragment on both paths, so that the picked
     * picture comes back here to be sent.
     */
    @Override
    protected void selectPicFromLocal() {
        if (!XXPermissions.isGranted(getActivity(), Permission.READ_EXTERNAL_STORAGE)) {
            // The explanation dialog opens before the system prompt so the user sees why storage
            // access is asked for.
            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
            permissionTipsDialog.show();
            permissionTipsDialog.setTitleTips("相册权限说明");
            permissionTipsDialog.setInfo("相册：允许同城蜜蜜约访问相册来选取图片并发送给对方");
            XXPermissions.with(getActivity())
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            EaseCompat.openImage(ChatFragment.this, 3);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.show("你拒绝了权限，无法使用相册功能");
                        }
                    });
        } else {
            EaseCompat.openImage(this, 3);
        }
    }

    /**
     * Lets the user choose voice or video; voice needs RECORD_AUDIO and video needs RECORD_AUDIO
     * and CAMERA. The dialog is passed on to callStatus so it closes when the launch request ends.
     */
    private void showCallDialog() {
        final ShowCallTypeDialog showCallTypeDialog = new ShowCallTypeDialog(getActivity(), R.style.home_vip_dialog);
        showCallTypeDialog.show();
        showCallTypeDialog.setOnShowCallTypeListener(new ShowCallTypeDialog.OnShowCallTypeListener() {
            @Override
            public void voiceCall() {
                if (!XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO)) {
                    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("权限说明");
                    permissionTipsDialog.setInfo("录音权限：允许同城蜜蜜约访问您的录音权限来实现和对方进行语音通话");
                    XXPermissions.with(getActivity())
                            .permission(Permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    callStatus("voice", showCallTypeDialog);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtils.show("你拒绝了权限，无法使用录音权限");
                                }
                            });
                } else {
                    callStatus("voice", showCallTypeDialog);
                }
            }

            @Override
            public void videoCall() {
                // If either permission is missing, both are requested together.
                if (!XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO) || !XXPermissions.isGranted(getActivity(), Permission.CAMERA)) {
                    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("权限说明");
                    permissionTipsDialog.setInfo("录音权限：允许同城蜜蜜约访问您的录音权限来实现和对方进行语音通话\n" +
                            "相机权限：允许同城蜜蜜约访问您的相机权限来实现和对方视频通话功能");
                    XXPermissions.with(getActivity())
                            .permission(Permission.RECORD_AUDIO)
                            .permission(Permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // all is true only when every requested permission was
                                    // granted; with a partial grant no call is started.
                                    if (all) {
                                        callStatus("video", showCallTypeDialog);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtils.show("你拒绝了权限，无法使用录音权限");
                                }
                            });
                } else {
                    callStatus("video", showCallTypeDialog);
                }
            }
        });
    }

    /**
     * The first five ids are the library's own extend items; the last two are the ones added by
     * registerChatExtendMenu. An id not listed here does nothing.
     */
    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        if (itemId == R.id.extend_item_take_picture) { //拍照
            selectPicFromCamera();
        } else if (itemId == R.id.extend_item_picture) {//图片
            selectPicFromLocal(); // 图库选择图片
        } else if (itemId == R.id.extend_item_location) {//位置
            startMapLocation(1);
        } else if (itemId == R.id.extend_item_video) {//视频
            selectVideoFromLocal();
        } else if (itemId == R.id.extend_item_file) {//一般文件
            selectFileFromLocal();
        } else if (itemId == R.id.extend_item_video_call) {//音视频
            showCallDialog();
        }else if (itemId == R.id.extend_item_gift) {//礼物
            showGiftDialog();
        }
    }

    @Override
    public void onUserAvatarClick(String username) {
        super.onUserAvatarClick(username);
        // The numeric user id is derived from the chat username; Integer.parseInt throws
        // NumberFormatException if that id is not a whole number.
        PersonalCenterActivity.start(getActivity(), Integer.parseInt(OtherUtil.getUserId(username)), 1, "bbs");
    }


    /**
     * Loads the gifts that are not VIP-only ("0"); paging values come from the API's no-argument
     * setters. On failure mGiftList keeps its empty list.
     */
    private void getRoomGiftList() {
        EasyHttp.post(this).api(new GiftListApi().setList_rows().setPage().setVip_only("0"))
                .request(new OnHttpListener<HttpData<GiftListApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<GiftListApi.Bean> data) {
                        // The catalog sits one level deeper, inside the response's own data
                        // object.
                        mGiftList = data.getData().getData();
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });

    }

    /**
     * 显示礼物弹窗
     */
    private void showGiftDialog() {
        // An empty recipient list; the receiver is taken from conversationId when a gift is
        // confirmed.
        ArrayList<VoiceRoomGiftUserBean> userList = new ArrayList<>();
        // mGiftList is read when the dialog opens, so a catalog that has not arrived yet shows as
        // empty.
        new GiftDialog.Builder(getActivity()).setGiftList(mGiftList).setUserList(userList).setListener(new GiftDialog.OnListener() {

            @Override
            public void onConfirm(BaseDialog dialog, GiftDialogListenerBean giftDialogListenerBean) {
//                礼物赠送
                getRoomGiftGive(giftDialogListenerBean, OtherUtil.getUserId(conversationId));
            }

            // The recharge button starts the chain getWalletInfo, then getRechargeNum, then
            // showRechargeDialog.
            @Override
            public void onReCharge() {
//                钻石充值
                getWalletInfo();
            }
        }).show();
    }

    /**
     * 充值下单
     */
    private void getPayOrder(String payMont, String payType) {
        // Places a recharge order for amount payMont; payType picks one of three handlers
        // ("alipay_app", "wechat_pfb", "wechat_app"), and any other type sends no request.
        if ("alipay_app".equals(payType)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(payMont).setDevice_id())
                    .request(new OnHttpListener<HttpData<String>>() {
                @Override
                public void onSucceed(HttpData<String> data) {
//                支付宝支付
                    if (data != null) {
                        // For Alipay the response data is the order string that setAlipay hands to
                        // the payment SDK.
                        setAlipay(data.getData());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            });
        } else if ("wechat_pfb".equals(payType)) {
// 显示支付页面
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(payMont).setDevice_id())
                    .request(new OnHttpListener<HttpData<PayOrderApi.Bean>>() {
                @Override
                public void onSucceed(HttpData<PayOrderApi.Bean> data) {
                    if (data != null) {
                        // A new builder per order shows the page at the order's pay_url.
                        mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                        mPayWebViewDialog.setData(payType, data.getData().getPay_url());
                        mPayWebViewDialog.show();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            });

        } else if ("wechat_app".equals(payType)) {
//            微信支付

            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(payMont).setDevice_id().setPackageName())
                    .request(new OnHttpListener<HttpData<PayAmountEntity>>() {
                @Override
                public void onSucceed(HttpData<PayAmountEntity> data) {
                    if (data != null) {
                        // The context is cast to Activity, so this branch needs the fragment to be
                        // attached to an Activity.
                        new PaymentHelper().startWeChatPay((Activity) getContext(), data.getData());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            });
        }

    }

    /**
     * 支付宝支付
     */
    private void setAlipay(String textTotal) {
        // payV2 blocks until the payment flow ends, so it runs on a new thread, and the result map
        // goes back as message 1001 to mHandler, which shows the outcome.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(textTotal, true);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 显示充值弹窗
     */
    private void showRechargeDialog(String userMoney) {
        // Shows the current balance with the amount options from mPayRecharge and the methods from
        // mPayType; choosing one places the order and closes the dialog.
        final RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney(userMoney);
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String data, String type) {
                // data is the chosen amount and type the method key, which must match one of the
                // branches in getPayOrder.
                getPayOrder(data, type);
                rechargeDialog.dismiss();
            }
        });
    }


    /**
     * 查询钻石请求
     */
    private void getWalletInfo() {
        // Caches the balance and score in SpConfigUtils, then loads the amount options; the
        // recharge dialog opens only when both requests succeed, and failures are silent.
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new OnHttpListener<HttpData<WalletInfoApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> data) {
                        if (data != null && data.getData() != null) {
                            SpConfigUtils.setUserDiamond(data.getData().getMoney());
                            SpConfigUtils.setUserInte(data.getData().getScore());
                            // A fresh list before each fetch keeps options from doubling: with
                            // four amounts, a second opening would otherwise show eight.
                            mPayRecharge = new ArrayList<>();
                            getRechargeNum(data.getData().getMoney());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 查询充值方式
     */
    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new OnHttpListener<HttpData<List<PayTypeListApi.Bean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {
                        // Appends only a non-empty list; otherwise mPayType stays as it was.
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            mPayType.addAll(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * 查询充值金额
     */
    private void getRechargeNum(String userMoney) {
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new OnHttpListener<HttpData<List<RechargeNumListApi.Bean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                        // The dialog opens only after the amounts have been appended, so it shows
                        // the full list received in this round.
                        if (data != null) {
                            mPayRecharge.addAll(data.getData());
                            showRechargeDialog(userMoney);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }


    /**
     * 礼物赠送
     */
    private void getRoomGiftGive(GiftDialogListenerBean mGiftDialogListenerBean, String receiveUserId) {
        // Asks the server to give the selected gift to receiveUserId; on success the gift message
        // and animation follow, and on failure an error toast is shown and an event is posted.
        EasyHttp.post(this)
                .api(new GiftGiveApi()
                        .setGift_id(mGiftDialogListenerBean.getGift_id())
                        .setGift_num(mGiftDialogListenerBean.getGift_num())
                        .setReceive_userid(receiveUserId)
                        .setGift_kind(mGiftDialogListenerBean.getGift_kind()))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data != null) {
                            ToastUtils.show(data.getMessage());
                            // The gift message reaches the peer only after the server has accepted
                            // the gift, so a refused gift is never announced.
                            EaseMessageUtil.sendGiftCustomMsg(mGiftDialogListenerBean, conversationId);

                            GiftSvgaBean mGiftSvgaBean = new GiftSvgaBean();
                            // The gift image URL is passed as the SVGA animation source; name and
                            // count caption a gift shown as a picture.
                            mGiftSvgaBean.setSvgaUrl(mGiftDialogListenerBean.getGift_image());
                            mGiftSvgaBean.setGiftName(mGiftDialogListenerBean.getGift_name());
                            mGiftSvgaBean.setGiftNum(mGiftDialogListenerBean.getGift_num());
                            // Posts the animation data on send_msg_svga for whoever observes that
                            // key.
                            LiveEventBus.get("send_msg_svga").post(mGiftSvgaBean);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        // Posts an empty string on recharge_insert_message after a failed gift.
                        LiveEventBus.get("recharge_insert_message").post("");
                    }
                });
    }
}
