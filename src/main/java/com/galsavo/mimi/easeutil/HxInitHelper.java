/*
 * Plugs the chat SDK's UI layer into the app and supplies user profiles to it. init registers a
 * chat presenter, a settings provider for notification, sound, vibration and speaker choices, a
 * profile provider, and a connection listener. It then opens the local user database and starts a
 * background thread running FetchUserRunnable. The profile provider answers from saved login data
 * for the current user and from the local database for everyone else. Ids that are missing from
 * the database, or stale in it, are queued on the shared FetchUserInfoList.
 */
package com.galsavo.mimi.easeutil;

import android.content.Context;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.socket.VoiceCallService;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.LoginActivity;

public class HxInitHelper {
    private DbUserHelper dbUserHelper;
    private Thread fetchUserTread;
    private FetchUserRunnable fetchUserRunnable;
    private FetchUserInfoList fetchUserInfoList;
    private static HxInitHelper mInstance;

    private HxInitHelper() {

    }
    /**
     * Creates the single instance lazily. The outer check skips the lock once the instance exists,
     * and the inner check stops two racing first calls from each building one.
     */
    public static HxInitHelper getInstance(){
        if(mInstance==null){
            synchronized (HxInitHelper.class){
                if(mInstance==null){
                    mInstance = new HxInitHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * getUserInfo reads dbUserHelper and fetchUserInfoList, which are assigned only after
     * initEaseUI has registered the profile provider, so profile lookups work only once init has
     * returned.
     */
    public void init(Context context){

        initEaseUI(context);
        initSql(context);

        //开启请求用户信息的线程
        fetchUserInfoList = FetchUserInfoList.getInstance();
        fetchUserRunnable = new FetchUserRunnable();
        fetchUserTread = new Thread(fetchUserRunnable);
        fetchUserTread.start();
    }

    private void initSql(Context context){
        dbUserHelper = DbUserHelper.getInstance();
        dbUserHelper.init(context);
    }
    private void initEaseUI(final Context context) {
        EaseIM.getInstance().addChatPresenter(com.galsavo.mimi.easeutil.ChatPresenter.getInstance());
        // 设置EaseUI配置项
        EaseIM.getInstance().setSettingsProvider(new EaseSettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                //这个option是关闭通知栏
                int option = SpConfigUtils.getMsgSound();
                return option == 0;
            }

            // Sound and speaker are always on and vibration is always off, whatever the message.
            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                //处理入库时 声音的提示
                return true;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                //处理入库时 振动的提示
                return false;
            }

            @Override
            public boolean isSpeakerOpened() {
                //处理入库时 播放路径
                return true;
            }
        }).setUserProvider(new EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                Log.e("username=",username);
                return getUserInfo(username);
            }
        });

        //添加连接监听

        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int error) {
                // Only a sign-in from another device is handled; every other disconnect code is
                // ignored here.
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    ToastUtils.show("您的账号已在别处登录");
                    // The session is torn down in this order: saved login data is cleared, the
                    // login screen is started, the voice call service is stopped, and then
                    // ActivityManager closes activities with LoginActivity passed in.
                    SpConfigUtils.clearLoginInfo();

                    LoginActivity.start(context);

                    VoiceCallService.stop(context);

                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);

                }
            }
        });
    }
    /**
     * For the current user, returns a profile built from the saved avatar and nickname. For anyone
     * else, returns the database entry, or null when none exists yet.
     */
    private EaseUser getUserInfo(String username){
        EaseUser user = null;
        if(username.equals(EMClient.getInstance().getCurrentUser())){

            user = new EaseUser();
            user.setAvatar(SpConfigUtils.getAvatar());
            user.setNickname(SpConfigUtils.getNickName());
            return user;
        }
        //从本地获取用户信息
        if(!dbUserHelper.isExUser(username)){
            //本地没有该用户信息,加入请求队列
            fetchUserInfoList.addUserId(username);
        }else{
            user = dbUserHelper.queryUserByUserIdFromEaseUser(username);
            // Entries older than 300000 ms are queued again but still returned. An entry modified
            // at t and read at t+301000 gives 301000 > 300000, so it is queued; at exactly
            // t+300000 the strict comparison does not queue it.
            long currentTime = System.currentTimeMillis();
            //与上一次更新时间大于5分钟
            if(currentTime - user.getLastModifyTimestamp()>5*60*1000){
                fetchUserInfoList.addUserId(username);
            }
        }

        return user;
    }

}
