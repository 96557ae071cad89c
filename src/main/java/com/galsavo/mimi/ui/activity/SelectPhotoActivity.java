/*
 * Lets the user pick one personal photo from a grid loaded from the server, or add a new photo,
 * before going on to face detection or to certification completion. On load, getUserPhoto fetches
 * the list and puts an add entry at position 0. Tapping that entry offers album or camera. The
 * chosen image then passes through cropImageFile, updateImage and setUserPhoto, which compress it,
 * upload it, register the returned URL, and then clear and reload the list. selectIndex is shared
 * by the adapter's check listener, the commit button and getUserPhoto, which sets it back to -1 on
 * every reload.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.api.UserVideoImgGetApi;
import com.galsavo.mimi.http.api.UserVideoImgSetApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.PictureAdapter;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;
import com.galsavo.mimi.ui.dialog.PictureTipsDialog;

import java.io.File;
import java.util.List;

/**
 * desc :选择照片
 */
public class SelectPhotoActivity extends AppActivity {
    private RelativeLayout selectAuthUpRl;
    private LinearLayout selectAuthUpLl;
    private AppCompatImageView selectAuthUpPhone;
    private AppCompatTextView selectAuthUpTips;
    private LinearLayout selectPhotoListLl;
    private RecyclerView pictureRv;
    private AppCompatTextView selectPhotoCommit;
    /**
     * Built in initView with the current selectIndex. After each load its first item is the add
     * entry and the fetched photos follow it.
     */
    private PictureAdapter pictureAdapter;
    /**
     * Copied into ConstantUtils.mImgPath when the user commits with "type" set to true.
     */
    private String mImgPath = "";
    //上传的全身图
    private String mFullImgPath = "";
    //选中的图片下标
    private int selectIndex = -1;


    /**
     * Stores isFace under the "type" extra, which onClick reads back with getBoolean to choose the
     * next screen. FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity,
     * because Android requires a new task when an activity is started from such a context.
     */
    @Log
    public static void start(Context context, Boolean isFace) {
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        intent.putExtra("type", isFace);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private File mPhoto;
    private List<String> mList;
    private List<String> mFullList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_photo;
    }

