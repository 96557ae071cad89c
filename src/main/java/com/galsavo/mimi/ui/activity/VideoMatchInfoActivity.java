/*
 * Shows a vertical, one-page-at-a-time feed of user videos that start playing as each page is
 * selected, and lets the viewer start a video call with the user on the current page. initData
 * loads the first page of videos. The layout manager's listener then starts playback, releases
 * players and fetches further pages as the user swipes. A call first goes through the call API,
 * then sends a command message to the callee and opens the call screen. A failure about balance
 * instead chains wallet info, recharge packages and a recharge dialog, which reuses the pay types
 * fetched once at start.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.easeutil.CallType;
import com.galsavo.mimi.aop.CheckNet;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.easeutil.CallBean;
import com.galsavo.mimi.easeutil.EaseCmdCallback;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.http.api.CallApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.UserVideoListApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.manager.ViewPagerLayoutManager;
import com.galsavo.mimi.other.OnViewPagerListener;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.widget.JzvdStdTikTok;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *  description :  视频匹配页面
 */
public class VideoMatchInfoActivity extends AppActivity {

    /**
     * Model values steer getDynamicList: the empty value means the first load, which reorders the
     * page so the launching video comes first; LOAD_MORE appends; any other value, including
     * Refresh, adds nothing.
     */
    public static final String COMMON_EMPTY = "";
    public static final String MODEL_REFRESH = "Refresh";
    public static final String MODEL_LOAD_MORE = "LoadMore";

