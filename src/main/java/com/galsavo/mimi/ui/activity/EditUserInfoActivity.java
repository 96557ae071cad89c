/*
 * Loads the signed-in user's profile from the server, lets the user edit it field by field through
 * dialogs, and saves it back to the server and to the Hyphenate IM profile. initData starts three
 * independent requests: tags, works and profile. onClick ignores every tap until the profile
 * request has filled mUserinfo. Each dialog listener writes both the row's right-hand text and the
 * matching field of mUserinfo, which is the shared state both save methods send. A new avatar goes
 * pick → crop → upload → saveAvatar → IM update. The commit button goes age check → setUserInfo →
 * local prefs → IM update, and the screen finishes only when the IM update succeeds.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.FileContentResolver;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.SettingBar;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.CheckNet;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.GetTagsApi;
import com.galsavo.mimi.http.api.GetWorksApi;
import com.galsavo.mimi.http.api.NewUserInfoUpdateApi;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.api.UserInfoUpdateApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.dialog.AddressDialog;
import com.galsavo.mimi.ui.dialog.DateDialog;
import com.galsavo.mimi.ui.dialog.InputDialog;
import com.galsavo.mimi.ui.dialog.LabelListDialog;
import com.galsavo.mimi.ui.dialog.MakeBoxFinishDialog;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;
import com.galsavo.mimi.ui.dialog.SingleSelectDialog;
import com.galsavo.mimi.widget.CustomButton;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *    desc   : 个人信息
 */
public class EditUserInfoActivity extends AppActivity {
    /**
     * Created on the activity's thread, so messages are handled there. Only what == 1 is acted on:
     * it shows the completion dialog, and both of its buttons finish this activity, the confirm
     * button first opening MineBoxCenterActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // The dialog is kept in a field so the anonymous listener below can dismiss the
                // same instance it was shown from.
                makeBoxFinishDialog = new MakeBoxFinishDialog(EditUserInfoActivity.this,R.style.home_vip_dialog);
                makeBoxFinishDialog.show();
                makeBoxFinishDialog.setConfirmText("查看我的宇宙良缘");
                makeBoxFinishDialog.setContent("宇宙良缘创建完成\n坐等被拆领取收益吧");
                makeBoxFinishDialog.setMakeBoxFinishListener(new MakeBoxFinishDialog.MakeBoxFinishListener() {
                    @Override
                    public void finish() {
                        makeBoxFinishDialog.dismiss();
                        startActivity(MineBoxCenterActivity.class);
                        EditUserInfoActivity.this.finish();
                    }

                    @Override
                    public void close() {
                        makeBoxFinishDialog.dismiss();
                        EditUserInfoActivity.this.finish();
                    }
                });

            }
        }
    };
    private MakeBoxFinishDialog makeBoxFinishDialog;
    private LinearLayout topHeadLl,makeBoxOneLl,makeBoxTwoLl;
    private TextView mineMakeTwoTv;
    /**
     * commitBox and commit_box are both looked up from R.id.commit_box in initView, so they are
     * the same view; onClick compares against commitBox.
     */
    private CustomButton makeBoxOneNextBtn,commitBox,commit_box;
    private SettingBar flEditUserinfoAvatar;
    private AppCompatImageView ivEditUserinfoAvatar;
    private SettingBar sbEditUserinfoNickname;
    private SettingBar sbEditUserinfoSex;
    private SettingBar sbEditUserinfoBirthday;
    private SettingBar sbEditUserinfoAddress;
    private SettingBar sbEditUserinfoRealname;
    private SettingBar sbEditUserinfoWork;
    private SettingBar sbEditUserinfoHeight;
    private SettingBar sbEditUserinfoWeight;
    private SettingBar sbEditUserinfoTag;
    private SettingBar sbEditUserinfoTa;
    private SettingBar sbEditUserinfoWechat;
    private SettingBar sbEditUserinfoCipher;
    private SettingBar sbEditUserinfoSignature;

