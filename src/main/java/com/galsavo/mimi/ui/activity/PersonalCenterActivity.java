/*
 * Shows one user's profile screen. The static start entry point runs through the log and
 * network-check advice before startBody builds the Intent with the user id, open flag and source.
 * Every onResume calls getUserInfo, which fills the header views and rebuilds the three-tab pager.
 * It also caches fields such as hxName, boxId, the follow state and the invisibility flag, which
 * the click handlers read later. The click handlers and the toolbar menu call HTTP APIs for
 * follow, notes, blacklist, the chat check and call launch. The pay-type and recharge lists loaded
 * in initData feed the recharge dialog.
 */
package com.galsavo.mimi.ui.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ClipboardUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.galsavo.mimi.R;
import com.galsavo.mimi.easeutil.CallType;
import com.galsavo.mimi.aop.CheckNet;
import com.galsavo.mimi.aop.CheckNetAspect;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.aop.LogAspect;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.easeutil.CallBean;
import com.galsavo.mimi.easeutil.EaseCmdCallback;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.http.api.AddBlackApi;
import com.galsavo.mimi.http.api.AddNotesApi;
import com.galsavo.mimi.http.api.AddVisitorApi;
import com.galsavo.mimi.http.api.CallApi;
import com.galsavo.mimi.http.api.IsBlackApi;
import com.galsavo.mimi.http.api.OpenBoxApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.SetInvibleApi;
import com.galsavo.mimi.http.api.UserFollowApi;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.PersonalCenterTabAdapter;
import com.galsavo.mimi.ui.bean.BoxUserInfoBean;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.galsavo.mimi.ui.dialog.NotesDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.ui.dialog.UserInfoDialog;
import com.galsavo.mimi.ui.dialog.WechatDialog;
import com.galsavo.mimi.ui.fragment.AboutMeFragment;
import com.galsavo.mimi.ui.fragment.PersonalDynamicFragment;
import com.galsavo.mimi.ui.fragment.PersonalVideoDynamicFragment;
import com.galsavo.mimi.widget.DrawableCenterTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.annotation.Annotation;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * desc   : 个人中心
 */
