/*
 * Shows one post, whose id comes from the launching Intent: its author, text, images, like count
 * and comment list. The detail and the comments are fetched from the server again every time the
 * screen resumes. Taps on like, private chat and send go through onClick, and each successful
 * write request refetches the detail or the comment list so the screen matches the server. The
 * toolbar menu and comment taps lead to setDelCon, which deletes the post (closing the screen) or
 * a comment. When OtherUtil.afterTime() holds at init, location updates are requested, and the
 * first fix replaces the default latitude, longitude and city sent with new comments.
 */
package com.galsavo.mimi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Permissions;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.http.api.DynamicCommentApi;
import com.galsavo.mimi.http.api.DynamicCommentsApi;
import com.galsavo.mimi.http.api.DynamicDetailApi;
import com.galsavo.mimi.http.api.DynamicLikeApi;
import com.galsavo.mimi.http.api.DynamicdelApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.other.GetTimeAgo;
import com.galsavo.mimi.other.LocationUtils;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.DynamicCommentsAdapter;
import com.galsavo.mimi.ui.adapter.NineImageAdapter;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.galsavo.mimi.ui.dialog.SendMsgFullDialog;
import com.galsavo.mimi.widget.NineImageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LocationUtils.OnLocationChangeListener so that getLastKnownLocation can fill the
 * position fields sent by setDynamicComment.
 */
public class DynamicDetailsActivity extends AppActivity implements LocationUtils.OnLocationChangeListener {

    /**
     * Extra keys written by start and read back through getInt/getString; the id extra is read
     * again on every request rather than kept in a field.
     */
    private static final String INTENT_KEY_IN_DYNAMIC_ID = "DynamicId";
    private static final String INTENT_KEY_IN_DYNAMIC_FROM = "from";
    private static final String INTENT_KEY_IN_DYNAMIC_VER = "is_ver";
    private static final String INTENT_KEY_IN_DYNAMIC_IS_OPEN = "is_open";
    private static final String INTENT_KEY_IN_DYNAMIC_EASE_NAME = "ease_name";
    private AppCompatImageView ivDynamicDetailsAvatar;
    private AppCompatTextView tvDynamicDetailsName;
    private AppCompatTextView tvDynamicDetailsListAgeSex;
    private AppCompatTextView tvDynamicDetailsTime;
    private AppCompatTextView tvDynamicDetailsOpenBox;
    private AppCompatTextView tvDynamicDetailsContent;
    private NineImageLayout nilDynamicDetailsNineImage;
    private AppCompatTextView tvDynamicDetailsMessage;
    private AppCompatTextView tvDynamicDetailsLike;
    private AppCompatTextView tvDynamicDetailsComments;
    private RecyclerView rlDynamicDetailsCommentsList;
    private LinearLayout llDynamicDetails;
    private LinearLayout llDynamicDetailsSend;
    private AppCompatTextView etDynamicDetailsContent;
    private DynamicCommentsAdapter mDynamicCommentsAdapter;
    private String from;
    private int ver;
    /**
     * Chat account of the post's author, supplied by the caller; onClick compares it with the
     * current user's account to block self-chat.
     */
    private String easeUser;

    /**
     * Author fields are overwritten by each successful getDynamicDetail and stay null or 0 until
     * the first response; username is passed on to ChatActivity.
     */
    private int userId;
    private String username;
    private String userIcon;
    private int gender;
    private int age;

    private String DynaId = "";
    private int mIsOpenBox = 0;
    /**
     * Post's user_id from the detail response, 0 until it loads; isMyself on this value decides
     * between delete and report in the toolbar menu and whether comments can be deleted.
     */
    private int mUserId = 0;
    /**
     * Default coordinates sent with a comment until getLastKnownLocation replaces them.
     */
    private double mLatitude = 39.5427;
    private double mLongitude = 116.2317;

