/*
 * Runs the app's main screen: a ViewPager of four tab fragments driven by a bottom RecyclerView
 * navigation bar, plus the startup work that follows sign-in. initData fires a series of
 * independent HTTP requests (profile, wallet, card prices, update check, RTM token, sign-in state,
 * recommendations). Their callbacks cache results in SpConfigUtils or static CardConfig fields, or
 * open dialogs. The profile callback starts the Easemob chat login; a successful login, or error
 * code 200, loads conversations, refreshes the chat tab's unread badge, uploads the own profile
 * and a push token, and starts VoiceCallService. LiveEventBus observers tied to this activity's
 * lifecycle pass outgoing chat messages through the server, and images through a moderation check,
 * before sending them over Easemob. The shown tab is picked by a fragment class in the intent, or
 * by an index saved across recreation.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.modules.chat.model.MessageTypeInfo;
import com.hyphenate.util.EMLog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.db.SqlLiteHelperManager;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.easeutil.FetchUserInfoList;
import com.galsavo.mimi.easeutil.SelfCallStatus;
import com.galsavo.mimi.http.api.BoxCardConfigApi;
import com.galsavo.mimi.http.api.CheckImageApi;
import com.galsavo.mimi.http.api.RecommendUserApi;
import com.galsavo.mimi.http.api.SayhelloToUsersApi;
import com.galsavo.mimi.http.api.SendMsgApi;
import com.galsavo.mimi.http.api.UpdataAppApi;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.api.UserSignApi;
import com.galsavo.mimi.http.api.UserSignInfoApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.manager.RtcManager;
import com.galsavo.mimi.other.DoubleClickHelper;
import com.galsavo.mimi.other.HMSPushHelper;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.socket.VoiceCallService;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.NavigationAdapter;
import com.galsavo.mimi.ui.bean.CardConfigBean;
import com.galsavo.mimi.ui.bean.CheckImageBean;
import com.galsavo.mimi.ui.bean.SendMessageBean;
import com.galsavo.mimi.ui.bean.UserInfoBean;
import com.galsavo.mimi.ui.bean.UserSignBean;
import com.galsavo.mimi.ui.dialog.MakeBoxDialog;
import com.galsavo.mimi.ui.dialog.RecommendDialog;
import com.galsavo.mimi.ui.dialog.UpdateDialog;
import com.galsavo.mimi.ui.dialog.UserSignDialog;
import com.galsavo.mimi.ui.fragment.BlindBoxFragment;
import com.galsavo.mimi.ui.fragment.DynamicFragment;
import com.galsavo.mimi.ui.fragment.MessageFragment;
import com.galsavo.mimi.ui.fragment.MineFragment;
import com.galsavo.mimi.ui.fragment.NewIndexFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.nio.charset.Charset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the navigation listener so taps on the bottom bar move the pager through
 * onNavigationItemSelected.
 */