    /**
     * Null until getUserInfo succeeds, and every click is dropped while it is null. Dialog
     * listeners mutate it in place and the save methods read from it, so unsaved edits live only
     * here.
     */
    private UserInfoApi.Bean mUserinfo;
    /**
     * Stays empty until an avatar upload succeeds; it then holds the upload's url, not the full
     * url. Both save methods fall back to mUserinfo.getAvatar() while it is empty.
     */
    private String mAvatarUrl = "";
    /**
     * Set only by the full save, so that the avatar-only save keeps this screen open.
     */
    private boolean mFinishAfterHxUpdate = false;
    /**
     * heightList and weightList are filled in initView. jobList stays null until getWorks
     * succeeds, and the work dialog receives whatever it holds at tap time.
     */
    private List<String> jobList, heightList, weightList;
    /**
     * Null until getAllTags returns non-null data; both tag dialogs are built from this same
     * object.
     */
    private GetTagsApi.Bean allTagsBean;




    /**
     * A Context that is not an Activity has no task to join, so NEW_TASK is added in that case to
     * let startActivity launch from it.
     */
    @CheckNet
    @Log
    public static void start(Context context) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initView() {
        commit_box = findViewById(R.id.commit_box);
        heightList = new ArrayList<>();
        // Builds the height choices 150 to 199 inclusive, 50 entries; the "cm" unit is passed
        // separately to the dialog.
        for(int i=150; i< 200; i++){
            String str = String.format("%d",i);
            heightList.add(str);
        }

        weightList = new ArrayList<>();
        // Builds the weight choices 35 to 99 inclusive, 65 entries, paired with "kg" in the
        // dialog.
        for(int i=35; i< 100; i++){
            String str = String.format("%d",i);
            weightList.add(str);
        }

        topHeadLl = findViewById(R.id.top_head_ll);
        mineMakeTwoTv = findViewById(R.id.mine_make_two_tv);

        makeBoxTwoLl = findViewById(R.id.make_box_two_ll);

        makeBoxOneLl = findViewById(R.id.make_box_one_ll);
        flEditUserinfoAvatar = findViewById(R.id.fl_edit_userinfo_avatar);
        ivEditUserinfoAvatar = findViewById(R.id.iv_edit_userinfo_avatar);
        sbEditUserinfoNickname = findViewById(R.id.sb_edit_userinfo_nickname);
        sbEditUserinfoSex = findViewById(R.id.sb_edit_userinfo_sex);
        sbEditUserinfoBirthday = findViewById(R.id.sb_edit_userinfo_birthday);
        sbEditUserinfoAddress = findViewById(R.id.sb_edit_userinfo_address);
        makeBoxOneNextBtn = findViewById(R.id.make_box_one_next_btn);

        /*
        * 第二页*/
        sbEditUserinfoRealname = findViewById(R.id.sb_edit_userinfo_realname);
        sbEditUserinfoWork = findViewById(R.id.sb_edit_userinfo_work);
        sbEditUserinfoHeight = findViewById(R.id.sb_edit_userinfo_height);
        sbEditUserinfoWeight = findViewById(R.id.sb_edit_userinfo_weight);
        sbEditUserinfoTag = findViewById(R.id.sb_edit_userinfo_tag);
        sbEditUserinfoTa = findViewById(R.id.sb_edit_userinfo_ta);
        sbEditUserinfoWechat = findViewById(R.id.sb_edit_userinfo_wechat);
        sbEditUserinfoCipher = findViewById(R.id.sb_edit_userinfo_cipher);
        sbEditUserinfoSignature = findViewById(R.id.sb_edit_userinfo_signature);
        commitBox = findViewById(R.id.commit_box);
        // makeBoxOneNextBtn is registered, but its branch in onClick does nothing.
        setOnClickListener(flEditUserinfoAvatar, ivEditUserinfoAvatar, sbEditUserinfoNickname,
                sbEditUserinfoSex, sbEditUserinfoBirthday, sbEditUserinfoAddress,makeBoxOneNextBtn,
                sbEditUserinfoRealname,sbEditUserinfoWork,sbEditUserinfoHeight,sbEditUserinfoWeight,
                sbEditUserinfoTag,sbEditUserinfoTa,sbEditUserinfoWechat,sbEditUserinfoCipher,
                sbEditUserinfoSignature,commitBox);
    }