    /**
     * Placeholder address sent with a comment until a located city replaces it.
     */
    private String mCity = "保密";

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context (for example an application
     * context), since starting an activity from outside an Activity needs a new task.
     */
    public static void start(Context context, int id, String from, int ver, int openBox, String easeUser) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_ID, id);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_FROM, from);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_VER, ver);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_IS_OPEN, openBox);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_EASE_NAME, easeUser);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    protected void initView() {
        ivDynamicDetailsAvatar = findViewById(R.id.iv_dynamic_details_avatar);
        tvDynamicDetailsName = findViewById(R.id.tv_dynamic_details_name);
        tvDynamicDetailsListAgeSex = findViewById(R.id.tv_dynamic_details_list_age_sex);
        tvDynamicDetailsTime = findViewById(R.id.tv_dynamic_details_time);
        tvDynamicDetailsOpenBox = findViewById(R.id.tv_dynamic_details_open_box);
        tvDynamicDetailsContent = findViewById(R.id.tv_dynamic_details_content);
        nilDynamicDetailsNineImage = findViewById(R.id.nil_dynamic_details_nine_image);
        tvDynamicDetailsMessage = findViewById(R.id.tv_dynamic_details_message);
        tvDynamicDetailsLike = findViewById(R.id.tv_dynamic_details_like);
        tvDynamicDetailsComments = findViewById(R.id.tv_dynamic_details_comments);
        rlDynamicDetailsCommentsList = findViewById(R.id.rl_dynamic_details_comments_list);
        llDynamicDetails = findViewById(R.id.ll_dynamic_details);
        llDynamicDetailsSend = findViewById(R.id.ll_dynamic_details_send);
        etDynamicDetailsContent = findViewById(R.id.et_dynamic_details_content);
        // These three views share onClick, which tells them apart by reference.
        setOnClickListener(tvDynamicDetailsLike, tvDynamicDetailsOpenBox, llDynamicDetailsSend);
        mDynamicCommentsAdapter = new DynamicCommentsAdapter(this);
        // The check is on the post's author (mUserId), not on the comment's writer, so the post
        // owner can delete any comment, and other users get no action on tap.
        mDynamicCommentsAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            if (ConstantUtils.isMyself(String.valueOf(mUserId))) {
                showDelDialog("comment", mDynamicCommentsAdapter.getItem(position).getId());
            }
        });
        rlDynamicDetailsCommentsList.setAdapter(mDynamicCommentsAdapter);
    }

    /**
     * Both requests run on every resume, e.g. after coming back from chat or image preview, so
     * counts stay fresh. They are independent, and their callbacks may arrive in either order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDynamicDetail();
        getDynamicComments();
    }

    @Override
    protected void initData() {
        from = getString(INTENT_KEY_IN_DYNAMIC_FROM);
        ver = getInt(INTENT_KEY_IN_DYNAMIC_VER);
        mIsOpenBox = getInt(INTENT_KEY_IN_DYNAMIC_IS_OPEN);
        easeUser = getString(INTENT_KEY_IN_DYNAMIC_EASE_NAME);
        tvDynamicDetailsOpenBox.setText("私聊ta");
        // Location is requested only when OtherUtil.afterTime() is true; otherwise comments carry
        // the default coordinates and placeholder city.
        if (OtherUtil.afterTime()) {
            getLocation();
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (tvDynamicDetailsLike == view) {
            dynamicLike();
        } else if (tvDynamicDetailsOpenBox == view) {
            // Blocks chatting with yourself by comparing the author's chat account with the stored
            // account of the current user.
            if (easeUser.equals(SpConfigUtils.getHxAccount())) {
                toast("您不能和自己聊天");
                return;
            }
            // username comes from the last detail response, so it is null if the tap happens
            // before the detail has loaded.
            ChatActivity.actionStart(this, easeUser, 1, username);
        } else if (view == llDynamicDetailsSend) {
            //评论
            new SendMsgFullDialog.Builder(this)
                    .setListener(content -> setDynamicComment(content))
                    .show();
        }
    }

    /**
     * The menu always holds exactly one entry: delete for the post owner, report for anyone else.
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        List<String> list = new ArrayList<>();
        if (ConstantUtils.isMyself(String.valueOf(mUserId))) {
            list.add("删除");
        } else {
            list.add("举报");
        }

        new MenuDialog.Builder(this)
                .setList(list)
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String s) {
                        // Dispatch is on the label text, so the strings here must match the ones
                        // added to the list above exactly.
                        switch (s) {
                            case "删除":
                                // Type "bbs" marks the post itself; setDelCon closes the screen
                                // once the delete succeeds.
                                setDelCon("bbs", getInt(INTENT_KEY_IN_DYNAMIC_ID));
                                break;
                            case "举报":
                                // The report screen receives the post id as a string together with
                                // the same "bbs" type used for deletion.
                                FeedbackActivity.start(getContext(), String.valueOf(getInt(INTENT_KEY_IN_DYNAMIC_ID)), "bbs", "动态举报");
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Shared delete call: onRightClick passes "bbs" for the post and showDelDialog passes
     * "comment" for a comment, and the follow-up on success depends on that type.
     */
    private void setDelCon(String type, int id) {
        EasyHttp.post(this)
                .api(new DynamicdelApi()
                        .setType(type)
                        .setId(String.valueOf(id)))
                .request(new HttpCallback<HttpData<DynamicdelApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicdelApi.Bean> result) {
                        if (result != null) {
                            toast(result.getMessage());
                            // A deleted post closes the screen; its detail is gone, so only a
                            // comment's deletion refetches the detail.
                            if (type.equals("bbs")) {
                                finish();
                            } else {
                                getDynamicDetail();
                                getDynamicComments();
                            }
                        }
                    }
                });
    }

    /**
     * Fills every header view from one response and caches the author fields used by onClick and
     * the menus. It is re-run after resume, like and comment deletion, so each call rebuilds the
     * image grid adapter as well.
     */
    private void getDynamicDetail() {
        EasyHttp.post(this)
                .api(new DynamicDetailApi()
                        .setId(getInt(INTENT_KEY_IN_DYNAMIC_ID) + ""))
                .request(new HttpCallback<HttpData<DynamicDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicDetailApi.Bean> result) {
                        // Reads result.getData().getInfo() straight away; later steps all go
                        // through this info object.
                        DynamicDetailApi.Bean.InfoDTO info = result.getData().getInfo();
                        // Two author ids come from the same response: the post's user_id feeds the
                        // ownership checks, and the nested user id feeds the field userId and the
                        // chat-button check below.
                        mUserId = info.getUser_id();
                        userId = info.getUser().getId();
                        username = info.getUser().getNickname();
                        userIcon = info.getUser().getAvatar();
                        gender = info.getUser().getGender();
                        age = info.getUser().getAge();
                        GlideApp.with(getContext())
                                .load(info.getUser().getAvatar())
                                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                .into(ivDynamicDetailsAvatar);
                        DynaId = result.getData().getInfo().getId() + "";
                        // Chat-button visibility is only changed when CardConfig.isVis is set;
                        // otherwise the layout's own visibility is left as it is.
                        if (CardConfig.isVis) {
                            // The button is hidden on the current user's own post, so it is never
                            // offered for self-chat there.
                            if (SpConfigUtils.getUserId() == info.getUser().getId()) {
                                tvDynamicDetailsOpenBox.setVisibility(View.GONE);
                            } else {
                                tvDynamicDetailsOpenBox.setVisibility(View.VISIBLE);
                            }
                        }
                        tvDynamicDetailsName.setText(info.getUser().getNickname());
                        tvDynamicDetailsContent.setText(info.getContent());
                        tvDynamicDetailsListAgeSex.setText(info.getUser().getAge() + "");
                        // Gender 0 gets the men badge; every other value gets the women badge.
                        if (info.getUser().getGender() == 0) {
                            tvDynamicDetailsListAgeSex.setBackgroundResource(R.mipmap.arrow_men_ic);
                        } else {
                            tvDynamicDetailsListAgeSex.setBackgroundResource(R.mipmap.arrow_women_ic);
                        }
                        // Only openswitch 1 reveals the stored address; any other value shows the
                        // placeholder instead.
                        if (info.getOpenswitch() == 1) {
                            // createtime is in seconds; the 1000L makes the multiply long. For
                            // example, 3,000,000 s × 1000 = 3,000,000,000 ms, which would overflow
                            // int (max 2,147,483,647).
                            tvDynamicDetailsTime.setText(info.getAddress() + " • " + GetTimeAgo.getTimeAgo(info.getCreatetime() * 1000L));
                        } else {
                            tvDynamicDetailsTime.setText("保密 • " + GetTimeAgo.getTimeAgo(info.getCreatetime() * 1000L));
                        }
                        Drawable drawableLike = null;
                        // is_like 0 picks the not-liked icon and any other value the liked one;
                        // the drawable goes to the left of the count.
                        if (info.getIs_like() == 0) {
                            drawableLike = getContext().getResources().getDrawable(R.mipmap.arrow_praise_no);
                        } else {
                            drawableLike = getContext().getResources().getDrawable(R.mipmap.arrow_praise_yes);
                        }
                        tvDynamicDetailsLike.setCompoundDrawablesWithIntrinsicBounds(drawableLike, null, null, null);
                        tvDynamicDetailsLike.setText(info.getLikes() + "");
                        tvDynamicDetailsMessage.setText(info.getComments() + "");
                        // A copy of the image URLs, captured by the anonymous adapter below for
                        // binding and preview.
                        List<String> mData = new ArrayList<>();
                        mData.addAll(info.getImages_url());
                        // With no images the grid is hidden and no adapter is set, so an adapter
                        // from an earlier load stays attached but unseen.
                        if (mData.isEmpty()) {//九张图布局不显示
                            nilDynamicDetailsNineImage.setVisibility(View.GONE);
                        } else {
                            nilDynamicDetailsNineImage.setVisibility(View.VISIBLE);
                            nilDynamicDetailsNineImage.setAdapter(new NineImageAdapter() {
                                @Override
                                public int getItemCount() {
                                    return info.getImages_url().size();
                                }

                                @Override
                                public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                                    return inflater.inflate(R.layout.item_img_layout, parent, false);
                                }

                                @Override
                                public void bindView(View rootView, int position) {
                                    ImageView imageView = rootView.findViewById(R.id.iv_image_show_image);
                                    GlideApp.with(getContext())
                                            .load(mData.get(position))
                                            .into(imageView);

                                    // For a single image, the bitmap is loaded first to read its
                                    // natural width and height, so setSingleImage can size that
                                    // one view to the picture's shape; with several images the
                                    // grid's own cell sizing applies.
                                    if (mData.size() == 1) {

                                        GlideApp.with(getContext())
                                                .asBitmap()
                                                .load(mData.get(0))
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                        int gImageWidth = resource.getWidth(); //图片宽
                                                        int gImageHeight = resource.getHeight();//图片高度
                                                        nilDynamicDetailsNineImage.setSingleImage(gImageWidth, gImageHeight, imageView);
                                                    }
                                                });

                                        GlideApp.with(getContext())
                                                .load(mData.get(0))
                                                .into(imageView);
                                    } else {
                                        GlideApp.with(getContext())
                                                .load(mData.get(position))
                                                .into(imageView);
                                    }
                                }

                                @Override
                                public void OnItemClick(int position, View view) {
                                    super.OnItemClick(position, view);
                                    //点击查看图片
                                    // Preview opens on the tapped image, with the full list so the
                                    // user can swipe to the others.
                                    ImagePreviewActivity.start(getContext(), mData, position);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Only page 1 with 50 rows is fetched, while the header shows the server's total. For example,
     * with a total of 73 the header reads 73 but the list holds 50.
     */
    private void getDynamicComments() {
        EasyHttp.post(this)
                .api(new DynamicCommentsApi()
                        .setId(String.valueOf(getInt(INTENT_KEY_IN_DYNAMIC_ID)))
                        .setList_rows("50")
                        .setPage("1")
                        .setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicCommentsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicCommentsApi.Bean> result) {
                        if (result != null) {
                            List<DynamicCommentsApi.Bean.CommentDTO> mData = new ArrayList<>();
                            mData.addAll(result.getData().getData());
                            // When the reply has no comments, the adapter is cleared too, so a
                            // last comment just deleted leaves the list.
                            if (mData.size() == 0) {
                                mDynamicCommentsAdapter.clearData();
                                tvDynamicDetailsComments.setText("最新评论 0");
                            } else {
                                // The list is cleared before adding, so a refetch replaces the old
                                // rows instead of appending duplicates.
                                mDynamicCommentsAdapter.clearData();
                                tvDynamicDetailsComments.setText("最新评论 " + result.getData().getTotal());
                                mDynamicCommentsAdapter.addData(mData);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the current latitude, longitude and city, which are the defaults unless a location fix
     * has arrived. On success only the comment list is refetched, so the comment count in the
     * header waits for the next detail load.
     */
    private void setDynamicComment(String content) {
        EasyHttp.post(this)
                .api(new DynamicCommentApi()
                        .setId(String.valueOf(getInt(INTENT_KEY_IN_DYNAMIC_ID)))
                        .setContent(content)
                        .setLatitude(String.valueOf(mLatitude))
                        .setLongitude(String.valueOf(mLongitude))
                        .setAddress(mCity)
                        .setType("bbs"))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result != null) {
                            toast(result.getMessage());
                            getDynamicComments();
                        }
                    }
                });

    }

    /**
     * The response body is not read; the new like icon and count come from refetching the detail.
     */
    private void dynamicLike() {
        EasyHttp.post(this)
                .api(new DynamicLikeApi().setId(getInt(INTENT_KEY_IN_DYNAMIC_ID) + "").setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicLikeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicLikeApi.Bean> result) {
                        getDynamicDetail();
                    }
                });

    }

    /**
     * Builds a one-entry menu whose label depends on type; choosing that entry calls setDelCon
     * with the same type and id. In the shown code it is called only with "comment" from the
     * comment list.
     */
    private void showDelDialog(String type, int id) {
        List<String> list = new ArrayList<>();
        if (type.equals("bbs")) {
            list.add("删除动态");
        } else {
            list.add("删除评论");

        }

        new MenuDialog.Builder(this)
                .setList(list)
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object data) {
                        setDelCon(type, id);
                    }
                })
                .show();
    }

    /**
     * GPS 状态变化时回调
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {


    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Registers for updates if either location check passes; otherwise it only opens the GPS
     * settings and does not register.
     */
    @Permissions({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    private void getLocation() {

        if (LocationUtils.isGpsEnabled() || LocationUtils.isLocationEnabled()) {
            LocationUtils.register(5000, 5000, this);
        } else {
            LocationUtils.openGpsSettings();
        }
    }

    /**
     * Stores the fix and looks up the city name from those coordinates, so the next comment sent
     * carries them.
     */
    @Override
    public void getLastKnownLocation(Location location) {

        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        //获取城市
        mCity = LocationUtils.getLocality(mLatitude, mLongitude);

        // Unregisters after the first fix, so only one position is used per screen, and only when
        // coarse-location permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //取消注册
            LocationUtils.unregister();

        }
    }

    /**
     * Unregisters again here in case no fix arrived before the screen is destroyed; the same
     * permission check guards the call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //取消注册
            LocationUtils.unregister();

        }
    }


}