public final class HomeActivity extends AppActivity
        implements NavigationAdapter.OnNavigationListener {

    /**
     * Extra holding the Class object of the fragment to show; onNewIntent turns it into a pager
     * index with getFragmentIndex.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    /**
     * Bundle key for the pager's current item, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    /**
     * Requests BlindBoxFragment as the page; onNewIntent looks that class up among the pager's
     * fragments, and switchFragment does nothing for an index of -1.
     */
    public static void start(Context context) {
        start(context, BlindBoxFragment.class);

    }

    /**
     * The Class is stored as a Serializable extra under INTENT_KEY_IN_FRAGMENT_CLASS and read back
     * in onNewIntent.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        // 非 Activity 上下文启动时需要新的任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Holds the four tab fragments; its current item is what onSaveInstanceState stores.
     */
    private ViewPager mViewPager;
    /**
     * Bottom bar whose item 2 is the chat tab; several callbacks rewrite that item to update its
     * unread badge.
     */
    private RecyclerView mNavigationView;

    private NavigationAdapter mNavigationAdapter;
    /**
     * Fragments are added in the order home, dynamic, message, mine, so page indices 0 to 3 line
     * up with the navigation items added in the same order.
     */
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    private MakeBoxDialog makeBoxDialog;

    @Override
    protected int getLayoutId() {
        // The layout must contain vp_home_pager and rv_home_navigation, which initView looks up.
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        // initView only binds views and registers the event bus; the adapters are built and
        // attached in initData.
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        // Paired with unRegisterEventBus in onDestroy.
        registerEventBus();
        Log.e("设备厂商=", DeviceUtils.getManufacturer());


    }


    private MediaPlayer mPlayer;
    @Override
    protected void initData() {
        // Logs the open_home analytics event before any other startup work.
        addEvent();
        // Initializes Umeng for a phone device with the channel "heta"; addEvent above reports its
        // event before this call.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "heta", UMConfigure.DEVICE_TYPE_PHONE, "");
        // Started here and again after each chat login that succeeds or returns code 200.
        VoiceCallService.start(this);
        // The four menu items below and the four fragments further down must stay in the same
        // order, because one index selects both the pager page and the bar item.
        mNavigationAdapter = new NavigationAdapter(this);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("首页", ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("动态", ContextCompat.getDrawable(this, R.drawable.home_found_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(this, R.drawable.home_message_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("我的", ContextCompat.getDrawable(this, R.drawable.home_me_selector)));

        // Taps on the bar call back into onNavigationItemSelected.
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);

        mPagerAdapter.addFragment(NewIndexFragment.newInstance());
        mPagerAdapter.addFragment(DynamicFragment.newInstance());
        mPagerAdapter.addFragment(MessageFragment.newInstance());
        mPagerAdapter.addFragment(MineFragment.newInstance());
        // The pager adapter must be set before onNewIntent below, because switchFragment calls
        // getFragmentIndex on it and moves the pager.
        mViewPager.setAdapter(mPagerAdapter);
        // The profile request's callback caches user fields and then calls loginHx, so the chat
        // login waits for this response.
        getUserInfo();
        // Applies the page requested by the launching intent; onNewIntent also calls setIntent
        // with that same intent.
        onNewIntent(getIntent());
        getBoxConfig();
        getUpdataAPP();


        // The RTM token is cached before RtcManager is initialized in the callback.
        getRtmToken();



        initEvent();




        // Refreshes the cached wallet values (money and score).
        getUserProperty();
        // Handles outgoing chat messages: type 0 is text, type 1 is voice, type 2 is image, and
        // other types are ignored. Empty text is rejected with a toast; voice goes straight to
        // sendEMMessage as "talk"; an image must pass checkImage first.
        LiveEventBus.get("msg_new", MessageTypeInfo.class).observe(this, new Observer<MessageTypeInfo>() {
            @Override
            public void onChanged(MessageTypeInfo o) {
                //接收，发送消息
                if (o.getType() == 0 && TextUtils.isEmpty(o.getContent())) {
                    toast("消息不能为空");
                } else {
                    if (o.getType() == 0) {
                        sendEMMessage(o, "word");
                    } else if (o.getType() == 2) {
                        if (o.getUri() != null) {
                            try {
                                // Decodes the Uri to a bitmap, compresses it at quality 50 and
                                // base64-encodes the bytes. An IOException is only printed, so
                                // that image is dropped without any toast.
                                String base64 = EncodeUtils.base64Encode2String(ImageUtils.compressByQuality(OtherUtil.uriToBitmap(HomeActivity.this, o.getUri()), 50));
                                checkImage(o, base64, "image");

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (o.getType() == 1) {
                        //发送音频消息
                        sendEMMessage(o, "talk");

                    }
                }
            }
        });

        // Queues the given user id with the FetchUserInfoList singleton.
        LiveEventBus.get("refresh_other_info",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
               FetchUserInfoList.getInstance().addUserId(s);
            }
        });

        // Recounts the total unread messages from Easemob and rewrites navigation item 2 with that
        // count; runOnUiThread keeps the adapter update on the main thread.
        LiveEventBus.get("refresh_msg",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                        mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(HomeActivity.this,R.drawable.home_message_selector),count));

                    }
                });

            }
        });

        // Sets the static SelfCallStatus.SELF_CALL_STATUS to 2 whenever this event arrives; the
        // string payload is ignored.
        LiveEventBus.get("self_call_status_result",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Log.e("更新自己状态=","2222");
                SelfCallStatus.SELF_CALL_STATUS = 2;

            }
        });


        // A non-empty stored youth-mode password opens LockAppActivity on top of the home screen.
        if(!TextUtils.isEmpty(SpConfigUtils.getYouthPwd())){
            startActivity(LockAppActivity.class);
        }

        // The recommendation is offered until the user has greeted once (isfirstopen, set after
        // greeting; cleared when a new profile is completed).
        if (!"YES".equals(SpConfigUtils.getIsFirstOpen())) {
            getRecommendUser();
        }

        // Seven entries, one per day of the sign-in cycle, each with a signed and an unsigned
        // image. All start unsigned, and the list must exist before getUserSignInfo's callback
        // indexes it.
        mImageList = new ArrayList<>();
        mImageList.add(new UserSignBean(false, R.mipmap.p_day1_yes, R.mipmap.p_day1_no));
        mImageList.add(new UserSignBean(false, R.mipmap.p_day2_yes, R.mipmap.p_day2_no));
        mImageList.add(new UserSignBean(false, R.mipmap.p_day3_yes, R.mipmap.p_day3_no));
        mImageList.add(new UserSignBean(false, R.mipmap.p_day4_yes, R.mipmap.p_day4_no));
        mImageList.add(new UserSignBean(false, R.mipmap.p_day5_yes, R.mipmap.p_day5_no));
        mImageList.add(new UserSignBean(false, R.mipmap.p_day6_yes, R.mipmap.p_day6_no));
        mImageList.add(new UserSignBean(false, R.mipmap.p_day7_yes, R.mipmap.p_day7_no));
        getUserSignInfo();
    }

    /**
     * Shows the sign-in dialog only when is_sign is 0. It marks the first signday entries as
     * signed (signday "3" marks indices 0, 1 and 2), and the dialog's sign button calls userSign.
     * A null result or a failed request shows nothing.
     */
    private void getUserSignInfo(){
        EasyHttp.post(this).api(new UserSignInfoApi()).request(new OnHttpListener<HttpData<UserSignInfoApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<UserSignInfoApi.Bean> result) {
                if(result != null){
                    if(result.getData().getIs_sign() == 0){
                        UserSignDialog userSignDialog = new UserSignDialog(HomeActivity.this, R.style.home_vip_dialog);
                        userSignDialog.show();
                        // signday arrives as a string and is parsed again on each pass through the
                        // loop.
                        for(int i = 0; i < Integer.parseInt(result.getData().getSignday()); i++){
                            mImageList.get(i).setSign(true);
                        }
                        userSignDialog.setmImageList(mImageList);
                        userSignDialog.setUserSignListener(new UserSignDialog.UserSignListener() {
                            @Override
                            public void sign() {
                                userSign(userSignDialog);
                            }
                        });
                    }
                }

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Dismisses the dialog after both success and failure; the isShowing check skips a dialog the
     * user already closed. On failure the exception message is shown as a toast.
     */
    private void userSign(UserSignDialog userSignDialog){
        EasyHttp.post(this).api(new UserSignApi()).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData result) {
                toast("签到成功");
                if (userSignDialog!=null&&userSignDialog.isShowing()){
                    userSignDialog.dismiss();
                }

            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                if (userSignDialog!=null&&userSignDialog.isShowing()){
                    userSignDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the base64 image to the moderation API as a Gson-built JSON body: access key, app id
     * "default", event "message", the check type string, the image and the user id as token id.
     * The message is sent only when the code is 1100 and the risk level is "PASS". Another risk
     * level toasts the risk description, and another code toasts the response message.
     */
    private void checkImage(MessageTypeInfo messageTypeInfo,String img,String type){
        CheckImageBean bean = new CheckImageBean();
        bean.setAccessKey("YOUR_ACCESS_KEY");
        bean.setAppId("default");
        bean.setEventId("message");
        bean.setType("POLITY_EROTIC_VIOLENT_ADVERT_QRCODE_IMGTEXTRISK");
        CheckImageBean.DataDTO dataDTO = new CheckImageBean.DataDTO();
        dataDTO.setImg(img);
        dataDTO.setTokenId(SpConfigUtils.getUserId()+"");
        bean.setData(dataDTO);
        String postParams = new Gson().toJson(bean);
        EasyHttp.post(this).api(new CheckImageApi()).body(new JsonBody(postParams)).request(new HttpCallback<CheckImageApi.Bean>(this) {
            @Override
            public void onSucceed(CheckImageApi.Bean result) {
                if(result.getCode() == 1100){
                    if(result.getRiskLevel().equals("PASS")){
                        sendEMMessage(messageTypeInfo,type);
                    }else {
                        String message = result.getRiskDescription();
                        toast(message);
                    }
                }else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });

    }

    /**
     * Builds the open_home analytics event from the cached user id, the current time from
     * OtherUtil.getMomentTime and the nickname.
     */
    private void addEvent() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SpConfigUtils.getUserId() + "");
        map.put("date", OtherUtil.getMomentTime());
        map.put("nickname", SpConfigUtils.getNickName());
        MobclickAgent.onEventObject(HomeActivity.this, "open_home", map);
    }


    /**
     * Records the message with the server first, with type "word", "talk" or "image", and sends it
     * over Easemob only after that request succeeds. Text is sent with the content returned by the
     * server, not the original input; voice uses the Uri and length, and images use the Uri.
     */
    private void sendEMMessage(MessageTypeInfo o, String type) {
        // The server's receiver id is derived from the Easemob chat username through
        // OtherUtil.getUserId.
        EasyHttp.post(this).api(new SendMsgApi().setType(type).setFrom_user_id(SpConfigUtils.getUserId() + "").setTo_user_id(OtherUtil.getUserId(o.getToChatUserName())).setContent(o.getContent())).
                request(new HttpCallback<HttpData<SendMessageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SendMessageBean> result) {
                        if (result != null) {
                            if (o.getType() == 0) {
                                EaseMessageUtil.sendHxTextMsg(result.getData().getContent(), o.getToChatUserName());
                            } else if (o.getType() == 1) {
                                EaseMessageUtil.sendVoiceMessage(o.getUri(), o.getLength(), o.getToChatUserName());
                            } else if (o.getType() == 2) {
                                EaseMessageUtil.sendImageMessage(HomeActivity.this, o.getUri(), o.getToChatUserName());
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure message containing 余额 posts send_msg_error for other listeners
                        // instead of showing a toast; other failures are toasted.
                        if (e.getMessage() != null && e.getMessage().contains("余额")) {
                            LiveEventBus.get("send_msg_error").post("");
                        } else {
                            toast(e.getMessage());
                        }

                    }
                });
    }

    /**
     * Caches money with setUserDiamond and score with setUserInte; failures go to HttpCallback's
     * own handling, since onFail is not overridden.
     */
    private void getUserProperty(){
        EasyHttp.post(this).api(new WalletInfoApi()).request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                SpConfigUtils.setUserDiamond(result.getData().getMoney());
                SpConfigUtils.setUserInte(result.getData().getScore());
            }
        });
    }

    /**
     * Caches the profile into SpConfigUtils. is_verify_video 1 sets auth to true and any other
     * value sets false, and a missing header or car prop stores an empty image string. Then
     * loginHx runs, and is_makeblind 1 sets the commit-box flag, which is never set back to false
     * here.
     */
    private void getUserInfo(){
        EasyHttp.post(this).api(new UserInfoApi().setUser_id(SpConfigUtils.getUserId()+"")).request(new HttpCallback<HttpData<UserInfoBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserInfoBean> result) {
                if(result != null){
                    if (result.getData().getIs_verify_video()==1){
                        SpConfigUtils.setIsAuth(true);
                    }else {
                        SpConfigUtils.setIsAuth(false);
                    }

                    SpConfigUtils.setGoddess(result.getData().getIs_beauty()+"");
                    SpConfigUtils.setIsVIP(result.getData().getVip_level());
                    SpConfigUtils.setIsVer(result.getData().getIs_verify_video()+"");
                    SpConfigUtils.setLevelWealth(result.getData().getWealth_level());
                    SpConfigUtils.setLevelCharm(result.getData().getCharm_level());
                    SpConfigUtils.setAvatar(result.getData().getAvatar());
                    SpConfigUtils.setGender(result.getData().getGender());
                    if(result.getData().getHeader_prop() != null){
                        SpConfigUtils.setHeaderProp(result.getData().getHeader_prop().getProp_image());
                    }else {
                        SpConfigUtils.setHeaderProp("");
                    }

                    if(result.getData().getCar_prop() != null){
                        SpConfigUtils.setCarProp(result.getData().getCar_prop().getProp_image());
                    }else {
                        SpConfigUtils.setCarProp("");
                    }

                    // Runs after avatar and gender are cached, so setUserInfo after login uploads
                    // the values just stored.
                    loginHx();

                    if (result.getData()!=null&&result.getData().getIs_makeblind()==1){
                        SpConfigUtils.setCommitBox(true);
                    }
                }
            }
        });
    }


    /**
     * Called on every post-login path, so the push token is registered while a chat user is logged
     * in.
     */
    private void setHonorAndHwToken() {
        // 荣耀推送，判断当前手机是否支持荣耀推送，支持则获取荣耀 token 并调用sdk接口上传给服务器
        if (HonorPushClient.getInstance().checkSupportHonorPush(HomeActivity.this)) {
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    EMLog.d("HonorPushClient", "getPushToken onSuccess: " + token);
                    EMClient.getInstance().sendHonorPushTokenToServer(token);
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    EMLog.e("HonorPushClient", "getPushToken onFailure: " + errorCode + " error:" + errorString);
                }
            });
        } else {
            // 否则走华为推送获取 token
            HMSPushHelper.getInstance().getHMSToken(this);
        }
    }


    /**
     * Three cases: logged in as a different user than the cached account, exit logs out and logs
     * back in. Otherwise, with both stored credentials non-empty, login is called, which also
     * covers being logged in already as that user. With missing credentials nothing happens.
     */
    private void loginHx() {

        if (EMClient.getInstance().isLoggedIn() && !EMClient.getInstance().getCurrentUser().equals(SpConfigUtils.getHxAccount())) {
            exit();
        } else if (!TextUtils.isEmpty(SpConfigUtils.getHxAccount()) && !TextUtils.isEmpty(SpConfigUtils.getHxPassword())) {
            EMClient.getInstance().login(SpConfigUtils.getHxAccount(), SpConfigUtils.getHxPassword(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.e("环信", "onSuccess: " + EMClient.getInstance().isLoggedIn() + "----" + EMClient.getInstance().getCurrentUser());
                    // Conversations are loaded before the unread count is read, so the badge
                    // counts the loaded conversations.
                    EMClient.getInstance().chatManager().loadAllConversations();

                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                            // The badge shows the total unread count, or 0 when there is none.
                            if (count > 0) {

                                mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(HomeActivity.this,R.drawable.home_message_selector),count));
                            } else {
                                mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(HomeActivity.this,R.drawable.home_message_selector),0));
                            }

                        }
                    });
                    // After the badge update is posted, the own profile is uploaded, the push
                    // token is registered and the call service is started.
                    setUserInfo();
                    setHonorAndHwToken();
                    VoiceCallService.start(HomeActivity.this);


                }

                @Override
                public void onError(int i, String s) {
                    // Code 200 (the SDK's already-logged-in error) gets the same follow-up as
                    // success; any other error code is ignored.
                    if (i == 200) {
                        setUserInfo();
                        setHonorAndHwToken();
                        EMClient.getInstance().chatManager().loadAllConversations();

                        VoiceCallService.start(HomeActivity.this);
                        HomeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                                if (count > 0) {

                                    mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(HomeActivity.this,R.drawable.home_message_selector),count));
                                } else {
                                    mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(HomeActivity.this,R.drawable.home_message_selector),0));
                                }

                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Logs out with true (also unbinding the push token), then logs in again with the cached
     * credentials and runs the same follow-up as loginHx. A failed logout is ignored and no login
     * is tried.
     */
    private void exit() {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (!TextUtils.isEmpty(SpConfigUtils.getHxAccount()) && !TextUtils.isEmpty(SpConfigUtils.getHxPassword())) {
                    EMClient.getInstance().login(SpConfigUtils.getHxAccount(), SpConfigUtils.getHxPassword(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.e("环信", "onSuccess: ");
                            EMClient.getInstance().chatManager().loadAllConversations();
                            HomeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                                    if (count > 0) {

                                        mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(HomeActivity.this,R.drawable.home_message_selector),count));
                                    } else {
                                        mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(HomeActivity.this,R.drawable.home_message_selector),0));
                                    }

                                }
                            });
                            setUserInfo();
                            setHonorAndHwToken();
                            VoiceCallService.start(HomeActivity.this);

                        }

                        @Override
                        public void onError(int i, String s) {
                            if (i == 200) {
                                setUserInfo();
                                setHonorAndHwToken();
                                EMClient.getInstance().chatManager().loadAllConversations();

                                VoiceCallService.start(HomeActivity.this);
                                HomeActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                                        if (count > 0) {

                                            mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(HomeActivity.this,R.drawable.home_message_selector),count));
                                        } else {
                                            mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem("聊天", ContextCompat.getDrawable(HomeActivity.this,R.drawable.home_message_selector),0));
                                        }

                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }


    /**
     * Uploads the own Easemob profile: current chat user id, cached nickname, avatar and gender, a
     * fixed signature, and the VIP level as ext. Success and error are both ignored.
     */
    private void setUserInfo() {
        EMUserInfo userInfo = new EMUserInfo();
        userInfo.setUserId(EMClient.getInstance().getCurrentUser());
        userInfo.setNickname(SpConfigUtils.getNickName());
        userInfo.setAvatarUrl(SpConfigUtils.getAvatar());
        userInfo.setSignature("坚持就是胜利");

        userInfo.setGender(SpConfigUtils.getGender());
        userInfo.setExt(SpConfigUtils.getIsVIP());
        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {

            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    private void playMusic() {
        try {
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.new_message);
                mPlayer.setLooping(false);
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlay();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Fetches the token from the raw path user/get_agora_rtmtoken and stores it before calling
     * RtcManager.init, so the cached token is already set when init runs.
     */
    private void getRtmToken(){
        EasyHttp.post(this).api("user/get_agora_rtmtoken").request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                SpConfigUtils.setRtmToken(result.getData());
                RtcManager.instance(getContext()).init();
            }
        });
    }

    /**
     * Shows the recommendation dialog. On confirm, it joins every recommended Easemob username
     * with a trailing comma (users a and b give "a,b,") and greets them all through setSayhello. A
     * failed request shows nothing.
     */
    private void getRecommendUser(){
        EasyHttp.post(this).api(new RecommendUserApi()).request(new HttpCallback<HttpData<List<RecommendUserApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<RecommendUserApi.Bean>> result) {
                new RecommendDialog.Builder(getContext())
                        .setData(result.getData())
                        .setListener(dialog -> {
                            String usernames = "";
                            for(int i = 0; i < result.getData().size(); i++){
                                usernames += result.getData().get(i).getEasemob_username() + ",";
                            }
                            setSayhello(usernames);
                        })
                        .show();
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * On success, toasts the server's message and sets isfirstopen to "YES", so initData stops
     * requesting recommendations. On failure the flag stays unset, and the dialog is offered again
     * on the next start.
     */
    private void setSayhello(String username){
        EasyHttp.post(this).api(new SayhelloToUsersApi().setEasemob_usernames(username)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                toast(result.getMessage());
                SpConfigUtils.setIsFirstOpen("YES");
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Maps the card list by position: 0 magic, 1 city, 2 location, 3 perspective, 4 cue, 5
     * advanced. Each entry fills a price and a prime price in CardConfig, so the server's ordering
     * decides which card gets which price.
     */
    private void getBoxConfig(){
        EasyHttp.post(this).api(new BoxCardConfigApi()).request(new HttpCallback<HttpData<List<CardConfigBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<CardConfigBean>> result) {
                if(result != null && result.getData() != null && result.getData().size() > 0){
                    CardConfig.magic_card = result.getData().get(0).getPrice();
                    CardConfig.magic_card_prime = result.getData().get(0).getPrime_price();
                    CardConfig.city_card = result.getData().get(1).getPrice();
                    CardConfig.city_card_prime = result.getData().get(1).getPrime_price();
                    CardConfig.location_card = result.getData().get(2).getPrice();
                    CardConfig.location_card_prime = result.getData().get(2).getPrime_price();
                    CardConfig.perspective_card = result.getData().get(3).getPrice();
                    CardConfig.perspective_card_prime = result.getData().get(3).getPrime_price();
                    CardConfig.cue_card = result.getData().get(4).getPrice();
                    CardConfig.cue_card_prime = result.getData().get(4).getPrime_price();
                    CardConfig.advanced_card = result.getData().get(5).getPrice();
                    CardConfig.advanced_card_prime = result.getData().get(5).getPrime_price();
                }
            }
        });
    }

    /**
     * Also called directly from initData. setIntent makes getIntent() return this intent, and the
     * requested fragment class is turned into an index that switchFragment applies.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchFragment(mPagerAdapter.getFragmentIndex((Class) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    /**
     * Saves the current page so onRestoreInstanceState can return to it after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int index) {
        if (index == -1) {
            return;
        }

        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                mViewPager.setCurrentItem(index);
                mNavigationAdapter.setSelectedPosition(index);
                break;
        }
    }

    /**
     * {@link NavigationAdapter.OnNavigationListener}
     */

    @Override
    public boolean onNavigationItemSelected(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                mViewPager.setCurrentItem(position);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.white);
    }



    /**
     * A Jzvd full-screen player handles back first. Otherwise the first press only toasts the exit
     * hint, and a second press that DoubleClickHelper reports as a double click sends the task to
     * the back.
     */
    @Override
    public void onBackPressed() {
        // 先调用 Jzvd 全屏回退
        if (Jzvd.backPress()) {
            return;
        }
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }

        moveTaskToBack(false);
        // All activities tracked by ActivityManager are finished 300 ms later, after the task has
        // been moved to the back.
        postDelayed(() -> ActivityManager.getInstance().finishAllActivities(), 300);
    }



    /**
     * Undoes initView and initData: unregisters the event bus, detaches both adapters and clears
     * the navigation listener that points at this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player whenever the activity pauses, so no video keeps playing
        // behind another screen.
        Jzvd.releaseAllVideos();
    }

    private void writeUp(UserInfoApi.Bean bean) {
        if (bean != null) {
            EMUserInfo user = new EMUserInfo();
            user.setAvatarUrl(bean.getAvatar());
            user.setNickName(bean.getNickname());
            user.setUserId(bean.getEasemob_username());
            user.setGender(bean.getGender());

            //写入数据库
            boolean isEx = SqlLiteHelperManager.getInstance().isExUser(user.getUserId());
            if (!isEx) {
                SqlLiteHelperManager.getInstance().insertUser(user);
            } else {
                SqlLiteHelperManager.getInstance().updateUser(user);
            }
        }
    }

    private void initEvent() {

    }

    /**
     * Shows a forced update dialog only when the server's version code is greater than the
     * installed one: server 12 against installed 11 shows it, and 11 against 11 does not. The
     * dialog gets the current version name, the update log and the download URL.
     */
    private void getUpdataAPP(){
        EasyHttp.post(this)
                .api(new UpdataAppApi().setType())
                .request(new HttpCallback<HttpData<UpdataAppApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdataAppApi.Bean> data) {
                        if(data.getData().getVersion() > AppUtils.getAppVersionCode()){
                            new UpdateDialog.Builder(getActivity())
                                    .setVersionName(AppUtils.getAppVersionName())
                                    .setForceUpdate(true)
                                    .setUpdateLog(data.getData().getContent())
                                    .setDownloadUrl(data.getData().getUrl())
                                    .show();

                        }
                    }

                });

    }

    /**
     * Seven-day sign-in list built in initData; getUserSignInfo marks entries true and never
     * resets them to false.
     */
    private List<UserSignBean> mImageList;

    private String pid = "YOUR_PID";
    private String secretKey = "YOUR_SECRET_KEY";

    private String endpointHost = "isafe.ilivedata.com";
    private String endpointPath = "/api/v1/image/check";
    private String endpointURL = "https://" + endpointHost + endpointPath;

    private String mAudioPid = "YOUR_AUDIO_PID";
    private String mAudioSecretKey = "YOUR_AUDIO_SECRET_KEY";

    private String mAudioEndpointHost = "asafe.ilivedata.com";
    private String mAudioEndpointPath = "/api/v1/audio/check";

    private String mAudioEndpointURL = "https://" + mAudioEndpointHost  + "/api/v1/audio/check/submit";

    private static final String DEFAULT_ENCODING = "UTF-8";
    private static final Charset UTF8 = Charset.forName(DEFAULT_ENCODING);
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
}
