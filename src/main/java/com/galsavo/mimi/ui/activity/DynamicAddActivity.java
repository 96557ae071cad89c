/*
 * Composes and publishes a feed post made of text plus either up to nine images or one video, with
 * an optional city tag. initView wires a RecyclerView adapter whose list holds local media paths
 * and an "add" sentinel tile. Taps on that tile route to selectVideo or selectImg, and their
 * picker callbacks refill the list. initData starts location through LocationUtils, whose
 * getLastKnownLocation callback fills mLatitude, mLongitude and mCity. onRightClick starts
 * publishing: updateCropImage uploads the media first and its last success calls addDynamic, while
 * a post without media calls addDynamic directly.
 */
package com.galsavo.mimi.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.RegexEditText;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Permissions;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.DynamicAddApi;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.LocationUtils;
import com.galsavo.mimi.ui.adapter.ImageAddAdapter;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.galsavo.mimi.ui.dialog.MessageDialog;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to LocationUtils.register, so location results arrive in the listener callbacks
 * below.
 */
public class DynamicAddActivity extends AppActivity implements LocationUtils.OnLocationChangeListener {
    //====详细====//
    private RegexEditText etDynamicAddConent;
    private AppCompatTextView tvDynamicAddNum;
    private RecyclerView rlDynamicDetailsAddList;

    //====点位====//
    private SettingBar sbDynamicAddLocation;
    /**
     * Coordinates stay 0 until a location arrives, and addDynamic then sends them as "0.0".
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    /**
     * Shown on the location bar and sent as the address; it keeps this placeholder when no
     * location was obtained.
     */
    private String mCity = "保密";

    //====设置====//
    private SettingBar sbDynamicAddOpen;
    private RadioButton rbDynamicAddOpen;
    private SettingBar sbDynamicAddPrivacy;
    private RadioButton rbDynamicAddPrivacy;
    /**
     * Visibility flag sent as openswitch: 1 for the open row (the default) and 0 after choosing
     * the private row.
     */
    private int type = 1;

