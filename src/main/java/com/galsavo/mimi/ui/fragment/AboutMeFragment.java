/*
 * Shows the profile of the user opened in the attached PersonalCenterActivity: signature, city,
 * name, job, height and weight, two wrapping tag lists, and a photo strip that may sit behind a
 * diamond unlock. initView finds the views and wires the photo adapter and click targets. initData
 * then fills the text from the activity's mUserinfo, decides whether the unlock row is visible,
 * and last of all calls getUserPhoto. The photo request's success handler reads that visibility,
 * so the unlock decision has to be made before the request is sent. Tapping the unlock row or the
 * lock icon opens a price dialog whose confirm path ends in payPhoto, which hides the row once the
 * server accepts the payment.
 */
package com.galsavo.mimi.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.api.UserPhotoPayApi;
import com.galsavo.mimi.http.api.UserPhotoSettingApi;
import com.galsavo.mimi.http.api.UserVideoImgGetApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.activity.PictureActivity;
import com.galsavo.mimi.ui.activity.VipCenterActivity;
import com.galsavo.mimi.ui.adapter.LabelListAdapter;
import com.galsavo.mimi.ui.adapter.SheLabelListAdapter;
import com.galsavo.mimi.ui.adapter.UserPhontAdapter;
import com.galsavo.mimi.ui.dialog.MessageDialog;
import com.galsavo.mimi.ui.dialog.UnlockPhotoDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AboutMeFragment extends AppFragment<PersonalCenterActivity> {

    /**
     * Builds the fragment with the given value stored in its arguments under the key "Type".
     */
    @Log
    public static AboutMeFragment newInstance(String type) {
        AboutMeFragment fragment = new AboutMeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tag lists for the user's own traits and for the traits they are looking for; each gets its
     * own wrapping Flexbox layout in initView.
     */
    private RecyclerView me_label_rv, her_label_rv;
    private RecyclerView rlUserInfoPhoto;
    private AppCompatImageView ivUserInfoVipLock;

    private RecyclerView meLabelRv;
    private RecyclerView herLabelRv;

    private LabelListAdapter labelListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_me;
    }

    private UserPhontAdapter mUserPhontAdapter;
    private LinearLayout llUserCenterPhoto, llUserCenterPhotoEmpty;
    private AppCompatTextView tvUserCenterRealName, tvUserCenterWork, tvUserCenterHeight, tvUserCenterWeight, tvUserCenterResidentCity, tvUserCenterWechat, tvUserCenterWechatCode,
            tvUserInfoPhotoNum, tvUserInfoLockPrice, mTvPersonalCenterSignature;

    @Override
    protected void initView() {
        me_label_rv = findViewById(R.id.me_label_rv);
        her_label_rv = findViewById(R.id.her_label_rv);
        // 创建一个整体排列为横向，单个item横向排列的Horizontal
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);                    // 按正常方向换行
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);           // 主轴为水平方向，起点在左端
        // STRETCH gives every chip in a row the height of that row's tallest chip, and FLEX_START
        // packs each row against the left edge instead of spreading the chips across the width.
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        me_label_rv.setLayoutManager(flexboxLayoutManager);

        // 创建一个整体排列为横向，单个item横向排列的Horizontal
        FlexboxLayoutManager shFlexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        // A second manager with the same settings is needed because a RecyclerView layout manager
        // can be attached to only one RecyclerView at a time.
        shFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);                    // 按正常方向换行
        shFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);           // 主轴为水平方向，起点在左端
        shFlexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        shFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        her_label_rv.setLayoutManager(shFlexboxLayoutManager);

        rlUserInfoPhoto = findViewById(R.id.rl_user_info_photo);
        ivUserInfoVipLock = findViewById(R.id.iv_user_info_vip_lock);

        meLabelRv = findViewById(R.id.me_label_rv);
        herLabelRv = findViewById(R.id.her_label_rv);

        mUserPhontAdapter = new UserPhontAdapter(getContext(), true);
        mUserPhontAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // On one's own profile a tap opens the photo management screen. On anyone else's it
            // previews the full mPhotos list from the tapped index. The adapter holds at most the
            // first three photos, in the same order as mPhotos, so the position always points at
            // one of mPhotos' first three entries.
            if (ConstantUtils.isMyself(String.valueOf(getAttachActivity().mUserid))) {
                startActivity(PictureActivity.class);
            } else {
                ImagePreviewActivity.start(getContext(),mPhotos, position);
            }
        });
        rlUserInfoPhoto.setAdapter(mUserPhontAdapter);
        // Both ids go to the same case in onClick, so the row and the lock icon open the same
        // unlock dialog.
        setOnClickListener(R.id.ll_user_center_photo, R.id.iv_user_info_vip_lock);
        //用户相册
        llUserCenterPhoto = findViewById(R.id.ll_user_center_photo);
        //真实姓名
        tvUserCenterRealName = findViewById(R.id.tv_user_center_real_name);
        //身高
        tvUserCenterHeight = findViewById(R.id.tv_user_center_height);
        //体重
        tvUserCenterWeight = findViewById(R.id.tv_user_center_weight);
        //职业
        tvUserCenterWork = findViewById(R.id.tv_user_center_work);
        //居住城市
        tvUserCenterResidentCity = findViewById(R.id.tv_user_center_resident_city);
        //微信号
        tvUserCenterWechat = findViewById(R.id.tv_user_center_wechat);
        //微信号请求
        tvUserCenterWechatCode = findViewById(R.id.tv_user_center_wechat_code);
        //解锁相册空白布局
        llUserCenterPhotoEmpty = findViewById(R.id.ll_user_center_photo_empty);
        //解锁相册价格
        tvUserInfoLockPrice = findViewById(R.id.tv_user_info_lock_price);
        //解锁相册数量
        tvUserInfoPhotoNum = findViewById(R.id.tv_user_info_photo_num);
        mTvPersonalCenterSignature = findViewById(R.id.tv_personal_center_signature);

    }

    /**
     * Price shown in the unlock dialog. It stays "0" unless initData reaches the branch for a
     * locked album that has not been unlocked, which copies getPhoto_price() into it.
     */
    private String photoPrice = "0";

    @Override
    protected void initData() {

        // mUserinfo is read from the activity and may be null. In that case the signature and city
        // fall back to placeholder text, while the other fields, both tag lists and the unlock row
        // keep their layout defaults.
        UserInfoApi.Bean mUserinfo = getAttachActivity().mUserinfo;
        //设置签名
        if (mUserinfo != null && !TextUtils.isEmpty(mUserinfo.getBio())) {
            mTvPersonalCenterSignature.setText(mUserinfo.getBio());
        } else {
            mTvPersonalCenterSignature.setText("此人比较神秘，没留下任何说明");
        }
        // City order: resident city first, then the GPS position city, then the unknown
        // placeholder. For example, a null resident city and a position city of "Chengdu" show
        // "Chengdu".
        if (mUserinfo == null) {
            tvUserCenterResidentCity.setText("未知");
        } else if (mUserinfo.getResident_city() != null) {
            //居住城市
            tvUserCenterResidentCity.setText(mUserinfo.getResident_city());
        } else if (mUserinfo.getPosition_city() == null) {
            tvUserCenterResidentCity.setText("未知");
        } else {
            //gps定位城市
            tvUserCenterResidentCity.setText(mUserinfo.getPosition_city());
        }

        // Each field is written only when its value is non-null, so a null leaves the layout's own
        // text in place.
        if (mUserinfo != null) {
            if (mUserinfo.getTruename() != null) {
                //真实姓名
                tvUserCenterRealName.setText(mUserinfo.getTruename());
            }
            if (mUserinfo.getWork() != null) {
                //职业
                tvUserCenterWork.setText(mUserinfo.getWork());
            }
            if (mUserinfo.getHeight() != null) {
                //身高
                tvUserCenterHeight.setText(mUserinfo.getHeight());
            }
            if (mUserinfo.getWeight() != null) {
                //体重
                tvUserCenterWeight.setText(mUserinfo.getWeight());
            }
            // getMy_tag() only decides whether this list is built. Its chips come from work,
            // height, weight and city, each with a fixed fallback. For example, height "168" and
            // weight null give "168cm" and "45KG".
            if (mUserinfo.getMy_tag() != null) {
                //设置标签
                List<String> tags = new ArrayList<>();
                if (mUserinfo.getWork() != null) {
                    tags.add(mUserinfo.getWork());
                } else {
                    tags.add("自有职业者");
                }
                if (mUserinfo.getHeight() != null) {
                    tags.add(mUserinfo.getHeight() + "cm");
                } else {
                    tags.add("175CM");
                }
                if (mUserinfo.getWeight() != null) {
                    tags.add(mUserinfo.getWeight() + "KG");
                } else {
                    tags.add("45KG");
                }
                // Uses the same resident, then position, then unknown fallback order as the city
                // line above.
                if (mUserinfo == null) {
                    tags.add("未知");
                } else if (mUserinfo.getResident_city() != null) {
                    //居住城市
                    tags.add(mUserinfo.getResident_city());
                } else if (mUserinfo.getPosition_city() == null) {
                    tags.add("未知");
                } else {
                    //gps定位城市
                    tags.add(mUserinfo.getPosition_city());
                }
                LabelListAdapter labelListAdapter = new LabelListAdapter(R.layout.item_mine_label, tags);
                me_label_rv.setAdapter(labelListAdapter);
            }
            // Dream tags arrive as one comma-separated string, so "a,b,c" becomes three chips. An
            // empty string becomes a single empty chip, because split returns one empty element.
            if (mUserinfo.getDream_tag() != null) {
                //标签List转换
                SheLabelListAdapter labelListAdapter = new SheLabelListAdapter(R.layout.item_center_label, Arrays.asList(mUserinfo.getDream_tag().split(",")));
                her_label_rv.setAdapter(labelListAdapter);
            }

            //用户相册
            if (ConstantUtils.isMyself(String.valueOf(mUserinfo.getId()))) {
                //查看的是自己的照片时，隐藏解锁布局
                llUserCenterPhoto.setVisibility(View.GONE);
            } else {
                // The checks run in order and the unlock row is hidden on one's own profile, for a
                // VIP viewer (any getIsVIP() other than "0"), when photo_lock is not 1, or when
                // is_unlock_photo is 1. Only a non-VIP viewing someone else's locked album that is
                // not yet unlocked sees it.
                if (!"0".equals(SpConfigUtils.getIsVIP())) {
                    //vip用户不显示相册解锁条目（看相册的人是 vip）
                    llUserCenterPhoto.setVisibility(View.GONE);
                } else if (mUserinfo.getPhoto_lock() != 1) {
                    //不满足相册解锁的条件,不显示相册解锁条目
                    llUserCenterPhoto.setVisibility(View.GONE);
                } else {
                    if (mUserinfo.getIs_unlock_photo() == 1) {
                        //已经解锁过相册了
                        llUserCenterPhoto.setVisibility(View.GONE);
                    } else {
                        //未解锁过相册
                        llUserCenterPhoto.setVisibility(View.VISIBLE);
                        // The server's price string is shown as it is and also kept in photoPrice
                        // for the dialog.
                        photoPrice = mUserinfo.getPhoto_price();
                        //解锁相册价格
                        tvUserInfoLockPrice.setText(photoPrice + "钻石即刻解锁相册");
                        //vip锁
                        GlideApp.with(getContext()).load(R.drawable.user_info_vip_lock_ic).into(ivUserInfoVipLock);
                    }
                }

            }
        }
        //获取用户相册
        getUserPhoto();
    }

    /**
     * The avatar is read from the activity's mUserinfo at click time, while the price is whatever
     * initData stored in photoPrice.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_info_vip_lock:
            case R.id.ll_user_center_photo:
                new UnlockPhotoDialog.Builder(getContext())
                        .setPrice(photoPrice)
                        .setAvatar(getAttachActivity().mUserinfo.getAvatar())
                        .setListener(new UnlockPhotoDialog.OnListener() {
                            @Override
                            public void onLock(BaseDialog dialog) {
                                // The price dialog is closed before the confirmation dialog opens,
                                // so only one is on screen at a time. payPhoto runs only from the
                                // confirmation dialog's listener.
                                dialog.dismiss();
                                new MessageDialog.Builder(getContext())
                                        .setMessage("你确定要解锁该相册吗？")
                                        .setListener(messageDialog -> payPhoto()).show();
                            }
                            @Override
                            public void onOpenVip(BaseDialog dialog) {
                                startActivity(VipCenterActivity.class);
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    //解锁付费相册
    final void payPhoto() {
        // Pays for the album of the user whose page is open. That user is given by the activity's
        // mUserid, passed as the buy_user_id.
        EasyHttp.post(this)
                .api(new UserPhotoPayApi().setBuy_user_id(String.valueOf(getAttachActivity().mUserid)))
                .request(new HttpCallback<HttpData<UserPhotoSettingApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserPhotoSettingApi.Bean> data) {
                        toast(data.getMessage());
                        // Success only toasts the server message and hides the unlock row;
                        // getUserPhoto is not called again here.
                        llUserCenterPhoto.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback's failure handling runs first, then the message is
                        // checked so that the recharge prompt follows it.
                        super.onFail(e);
                        // Too few diamonds: the server's message asks to recharge.
                        if (e.getMessage() != null && e.getMessage().contains("充值")) {
                            getAttachActivity().showRechargeDialog();
                        }
                    }
                });
    }

    /**
     * Image paths of every photo from the last successful getUserPhoto, in server order. It stays
     * null until then and is handed whole to the preview screen.
     */
    private List<String> mPhotos;

    //获取用户相册
    private void getUserPhoto() {
        // Only the viewed user's id is set from this fragment; the other parameters come from the
        // no-argument setters of UserVideoImgGetApi.
        EasyHttp.post(this)
                .api(new UserVideoImgGetApi()
                        .setBe_user_id(""+getAttachActivity().mUserid)
                        .setFile_type()
                        .setSecurity()
                        .setList_rows()
                        .setPage()
                )
                .request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserVideoImgGetApi.Bean> data) {
                        if (data != null) {
                            // An empty album shows the empty placeholder, hides the photo strip,
                            // and also hides the unlock row even if initData made it visible.
                            if (data.getData().getData().isEmpty()) {
                                //相册为空
                                llUserCenterPhotoEmpty.setVisibility(View.VISIBLE);
                                rlUserInfoPhoto.setVisibility(View.GONE);
                                //相册解锁背景
                                llUserCenterPhoto.setVisibility(View.GONE);
                            } else {
                                //相册空布局不显示
                                llUserCenterPhotoEmpty.setVisibility(View.GONE);
                                //相册recyclerview显示
                                rlUserInfoPhoto.setVisibility(View.VISIBLE);
                                //解锁相册的数量文字显示  相册解锁的布局出现的时候,传给解锁相册
                                mUserPhontAdapter.setType(data.getData().getData().size());
                                // The count text is written only when initData left the unlock row
                                // visible, which is why that decision must come before this
                                // request. The number is the full list size, not the three
                                // thumbnails shown.
                                if (llUserCenterPhoto.getVisibility() == View.VISIBLE) {
                                    tvUserInfoPhotoNum.setText("内含本人照片" + data.getData().getData().size() + "张");
                                }
                                // Each success builds a new list of all photo paths, including
                                // those the strip does not display.
                                mPhotos = new ArrayList<>();
                                for (int i = 0; i < data.getData().getData().size(); i++) {
                                    mPhotos.add(data.getData().getData().get(i).getFile_path_image());
                                }
                                List<UserVideoImgGetApi.Bean.PhotoData> mPhotoData;
                                // subList(0, 3) keeps the first three, as a view backed by the
                                // response list rather than a copy. For example, 5 photos give 3
                                // thumbnails, an mPhotos of 5, and a count text of 5.
                                if (data.getData().getData().size() > 3) {
                                    //超过3个只显示3个
                                    mPhotoData = data.getData().getData().subList(0, 3);
                                } else {
                                    mPhotoData = data.getData().getData();
                                }
                                mUserPhontAdapter.setData(mPhotoData);
                            }
                        }
                    }
                });
    }
}