    @Override
    protected void initView() {
        selectAuthUpRl = findViewById(R.id.select_auth_up_rl);
        selectAuthUpLl = findViewById(R.id.select_auth_up_ll);
        selectAuthUpPhone = findViewById(R.id.select_auth_up_phone);
        selectAuthUpTips = findViewById(R.id.select_auth_up_tips);
        selectPhotoListLl = findViewById(R.id.select_photo_list_ll);
        pictureRv = findViewById(R.id.picture_rv);
        selectPhotoCommit = findViewById(R.id.select_photo_commit);
        // The adapter starts with index -1, so no item is drawn as checked until a check area is
        // tapped.
        pictureAdapter = new PictureAdapter(getContext(), selectIndex);
        // Selection only moves and never clears: tapping the checked item again does nothing. For
        // example, with selectIndex 2 a tap at 4 refreshes row 2 to uncheck it, sets the adapter
        // index to 4, refreshes row 4, then stores 4.
        pictureAdapter.setOnChildClickListener(R.id.fl_pictrue_check, (recyclerView,
                                                                       childView, position) -> {
            if (position != selectIndex) {
                // When nothing is selected yet there is no old row to redraw, so no notify is sent
                // for position -1.
                if (selectIndex != -1) {
                    pictureAdapter.notifyItemChanged(selectIndex);
                }
                pictureAdapter.setIndex(position);
                pictureAdapter.notifyItemChanged(position);
                selectIndex = position;
            }
        });
        // Only position 0, the add entry, opens the picker. Photo rows have no item action and are
        // selected only through their check area.
        pictureAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            if (position == 0) {
                selectPhoto();
            }
        });
        pictureRv.setAdapter(pictureAdapter);
        // The header layout and its phone image both open the same picker as the add entry.
        setOnClickListener(selectAuthUpLl, selectAuthUpPhone, selectPhotoCommit);
    }

    @Override
    protected void initData() {
        // The first load runs getUserPhoto, which also resets the selection state.
        getUserPhoto();
    }

    @Override
    public void onClick(View view) {
        if (view == selectAuthUpLl || view == selectAuthUpPhone) {
            selectPhoto();
        } else if (view == selectPhotoCommit) {
            // -1 means no photo is checked, so committing is blocked with a toast.
            if (selectIndex == -1) {
                toast("请先选择个人照片");
            } else {
                // The Boolean passed to start decides the route: true goes on to face detection,
                // false goes to certification completion.
                if (getBoolean("type")) {
                    // The selected item's image path reaches FaceDetectionActivity through static
                    // fields on ConstantUtils, not through intent extras, so it must be set before
                    // the activity starts.
                    ConstantUtils.mImgPath = mImgPath;
                    ConstantUtils.mFullImgPath = pictureAdapter.getItem(selectIndex).getFile_path_image();
                    startActivity(FaceDetectionActivity.class);
                    // This screen is finished after either route, so pressing back does not return
                    // to it.
                    finish();
                } else {
                    startActivity(CertificationCompleteActivity.class);
                    finish();
                }
            }
        }
    }

    /**
     * Shows a tips dialog with two choices. Each choice checks the storage permissions, asks for
     * them with an explanation dialog if needed, and then launches the album or the camera. Every
     * result is handed to cropImageFile.
     */
    private void selectPhoto() {
        PictureTipsDialog photoTipsDialog = new PictureTipsDialog(SelectPhotoActivity.this,
                R.style.home_vip_dialog);
        photoTipsDialog.show();
        photoTipsDialog.setPictureTipsListener(new PictureTipsDialog.PictureTipsListener() {
            @Override
            public void photo() {
                // If either permission is missing, both are requested together, so a partial grant
                // still leads to a full request.
                if (!XXPermissions.isGranted(SelectPhotoActivity.this, Permission.READ_EXTERNAL_STORAGE)
                        || !XXPermissions.isGranted(SelectPhotoActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionTipsDialog dialog = new PermissionTipsDialog(SelectPhotoActivity.this,
                            R.style.home_vip_dialog);
                    dialog.show();
                    dialog.setTitleTips("相册权限说明");
                    dialog.setInfo("相册：允许同城蜜蜜约访问相册来选取图片来上传修改您的头像");
                    // The explanation dialog is shown at the same time as the permission request,
                    // so the user sees the reason while deciding.
                    XXPermissions.with(SelectPhotoActivity.this)
                            .permission(Permission.READ_EXTERNAL_STORAGE)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    ImageSelectActivity.start(((BaseActivity) getActivity()), new ImageSelectActivity.OnPhotoSelectListener() {
                                        @Override
                                        public void onSelected(List<String> data) {
                                            // Only the first path in the returned list is used.
                                            // Any further selections are ignored.
                                            cropImageFile(new File(data.get(0)));
                                        }
                                    });
                                    // The choice dialog is dismissed only once the album is
                                    // launched. On denial it stays open and only a toast appears.
                                    photoTipsDialog.dismiss();
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    toast("你拒绝了权限，无法访问相册");
                                }
                            });
                } else {
                    ImageSelectActivity.start(((BaseActivity) getActivity()), new ImageSelectActivity.OnPhotoSelectListener() {
                        @Override
                        public void onSelected(List<String> data) {
                            cropImageFile(new File(data.get(0)));
                        }
                    });
                    photoTipsDialog.dismiss();
                }
            }

            @Override
            public void camera() {
                // The camera choice checks and requests the same two storage permissions as the
                // album choice.
                if (!XXPermissions.isGranted(SelectPhotoActivity.this, Permission.READ_EXTERNAL_STORAGE)
                        || !XXPermissions.isGranted(SelectPhotoActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionTipsDialog dialog = new PermissionTipsDialog(SelectPhotoActivity.this,
                            R.style.home_vip_dialog);
                    dialog.show();
                    dialog.setTitleTips("相机权限说明");
                    dialog.setInfo("相机：允许同城蜜蜜约使用相机功能拍摄照片\n"
                            + "相册存储读取权限：允许同城蜜蜜约上传您使用相机拍摄的照片到您的相册");
                    XXPermissions.with(SelectPhotoActivity.this)
                            .permission(Permission.READ_EXTERNAL_STORAGE)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // A captured photo goes through the same compress-and-upload
                                    // path as an album pick.
                                    CameraActivity.start((BaseActivity) getActivity(), new CameraActivity.OnCameraListener() {
                                        @Override
                                        public void onSelected(File file) {
                                            cropImageFile(file);
                                        }

                                        @Override
                                        public void onError(String details) {
                                            // Camera failures are shown to the user as the raw
                                            // detail text, and no upload takes place.
                                            toast(details);
                                        }
                                    });
                                    photoTipsDialog.dismiss();
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    toast("你拒绝了权限，无法使用相机");
                                }
                            });
                } else {
                    CameraActivity.start((BaseActivity) getActivity(), new CameraActivity.OnCameraListener() {
                        @Override
                        public void onSelected(File file) {
                            cropImageFile(file);
                        }

                        @Override
                        public void onError(String details) {
                            toast(details);
                        }
                    });
                    photoTipsDialog.dismiss();
                }
            }
        });
    }

    /**
     * 压缩图片并上传
     *
     * @param cameraFile 选择或拍摄的图片文件
     */
    private void cropImageFile(File cameraFile) {
        // The picked or captured image is decoded whole, then down-sampled to fit 1080x1920 and
        // saved as a JPEG before it is uploaded.
        Bitmap bitmap = ImageUtils.getBitmap(cameraFile);
        Bitmap compressBitmap = ImageUtils.compressBySampleSize(bitmap, 1080, 1920);
        // Kept in the cache: save2Album inserts it into MediaStore as "image/*", which MediaProvider
        // refuses from Android 11 on.
        File compressFile = new File(getCacheDir(), "person_" + System.currentTimeMillis() + ".jpg");
        // The bitmap is written in JPEG format, which matches the .jpg name given above.
        ImageUtils.save(compressBitmap, compressFile, Bitmap.CompressFormat.JPEG);
        // Uploading starts the chain: the file is uploaded, the returned URL is registered, and
        // the list is reloaded.
        updateImage(compressFile);
    }

    /**
     * 提交头像
     *
     * @param file 上传的头像文件
     */
    private void updateImage(File file) {
        // Uploads the file tagged with the "personimg" event. Only onSucceed is overridden, so a
        // failed upload runs no further step in this class.
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                        .setEvent("personimg"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        // The URL from the upload response is what gets registered as the new
                        // personal photo.
                        setUserPhoto(data.getData().getUrl());
                    }
                });
    }

    /**
     * 新的个人照片
     *
     * @param url 照片地址
     */
    private void setUserPhoto(String url) {
        // Registers an uploaded URL as a photo record. The response body is not read; success only
        // triggers a reload.
        PostRequest postRequest = EasyHttp.post(this);
        UserVideoImgSetApi api = new UserVideoImgSetApi()
                .setFile_path(url)
                .setFile_type()
                .setPersonal_photos("0")
                .setSecurity();
        postRequest.api(api);
        postRequest.request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
                // The adapter is cleared first because getUserPhoto appends an add entry and the
                // fetched rows. Without clearing, both would be duplicated after each upload.
                pictureAdapter.clearData();
                getUserPhoto();
            }
        });
    }


    /**
     * 获取个人照片
     */
    private void getUserPhoto() {
        // Every reload drops the old selection, because positions may shift once the list changes.
        // The user must check a photo again before committing.
        selectIndex = -1;
        pictureAdapter.setIndex(selectIndex);
        EasyHttp.post(this)
                .api(new UserVideoImgGetApi()
                        .setBe_user_id(SpConfigUtils.getUserId() + "")
                        .setFile_type()
                        .setSecurity()
                        .setList_rows()
                        .setPage())
                .request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoImgGetApi.Bean> data) {
                        // 第一项为添加照片的入口
                        UserVideoImgGetApi.Bean.PhotoData photoData = new UserVideoImgGetApi.Bean.PhotoData();
                        photoData.setFile_path_image("0");
                        // The add entry is appended before the null check, so it still appears
                        // when the response is null.
                        pictureAdapter.addItem(photoData);
                        if (null == data) {
                            return;
                        }
                        // Fetched photos follow the add entry, so they start at position 1.
                        pictureAdapter.addData(data.getData().getData());

                    }
                });
    }
}
