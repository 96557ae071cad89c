/*
 * Runs a chat-style onboarding questionnaire, then posts the answers together with the user's
 * stored profile. initView queues a greeting and the first prompt from mQuestionList on timers.
 * After that, each answer handled in onClick appends the user's reply to the adapter and advances
 * the shared index count. It then posts delayed runnables that add the next entries and send a
 * what=1 message, whose arg1 tells the handler which input area to show. initData loads the tags,
 * jobs and profile that the dialogs and the final request read, and a global layout listener lifts
 * the root layout by the keyboard height.
 */
package com.galsavo.mimi.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Permissions;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.CommitUserInfoApi;
import com.galsavo.mimi.http.api.GetTagsApi;
import com.galsavo.mimi.http.api.GetWorksApi;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.DisplayUtils;
import com.galsavo.mimi.other.LocationUtils;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.MakeBoxEntity;
import com.galsavo.mimi.ui.adapter.MakeBoxAdapter;
import com.galsavo.mimi.ui.bean.UserInfoBean;
import com.galsavo.mimi.ui.dialog.LabelListDialog;
import com.galsavo.mimi.ui.dialog.SingleSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives location callbacks from LocationUtils; getLastKnownLocation is the only one that
 * stores anything, filling mCity for the resident_city field of the submit request.
 */
public class MakeBoxActivity extends AppActivity implements LocationUtils.OnLocationChangeListener {
    private RecyclerView make_box_rv;
    private RelativeLayout make_box_select_rl;
    private LinearLayout make_box_bottom_ll;
    private RelativeLayout make_box_root_rl;
    private EditText et_content;
    /**
     * Backed by mList, so each addData call appends to the visible conversation. Entries taken
     * from mQuestionList use 1 as the second constructor argument, and entries built from what the
     * user typed or picked use 2.
     */
    private MakeBoxAdapter makeBoxAdapter;
    //引导的帅选列表
    private List<MakeBoxEntity> mList;
    /**
     * Fixed script of fifteen entries, read only through mQuestionList.get(count). Once the
     * conversation starts, count only moves forward through it, so the order here must match the
     * order of the branches in onClick and the arg1 values they send.
     */
    private List<MakeBoxEntity> mQuestionList;
    //标记
    private int count = -1;

    //体重
    private String weight;
    //身高
    private String height;
    //问题选择
    private TextView make_box_tv_button_content;

    /**
     * Questionnaire answers; each stays null until its step is answered, and all are passed as
     * they are to CommitUserInfo.
     */
    private String my_tag;
    private String dream_tag;
    private String wechat;
    private String wechat_code;
    /**
     * age, gender, birthday, avatar and nickname are copied from the profile response in
     * getUserInfo and sent back unchanged; work and truename below are questionnaire answers.
     */
    private String age;
    private String gender;
    private String birthday;
    private String avatar;
    private String nickname;
    private String work;
    private String truename;

    /**
     * heightList is built in initView; jobList stays null until getWorks succeeds and is then
     * replaced with a fresh copy of the server list.
     */
    private List<String> heightList, jobList;
    /**
     * Whole tag response from getAllTags, handed to both label dialogs; null until that request
     * succeeds.
     */
    private GetTagsApi.Bean allTagsBean;


    /**
     * Coordinates of the last fix from getLastKnownLocation; they are only used to look up mCity.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Resident city for the submit request; keeps this default until a location fix arrives.
     */
    private String mCity = "全国";
    /**
     * city, lng and lat are overwritten by getUserInfo, so these defaults are only submitted if
     * that request has not succeeded.
     */
    private String city = "全国";
    private String lng = "0.0";
    private String lat = "0.0";