    private RecyclerView mVideoMatchInfoRv;
    private VideoMatchInfoAdapter videoMatchInfoAdapter;
    /**
     * Index of the page currently playing; -1 means none yet, so the first onPageSelected at
     * position 0 is never skipped as a repeat.
     */
    private int mCurrentPosition = -1;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    private String Model = COMMON_EMPTY;
    /**
     * Page number sent to the list API; initData seeds it from the index extra and each load-more
     * adds one.
     */
    private int PageNum = 1;
    private int sexType = 2;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    private String mType;
    /**
     * Recharge packages and pay types for the recharge dialog; both are filled by network
     * callbacks and handed to the dialog as they stand.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;

    @CheckNet
    @Log
    public static void start(Context context, String video_url,int index) {
        // video_url marks which video to show first, and index becomes the first page number
        // requested in initData.
        Intent intent = new Intent(context, VideoMatchInfoActivity.class);
        intent.putExtra("video_url", video_url);
        intent.putExtra("index", index);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_match_info;
    }

    @Override
    protected void initView() {
        mVideoMatchInfoRv = findViewById(R.id.video_match_info_rv);
        // The vertical pager layout manager gives the full-screen swipe feed, and its listener
        // below drives playback and paging.
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mVideoMatchInfoRv.setLayoutManager(mViewPagerLayoutManager);
        videoMatchInfoAdapter = new VideoMatchInfoAdapter(getContext());
        videoMatchInfoAdapter.setOnChildClickListener(R.id.video_match_info_call_sl, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                // The call starts directly only when microphone and camera are both granted;
                // otherwise the explanation dialog is shown and the runtime request runs.
                if (XXPermissions.isGranted(VideoMatchInfoActivity.this, Permission.RECORD_AUDIO) && XXPermissions.isGranted(VideoMatchInfoActivity.this, Permission.CAMERA)) {
                    callStatus("video", position);
                } else {
                    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(VideoMatchInfoActivity.this, R.style.home_vip_dialog);
                    permissionTipsDialog.show();
                    permissionTipsDialog.setTitleTips("权限说明");
                    permissionTipsDialog.setInfo("录音：允许同城蜜蜜约访问录音权限来实现通话功能\n相机：允许同城蜜蜜约访问录音权限来实现视频通话功能");
                    XXPermissions.with(VideoMatchInfoActivity.this)
                            .permission(Permission.CAMERA)
                            .permission(Permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // The call starts here only after the request grants
                                    // every permission; denial only shows a toast.
                                    if (allGranted) {
                                        callStatus("video", position);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    toast("你拒绝了权限，无法访问相册");
                                }
                            });
                }
            }
        });
        mVideoMatchInfoRv.setAdapter(videoMatchInfoAdapter);
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // Finds the item whose video path matches the launching video_url, and falls back
                // to 0 when none matches or the list is still empty.
                int index = 0;
                for (int i = 0; i < videoMatchInfoAdapter.getCount(); i++) {
                    if (videoMatchInfoAdapter.getItem(i).getFile_path_image().equals(getString("video_url"))) {
                        index = i;
                        break;
                    }
                }
                autoPlayVideo(index);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Players are released only when the released page is the one playing, so
                // releasing a neighbouring page leaves current playback alone.
                if (mCurrentPosition == position) {
                    JzvdStdTikTok.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // The end-of-list toast does not return, so the last page still plays.
                if (isBottom) {
                    toast(getString(R.string.common_not_more_data));
                }
                // Reselecting the same page returns without replaying. Example for the paging
                // check: with 20 items loaded, selecting position 18 bumps the page and loads
                // more; with 25 items the last page came back short, so no further page is
                // requested.
                if (mCurrentPosition == position) {
                    return;
                } else if (videoMatchInfoAdapter.getItemCount() % 20 == 0 && videoMatchInfoAdapter.getItemCount() - 2 == position) {
                    // 条目数为 20 的倍数且滑到倒数第二条时加载下一页
                    PageNum = PageNum + 1;
                    Model = MODEL_LOAD_MORE;
                    getDynamicList();
                }
                autoPlayVideo(position);
                mCurrentPosition = position;
            }
        });
        mVideoMatchInfoRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a cell scrolls off, players are released only if that cell holds the URL
                // now playing and the playing view is not fullscreen, so fullscreen playback
                // survives its cell detaching.
                JzvdStd jzvdStd = view.findViewById(R.id.jtt_video_list_videoplayer);
                if (jzvdStd != null && JzvdStd.CURRENT_JZVD != null && jzvdStd.jzDataSource != null &&
                        jzvdStd.jzDataSource.containsTheUrl(JzvdStd.CURRENT_JZVD.jzDataSource.getCurrentUrl())
                ) {
                    if (JzvdStd.CURRENT_JZVD != null && JzvdStd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        JzvdStdTikTok.releaseAllVideos();
                    }
                }
            }
        });
        // The lists are created before getPayTypeList runs so its callback has a list to append
        // to.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
    }

    /**
     * 发起通话
     * "video"：视频通话，其他：语音通话
     */
    private void callStatus(String action, int position) {
        // The callee is taken from the item at the tapped position, and its chat account name is
        // converted to a user id for the server.
        UserVideoListApi.Bean.DataDTO dataDTO = videoMatchInfoAdapter.getItem(position);
        // Stream id is the user id followed by the current Unix time in seconds; user 42 at 1000 s
        // gives "421000".
        String streamId = SpConfigUtils.getUserId() + "" + System.currentTimeMillis() / 1000;
        // The server is told the call is launching first; only its success leads to the signalling
        // message.
        EasyHttp.post(this)
                .api(new CallApi()
                        .setFrom_user_id(SpConfigUtils.getUserId() + "")
                        .setTo_user_id(OtherUtil.getUserId(dataDTO.getEasemob_username()))
                        .setRocess_node("launch")
                        .setTotal_time("0")
                        .setStreamid(streamId)
                        .setVoice_id("0")
                        .setType(action)
                )
                .request(new OnHttpListener<HttpData<CallApi.CallBean>>() {
                    @Override
                    public void onSucceed(HttpData<CallApi.CallBean> data) {
                        // The bean is serialized with Gson and sent as a command message to the
                        // callee's account. The call screen opens only after that send succeeds,
                        // and a send failure is only logged.
                        CallBean bean = new CallBean();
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
                        bean.setInviteHxName(dataDTO.getEasemob_username());
                        bean.setStreamId(streamId);
                        bean.setChannelName(SpConfigUtils.getUniqueId() + "");
                        bean.setAction(CallType.CallAction.ACTION_CALL);
                        EaseMessageUtil.sendCmdMessage(new Gson().toJson(bean), dataDTO.getEasemob_username(), new EaseCmdCallback() {
                            @Override
                            public void sendSuccess() {
                                VoiceCallActivity.start(bean);
                            }

                            @Override
                            public void fail(int i, String s) {
                                android.util.Log.e("拨打错误", i + s);
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure whose message mentions the balance starts the wallet, recharge
                        // list and dialog chain; the message is toasted in every case.
                        if (e.getMessage() != null && e.getMessage().contains("余额")) {
                            getWalletInfo();
                        }
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onEnd(@NonNull Call call) {

                    }
                });

    }

    /**
     * Caches the fresh diamond and score values. It then replaces mPayRecharge so packages from an
     * earlier prompt are not appended twice, and passes the balance on to getRechargeNum.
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
     * Shows the recharge dialog with the current balance, the cached packages and the pay types;
     * choosing one forwards the pay type and price to getPayOrder and closes the dialog.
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
            public void pay(String type, String price) {
                getPayOrder(type, price);
                rechargeDialog.dismiss();
            }
        });

    }


    /**
     * Appends pay types into the list created in initView; it runs once per initView, so the list
     * is not cleared first.
     */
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
     * The dialog opens only after the package list arrives, carrying through the balance passed in
     * from getWalletInfo.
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


    /**
     * Starts the player found in the RecyclerView's first attached child, if that child and its
     * player view exist.
     */
    private void autoPlayVideo(int position) {
        if (mVideoMatchInfoRv != null && mVideoMatchInfoRv.getChildAt(0) != null) {
            JzvdStdTikTok jzvdStd = mVideoMatchInfoRv.getChildAt(0).findViewById(R.id.jtt_video_list_videoplayer);
            if (jzvdStd != null) {
                jzvdStd.startVideoAfterPreloading();
            }
        }
    }

    @Override
    public void onLeftClick(View v) {
        // When the player consumes the press, the page stays open; otherwise the normal close
        // runs.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onLeftClick(v);
    }

    @Override
    public void onBackPressed() {
        // Same rule for the system back key.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops video and audio while the page is hidden.
        JzvdStdTikTok.releaseAllVideos();
    }

    private void getDynamicList() {
        // setPage takes a string, so the page number is appended to the empty string.
        EasyHttp.post(this)
                .api(new UserVideoListApi()
                        .setList_rows()
                        .setPage(PageNum + COMMON_EMPTY)
                )
                .request(new HttpCallback<HttpData<UserVideoListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoListApi.Bean> data) {
                        List<UserVideoListApi.Bean.DataDTO> dataDTOList = new ArrayList<>();
                        switch (Model) {
                            case COMMON_EMPTY:
                                // 首次加载时把传入的视频排到最前
                                for (int i = 0; i < data.getData().getData().size(); i++) {
                                    // Each match is inserted at index 0 and the others are
                                    // appended in order: [A, B, C] with B matching gives [B, A,
                                    // C]; if several match, the last one ends up first.
                                    if (data.getData().getData().get(i).getFile_path_image().equals(getString("video_url"))) {
                                        dataDTOList.add(0, data.getData().getData().get(i));
                                    } else {
                                        dataDTOList.add(data.getData().getData().get(i));
                                    }
                                }
                                videoMatchInfoAdapter.addData(dataDTOList);
                                break;
                            // Later pages are appended unchanged.
                            case MODEL_LOAD_MORE:
                                dataDTOList.addAll(data.getData().getData());
                                videoMatchInfoAdapter.addData(dataDTOList);
                                break;
                            // Other modes, such as Refresh, discard the response.
                            default:
                        }
                    }

                    // Load failures are ignored and the feed keeps what it already shows.
                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }

    @Override
    protected void initData() {
        // The index extra becomes the starting page, and the empty model makes this first response
        // reorder around video_url.
        PageNum = getInt("index");
        Model = COMMON_EMPTY;
        getDynamicList();
    }
}