public class PersonalCenterActivity extends AppActivity
    implements ViewPager.OnPageChangeListener, PersonalCenterTabAdapter.OnTabListener {

    /**
     * Extra keys written by startBody and read back in initData through getInt and getString; both
     * sides must use these same constants or the values arrive as defaults.
     */
    private static final String INTENT_KEY_IN_USER_ID = "user_id";
    private static final String INTENT_KEY_IN_IS_OPEN = "is_open";
    private static final String INTENT_KEY_IN_FROM = "from";
    /**
     * Each annotation cache is filled on first use by a reflective getDeclaredMethod lookup and
     * reused after that.
     */
    private static Annotation checkNetAnnotation;
    private static Annotation logAnnotation;
    /**
     * Static description of start's execution, built once by initJoinPoints and shared by every
     * start() call when it creates its join point.
     */
    private static JoinPoint.StaticPart startPart;
    /**
     * The tab strip and the pager are kept in step: onTabSelected moves the pager and
     * onPageSelected moves the tab highlight. Both adapters are set in getUserInfo.
     */
    private RecyclerView rvPersonalCenterTab;
    private ViewPager vpPersonalCenterPager;

    private AppCompatImageView ivPersonalCenterAvatar;
    private AppCompatTextView tvPersonalCenterNickname;
    private AppCompatTextView tvPersonalCenterCity;
    /**
     * Tapping it opens the notes dialog, whose result goes to addNotes.
     */
    private AppCompatTextView mTvPersonalCenterNotes;
    private AppCompatTextView tvPersonalCenterAge;
    /**
     * An image view, not text: getUserInfo sets it to a GIF or one of two icons from is_beauty and
     * is_verify_video.
     */
    private AppCompatImageView tvPersonalCenterRealname;
    private AppCompatImageView ivPersonalCenterVip;
    private AppCompatTextView tvPersonalCenterSignature;
    private Toolbar tbPersonalCenterTitle;
    private AppCompatTextView mTvUserInfoVideo;
    private DrawableCenterTextView editUserInfo;
    private DrawableCenterTextView dctvUserInfoOpenChat;
    private AppCompatTextView tvPersonalCenterIdCopy;
    private AppCompatTextView tvPersonalCenterId;
    private AppCompatTextView tvUserInfoLike;
    private RelativeLayout rlUserCenterEdit;
    private AppCompatTextView tvUserInfoWechat;
    /**
     * Holds the last chosen like icon; it is reassigned whenever the follow state is redrawn in
     * setUserFollow or getUserInfo.
     */
    Drawable drawableFllow;
    private AppCompatImageView ivPersonalCenterWealth;
    private AppCompatImageView ivPersonalCenterCharm;
    private SVGAImageView ivPersonalCenterHeadwear;
    private LinearLayout llUserInfo;

    /**
     * Null when nothing is playing. playMusic only creates a player while this is null, and
     * completion or stopPlay releases the player and sets it back to null.
     */
    private MediaPlayer mPlayer;

    /**
     * Id as returned by the server in getUserInfo, as opposed to mUserid, which comes from the
     * intent.
     */
    private int userId;
    private String username;
    private String userIcon;
    /**
     * Profile user id taken from the intent in initData; every request on this screen sends it as
     * the target id.
     */
    public int mUserid;
    /**
     * Intent flag; only the value 1 lets the wechat dialog open.
     */
    public int mIsOpen;
    private String from;
    private PersonalCenterTabAdapter mPersonalCenterTabAdapter;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    /**
     * Last profile bean, replaced on each successful getUserInfo and null until the first success.
     */
    public UserInfoApi.Bean mUserinfo;
    private ImageView ivUserInfoChat;
    private int gender;
    private String wechat;
    private String wechat_code;
    private int age;
    private int isVer;
    private int isMakeBlind = 0;
    /**
     * Chat account of the profile user. It is "" until getUserInfo succeeds, and the chat button
     * treats empty as not registered. callStatus and the chat launch in checkBlack use it as the
     * target.
     */
    private String hxName = "";
    /**
     * Set from getBlindbox_id on each profile load; openBox resets it to "0".
     */
    private String boxId = "";
    /**
     * Local copy of the follow state, from the server's is_follow (getUserInfo and setUserFollow).
     */
    private Boolean isFllow = false;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * Created empty in initData and filled asynchronously by getRechargeNum. The recharge dialog
     * is handed this list, so it may still be empty if the request has not returned.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;

    /**
     * Same lifecycle as mPayRecharge, filled by getPayTypeList and passed to the recharge dialog.
     */
    private List<PayTypeListApi.Bean> mPayType;
    /**
     * 0 makes the menu offer to hide from this user; any other value offers to undo it. It is only
     * overwritten when the server value is non-null.
     */
    private int Is_set_invisible = 0;

    static {
        // Runs once when the class loads, so startPart exists before any start() call needs it.
        initJoinPoints();
    }

    /**
     * Records start's signature, modifiers, parameter types and parameter names in the static part
     * so each join point made from it carries that metadata.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PersonalCenterActivity.java", PersonalCenterActivity.class);
        startPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("9", "start", "com.galsavo.mimi.ui.activity.PersonalCenterActivity",
                "android.content.Context:int:int:java.lang.String", "context:userId:is_open:from", "", "void"), 150);
    }

    /**
     * Second stage of the start() chain, reached from the closure's run(). The chain is start() →
     * LogAspect → closure → this method → network-check advice → startBody.
     */
    static final void startWithNetCheck(Context context, int userId, int isOpen, String from, JoinPoint joinPoint) {
        try {
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            // The reflective lookup needs start's exact parameter list. If that signature changes,
            // getDeclaredMethod throws NoSuchMethodException, which rethrow passes on unchanged.
            Annotation annotation = checkNetAnnotation;
            if (annotation == null) {
                annotation = PersonalCenterActivity.class
                    .getDeclaredMethod("start", Context.class, int.class, int.class, String.class)
                    .getAnnotation(CheckNet.class);
                checkNetAnnotation = annotation;
            }
            // The aspect, proceeding join point and annotation are handed on so the advice step
            // has the same inputs as the original call.
            netCheckAdvice(context, userId, isOpen, from, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            // rethrow throws the original Throwable itself, including checked exceptions, so
            // callers of start see the real cause.
            throw rethrow(throwable);
        }
    }

    /**
     * 无网络时提示并中止跳转
     */
    private static final void netCheckAdvice(Context context, int userId, int isOpen, String from, JoinPoint joinPoint,
                                                       CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        // The check only runs when both the application and its ConnectivityManager are available;
        // if either is null, the launch goes ahead without a check.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network. Both that case and a disconnected
                // network show the hint and return without opening the screen.
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        // The proceeding join point is passed as startBody's JoinPoint argument, completing the
        // chain.
        startBody(context, userId, isOpen, from, proceedingJoinPoint);
    }

    /**
     * The body does not open the screen directly. It builds a join point with the boxed arguments,
     * wraps the call in a closure and hands it to LogAspect.aroundJoinPoint. The screen opens only
     * when that advice proceeds through the closure to startWithNetCheck and the network check.
     */
    @CheckNet
    @Log
    public static void start(Context context, int userId, int is_open, String from) {
        try {
            // Conversions.intObject boxes the int arguments because join point arguments are held
            // as an Object array.
            JoinPoint joinPoint = Factory.makeJP(startPart, null, null,
                new Object[]{context, Conversions.intObject(userId), Conversions.intObject(is_open), from});
            LogAspect aspect = LogAspect.aspectOf();
            // The closure state order (context, userId, is_open, from, joinPoint) must match the
            // indices read in PersonalCenterStartClosure.run.
            Object[] state = {context, Conversions.intObject(userId), Conversions.intObject(is_open), from, joinPoint};
            // Links the closure to the join point so that proceeding on the returned join point
            // runs the closure's run method.
            ProceedingJoinPoint proceedingJoinPoint = new PersonalCenterStartClosure(state).linkClosureAndJoinPoint(65536);
            // Same lazy cache as checkNetAnnotation, holding the Log annotation read from start.
            Annotation annotation = logAnnotation;
            if (annotation == null) {
                annotation = PersonalCenterActivity.class
                    .getDeclaredMethod("start", Context.class, int.class, int.class, String.class)
                    .getAnnotation(Log.class);
                logAnnotation = annotation;
            }
            // Everything after this, including opening the activity, depends on the log advice
            // proceeding; if it does not, no screen opens.
            aspect.aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Last step of the start chain: it builds and fires the Intent that initData later reads.
     */
    private static final void startBody(Context context, int userId, int is_open, String from, JoinPoint joinPoint) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra(INTENT_KEY_IN_USER_ID, userId);
        intent.putExtra(INTENT_KEY_IN_IS_OPEN, is_open);
        intent.putExtra(INTENT_KEY_IN_FROM, from);

        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initView() {
        // Binds the view fields by layout id; getUserInfo and the click handlers use these fields
        // directly.
        rvPersonalCenterTab = findViewById(R.id.rv_personal_center_tab);
        vpPersonalCenterPager = findViewById(R.id.vp_personal_center_pager);

        ivPersonalCenterAvatar = findViewById(R.id.iv_personal_center_avatar);
        tvPersonalCenterNickname = findViewById(R.id.tv_personal_center_nickname);
        tvPersonalCenterCity = findViewById(R.id.tv_personal_center_city);
        mTvPersonalCenterNotes = findViewById(R.id.tv_personal_center_notes);
        tvPersonalCenterAge = findViewById(R.id.tv_personal_center_age);
        tvPersonalCenterRealname = findViewById(R.id.tv_personal_center_realname);
        ivPersonalCenterVip = findViewById(R.id.iv_personal_center_vip);
        tvPersonalCenterSignature = findViewById(R.id.tv_personal_center_signature);
        tbPersonalCenterTitle = findViewById(R.id.tb_personal_center_title);

        editUserInfo = findViewById(R.id.edit_user_info);
        dctvUserInfoOpenChat = findViewById(R.id.dctv_user_info_open_chat);
        tvUserInfoLike = findViewById(R.id.tv_user_info_like);
        tvUserInfoWechat = findViewById(R.id.tv_user_info_wechat);
        ivPersonalCenterWealth = findViewById(R.id.iv_personal_center_wealth);
        ivPersonalCenterCharm = findViewById(R.id.iv_personal_center_charm);
        tvPersonalCenterId = findViewById(R.id.tv_personal_center_id);
        tvPersonalCenterIdCopy = findViewById(R.id.tv_personal_center_id_copy);
        rlUserCenterEdit = findViewById(R.id.rl_user_center_edit);
        ivPersonalCenterHeadwear = findViewById(R.id.iv_personal_center_headwear);


        ivUserInfoChat = findViewById(R.id.iv_user_info_chat);
        mTvUserInfoVideo=findViewById(R.id.tv_user_info_video);
        // Routes taps on exactly these eight views to onClick; no other view on the screen is
        // clickable through it.
        setOnClickListener( mTvUserInfoVideo, mTvPersonalCenterNotes, tvPersonalCenterIdCopy, editUserInfo, tvUserInfoWechat, dctvUserInfoOpenChat, tvUserInfoLike, ivUserInfoChat);

    }

    @Override
    protected void initData() {
        // The chat icon starts hidden; onClick still handles it if it is shown.
        ivUserInfoChat.setVisibility(View.GONE);
        // Reads back the extras startBody wrote under the same keys.
        mUserid = getInt(INTENT_KEY_IN_USER_ID);
        mIsOpen = getInt(INTENT_KEY_IN_IS_OPEN);
        from = getString(INTENT_KEY_IN_FROM);
        // On your own profile the right icon is removed, and onRightClick also returns early, so
        // the report/blacklist menu is only offered for other users.
        if (SpConfigUtils.getUserId() ==  mUserid){
            setRightIcon(null);
        }else{
            setRightIcon(R.mipmap.arrow_more_ic);
        }
        // Own profile: the edit button shows only when CardConfig.isVis is set, and chat, like and
        // wechat are hidden. Another user's profile: chat and like show, the edit button and
        // wechat stay hidden.
        if (getInt(INTENT_KEY_IN_USER_ID) == SpConfigUtils.getUserId()) {
            if (CardConfig.isVis){
                editUserInfo.setVisibility(View.VISIBLE);
            }else{
                editUserInfo.setVisibility(View.GONE);
            }
            dctvUserInfoOpenChat.setVisibility(View.GONE);
            tvUserInfoLike.setVisibility(View.GONE);
            tvUserInfoWechat.setVisibility(View.GONE);
        } else {
            editUserInfo.setVisibility(View.GONE);
            dctvUserInfoOpenChat.setVisibility(View.VISIBLE);
            dctvUserInfoOpenChat.setText("私聊ta");
            tvUserInfoLike.setVisibility(View.VISIBLE);
            tvUserInfoWechat.setVisibility(View.GONE);
        }

        // The lists are created before the requests start, so the callbacks have a list to add to
        // and the recharge dialog never receives null.
        mPayRecharge = new ArrayList<>();

        mPayType = new ArrayList<>();
        //获取支付方式列表
        getPayTypeList();
        //获取充值金额列表
        getRechargeNum();

    }

    /**
     * 获取支付方式列表
     */
    private void getPayTypeList() {
        // Failures go to the HttpCallback bound to this activity. On success, every returned pay
        // type is appended to mPayType.
        EasyHttp.post(this)
            .api(new PayTypeListApi())
            .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {
                    // Only the response wrapper is checked for null before its list is added.
                    if (data != null) {
                        mPayType.addAll(data.getData());
                    }
                }
            });
    }


    /**
     * 获取充值金额列表
     */
    private void getRechargeNum() {
        // Same pattern as getPayTypeList: returned amounts are appended to mPayRecharge for the
        // recharge dialog.
        EasyHttp.post(this)
            .api(new RechargeNumListApi())
            .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                    if (data != null) {
                        mPayRecharge.addAll(data.getData());
                    }
                }
            });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The profile is reloaded on every resume, so edits made elsewhere appear on return. Each
        // reload also rebuilds the pager and posts another visit record through addVisitor.
        getUserInfo();
    }

    /**
     * Sends the note name for mUserid. On success it shows the server message and reloads the
     * profile, so the nickname line switches to the note, because getUserInfo prefers a non-empty
     * notename.
     */
    private void addNotes(String notename) {

        EasyHttp.post(this)
            .api(new AddNotesApi().setNotename(notename).setId("" + mUserid))
            .request(new OnHttpListener<HttpData>() {

                @Override
                public void onSucceed(HttpData result) {
                    toast(result.getMessage());
                    getUserInfo();

                }

                @Override
                public void onFail(Exception e) {
                    toast(e.getMessage());
                }
            });
    }

    @Override
    public void onClick(View view) {
        // The copy strips the "ID:" prefix that getUserInfo adds: text "ID:123456" is copied as
        // "123456".
        if (view == tvPersonalCenterIdCopy) {
            ClipboardUtils.copyText(
                tvPersonalCenterId.getText().toString().replace("ID:", ""));
            toast("复制成功");
            return;
        } else if (view == editUserInfo) {
            EditUserInfoActivity.start(getContext());
        } else if (view == mTvPersonalCenterNotes) {
            // The dialog reports the entered text through its listener, which calls addNotes. The
            // listener is attached right after show, before the user can submit.
            NotesDialog mNotesDialog = new NotesDialog(this, R.style.home_vip_dialog);
            mNotesDialog.show();
            mNotesDialog.setOnNotesListener(new NotesDialog.OnNotesListener() {
                @Override
                public void result(String notes) {
                    addNotes(notes);
                }
            });
        } else if (view == tvUserInfoWechat) {
            // mIsOpen comes from the intent; any value other than 1 shows the refusal toast
            // instead of the dialog.
            if (mIsOpen == 1) {
                WechatDialog wechatDialog = new WechatDialog(this, R.style.home_vip_dialog, wechat, wechat_code,userIcon);
                wechatDialog.show();
            } else {
                toast("您还没有开过ta的良缘");
            }
        } else if (view == dctvUserInfoOpenChat) {
            // hxName stays empty until a profile load supplies a chat account. Only a non-empty
            // name leads to checkBlack, and the chat opens only from its success callback.
            if (TextUtils.isEmpty(hxName)) {
                toast("该用户暂未注册环信");
            } else {
                checkBlack();
            }
        } else if (view == tvUserInfoLike) {
            setUserFollow();

        } else if (view == ivUserInfoChat) {
            // This path goes straight to the blacklist check without the empty-hxName test used by
            // the chat button.
            checkBlack();
        } else if (view==mTvUserInfoVideo){
            // A video call needs both microphone and camera. When both are already granted the
            // call launches at once; otherwise a rationale dialog is shown alongside the system
            // request.
            if (XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO) && XXPermissions.isGranted(getActivity(), Permission.CAMERA)) {
                //如果全部拥有
                callStatus("video");
            } else {
                PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
                permissionTipsDialog.show();
                permissionTipsDialog.setTitleTips("权限说明");
                permissionTipsDialog.setInfo("录音权限：允许同城蜜蜜约访问您的录音权限来实现和对方进行语音通话\n相机权限：允许同城蜜蜜约访问您的相机权限来实现和对方视频通话功能");
                XXPermissions.with(getActivity())
                    .permission(Permission.RECORD_AUDIO)
                    .permission(Permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is true only when every requested permission was granted; a
                            // partial grant does nothing.
                            if (all) {
                                callStatus("video");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.show("你拒绝了权限，无法使用录音权限");
                        }
                    });
            }
        }
    }

    /**
     * Launch step of an outgoing call. It first registers the call with the server. Only on
     * success does it send a command message to the callee's chat account, and only once that
     * message is sent does the call screen open.
     */
    private void callStatus(String type) {

        // Caller id and the current time in seconds are joined as text. For example, user 42 with
        // currentTimeMillis 5000000 gives 5000 seconds and streamid "425000".
        String streamid = String.valueOf(SpConfigUtils.getUserId()) + System.currentTimeMillis()/1000;
        // Registers the call from this user to mUserid at node "launch", with total time "0",
        // voice id "0" and the shared streamid.
        EasyHttp.post(this)
            .api(new CallApi().setFrom_user_id(SpConfigUtils.getUserId() + "").setTo_user_id(mUserid + "").setRocess_node("launch").setTotal_time("0").setStreamid(streamid).setVoice_id("0").setType(type))
            .request(new OnHttpListener<HttpData<CallApi.CallBean>>() {

                @Override
                public void onSucceed(HttpData<CallApi.CallBean> result) {
                    CallBean bean = new CallBean();
                    // Any type other than "video" becomes a voice call; this screen only passes
                    // "video".
                    if (type.equals("video")) {
                        bean.setCallType(CallType.VIDEO_CALL);
                    } else {
                        bean.setCallType(CallType.VOICE_CALL);
                    }
                    // The bean describes the call from the caller's side: own nickname, avatar and
                    // chat account, the callee's hxName, the streamid registered above, and a
                    // channel from the caller's unique id.
                    bean.setCallUserType(CallType.CallUserType.CALL_USER_ZHUJIAO);
                    bean.setCallUser("publisher");
                    bean.setUserName(SpConfigUtils.getNickName());
                    bean.setUserIcon(SpConfigUtils.getAvatar());
                    bean.setHxName(SpConfigUtils.getHxAccount());
                    bean.setInviteHxName(hxName);
                    bean.setStreamId(streamid);
                    bean.setChannelName(SpConfigUtils.getUniqueId() + "");
                    bean.setAction(CallType.CallAction.ACTION_CALL);
                    // The bean is sent as JSON text in a command message, and the same bean object
                    // is handed to VoiceCallActivity once the send succeeds.
                    EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), hxName, new EaseCmdCallback() {
                        @Override
                        public void sendSuccess() {
                            VoiceCallActivity.start(bean);
                        }

                        @Override
                        public void fail(int code, String error) {
                            // A send failure is only logged; the call screen is not opened.
                            android.util.Log.e("拨打错误", code + error);
                        }
                    });
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(e.getMessage());
                }

                @Override
                public void onEnd(Call call) {
                }

            });

    }


    /**
     * Before a chat opens, asks the server whether this user has blocked you, is banned or has
     * closed the account. Each answer is the string "0" or "1".
     */
    private void checkBlack() {
        EasyHttp.post(this)
            .api(new IsBlackApi().setUser_id("" + mUserid))
            .request(new OnHttpListener<HttpData<IsBlackApi.Bean>>() {

                @Override
                public void onSucceed(HttpData<IsBlackApi.Bean> data) {
                    // All three "0" opens the chat. Otherwise the checks run in the order
                    // blacklist, ban, logoff, and the first "1" wins. For example, is_blacklist
                    // "0" and is_forbid "1" shows the ban toast. Values other than "0" or "1" fall
                    // through with no message, and a request failure is silent.
                    if (data.getData().getIs_blacklist().equals("0") && data.getData().getIs_forbid().equals("0") && data.getData().getIs_logoff().equals("0")) {
                        ChatActivity.actionStart(PersonalCenterActivity.this, hxName, 1, username);
                    } else if (data.getData().getIs_blacklist().equals("1")) {
                        ToastUtils.show("您已被对方拉黑");
                    } else if (data.getData().getIs_forbid().equals("1")) {
                        ToastUtils.show("对方已被平台封禁");
                    } else if (data.getData().getIs_logoff().equals("1")) {
                        ToastUtils.show("对方已注销");
                    }
                }

                @Override
                public void onFail(Exception e) {

                }
            });
    }

    /**
     * The null check keeps at most one player from this method, so a call made during playback is
     * ignored.
     */
    private void playMusic() {

        //播放音乐
        try {
            if (mPlayer == null) {
                // MediaPlayer.create returns a prepared player, so start can follow directly. If
                // creation fails it returns null, and the resulting exception is caught below.
                mPlayer = MediaPlayer.create(getActivity(), R.raw.open_box_music);
                mPlayer.setLooping(false);
                mPlayer.start();
                //监听音乐播放完毕事件
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mPlayer.release();//释放资源
                        mPlayer = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //停止播放
    private void stopPlay() {
        // Clearing the field after release means a later stopPlay does nothing and the next
        // playMusic creates a fresh player.
        if (mPlayer != null) {
            mPlayer.stop(); //停止播放
            mPlayer.release();//释放资源
            mPlayer = null;
        }
    }

    /**
     * boxId is reset to "0" on both success and failure. The first returned user is greeted
     * automatically and shown in a dialog; an empty list shows nothing.
     */
    private void openBox(String blindId) {
        // Opens the given box with an empty prop and city, source "normal" and is_open_box "1".
        EasyHttp.post(this)
            .api(new OpenBoxApi().setBlind_id(blindId).setProp("").setFrom("normal").setCityname("")
                .setIs_open_box("1"))
            .request(new HttpCallback<HttpData<List<BoxUserInfoBean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<BoxUserInfoBean>> data) {
                    if (data != null) {
                        boxId = "0";
                        if (data.getData() == null || data.getData().isEmpty()) {
                            return;
                        }
                        playMusic();
                        EaseMessageUtil.sendHxTextMsg(OtherUtil.getAnOtherSayHi(getActivity()), data.getData().get(0).getEasemob_username());
                        UserInfoDialog userInfoDialog = new UserInfoDialog(getActivity(), R.style.home_vip_dialog, data.getData().get(0));
                        userInfoDialog.show();

                        userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                            @Override
                            public void gotoUserCenter(int userId) {
                                // From the result dialog, the user-center action reloads this
                                // screen's profile rather than opening another screen.
                                getUserInfo();
                            }

                            @Override
                            public void gotoChat(String username, String hxname) {
                                ChatActivity.actionStart(getActivity(), username, 1, hxname);
                            }

                            @Override
                            public void AnotherDismiss() {
                            }
                        });

                    }
                }

                @Override
                public void onFail(Exception e) {
                    toast(e.getMessage());
                    boxId = "0";
                    // Failures are routed to the recharge dialog by matching "充值" in the server
                    // message text; a null message skips it.
                    if (e.getMessage() != null && e.getMessage().contains("充值")) {
                        showRechargeDialog();
                    }
                }
            });
    }

    /**
     * Shows the dialog with money "0" and the pay-type and amount lists loaded in initData.
     * Choosing a payment passes the type and amount to getPayOrder, then dismisses the dialog.
     */
    public void showRechargeDialog() {
        RechargeDialog rechargeDialog = new RechargeDialog(PersonalCenterActivity.this, R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney("0");
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String type, String moneyNum) {
                getPayOrder(type, moneyNum);
                rechargeDialog.dismiss();
            }
        });
    }

    @Override
    public void onRightClick(View v) {
        // Own profile: the menu is never built.
        if(getInt(INTENT_KEY_IN_USER_ID) == SpConfigUtils.getUserId()) return;
        // Item order fixes the positions handled below: 0 blacklist, 1 the invisibility toggle
        // (its label chosen from Is_set_invisible), 2 complaint.
        List<String> data = new ArrayList<>();
        data.add("加入黑名单");
        if (Is_set_invisible == 0){
            data.add("对其隐身");
        }else{
            data.add("取消对其隐身");
        }
        data.add("投诉");
        new MenuDialog.Builder(this)
            .setCancel(getString(R.string.common_cancel))
            .setList(data)
            .setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> {
                if (position == 0) {
                    addBlackList();
                } else if(position == 1){
                    // Both toggle labels send the same request carrying only the user id. The
                    // profile reload after success refreshes Is_set_invisible, which picks the
                    // next label.
                    setVisiable();
                }else if(position == 2){
                    // Opens the feedback screen for this user with type "user" and a report title.
                    FeedbackActivity.start(this,""+mUserid,"user","举报用户");
                }

            })
            .show();
    }

    private void addBlackList() {
        // Adds mUserid to the blacklist with event "blacklist". On success it shows the server
        // message and closes the screen; on failure it shows the error.
        EasyHttp.post(this).api(new AddBlackApi().setId(mUserid+"").setEvent("blacklist")).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData data) {
                toast(data.getMessage());
                finish();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    private void setVisiable(){
        // Success shows a toast and reloads the profile; a failure is silent.
        EasyHttp.post(this).api(new SetInvibleApi().setId(mUserid+"")).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData data) {
                toast("操作成功");
                getUserInfo();
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 添加来访
     */
    private void addVisitor() {
        // Records a visit to mUserid and ignores the outcome. getUserInfo calls it after each
        // successful load, so each resume can post another record.
        EasyHttp.post(this)
            .api(new AddVisitorApi().setId(mUserid+""))
            .request(new OnHttpListener<HttpData>() {
                @Override
                public void onSucceed(HttpData result) {

                }

                @Override
                public void onFail(Exception e) {
                }
            });
    }

    /**
     * 关注
     */

    private void setUserFollow() {
        // The icon follows the server's answer (is_follow after the toggle).
        EasyHttp.post(this)
            .api(new UserFollowApi().setId(mUserid + ""))
            .request(new HttpCallback<HttpData<UserFollowApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<UserFollowApi.Bean> data) {
                    // is_follow 1 means followed. The label stays "喜欢" in both states and only the
                    // top icon changes. getUserInfo repeats this logic, so the two places must
                    // change together.
                    if (data.getData().getIs_follow() == 1) {
                        isFllow = true;
                        tvUserInfoLike.setText("喜欢");
                        drawableFllow = getContext().getResources().getDrawable(R.mipmap.mypage_xihuan_choose);
                    } else {
                        isFllow = false;
                        tvUserInfoLike.setText("喜欢");
                        drawableFllow = getContext().getResources().getDrawable(R.mipmap.mypage_xihuan);
                    }
                    tvUserInfoLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableFllow, null, null);
                }
            });


    }

    /**
     * 设置环信备注名
     *
     * @param remark 备注名
     */
    private void setEmUserNoteName(String remark, String username) {
        // Sets the remark for the chat contact asynchronously; both success and failure are only
        // logged.
        EMClient.getInstance().contactManager().asyncSetContactRemark(username, remark, new EMCallBack() {
            @Override
            public void onSuccess() {
                //设置备注成功。
                android.util.Log.e("设置备注", "onSuccess");
            }

            @Override
            public void onError(int i, String message) {
                //设置备注失败。
                android.util.Log.e("设置备注", "error" + message + "===" + i);
            }
        });

    }


    /**
     * Loads the profile for mUserid and drives most of the screen. It updates the fields later
     * read by clicks and menus (hxName, boxId, Is_set_invisible, follow state), redraws the header
     * and rebuilds the pager and tabs.
     */
    private void getUserInfo() {
        EasyHttp.post(this)
            .api(new UserInfoApi().setUser_id(mUserid + ""))
            .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                    // Logs the whole response as JSON before any field is used.
                    android.util.Log.e("PersonalCenter--用户信息", new Gson().toJson(data));
                    if (data != null) {
                        addVisitor();
                        // The invisibility flag is boxed; a null value keeps the previous setting.
                        if (data.getData().getIs_set_invisible() != null){
                            Is_set_invisible = data.getData().getIs_set_invisible();
                        }
                        // A vip_level above 0 gets the highlight nickname color; 0 or less gets
                        // black.
                        if (data.getData().getVip_level() >0){
                            tvPersonalCenterNickname.setTextColor(Color.parseColor("#d6212f"));
                        }else{
                            tvPersonalCenterNickname.setTextColor(Color.parseColor("#000000"));
                        }
                        // The "ID:" prefix added here is what the copy handler strips.
                        tvPersonalCenterId.setText("ID:" + data.getData().getUnique_id());

                        boxId = data.getData().getBlindbox_id();
                        mUserinfo = data.getData();
                        userId = mUserinfo.getId();
                        username = mUserinfo.getNickname();
                        userIcon = mUserinfo.getAvatar();
                        age = mUserinfo.getAge();
                        gender = mUserinfo.getGender();
                        isVer = mUserinfo.getIs_verify_video();
                        isMakeBlind = mUserinfo.getIs_makeblind();
                        hxName = data.getData().getEasemob_username();



                        dctvUserInfoOpenChat.setText("私聊ta");




                        // Badge precedence: is_beauty 1 shows the animated GIF whatever
                        // is_verify_video says. Otherwise is_verify_video 1 picks one icon, and
                        // any other value picks the other.
                        if(mUserinfo.getIs_beauty() == 1){
                            GlideApp.with(PersonalCenterActivity.this)
                                .asGif()
                                .load(R.drawable.beauty)
                                .into(tvPersonalCenterRealname);

                        }else if (mUserinfo.getIs_verify_video() == 1) {
                            tvPersonalCenterRealname.setImageResource(R.mipmap.ic_immortal);
                        } else {
                            tvPersonalCenterRealname.setImageResource(R.mipmap.ic_immortal_n);
                        }
                        wechat = mUserinfo.getWechat();
                        wechat_code = mUserinfo.getWechat_code();
                        // The pager and tab list are rebuilt from scratch on every successful
                        // load. The tab labels must stay in the same order as the three fragments,
                        // because onPageSelected and onTabSelected map positions directly.
                        mPagerAdapter = new FragmentPagerAdapter<>(PersonalCenterActivity.this);
                        mPagerAdapter.addFragment(AboutMeFragment.newInstance("1"), "关于我");
                        mPagerAdapter.addFragment(PersonalDynamicFragment.getInstance(mUserid+""),"动态");
                        mPagerAdapter.addFragment(PersonalVideoDynamicFragment.getInstance(mUserid+""),"视频");
                        vpPersonalCenterPager.setAdapter(mPagerAdapter);
                        vpPersonalCenterPager.addOnPageChangeListener(PersonalCenterActivity.this);
                        mPersonalCenterTabAdapter = new PersonalCenterTabAdapter(PersonalCenterActivity.this);
                        rvPersonalCenterTab.setAdapter(mPersonalCenterTabAdapter);
                        mPersonalCenterTabAdapter.addItem("关于我");
                        mPersonalCenterTabAdapter.addItem("动态");
                        mPersonalCenterTabAdapter.addItem("视频");
                        mPersonalCenterTabAdapter.setOnTabListener(PersonalCenterActivity.this);

                        GlideApp.with(getActivity())
                            .load(mUserinfo.getAvatar())
                            .centerCrop()
                            .into(ivPersonalCenterAvatar);
                        // A non-empty note name set by this viewer replaces the nickname;
                        // otherwise the nickname shows.
                        if (!TextUtils.isEmpty(data.getData().getNotename())) {
                            tvPersonalCenterNickname.setText(mUserinfo.getNotename());
                        } else {
                            tvPersonalCenterNickname.setText(mUserinfo.getNickname());
                        }
                        tvPersonalCenterAge.setText(mUserinfo.getAge() + "");

                        // Gender 0 gets one age background; any other value gets the other.
                        if (mUserinfo.getGender() == 0) {
                            tvPersonalCenterAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                        } else {
                            tvPersonalCenterAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                        }

                        // The city is followed by a fixed active-today suffix: city "X" shows "X •
                        // 今日活跃".
                        tvPersonalCenterCity.setText(mUserinfo.getCity() + " " + "•" + " 今日活跃");

                        // Only a null bio gets the placeholder; an empty string is shown as is.
                        if (mUserinfo.getBio() == null){
                            tvPersonalCenterSignature.setText("这个人很懒，什么都没留下~~~");
                        }else{
                            tvPersonalCenterSignature.setText(mUserinfo.getBio());
                        }
                        // The VIP image is loaded for every profile; vip_level only affects the
                        // nickname color above.
                        GlideApp.with(getContext())
                            .load(R.drawable.arrow_vip_ic)
                            .into(ivPersonalCenterVip);

                        if (mUserinfo.getIs_follow() == 1) {
                            isFllow = true;
                            tvUserInfoLike.setText("喜欢");
                            drawableFllow = getContext().getResources().getDrawable(R.mipmap.mypage_xihuan_choose);
                        } else {
                            isFllow = false;
                            tvUserInfoLike.setText("喜欢");
                            drawableFllow = getContext().getResources().getDrawable(R.mipmap.mypage_xihuan);
                        }
                        tvUserInfoLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableFllow, null, null);
                        // The wealth badge shows only for gender 0, and its image loads only when
                        // the URL is non-empty; an empty URL leaves the view's current image.
                        if (data.getData().getGender() == 0) {
                            ivPersonalCenterWealth.setVisibility(View.VISIBLE);
                            String wealth_image = data.getData().getWealth_image();
                            if (!TextUtils.isEmpty(wealth_image)) {
                                Glide.with(PersonalCenterActivity.this).load(wealth_image).into(ivPersonalCenterWealth);
                            }
                        } else {
                            ivPersonalCenterWealth.setVisibility(View.GONE);
                        }
                        // The charm level is passed as text so ConstantUtils.getCharm can pick the
                        // matching image resource.
                        ivPersonalCenterCharm.setImageResource(ConstantUtils.getCharm(mUserinfo.getCharm_level() + ""));
                        //头饰
                        if (data.getData().getHeader_prop() != null) {
                            // The headwear animation is decoded from its URL. A malformed URL
                            // throws from new URL and is caught and printed, and decode errors are
                            // ignored. A null header_prop leaves the headwear view as it was.
                            try {
                                SVGAParser parser = new SVGAParser(PersonalCenterActivity.this.getContext());
                                parser.decodeFromURL(new URL(data.getData().getHeader_prop().getProp_image()), new SVGAParser.ParseCompletion() {
                                    @Override
                                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                        // The view is checked before use because the decode
                                        // finishes asynchronously; the animation starts at frame 0
                                        // with play enabled.
                                        if (ivPersonalCenterHeadwear != null) {
                                            ivPersonalCenterHeadwear.setVideoItem(svgaVideoEntity);
                                            ivPersonalCenterHeadwear.stepToFrame(0, true);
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

                }

                @Override
                public void onFail(Exception e) {
                    // HttpCallback's own failure handling still runs first.
                    super.onFail(e);
                    // A "不存在" message means the user does not exist, so the screen closes.
                    if (e.getMessage() != null && e.getMessage().contains("不存在")) {
                        finish();
                    }
                }
            });
    }

    /**
     * Builds one endless animator that scales and rocks the view together. Scale goes 1 →
     * scaleSmall at a quarter of the duration → scaleLarge from half to three quarters → back to
     * 1. Rotation alternates every tenth of the duration between -shakeDegrees and +shakeDegrees,
     * starting and ending at 0. For example, shakeDegrees 10 and duration 1000 give -10° at 100
     * ms, +10° at 200 ms, and so on, -10° at 900 ms and 0 at 1000 ms.
     */
    private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) {
            return;
        }
        Keyframe kf0 = Keyframe.ofFloat(0, 1.f);

        //缩放的关键帧
        Keyframe kfScaleXSmall = Keyframe.ofFloat(0.25f, scaleSmall);
        Keyframe kfScaleYSmall = Keyframe.ofFloat(0.25f, scaleSmall);
        Keyframe kfScaleXLarge = Keyframe.ofFloat(0.5f, scaleLarge);
        Keyframe kfScaleYLarge = Keyframe.ofFloat(0.5f, scaleLarge);
        Keyframe kfScaleXLarge75 = Keyframe.ofFloat(0.75f, scaleLarge);
        Keyframe kfScaleYLarge75 = Keyframe.ofFloat(0.75f, scaleLarge);

        Keyframe kfScaleX1 = Keyframe.ofFloat(1f, 1f);
        Keyframe kfScaleY1 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kfScaleXSmall, kfScaleXLarge
            , kfScaleXLarge75, kfScaleX1);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kfScaleYSmall, kfScaleYLarge
            , kfScaleYLarge75, kfScaleY1);

        //晃动控件的关键帧
        float length = -shakeDegrees;
        Keyframe kf0_1 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf0_2 = Keyframe.ofFloat(0.1f, length);
        Keyframe kf0_3 = Keyframe.ofFloat(0.2f, shakeDegrees);
        Keyframe kf0_4 = Keyframe.ofFloat(0.3f, length);
        Keyframe kf0_5 = Keyframe.ofFloat(0.4f, shakeDegrees);
        Keyframe kf0_6 = Keyframe.ofFloat(0.5f, length);
        Keyframe kf0_7 = Keyframe.ofFloat(0.6f, shakeDegrees);
        Keyframe kf0_8 = Keyframe.ofFloat(0.7f, length);
        Keyframe kf0_9 = Keyframe.ofFloat(0.8f, shakeDegrees);
        Keyframe kf0_10 = Keyframe.ofFloat(0.9f, length);
        Keyframe kf0_11 = Keyframe.ofFloat(1f, 0);

        PropertyValuesHolder rotationValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0_1, kf0_2, kf0_3,
            kf0_4, kf0_5, kf0_6, kf0_7, kf0_8, kf0_9, kf0_10, kf0_11);
        // All three property holders run on one animator, so scaling and rotation stay in sync
        // over the same duration.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotationValuesHolder);
        anim.setDuration(duration);//设置时间
        // The cycle repeats without end.
        anim.setRepeatCount(ObjectAnimator.INFINITE);//设定重复播放的次数
        anim.setRepeatMode(-1);//设定重复播放的模式
        anim.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // The tab adapter exists only after the first successful profile load, so earlier page
        // events are ignored.
        if (mPersonalCenterTabAdapter == null) {
            return;
        }

        // A swipe in the pager moves the tab highlight to match.
        mPersonalCenterTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // A tab tap moves the pager, which in turn fires onPageSelected and updates the highlight.
        vpPersonalCenterPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter and both listeners drops the references the pager and tab adapter
        // hold to this activity.
        vpPersonalCenterPager.setAdapter(null);
        vpPersonalCenterPager.removeOnPageChangeListener(this);

        if (mPersonalCenterTabAdapter != null) {
            mPersonalCenterTabAdapter.setOnTabListener(null);
        }
    }

    /**
     * Lets a checked Throwable propagate without a throws clause. The cast is erased, so nothing
     * is wrapped. The declared return type only lets callers write "throw rethrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the same object is thrown unchanged.
        throw (T) thrown;
    }

}