    /**
     * Hold the most recently created dialog; each button press builds a new one and overwrites the
     * field.
     */
    private LabelListDialog labelListDialog;
    private SingleSelectDialog selectDialog;
    private List<String> weightList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_box;
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Left empty without calling super, so the system back key does not close the screen; leaving
     * goes through onLeftClick's confirmation instead.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Asks before leaving. The positive button only dismisses the dialog and keeps the
     * questionnaire running, while the negative one also finishes the activity without setting a
     * result. Because the dialog is cancelable, the back key simply closes it.
     */
    @Override
    public void onLeftClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("你同城蜜蜜约仅有8个问题的距离，真的要离开吗？");
        builder.setCancelable(true);
        builder.setPositiveButton("继续填写", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy; both calls must pass the same mGlobalLayoutListener
        // instance for the removal to work.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }


    @Override
    protected void initView() {
        // Wires the views, builds the scripted question list and the height and weight choices,
        // and schedules the opening of the conversation. Nothing here waits for the requests
        // started in initData.
        make_box_rv = findViewById(R.id.make_box_rv);
        make_box_select_rl = findViewById(R.id.make_box_select_rl);
        make_box_bottom_ll = findViewById(R.id.make_box_bottom_ll);
        make_box_root_rl = findViewById(R.id.make_box_root_rl);
        et_content = findViewById(R.id.et_content);
        make_box_tv_button_content = findViewById(R.id.make_box_tv_button_content);
        setOnClickListener(R.id.make_box_tv_button_content, R.id.iv_push_commit);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the newest message anchored at the bottom, as in a chat,
        // even while the list is shorter than the screen.
        layoutManager.setStackFromEnd(true);

        make_box_rv.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        makeBoxAdapter = new MakeBoxAdapter(mList);
        make_box_rv.setAdapter(makeBoxAdapter);
        mQuestionList = new ArrayList<>();

        // Indices 0, 1, 3, 5, 7, 9, 11 and 13 ask for input. The entries between them (2, 4, 6, 8,
        // 10, 12) are interludes that an answer handler adds automatically just before the next
        // prompt, and 14 is the closing entry shown after the last typed answer.
        mQuestionList.add(new MakeBoxEntity("小主,告诉良缘君你的真实姓名", 1, "诚信第一步,真名来开路!", 1));
        mQuestionList.add(new MakeBoxEntity("选择一下你的职业吧", 1, "术业有专攻,你是哪方面的大神呢?", 4));
        mQuestionList.add(new MakeBoxEntity("Good job!", 1, "", 9));
        mQuestionList.add(new MakeBoxEntity("告诉良缘君你的身高吧", 1, "掐指一算，你有一根大长腿！", 2));
        mQuestionList.add(new MakeBoxEntity("嗯，果然没错！", 1, "", 9));
        mQuestionList.add(new MakeBoxEntity("告诉良缘君你的体重吧", 1, "嘘，良缘君给你保密~", 3));
        mQuestionList.add(new MakeBoxEntity("Nice！只有拆开良缘的人才能知道你的小秘密", 1, "", 9));
        mQuestionList.add(new MakeBoxEntity("告诉良缘君你是一个什么样的人呢？", 1, "选择适合你的标签吧！", 5));
        mQuestionList.add(new MakeBoxEntity("Nice！跟我想的一模一样", 1, "", 9));
        mQuestionList.add(new MakeBoxEntity("你理想中的TA是个什么样子呢？", 1, "选择你理想的标签吧！", 6));
        mQuestionList.add(new MakeBoxEntity("So easy！这里有的是", 1, "", 9));
        mQuestionList.add(new MakeBoxEntity("小主留个微信号呗!", 1, "请填写真实信息，只有拆开良缘的人才能看到", 7));
        mQuestionList.add(new MakeBoxEntity("好哒!", 1, "如果输入错误，引导完成后可以重新编辑~", 9));
        mQuestionList.add(new MakeBoxEntity("最后一步，留个暗号!", 1, "请填写TA添加微信的验证暗号", 8));
        mQuestionList.add(new MakeBoxEntity("小主我准备好了，点击良缘托管，剩下的交给我啦！", 1, "", 10));
        // Greeting after one second, which is also when the sound starts; it is not part of
        // mQuestionList, so it does not move count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                makeBoxAdapter.openLoadAnimation(4);
                makeBoxAdapter.addData(new MakeBoxEntity("你好主人，欢迎来到同城蜜蜜约\n让我陪你一起制作甜蜜的爱情良缘吧", 1, "", 9));
                make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                playMusic();
            }
        }, 1000);
        // On a new activity count is -1, so this step advances it to 0 and the runnable below
        // shows the name prompt.
        if (count >= mQuestionList.size()) {
            count = -1;
        }
        count += 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                makeBoxAdapter.openLoadAnimation(4);
                // count is read when the runnable runs, 5.5 s after posting; the name branch of
                // onClick relies on it still being 0 at that point.
                makeBoxAdapter.addData(mQuestionList.get(count));
                make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
            }
        }, 5500);

        weightList = new ArrayList<>();
        // Weight choices 35 to 99 as strings, 65 entries; the weight dialog receives them together
        // with "kg".
        for (int i = 35; i < 100; i++) {
            weightList.add(String.format("%d", i));
        }

        heightList = new ArrayList<>();
        // Height choices 140 to 199, 60 entries; the height dialog receives them together with
        // "cm".
        for (int i = 140; i < 200; i++) {
            heightList.add(String.format("%d", i));
        }

    }


    /**
     * Stops and frees the sound as soon as the screen is left. It is not restarted on return,
     * because playMusic is only called from the greeting runnable.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlay();
    }


    /**
     * Three independent requests whose callbacks only fill fields. The answer handlers read those
     * fields whenever the user reaches the matching step, so no request depends on the order of
     * the others.
     */
    @Override
    protected void initData() {
        getAllTags();
        getWorks();
        getUserInfo();
    }

    /**
     * Sends the profile fields from getUserInfo, the location city and all eight answers in one
     * request, with an empty bio. Fields whose step or request never completed are sent as null or
     * as their defaults.
     */
    private void CommitUserInfo() {
        EasyHttp.post(MakeBoxActivity.this)
                .api(new CommitUserInfoApi()
                        .setNickname(nickname)
                        .setGender(gender)
                        .setBirthday(birthday)
                        .setAvatar(avatar)
                        .setCity(city)
                        .setLng(lng)
                        .setLat(lat)
                        .setAge(age)
                        .setResident_city(mCity)
                        .setTruename(truename)
                        .setWork(work)
                        .setHeight(height)
                        .setWeight(weight)
                        .setMy_tag(my_tag)
                        .setDream_tag(dream_tag)
                        .setWechat(wechat)
                        .setWechat_code(wechat_code)
                        .setBio(""))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        toast(data.getMessage());
                        // Records that the box has been submitted. Result code 100 is set only
                        // here; a finish through onLeftClick sets no result.
                        SpConfigUtils.setCommitBox(true);
                        Intent intent = new Intent();
                        setResult(100, intent);
                        finish();
                    }
                });
    }


    /**
     * Loads the stored user's profile, with the id sent as a string, and copies the fields that
     * the submit request sends back. gender and age are turned into strings by concatenation with
     * an empty string.
     */
    private void getUserInfo() {
        EasyHttp.post(this)
                .api(new UserInfoApi()
                        .setUser_id(SpConfigUtils.getUserId() + ""))
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoBean> data) {
                        // With a null response or null data nothing is copied, and city, lng and
                        // lat keep their defaults.
                        if (data != null && data.getData() != null) {
                            nickname = data.getData().getNickname();
                            avatar = data.getData().getAvatar();
                            gender = "" + data.getData().getGender();
                            birthday = data.getData().getBirthday();
                            avatar = data.getData().getAvatar();
                            city = data.getData().getCity();
                            lng = data.getData().getLng();
                            lat = data.getData().getLat();
                            age = "" + data.getData().getAge();
                        }
                    }
                });
    }

    /**
     * Starts location updates when either the GPS check or the general location check passes, and
     * otherwise opens the GPS settings. The fix arrives later through getLastKnownLocation.
     */
    @Permissions(Manifest.permission.ACCESS_FINE_LOCATION)
    private void getLocation() {
        if (LocationUtils.isGpsEnabled() || LocationUtils.isLocationEnabled()) {
            LocationUtils.register(5000, 5000, this);
        } else {
            LocationUtils.openGpsSettings();
        }
    }

    /**
     * Fetches page 1 of the tags and keeps the whole response for the label dialogs.
     */
    private void getAllTags() {
        EasyHttp.post(this)
                .api(new GetTagsApi()
                        .setListRows()
                        .setPage("1"))
                .request(new HttpCallback<HttpData<GetTagsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetTagsApi.Bean> data) {
                        if (data != null) {
                            allTagsBean = data.getData();
                        }
                    }
                });
    }

    /**
     * Replaces jobList with a new list holding the returned job names; earlier contents are
     * dropped rather than merged.
     */
    private void getWorks() {
        EasyHttp.post(this)
                .api(new GetWorksApi())
                .request(new HttpCallback<HttpData<List<String>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<String>> data) {
                        if (data != null) {
                            jobList = new ArrayList<>();
                            jobList.addAll(data.getData());
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are unregistered only while coarse location permission is held. The
        // stopPlay call below does nothing after onStop, because stopPlay nulls the player.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }
        stopPlay();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Visible frame height captured on the first layout pass and taken as the height without a
     * keyboard; later heights are compared against it.
     */
    private int mWindowHeight;
    //监听布局变化，上移键盘
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //获取当前窗口组件距离上下左右的距离信息
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //获取窗口的高度
            int visibleDisplayHeight = rect.height();
//显示在系统中的高度
            if (visibleDisplayHeight == DisplayUtils.getHeightPixels() || visibleDisplayHeight < DisplayUtils.getHeightPixels() + 200 && visibleDisplayHeight > DisplayUtils.getHeightPixels() - 200) {
                // A visible height within 200 px of the screen height counts as no keyboard, so
                // the root's bottom margin goes back to 0.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) make_box_root_rl.getLayoutParams();
                //动态重新设置layout 的位置 (only on a change: new params lay the window out again)
                if (layoutParams.bottomMargin != 0) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    make_box_root_rl.setLayoutParams(layoutParams);
                }
            }
            if (mWindowHeight == 0) {
                mWindowHeight = visibleDisplayHeight;
            } else {
                if (mWindowHeight != visibleDisplayHeight) {
                    // Example: the first pass sees 2000 px and stores it. When the keyboard opens
                    // and the visible frame drops to 1200 px, the margin becomes 800 px and the
                    // root moves up by that much. Back at 2000 px this branch is skipped, and the
                    // check above has already cleared the margin.
                    int keyboardHeight = mWindowHeight - visibleDisplayHeight;
                    //动态设置layout的底部bottom位置（也就是布局视图整体上移）
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) make_box_root_rl.getLayoutParams();
                    //动态重新设置layout 的位置
                    if (layoutParams.bottomMargin != keyboardHeight) {
                        layoutParams.setMargins(0, 0, 0, keyboardHeight);
                        make_box_root_rl.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    };


    /**
     * Created lazily by playMusic and held by this activity until stopPlay releases it.
     */
    private MediaPlayer mPlayer;

    /**
     * Plays the sound once. The null check stops a second call from starting another player while
     * one exists. If MediaPlayer.create returns null, the following call throws; that is caught
     * here, leaving mPlayer null and the screen silent.
     */
    private void playMusic() {
        try {
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.make_box);
                mPlayer.setLooping(false);
                mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops, releases and nulls the player so that later calls, such as the one in onDestroy after
     * onStop, do nothing.
     */
    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Switches the input area after a new prompt has been added: what=1 marks a step change and
     * arg1 picks the layout. It also runs every delayed runnable posted in onClick, so those
     * runnables execute one after another on its thread in delay order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                switch (msg.arg1) {
                    // arg1 is named after the next input, not the answered one. Case 2 follows the
                    // name answer and labels the job choice, case 3 follows the job answer and
                    // labels height, and so on up to case 6 for the partner's tags.
                    case 2:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择你的职业");
                        break;
                    case 3:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择你的身高");
                        break;
                    case 4:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择你的体重");
                        break;
                    case 5:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择你的标签");
                        break;
                    case 6:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择ta的标签");
                        break;
                    // The WeChat ID and the code prompts both take typed input, so 7 and 8 bring
                    // back the text bar and clear the button label.
                    case 7:
                        make_box_bottom_ll.setVisibility(View.VISIBLE);
                        make_box_select_rl.setVisibility(View.GONE);
                        make_box_tv_button_content.setText("");
                        break;
                    case 8:
                        make_box_bottom_ll.setVisibility(View.VISIBLE);
                        make_box_select_rl.setVisibility(View.GONE);
                        make_box_tv_button_content.setText("");
                        break;
                    // After the last typed answer, the select button comes back with the submit
                    // label. The next press on it is handled against the closing entry at index
                    // 14, which leads to CommitUserInfo.
                    case 9:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("提交良缘");
                        break;
                }
            }
        }
    };
    /**
     * Reused by every step; each send takes a fresh Message from Message.obtain, so the field only
     * holds the last one sent.
     */
    private Message message;

    /**
     * Dispatches on the pressed view and on the contentType of the question at count. Each answer
     * branch follows one pattern: append the reply and advance count past the answered prompt. At
     * 1.5 s it adds the interlude and advances again, and at 2.5 s it adds the next prompt and
     * sends its arg1. The 1.5 s runnable must run first, because the 2.5 s one reads the count it
     * left. A press on the closing entry submits instead.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.make_box_tv_button_content:
                // Job step. Example: after the name step count is 1, and the choice moves it to 2.
                // The 1.5 s runnable shows index 2 and makes count 3, and the 2.5 s runnable shows
                // the height prompt at index 3 with arg1 3.
                if (mQuestionList.get(count).contentType == 4) {
                    selectDialog = new SingleSelectDialog(getActivity(), R.style.home_vip_dialog, jobList, "");
                    selectDialog.show();
                    selectDialog.setTitle("职业");
                    selectDialog.setSelectCommitListener(new SingleSelectDialog.SelectCommitListener() {
                        @Override
                        public void selectResult(String result) {
                            // An empty result leaves work unchanged, but the reply entry is still
                            // added and the conversation still moves on; the other dialog steps
                            // behave the same way.
                            if (!TextUtils.isEmpty(result))
                                work = result;
                            makeBoxAdapter.openLoadAnimation(5);
                            makeBoxAdapter.addData(new MakeBoxEntity(result, 2, "", 4));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count += 1;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count += 1;
                                }
                            }, 1500);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 3;
                                    handler.sendMessage(message);
                                }
                            }, 2500);
                        }
                    });
                } else if (mQuestionList.get(count).contentType == 2) {
                    // Height step, count 3 to 5: shows the interlude at index 4, then the weight
                    // prompt at index 5 with arg1 4.
                    selectDialog = new SingleSelectDialog(getActivity(), R.style.home_vip_dialog, heightList, "cm");
                    selectDialog.show();
                    selectDialog.setTitle("身高");
                    selectDialog.setSelectCommitListener(new SingleSelectDialog.SelectCommitListener() {
                        @Override
                        public void selectResult(String result) {
                            if (!TextUtils.isEmpty(result))
                                height = result;
                            makeBoxAdapter.openLoadAnimation(5);
                            makeBoxAdapter.addData(new MakeBoxEntity(result, 2, "", 2));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count += 1;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count += 1;
                                }
                            }, 1500);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 4;
                                    handler.sendMessage(message);
                                }
                            }, 2500);
                        }
                    });
                } else if (mQuestionList.get(count).contentType == 3) {
                    // Weight step, count 5 to 7: shows index 6, then the own-tags prompt at index
                    // 7 with arg1 5.
                    selectDialog = new SingleSelectDialog(getActivity(), R.style.home_vip_dialog, weightList, "kg");
                    selectDialog.show();
                    selectDialog.setTitle("体重");
                    selectDialog.setSelectCommitListener(new SingleSelectDialog.SelectCommitListener() {
                        @Override
                        public void selectResult(String result) {
                            if (!TextUtils.isEmpty(result))
                                weight = result;
                            makeBoxAdapter.openLoadAnimation(5);
                            makeBoxAdapter.addData(new MakeBoxEntity(result, 2, "", 3));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count += 1;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count += 1;
                                }
                            }, 1500);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 5;
                                    handler.sendMessage(message);
                                }
                            }, 2500);
                        }
                    });
                } else if (mQuestionList.get(count).contentType == 5) {
                    // Own-tags step, count 7 to 9. The dialog is built from the tag data fetched
                    // by getAllTags, and the reply is wrapped as 我是个…的人 before being added. The
                    // next prompt is index 9 with arg1 6.
                    labelListDialog = new LabelListDialog(this, R.style.home_vip_dialog, allTagsBean);
                    labelListDialog.show();
                    labelListDialog.setTitle("自己的标签");
                    labelListDialog.setLabelSelectResultListener(new LabelListDialog.LabelSelectResultListener() {
                        @Override
                        public void selectResult(String result) {
                            if (!TextUtils.isEmpty(result))
                                my_tag = result;
                            makeBoxAdapter.openLoadAnimation(5);
                            makeBoxAdapter.addData(new MakeBoxEntity("我是个" + result + "的人", 2, "", 5));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count += 1;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count += 1;
                                }
                            }, 1500);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 6;
                                    handler.sendMessage(message);
                                }
                            }, 2500);
                        }
                    });
                } else if (mQuestionList.get(count).contentType == 6) {
                    // Partner-tags step, count 9 to 11. The reply is wrapped as 我想找一个…的人, the next
                    // prompt is the WeChat ID at index 11, and arg1 7 switches back to typed
                    // input.
                    labelListDialog = new LabelListDialog(this, R.style.home_vip_dialog, allTagsBean);
                    labelListDialog.show();
                    labelListDialog.setTitle("ta的标签");
                    labelListDialog.setLabelSelectResultListener(new LabelListDialog.LabelSelectResultListener() {
                        @Override
                        public void selectResult(String result) {
                            if (!TextUtils.isEmpty(result))
                                dream_tag = result;
                            makeBoxAdapter.openLoadAnimation(5);
                            makeBoxAdapter.addData(new MakeBoxEntity("我想找一个" + result + "的人", 2, "", 6));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count += 1;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count += 1;
                                }
                            }, 1500);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 7;
                                    handler.sendMessage(message);
                                }
                            }, 2500);
                        }
                    });
                } else if (mQuestionList.get(count).contentType == 10) {
                    //上传数据
                    CommitUserInfo();
                }
                break;
            // Send button for typed answers. Each branch rejects an empty field with a toast and
            // returns before touching count or the conversation.
            case R.id.iv_push_commit:
                if (mQuestionList.get(count).contentType == 1) {
                    if (TextUtils.isEmpty(et_content.getText().toString())) {
                        toast("真实姓名不能为空");
                        return;
                    }
                    makeBoxAdapter.openLoadAnimation(5);
                    makeBoxAdapter.addData(new MakeBoxEntity(et_content.getText().toString(), 2, "", 1));
                    truename = et_content.getText().toString();
                    et_content.setText("");
                    //隐藏键盘
                    hideKeyboard(getWindow().getDecorView());
                    // The name step differs from the others. Its interlude is built here with the
                    // typed name instead of being taken from mQuestionList. count moves from 0 to
                    // 1 only inside this 1.5 s runnable, so the 2.5 s runnable shows the job
                    // prompt at index 1 and sends arg1 2.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(new MakeBoxEntity("好的," + truename + "名字很好听，良缘君记住你的大名了", 1, "如果输入错误，引导完成后可以重新编辑~", 9));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count += 1;
                        }
                    }, 1500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(mQuestionList.get(count));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            message = Message.obtain();
                            message.what = 1;
                            message.arg1 = 2;
                            handler.sendMessage(message);
                        }
                    }, 2500);

                } else if (mQuestionList.get(count).contentType == 7) {
                    if (TextUtils.isEmpty(et_content.getText().toString())) {
                        toast("微信号不能为空");
                        return;
                    }
                    // WeChat ID step, count 11 to 13: shows index 12 at 1.5 s, then the code
                    // prompt at index 13 with arg1 8 at 2.5 s.
                    makeBoxAdapter.openLoadAnimation(5);
                    makeBoxAdapter.addData(new MakeBoxEntity(et_content.getText().toString(), 2, "", 7));
                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                    wechat = et_content.getText().toString();
                    et_content.setText("");
                    count += 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(mQuestionList.get(count));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count += 1;
                        }
                    }, 1500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(mQuestionList.get(count));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            message = Message.obtain();
                            message.what = 1;
                            message.arg1 = 8;
                            handler.sendMessage(message);
                        }
                    }, 2500);
                } else if (mQuestionList.get(count).contentType == 8) {
                    // The code step has a single delayed runnable. count goes from 13 to 14 here,
                    // and at 1.5 s the closing entry at index 14 is shown with arg1 9.
                    if (TextUtils.isEmpty(et_content.getText().toString())) {
                        toast("微信暗号不能为空");
                        return;
                    }
                    makeBoxAdapter.openLoadAnimation(5);
                    makeBoxAdapter.addData(new MakeBoxEntity(et_content.getText().toString(), 2, "", 7));
                    wechat_code = et_content.getText().toString();
                    et_content.setText("");
                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                    count += 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(mQuestionList.get(count));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            message = Message.obtain();
                            message.what = 1;
                            message.arg1 = 9;
                            handler.sendMessage(message);
                        }
                    }, 1500);
                }
                break;
        }
    }

    /**
     * Converts the fix into a locality name for mCity. While coarse location permission is held,
     * it then unregisters, so the first fix delivered here ends the updates.
     */
    @Override
    public void getLastKnownLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mCity = LocationUtils.getLocality(mLatitude, mLongitude);
        Log.e("当前城市=", mCity + mLatitude + "===" + mLongitude);
        if (ActivityCompat.checkSelfPermission(MakeBoxActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }
    }

    /**
     * Ignored; only the fix passed to getLastKnownLocation is used.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