    //====相关数据====//
    private int textNum = 200;
    /**
     * Holds the uploaded image URLs joined by ";"; onRightClick clears it before each publish.
     */
    private String imageUrl = "";
    /**
     * Collects upload responses for one publish; when its size reaches the number of files, all
     * uploads have answered.
     */
    private List<String> mImagePath;
    /**
     * Local path of the chosen video; a non-empty value means the list is in video mode, which
     * changes what taps and long presses do.
     */
    private String mVideoUrl = "";
    private VideoSelectActivity.VideoBean mVideoData;
    /**
     * Post type sent to the server: "bbs" for text or images, "video" after a video is picked, and
     * back to "bbs" when the video is deleted or the video pick is cancelled.
     */
    private String mDynamicType = "bbs";
    /**
     * Holds the chosen local paths together with the "add" sentinel tile that opens the pickers.
     */
    private ImageAddAdapter imageAddAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_add;
    }

    @Override
    protected void initView() {
        etDynamicAddConent = findViewById(R.id.et_dynamic_add_conent);
        tvDynamicAddNum = findViewById(R.id.tv_dynamic_add_num);
        rlDynamicDetailsAddList = findViewById(R.id.rl_dynamic_details_add_list);

        sbDynamicAddLocation = findViewById(R.id.sb_dynamic_add_location);

        sbDynamicAddOpen = findViewById(R.id.sb_dynamic_add_open);
        rbDynamicAddOpen = findViewById(R.id.rb_dynamic_add_open);
        sbDynamicAddPrivacy = findViewById(R.id.sb_dynamic_add_privacy);
        rbDynamicAddPrivacy = findViewById(R.id.rb_dynamic_add_privacy);

        // The rows and their radio buttons are both clickable, and onClick treats a row and its
        // button as the same choice.
        setOnClickListener(sbDynamicAddOpen,rbDynamicAddOpen,sbDynamicAddPrivacy,rbDynamicAddPrivacy);
        imageAddAdapter = new ImageAddAdapter(this);
        imageAddAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The "add" tile is removed before a picker opens, so item counts reflect only media;
            // each picker callback puts it back.
            if (imageAddAdapter.getItem(position).equals("add")){
                imageAddAdapter.removeItem("add");
                // An empty list means nothing is chosen yet, so a video or images may be picked;
                // the tile is re-added first so that cancelling the menu leaves it in place, and
                // the menu listener removes it again before picking.
                if (imageAddAdapter.getItemCount() == 0){
                    imageAddAdapter.addItem("add");
                    List<String> data = new ArrayList<>();
                    data.add("视频");
                    data.add("图片");
                    new MenuDialog.Builder(DynamicAddActivity.this)
                            // 设置取消按钮文本
                            .setCancel(getString(R.string.common_cancel))
                            .setList(data)
                            .setListener((dialog, position1, s) -> {
                                imageAddAdapter.removeItem("add");
                                if (position1 == 0){
                                    selectVideo();
                                }else {
                                    selectImg();
                                }
                            }).show();
                }else {
                    // Images already exist, so only more images can be added from here.
                    selectImg();
                }
            }else {
                // A non-empty video path means the single item is the video, so it is played;
                // otherwise the images, minus the sentinel, are previewed starting at the tapped
                // index.
                if (!mVideoUrl.equals("") ) {
                    new VideoPlayActivity.Builder().setVideoSource(new File(mVideoUrl)).setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).start(getActivity());
                }else{
                    List<String> data = new ArrayList<>();
                    data.addAll(imageAddAdapter.getData());
                    data.remove("add");
                    ImagePreviewActivity.start(getContext(), data, position);
                }
            }
        });

        imageAddAdapter.setOnItemLongClickListener((recyclerView, itemView, position) -> {
            // Long-pressing the "add" tile returns false, leaving the event unconsumed.
            if (imageAddAdapter.getItem(position).equals("add")) {
                return false;
            }else{
                if (!mVideoUrl.equals("") ){
                    new MessageDialog.Builder(DynamicAddActivity.this)
                            .setTitle("提示")
                            .setMessage("确定要删除这条视频吗？")
                            .setListener(dialog -> {
                                // Deleting the video returns the screen to image mode with only
                                // the "add" tile.
                                mDynamicType = "bbs";
                                mVideoUrl = "";
                                imageAddAdapter.clearData();
                                imageAddAdapter.addItem("add");
                            })
                            .show();
                }else {
                    new MessageDialog.Builder(DynamicAddActivity.this)
                            .setTitle("提示")
                            .setMessage("确定要删除张图片吗？")
                            .setListener(dialog -> {
                                // Removes just the pressed image and restores the "add" tile if it
                                // was missing, e.g. after the list had reached nine images.
                                imageAddAdapter.removeItem(position);
                                if(!imageAddAdapter.getData().contains("add")){
                                    imageAddAdapter.addItem("add");
                                }
                            })
                            .show();
                }
                return true;
            }
        });
        rlDynamicDetailsAddList.setAdapter(imageAddAdapter);
    }

    @Override
    protected void initData() {
        // The list starts with only the "add" tile.
        imageAddAdapter.addItem("add");
        // Location starts at once only if both location permissions are held; otherwise an
        // explanation dialog is shown beside the permission request, and only a grant starts it.
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION) && XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION)){
            getLocation();
        }else{
            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(this,R.style.home_vip_dialog);
            permissionTipsDialog.show();
            permissionTipsDialog.setTitleTips("位置权限说明");
            permissionTipsDialog.setInfo("位置：允许同城蜜蜜约访问您的位置信息，方便发布动态时携带您的位置信息，把您的动态退降费您的同城好友。拒绝将无法推荐");
            XXPermissions.with(this)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            getLocation();
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial the post keeps zero coordinates and the placeholder city.
                            toast("你拒绝了权限，无法访问位置信息");
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location listener is unregistered only while coarse location permission is held.
        if (ActivityCompat.checkSelfPermission(this, Permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //停止定位监听
            LocationUtils.unregister();
        }
    }

    @Override
    public void onRightClick(View view) {
        // Cleared before each attempt so URLs from an earlier attempt are not sent again.
        imageUrl = "";
        List<String> data = new ArrayList<>();
        data.addAll(imageAddAdapter.getData());
        // The sentinel is not a file; in video mode the remaining item is the video path, which
        // goes through the same upload as images.
        data.remove("add");
        // With no media the post is sent directly with an empty image string.
        if (data.isEmpty()){
            addDynamic();
        }else{
            updateCropImage(data);
        }
    }

    @Override
    public void onClick(View view) {
        // Choosing open shows the located city on the location bar and choosing private shows the
        // placeholder there; type carries the choice to addDynamic.
        if (view == sbDynamicAddOpen || view == rbDynamicAddOpen){
            rbDynamicAddOpen.setChecked(true);
            rbDynamicAddPrivacy.setChecked(false);
            sbDynamicAddLocation.setRightText(mCity);
            type = 1;
        }else if (view == sbDynamicAddPrivacy || view == rbDynamicAddPrivacy){
            rbDynamicAddOpen.setChecked(false);
            rbDynamicAddPrivacy.setChecked(true);
            sbDynamicAddLocation.setRightText("保密");
            type = 0;
        }
    }

    @Override
    public void onLocationChanged(Location location) { }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void getLastKnownLocation(Location location) {
        // Uses this reading's coordinates, resolves their locality through LocationUtils and
        // displays it on the location bar.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mCity = LocationUtils.getLocality(mLatitude,mLongitude);
        sbDynamicAddLocation.setRightText(mCity);
        // 停止定位监听
        if (ActivityCompat.checkSelfPermission(this, Permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //停止定位监听
            LocationUtils.unregister();
        }
    }

    /**
     * 视频选择
     */
    private void selectVideo() {
        // With both storage permissions the video picker opens at once; otherwise the explanation
        // dialog is shown and the same picker opens from onGranted.
        if (XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)) {
            VideoSelectActivity.start((BaseActivity) getContext(), new VideoSelectActivity.OnVideoSelectListener() {
                @Override
                public void onSelected(List<VideoSelectActivity.VideoBean> data) {
                    mDynamicType = "video";
                    // Only the first selected video is used; its path becomes the single list
                    // item, with no "add" tile.
                    mVideoData = data.get(0);
                    mVideoUrl = data.get(0).getVideoPath();
                    imageAddAdapter.addItem(mVideoUrl);
                }
                @Override
                public void onCancel() {
                    mDynamicType = "bbs";
                    // Cancelling restores the "add" tile that the click handler removed.
                    imageAddAdapter.addItem("add");
                }
            });
        }else{
            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(this,R.style.home_vip_dialog);
            permissionTipsDialog.show();
            permissionTipsDialog.setTitleTips("存储授权提示");
            permissionTipsDialog.setInfo("权限说明：为了实现发布动态里面添加视频功能。需要访问存储相关权限。如果您拒绝开启，将无法使用上述功能。");
            XXPermissions.with(this)
                    // 申请存储权限
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            VideoSelectActivity.start((BaseActivity) getContext(), new VideoSelectActivity.OnVideoSelectListener() {
                                @Override
                                public void onSelected(List<VideoSelectActivity.VideoBean> data) {
                                    mDynamicType = "video";
                                    mVideoData = data.get(0);
                                    mVideoUrl = data.get(0).getVideoPath();
                                    imageAddAdapter.addItem(mVideoUrl);
                                }
                                @Override
                                public void onCancel() {
                                    mDynamicType = "bbs";
                                    imageAddAdapter.addItem("add");
                                }
                            });
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            toast("你拒绝了权限，无法访问视频");
                            // With a partial grant onGranted has opened the picker, whose callbacks
                            // put the tile back.
                            if (!XXPermissions.isGranted(DynamicAddActivity.this, Permission.READ_EXTERNAL_STORAGE) && !XXPermissions.isGranted(DynamicAddActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                                imageAddAdapter.addItem("add");
                            }
                        }
                    });
        }
    }

    /**
     * 图片选择
     */
    private void selectImg() {
        if (XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)){
            // The limit is nine minus the current count, which excludes the removed "add" tile;
            // e.g. with three images the picker allows six more.
            ImageSelectActivity.start((BaseActivity) getContext(), 9 - imageAddAdapter.getItemCount(), new ImageSelectActivity.OnPhotoSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    mDynamicType = "bbs";
                    imageAddAdapter.addData(data);
                    // The "add" tile returns only while fewer than nine images are listed, so a
                    // full list of nine has no tile.
                    if (imageAddAdapter.getItemCount() < 9) {
                        imageAddAdapter.addItem("add");
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling puts the tile back under the same nine-item limit.
                    if (imageAddAdapter.getItemCount() < 9) {
                        imageAddAdapter.addItem("add");
                    }
                }
            });
        }else{
            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(this,R.style.home_vip_dialog);
            permissionTipsDialog.show();
            permissionTipsDialog.setTitleTips("存储授权提示");
            permissionTipsDialog.setInfo("权限说明：为了实现发布动态里面添加图片功能。需要访问存储相关权限。如果您拒绝开启，将无法使用上述功能。");
            XXPermissions.with(this)
                    // 申请存储权限
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            ImageSelectActivity.start((BaseActivity) getContext(), 9 - imageAddAdapter.getItemCount(), new ImageSelectActivity.OnPhotoSelectListener() {
                                @Override
                                public void onSelected(List<String> data) {
                                    mDynamicType = "bbs";
                                    imageAddAdapter.addData(data);
                                    if (imageAddAdapter.getItemCount() < 9) {
                                        imageAddAdapter.addItem("add");
                                    }
                                }
                                @Override
                                public void onCancel() {
                                    if (imageAddAdapter.getItemCount() < 9) {
                                        imageAddAdapter.addItem("add");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            toast("你拒绝了权限，无法访问视频");
                            // The tile is restored only when both storage permissions are missing,
                            // since a partial grant has already opened the picker, and only below
                            // nine items.
                            if (!XXPermissions.isGranted(DynamicAddActivity.this, Permission.READ_EXTERNAL_STORAGE) && !XXPermissions.isGranted(DynamicAddActivity.this, Permission.WRITE_EXTERNAL_STORAGE) && imageAddAdapter.getItemCount() < 9) {
                                imageAddAdapter.addItem("add");
                            }
                        }
                    });
        }

    }

    /**
     * 图片上传
     */
    private void updateCropImage(List<String> data) {
        // A fresh list for each publish; one upload request is sent per file without waiting for
        // the previous one.
        mImagePath = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setImage(new File(data.get(i)))
                            .setEvent("bbs")
                    ).request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                            // URLs are appended in the order the responses arrive.
                            mImagePath.add(result.getData().getUrl());
                            // The last response joins all URLs with a trailing ";", e.g. two
                            // uploads give "u1;u2;", and then publishes; if an upload fails the
                            // count never reaches the total and nothing is published.
                            if (mImagePath.size() == data.size()){
                                for (int i = 0; i < mImagePath.size(); i++) {
                                    imageUrl += mImagePath.get(i) + ";";
                                }
                                addDynamic();
                            }
                        }
                    });
        }
    }

    /**
     * 发布动态
     */
    private void addDynamic() {
        // Sends text, joined image URLs, coordinates as strings, city, visibility flag and post
        // type; zero coordinates become "0.0".
        EasyHttp.post(this)
                .api(new DynamicAddApi()
                        .setContent(etDynamicAddConent.getText().toString())
                        .setImages(imageUrl)
                        .setLatitude(mLatitude+"")
                        .setLongitude(mLongitude+"")
                        .setAddress(mCity)
                        .setOpenswitch(type+"")
                        .setType(mDynamicType)
                ).request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // On success shows the server message and closes the screen.
                        toast(result.getMessage());
                        finish();
                    }
                });
    }

    /**
     * 申请定位权限后开始定位
     */
    @Permissions({Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION})
    private void getLocation(){
        // When neither GPS nor general location is enabled the system settings open instead of
        // registering; a registration delivers its result to getLastKnownLocation.
        if (!LocationUtils.isGpsEnabled() && !LocationUtils.isLocationEnabled()) {
            LocationUtils.openGpsSettings();
        } else {
            LocationUtils.register(5000, 5000, this);
        }
    }
}
