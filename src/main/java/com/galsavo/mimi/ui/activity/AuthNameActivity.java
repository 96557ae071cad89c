/*
 * Collects a real name, an ID-card number and photos of both sides of the card, then submits them
 * for verification. Tapping either image view calls selectImg, which makes sure storage
 * permissions are granted before it opens ImageSelectActivity. The picked file goes to
 * updateCropImage, which uploads it at once and stores the returned url in aimage or bimage. It
 * also shows the returned full URL in the matching view. The submit button posts through commit
 * only after every input check passes, so both uploads must have succeeded first.
 */
package com.galsavo.mimi.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.api.VerifyApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;

import java.io.File;
import java.util.List;

public class AuthNameActivity extends AppActivity {

    private EditText mAuthNameTrueNameEt;
    private EditText mAuthNameIdCardEt;
    private ImageView mAuthNameAuthFrontIv;
    private ImageView mAuthNameAuthVersoIv;
    /**
     * These hold the url the upload returns for the front (aimage) and back (bimage) photo. They
     * stay null until an upload succeeds, which is exactly what onClick's empty checks test for.
     */
    private String aimage,bimage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_name;
    }

    @Override
    protected void initView() {
        mAuthNameTrueNameEt = findViewById(R.id.auth_name_true_name_et);
        mAuthNameIdCardEt = findViewById(R.id.auth_name_id_card_et);
        mAuthNameAuthFrontIv = findViewById(R.id.auth_name_auth_front_iv);
        mAuthNameAuthVersoIv = findViewById(R.id.auth_name_auth_verso_iv);
        // One listener, this activity, serves the submit button and both image views, and onClick
        // tells them apart by view id.
        setOnClickListener(this, R.id.auth_name_commit_st, R.id.auth_name_auth_front_iv, R.id.auth_name_auth_verso_iv);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_name_commit_st:
                // The checks run in order and stop at the first one that fails, so each tap shows
                // at most one toast. The ID rule rejects only lengths below 18: 17 characters
                // gives a toast, 18 passes.
                if (TextUtils.isEmpty(mAuthNameTrueNameEt.getText().toString())) {
                    toast("真实姓名不能为空");
                } else if (TextUtils.isEmpty(mAuthNameIdCardEt.getText().toString())) {
                    toast("身份证号不能为空");
                } else if (mAuthNameIdCardEt.getText().toString().length() < 18) {
                    toast("请输入18位身份证号");
                } else if (TextUtils.isEmpty(aimage)) {
                    toast("请上传身份证正面照片");
                } else if (TextUtils.isEmpty(bimage)) {
                    toast("请上传身份证反面照片");
                } else commit();
                break;
            case R.id.auth_name_auth_front_iv:
                // The type passed here decides which field and view the upload fills: 1 is the
                // front, and updateCropImage treats any other value, here 2, as the back.
                selectImg(1);
                break;
            case R.id.auth_name_auth_verso_iv:
                selectImg(2);
                break;
        }
    }
    private void commit(){
        // Sends the text exactly as typed, with no trimming, together with the two stored urls. On
        // success it toasts the server message and closes the screen; on failure it toasts the
        // exception message and stays open.
        EasyHttp.post(this)
                .api(new VerifyApi().setTruename(mAuthNameTrueNameEt.getText().toString())
                        .setIdcard(mAuthNameIdCardEt.getText().toString())
                        .setAimage(aimage)
                        .setBimage(bimage)
                )
                .request(new OnHttpListener<HttpData>() {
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
    private void selectImg(int type) {
        // If either storage permission is missing, both are requested together.
        if (!XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE) || !XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)) {
            // The explanation dialog is shown before the system request is made, so its text is on
            // screen while the user decides.
            PermissionTipsDialog dialog = new PermissionTipsDialog(AuthNameActivity.this, R.style.home_vip_dialog);
            dialog.show();
            dialog.setTitleTips("存储授权提示");
            dialog.setInfo("权限说明：为了实现实名认证功能。需要访问存储相关权限读取您的照片。如果您拒绝开启，将无法使用上述功能。");
            XXPermissions.with(this)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Once permission is granted, this opens the same picker flow as the
                            // already-granted branch below.
                            ImageSelectActivity.start(((BaseActivity) getContext()), 1, new ImageSelectActivity.OnPhotoSelectListener() {
                                @Override
                                public void onSelected( List<String> data) {
                                    // Only the first returned path is uploaded.
                                    updateCropImage(new File(data.get(0)),type);
                                }
                                @Override
                                public void onCancel() {
                                    toast("取消操作");
                                }
                            });

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            toast("你拒绝了权限，无法访问");

                        }
                    });
        } else {
            // Both permissions are already held, so the picker opens directly with no dialog.
            ImageSelectActivity.start(((BaseActivity) getContext()), 1, new ImageSelectActivity.OnPhotoSelectListener() {
                @Override
                public void onSelected( List<String> data) {
                    updateCropImage(new File(data.get(0)),type);
                }

                @Override
                public void onCancel() {
                    toast("取消操作");
                }
            });
        }
    }
    /**
     * Uploads the file with event "verify". Only the success case is overridden here; the
     * HttpCallback is bound to this activity.
     */
    private void updateCropImage(File file,int type) {
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                        .setEvent("verify")
                )
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        // getUrl is stored for the later commit, while getFullurl is only loaded
                        // for display. For example, type 1 fills aimage and the front view, and
                        // type 2 fills bimage and the back view.
                        if (type == 1) {
                            aimage = data.getData().getUrl();
                            GlideApp.with(getActivity())
                                    .load(data.getData().getFullurl())
                                    .centerCrop()
                                    .into(mAuthNameAuthFrontIv);
                        } else {
                            bimage = data.getData().getUrl();
                            GlideApp.with(getActivity())
                                    .load(data.getData().getFullurl())
                                    .centerCrop()
                                    .into(mAuthNameAuthVersoIv);
                        }

                    }

                });
    }
}