    @Override
    protected void initData() {
        // The three requests run concurrently and nothing orders their callbacks. A tap on the
        // work or tag rows before their request returns passes a null list or bean to the dialog.
        getAllTags();
        getWorks();
        getUserInfo();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The click handlers edit and read mUserinfo, so nothing runs until the profile has
        // loaded.
        if (mUserinfo == null) {
            return;
        }
        if (view == flEditUserinfoAvatar) {
            // Both storage permissions must already be granted to open the picker directly.
            // Otherwise an explanation dialog is shown and the system request is made at the same
            // time, and the picker opens from onGranted.
            if (XXPermissions.isGranted(EditUserInfoActivity.this, Permission.READ_EXTERNAL_STORAGE) &&
                    XXPermissions.isGranted(EditUserInfoActivity.this, Permission.WRITE_EXTERNAL_STORAGE)){
                ImageSelectActivity.start(EditUserInfoActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {

                    @Override
                    public void onSelected(List<String> data) {
                        // Only the first selected path is used; the image then goes through
                        // cropping before upload.
                        cropImageFile(new File(data.get(0)));
                    }
                });
            }else {
                PermissionTipsDialog dialog = null;

                dialog = new PermissionTipsDialog(EditUserInfoActivity.this,R.style.home_vip_dialog);

                dialog.show();
                dialog.setTitleTips("相册权限说明");
                dialog.setInfo("相册：允许同城蜜蜜约访问相册来选取图片来上传修改您的头像");

                XXPermissions.with(this)
                        .permission(Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                ImageSelectActivity.start(EditUserInfoActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {

                                    @Override
                                    public void onSelected(List<String> data) {
                                        cropImageFile(new File(data.get(0)));
                                    }
                                });
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                toast("你拒绝了权限，无法访问相册");
                            }
                        });
            }

        } else if (view == ivEditUserinfoAvatar) {
            if (mUserinfo != null) {
                // Previews the avatar held in mUserinfo, which after an upload is the new full
                // url.
                ImagePreviewActivity.start(getActivity(), mUserinfo.getAvatar());
            }
        } else if (view == sbEditUserinfoNickname) {
            // Pre-filled with the current nickname. Confirming updates only the row and the model;
            // nothing is sent until a save runs.
            new InputDialog.Builder(this)
                    // 标题可以不用填写
                    .setTitle(getString(R.string.personal_data_name_hint))
                    .setContent(mUserinfo.getNickname())
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoNickname.setRightText(content);
                        mUserinfo.setNickname(content);
                    })
                    .show();
        } else if (view == sbEditUserinfoSex) {
            // Sex is not editable here; the tap only shows a hint toast.
            toast(R.string.personal_data_sex_hint);
        } else if (view == sbEditUserinfoBirthday) {// 日期选择对话框
            // The picker always opens at 2002-01-01, not at the stored birthday.
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setDate("2002-01-01")
                    .setListener((dialog, year, month, day) -> {
                        // The birthday text is not zero-padded: 2005, 3, 9 becomes "2005-3-9", and
                        // that exact string is what gets saved.
                        sbEditUserinfoBirthday.setRightText(year + "-" + month +"-" + day);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR,year);
                        // The dialog's month is 1-based and Calendar.MONTH is 0-based, so March
                        // (3) is stored as 2. Without the shift the computed age could be off by a
                        // month's worth.
                        calendar.set(Calendar.MONTH,month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH,day);
                        // Age is recomputed from the picked date so the under-18 check on commit
                        // uses the new birthday.
                        mUserinfo.setAge(ConstantUtils.BirthdayToAge(calendar));
                        mUserinfo.setBirthday(year + "-" + month +"-" + day);
                    })
                    .show();
        } else if (view == sbEditUserinfoAddress){
            // setIgnoreArea is applied to the address dialog. Of the returned values only the city
            // is kept, for both display and resident_city; province and area are discarded.
            new AddressDialog.Builder(this)
                    .setTitle(getString(R.string.address_title))
                    .setIgnoreArea()
                    .setListener((dialog, province, city, area) -> {
                        sbEditUserinfoAddress.setRightText(city);
                        mUserinfo.setResident_city(city);
                    })
                    .show();
        }
        /*
        * 第一步，点击不做处理*/
        else if (view == makeBoxOneNextBtn){
        } else if (view == sbEditUserinfoRealname){
            // Unlike the nickname dialog, this one starts empty with only a hint, so the stored
            // real name is not pre-filled.
            new InputDialog.Builder(this)
                    // 标题可以不用填写
                    .setTitle(getString(R.string.personal_data_realname))
                    .setHint(getString(R.string.personal_data_realname_hint))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoRealname.setRightText(content);
                        mUserinfo.setTruename(content);
                    })
                    .show();
        }
        else if (view == sbEditUserinfoWork){
            // An empty selection is ignored, so cancelling or picking nothing leaves both the row
            // and the model unchanged. The same applies to height, weight and both tag dialogs.
            SingleSelectDialog selectDialog = new SingleSelectDialog(getActivity(), R.style.home_vip_dialog, jobList, "");
            selectDialog.show();
            selectDialog.setTitle(getString(R.string.personal_data_work));
            selectDialog.setSelectCommitListener(selectedStr -> {
                if (!TextUtils.isEmpty(selectedStr)) {
                    sbEditUserinfoWork.setRightText(selectedStr);
                    mUserinfo.setWork(selectedStr);
                }
            });
        }
        else if (view == sbEditUserinfoHeight){
            SingleSelectDialog selectDialog = new SingleSelectDialog(getActivity(), R.style.home_vip_dialog, heightList, "cm");
            selectDialog.show();
            selectDialog.setTitle(getString(R.string.personal_data_height));
            selectDialog.setSelectCommitListener(selectedStr -> {
                if (!TextUtils.isEmpty(selectedStr)) {
                    sbEditUserinfoHeight.setRightText(selectedStr);
                    mUserinfo.setHeight(selectedStr);
                }
            });
        }

        else if (view == sbEditUserinfoWeight){
            SingleSelectDialog selectDialog = new SingleSelectDialog(getActivity(), R.style.home_vip_dialog, weightList, "kg");
            selectDialog.show();
            selectDialog.setTitle(getString(R.string.personal_data_weight));
            selectDialog.setSelectCommitListener(selectedStr -> {
                if (!TextUtils.isEmpty(selectedStr)) {
                    sbEditUserinfoWeight.setRightText(selectedStr);
                    mUserinfo.setWeight(selectedStr);
                }
            });
        }

        else if (view == sbEditUserinfoTag){
            // Both tag rows open a LabelListDialog over the same allTagsBean. This one writes
            // my_tag, while the next branch writes dream_tag.
            LabelListDialog labelListDialog = new LabelListDialog(getActivity(), R.style.home_vip_dialog, allTagsBean);
            labelListDialog.show();
            labelListDialog.setTitle(getString(R.string.personal_data_tag));
            labelListDialog.setLabelSelectResultListener(selectedStr -> {
                if (!TextUtils.isEmpty(selectedStr)) {
                    sbEditUserinfoTag.setRightText(selectedStr);
                    mUserinfo.setMy_tag(selectedStr);
                }
            });
        }
        else if (view == sbEditUserinfoTa){
            LabelListDialog labelListDialog = new LabelListDialog(getActivity(), R.style.home_vip_dialog, allTagsBean);
            labelListDialog.show();
            labelListDialog.setTitle(getString(R.string.personal_data_ta));
            labelListDialog.setLabelSelectResultListener(selectedStr -> {
                if (!TextUtils.isEmpty(selectedStr)) {
                    sbEditUserinfoTa.setRightText(selectedStr);
                    mUserinfo.setDream_tag(selectedStr);
                }
            });
        }else if (view == sbEditUserinfoWechat){
            new InputDialog.Builder(this)
                    // 标题可以不用填写
                    .setTitle(getString(R.string.personal_data_wechat))
                    .setHint(getString(R.string.personal_data_wechat_hint))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoWechat.setRightText(content);
                        mUserinfo.setWechat(content);
                    })
                    .show();
        }
        else if (view == sbEditUserinfoCipher){
            // The value entered for this row is stored as wechat_code, a separate field from
            // wechat.
            new InputDialog.Builder(this)
                    // 标题可以不用填写
                    .setTitle(getString(R.string.personal_data_cipher))
                    .setHint(getString(R.string.personal_data_cipher_hint))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoCipher.setRightText(content);
                        mUserinfo.setWechat_code(content);
                    })
                    .show();
        }
        else if (view == sbEditUserinfoSignature){
            new InputDialog.Builder(this)
                    // 标题可以不用填写
                    .setTitle(getString(R.string.personal_data_signature))
                    .setHint(getString(R.string.personal_data_signature_hint))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoSignature.setRightText(content);
                        mUserinfo.setBio(content);
                    })
                    .show();
        }else if (view == commitBox){
            // The age is either the server value or the one recomputed from a newly picked
            // birthday. Under 18, nothing is sent and the screen stays open.
            if (mUserinfo.getAge() < 18){
                toast("未满十八岁禁止注册");
                return;
            }
            setUserInfo();
        }
    }

    /*
    * 获得用户信息*/
    private void getUserInfo() {
        // The stored user id is turned into a String by appending "".
        EasyHttp.post(this)
                .api(new UserInfoApi()
                        .setUser_id(SpConfigUtils.getUserId()+"")
                )
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                        if (result != null) {
                            mUserinfo = result.getData();
                            // Missing coordinates are replaced with "0.0" so setUserInfo always
                            // sends a lat/lng value instead of null.
                            if (mUserinfo.getLat() == null){
                                mUserinfo.setLat("0.0");
                            }
                            if (mUserinfo.getLng() == null){
                                mUserinfo.setLng("0.0");
                            }
                            // Center-crop first fills the square, then circle-crop masks it. The
                            // same chain is used after an upload so both images look alike.
                            GlideApp.with(getActivity())
                                    .load(mUserinfo.getAvatar())
                                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                    .into(ivEditUserinfoAvatar);
                            sbEditUserinfoNickname.setRightText(mUserinfo.getNickname());
                            // A gender of 0 is shown as 男; any other value, including unknown
                            // codes, is shown as 女.
                            sbEditUserinfoSex.setRightText(mUserinfo.getGender() == 0 ? "男" : "女");
                            sbEditUserinfoBirthday.setRightText(mUserinfo.getBirthday());
                            if (mUserinfo.getResident_city() != null){
                                sbEditUserinfoAddress.setRightText(mUserinfo.getResident_city());
                            }else {
                                // A null resident city is displayed as 全国, but the model keeps
                                // null, so a later save sends null unless the user picks a city.
                                sbEditUserinfoAddress.setRightText("全国");
                            }
                            if (!TextUtils.isEmpty(mUserinfo.getBirthday())){
                                sbEditUserinfoBirthday.setRightText(mUserinfo.getBirthday());
                            }
                            /*
                            * 第二步*/
                            if (mUserinfo.getTruename() != null){
                                sbEditUserinfoRealname.setRightText(mUserinfo.getTruename());
                            }
                            if (mUserinfo.getWork() != null){
                                sbEditUserinfoWork.setRightText(mUserinfo.getWork());
                            }
                            if (mUserinfo.getHeight() != null){
                                sbEditUserinfoHeight.setRightText(mUserinfo.getHeight());
                            }
                            if (mUserinfo.getWeight() != null){
                                sbEditUserinfoWeight.setRightText(mUserinfo.getWeight());
                            }
                            if (mUserinfo.getMy_tag() != null){
                                sbEditUserinfoTag.setRightText(mUserinfo.getMy_tag());
                            }
                            if (mUserinfo.getDream_tag() != null){
                                sbEditUserinfoTa.setRightText(mUserinfo.getDream_tag());
                            }
                            if (mUserinfo.getWechat() != null){
                                sbEditUserinfoWechat.setRightText(mUserinfo.getWechat());
                            }
                            if (mUserinfo.getWechat_code() != null){
                                sbEditUserinfoCipher.setRightText(mUserinfo.getWechat_code());
                            }
                            if (mUserinfo.getBio() != null){
                                sbEditUserinfoSignature.setRightText(mUserinfo.getBio());
                            }
                        }
                    }
                });
    }


    /**
     * Each success replaces jobList with a fresh list copied from the response.
     */
    private void getWorks() {
        EasyHttp.post(this)
                .api(new GetWorksApi()
                )
                .request(new HttpCallback<HttpData<List<String>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<String>> result) {
                        if (result != null) {
                            jobList = new ArrayList<>();
                            jobList.addAll(result.getData());
                        }
                    }
                });
    }

    /**
     * 裁剪图片
     */
    final void cropImageFile(File file) {
        // Crops to a 1:1 ratio to match the circular avatar display.
        ImageCropActivity.start(this, file, 1, 1, new ImageCropActivity.OnCropListener() {

            @Override
            public void onSucceed(Uri uri, String fileName) {
                File file;
                // From Android 10 (Q), the crop result is a content Uri, so it is wrapped in
                // EasyHttp's FileContentResolver, a File subclass that EasyHttp can upload from
                // that Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    file = new FileContentResolver(getActivity(), uri, fileName);
                }else {
                    try {
                        // Below Q, the Uri string is parsed as a java.net.URI to get a real file
                        // path. If parsing fails, the raw Uri string is used as the path.
                        file = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        file = new File(uri.toString());
                    }
                }
                updateCropImage(file,true);
            }

            @Override
            public void onError(String message) {
                // If cropping fails, the original uncropped file is uploaded instead.
                updateCropImage(file,false);
            }
        });
    }


    /**
     * 上传头像
     * @param file file
     */
    private void updateCropImage(File file,boolean flag) {
        // The image is uploaded with event "header". The two returned urls are used differently:
        // url goes into mAvatarUrl for the save request, and fullurl goes into the model and the
        // image view.
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                        .setEvent("header"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        mAvatarUrl = data.getData().getUrl();
                        mUserinfo.setAvatar(data.getData().getFullurl());
                        GlideApp.with(getActivity())
                                .load(data.getData().getFullurl())
                                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                .into(ivEditUserinfoAvatar);
                        // The avatar is persisted immediately after upload, without waiting for
                        // the commit button.
                        saveAvatar();
                    }
                });
    }

    /**
     * 获取标签列表
     */
    private void getAllTags() {
        // Requests page "1" with setListRows(). The result is kept only when data is non-null, so
        // a failed or empty response leaves allTagsBean unchanged.
        EasyHttp.post(this)
                .api(new GetTagsApi()
                        .setListRows()
                        .setPage("1")
                )
                .request(new HttpCallback<HttpData<GetTagsApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetTagsApi.Bean> data) {
                        if (data.getData() != null) {
                            allTagsBean = data.getData();
                        }
                    }
                });
    }

    /**
     * Builds the IM profile entirely from SpConfigUtils, not from mUserinfo. Both save callbacks
     * therefore write the new nickname and avatar to SpConfigUtils before calling this, or the IM
     * profile would get the old values. The signature is always the fixed string, and ext carries
     * the stored VIP value.
     */
    private void setHxUserInfo(){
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
                // After a full save the activity is finished only when the IM update succeeds.
                // On error nothing happens and the user stays on this screen.
                if (mFinishAfterHxUpdate) {
                    finish();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    private void saveAvatar(){
        // Without this fallback, saving a profile whose avatar was never re-uploaded would send an
        // empty avatar.
        if (mAvatarUrl.equals("")){
            mAvatarUrl = mUserinfo.getAvatar();
        }
        // The partial update sends only nickname, birthday and avatar. Other edits made on this
        // screen stay unsent until the full save.
        EasyHttp.post(this)
                .api(new NewUserInfoUpdateApi()
                        .setNickname(mUserinfo.getNickname())
                        .setBirthday(mUserinfo.getBirthday())
                        .setAvatar(mAvatarUrl)
                )
                .request(new HttpCallback<HttpData<UserInfoUpdateApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoUpdateApi.Bean> data) {
                        SpConfigUtils.setNickName(data.getData().getUserinfo().getNickname());
                        SpConfigUtils.setAvatar(data.getData().getUserinfo().getAvatar());
                        // Both save paths set the commit-box flag after a successful update.
                        SpConfigUtils.setCommitBox(true);
                        // mFinishAfterHxUpdate is not touched here, so the screen stays open after
                        // an avatar-only save unless a full save already set it.
                        setHxUserInfo();
                    }
                });


    }

    private void setUserInfo() {
        // This uses the same avatar fallback as saveAvatar, so the avatar sent is the last
        // uploaded url or the one loaded with the profile.
        if (mAvatarUrl.equals("")){
            mAvatarUrl = mUserinfo.getAvatar();
        }
        // The full update sends every model field. Gender and age are turned into Strings, and
        // lat/lng are the "0.0" defaults when the server had none.
        EasyHttp.post(this)
                .api(new UserInfoUpdateApi()
                        .setNickname(mUserinfo.getNickname())
                        .setGender(mUserinfo.getGender()+ "")
                        .setBirthday(mUserinfo.getBirthday())
                        .setAvatar(mAvatarUrl)
                        .setCity(mUserinfo.getCity())
                        .setLng(mUserinfo.getLng())
                        .setLat(mUserinfo.getLat())
                        .setAge(mUserinfo.getAge().toString())
                        .setResident_city(mUserinfo.getResident_city())
                        .setTruename(mUserinfo.getTruename())
                        .setWork(mUserinfo.getWork())
                        .setHeight(mUserinfo.getHeight())
                        .setWeight(mUserinfo.getWeight())
                        .setMy_tag(mUserinfo.getMy_tag())
                        .setDream_tag(mUserinfo.getDream_tag())
                        .setWechat(mUserinfo.getWechat())
                        .setWechat_code(mUserinfo.getWechat_code())
                        .setBio(mUserinfo.getBio())
                )
                .request(new HttpCallback<HttpData<UserInfoUpdateApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoUpdateApi.Bean> data) {
                        SpConfigUtils.setNickName(data.getData().getUserinfo().getNickname());
                        SpConfigUtils.setAvatar(data.getData().getUserinfo().getAvatar());
                        SpConfigUtils.setCommitBox(true);
                        // Set before the IM call, because the IM callback reads it to decide
                        // whether to finish.
                        mFinishAfterHxUpdate = true;
                        setHxUserInfo();
                    }
                });


    }

    /**
     * Fades the view from opaque to transparent over one second. fillAfter keeps it transparent,
     * and on end it is set to GONE so it also stops taking layout space.
     */
    private void startAnimationone(View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);//后面参数是透明度，参数值是0-1之间
        alphaAnimation.setDuration(1000);//动画时间
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null){
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * The fade-in sets the view VISIBLE as soon as the animation starts, so a view that was GONE
     * is shown while its alpha rises from 0 to 1.
     */
    private void startAnimationtwo(View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);//后面参数是透明度，参数值是0-1之间
        alphaAnimation.setDuration(1000);//动画时间
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (view != null){
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The step-two label's style depends on which page finished fading in. When page
                // one appears, it gets the outlined background with pink text; when page two
                // appears, it gets the filled background with white text.
                if (view.getId() == R.id.make_box_one_ll){
                    mineMakeTwoTv.setBackground(getResources().getDrawable(R.drawable.cirle_shape_f787f7_bk));
                    mineMakeTwoTv.setTextColor(getColor(R.color.color_F787F7));

                }else if (view.getId() == R.id.make_box_two_ll){
                    mineMakeTwoTv.setBackground(getResources().getDrawable(R.drawable.cirle_shape_f787f7));
                    mineMakeTwoTv.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
