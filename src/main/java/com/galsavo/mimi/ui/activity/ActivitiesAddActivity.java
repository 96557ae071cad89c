/*
 * Collects the fields of a new activity post (theme, a date with a time of day, expected-partner
 * tags and up to nine images) and submits them with the device's coordinates. initData starts
 * location tracking, seeds the image grid with an "add" placeholder tile and loads the theme and
 * tag choices from the server. The setting bars open pickers that write their results as
 * right-hand text. On commit, each selected image is uploaded in its own request; once every
 * upload has returned a URL, addactivity sends the joined URLs with the bar texts and closes the
 * page on success.
 */
package com.galsavo.mimi.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.SettingBar;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Permissions;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.ActivityAddApi;
import com.galsavo.mimi.http.api.ActivityThemeApi;
import com.galsavo.mimi.http.api.GetTagsApi;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.LocationUtils;
import com.galsavo.mimi.ui.adapter.ImageAddAdapter;
import com.galsavo.mimi.ui.dialog.DateDialog;
import com.galsavo.mimi.ui.dialog.LabelListDialog;
import com.galsavo.mimi.ui.dialog.MenuDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 发布活动活动页面
 */
public class ActivitiesAddActivity extends AppActivity implements LocationUtils.OnLocationChangeListener {
    private SettingBar sbActivitiesAddTheme;
    private SettingBar sbActivitiesAddTime;
    private SettingBar sbActivitiesAddObject;
    private AppCompatButton btnActivitiesAddCommit;
    private RecyclerView rlActivitiesAddImg;
    /**
     * Theme labels filled by getActivityTheme; the theme menu shows whatever has arrived when it
     * opens, which may be nothing yet.
     */
    private List<String> mListTheme;
    /**
     * URLs returned by the uploads of the current commit; recreated on each updateCropImage call,
     * and its size is compared with the image count to detect that all uploads are done.
     */
    private List<String> mImagePath;
    /**
     * Date part of the time text, e.g. "5月3日", kept between the date dialog and the time-of-day
     * menu that completes it.
     */
    private String mTimeData = "";
    /**
     * Image URLs sent as act_images, each prefixed with ";"; cleared on every commit so a second
     * commit does not append to the previous result.
     */
    private String mActImage ="";
    ImageAddAdapter imageAddAdapter;
    /**
     * Filled only by getLastKnownLocation and sent as-is, so both stay 0.0 until a fix arrives.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * Null until getTags succeeds; passed unchanged to LabelListDialog.
     */
    private GetTagsApi.Bean allTagsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activities_add;
    }

    @Override
    protected void initView() {
        sbActivitiesAddTheme = findViewById(R.id.sb_activities_add_theme);
        sbActivitiesAddTime = findViewById(R.id.sb_activities_add_time);
        sbActivitiesAddObject = findViewById(R.id.sb_activities_add_object);
        btnActivitiesAddCommit = findViewById(R.id.btn_activities_add_commit);
        rlActivitiesAddImg = findViewById(R.id.rl_activities_add_img);

        imageAddAdapter = new ImageAddAdapter(this);
        imageAddAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The "add" string doubles as the placeholder tile; removing it before counting means
            // getItemCount counts only real images, so with 4 images the picker allows 9 - 4 = 5
            // more.
            if (imageAddAdapter.getItem(position).equals("add")) {
                imageAddAdapter.removeItem("add");
                ImageSelectActivity.start(((BaseActivity) getContext()), 9 - imageAddAdapter.getItemCount(), new ImageSelectActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The picks join the images already chosen; the placeholder is restored
                        // only while fewer than 9 images are shown, so a full grid of 9 offers no
                        // add tile.
                        imageAddAdapter.addData(data);
                        if (imageAddAdapter.getItemCount() < 9){
                            imageAddAdapter.addItem("add");
                        }

                    }

                    // Cancelling restores the placeholder that was removed before the picker
                    // opened.
                    @Override
                    public void onCancel() {
                        if (imageAddAdapter.getItemCount() < 9) {
                            imageAddAdapter.addItem("add");
                        }
                    }
                });
            }else {
                // The preview gets the images without the placeholder; position still matches
                // because the placeholder is always the last tile.
                List<String> imgList = new ArrayList<>();
                imgList.addAll(imageAddAdapter.getData());
                imgList.remove("add");
                ImagePreviewActivity.start(getContext(),imgList,position);
            }
        });
        rlActivitiesAddImg.setAdapter(imageAddAdapter);

        setOnClickListener(btnActivitiesAddCommit,sbActivitiesAddTheme,sbActivitiesAddTime,sbActivitiesAddObject);
    }

    @Override
    protected void initData() {
        getLocation();
        mListTheme = new ArrayList<>();
        // The grid starts with only the placeholder, so the first tap opens the picker.
        imageAddAdapter.addItem("add");
        getActivityTheme();
        getTags();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == btnActivitiesAddCommit){
            mActImage = "";
            List<String> imageData = new ArrayList<>();
            imageData.addAll(imageAddAdapter.getData());
            imageData.remove("add");
            // With no images the post is sent at once with an empty image string.
            if (imageData.isEmpty()){
                addactivity();
            }else {
                updateCropImage(imageData);
            }

        }else if (view == sbActivitiesAddTheme){
            showSelectTheme();
        }else if (view == sbActivitiesAddTime){
            showTimeSelect();
        }else if (view == sbActivitiesAddObject){
            showSelectTag();
        }
    }

    //选择时间
    private void showTimeSelect() {
        new DateDialog.Builder(this, 2021)
                // 标题可以不用填写
                .setTitle(getString(R.string.date_title))
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setDate(TimeUtils.getNowMills())
                .setListener((dialog, year, month, day) -> {
                            // Date text is built from the dialog's values, e.g. month 5, day 3
                            // gives "5月3日", and the time-of-day menu then opens to finish it.
                            mTimeData = month + "月" + day + "日";
                            showDataSelect();
                        }
                )
                .show();
    }
    //选择时间段
    private void showDataSelect(){
        List<String> list = new ArrayList<>();
        list.add("一整天");
        list.add("上午");
        list.add("下午");
        list.add("晚上");
        new MenuDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setCancel(null)
                .setList(list)
                .setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> sbActivitiesAddTime.setRightText(mTimeData + string))
                .show();

    }
    //获取活动主题类型
    private void getActivityTheme(){
        EasyHttp.post(this)
                .api(new ActivityThemeApi()
                        .setList_rows()
                        .setPage("1"))
                .request(new HttpCallback<HttpData<ActivityThemeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ActivityThemeApi.Bean> data) {
                        // An empty result leaves the list untouched; otherwise each item's content
                        // is appended in server order.
                        if (data.getData().getData().isEmpty()) {

                        } else {
                            for (int i = 0; i < data.getData().getData().size(); i++) {
                                    mListTheme.add(data.getData().getData().get(i).getContent());
                            }
                        }
                    }

                });
    }
    //展示活动主题选择器
    private void showSelectTheme(){
        new MenuDialog.Builder(this)
                .setCancel(getString(R.string.common_cancel))
                .setList(mListTheme)
                .setListener((MenuDialog.OnListener<String>) (dialog, position, string) ->
                        sbActivitiesAddTheme.setRightText(string))
                .show();
    }
    //获取标签
    private void getTags() {
        EasyHttp.post(this).api(new GetTagsApi().setListRows().setPage("1")).request(new HttpCallback<HttpData<GetTagsApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<GetTagsApi.Bean> data) {
                if (data.getData() == null) {

                } else {
                    allTagsBean = data.getData();
                }
            }
        });
    }

    private void showSelectTag() {
        // The tag bean may still be null if getTags has not returned yet.
        LabelListDialog dialog = new LabelListDialog(this, R.style.home_vip_dialog, allTagsBean);
        dialog.show();
        dialog.setTitle("期望对象");
        dialog.setLabelSelectResultListener(new LabelListDialog.LabelSelectResultListener() {
            @Override
            public void selectResult(String selectIds) {
                // The selected ids string becomes the bar text, which addactivity later sends as
                // act_other.
                sbActivitiesAddObject.setRightText(selectIds);
            }
        });
    }
    //批量上传活动图片

    private void updateCropImage(List<String> updateImageData) {
        mImagePath = new ArrayList<>();
        // All uploads start together; responses can arrive in any order.
        for (int i = 0; i < updateImageData.size(); i++) {
            EasyHttp.post(this).api(new UpdateImageApi()
                    .setImage(new File(updateImageData.get(i)))
                    .setEvent("bbs")).request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {

                @Override
                public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                    mImagePath.add(data.getData().getUrl());
                    // addactivity runs only when the count of successful responses reaches the
                    // number of images, so every upload must succeed first.
                    if (mImagePath.size() == updateImageData.size()){
                        for (int k = 0; k <mImagePath.size(); k++) {
                            // URLs are joined in arrival order, each with a leading ";", e.g. URLs
                            // a then b give ";a;b".
                            mActImage = mActImage + ";" + mImagePath.get(k);
                        }
                        addactivity();
                    }
                }
            });

        }
    }
    //添加活动
    private void addactivity(){

        // All texts are read from the setting bars at send time; a bar the user never set sends
        // whatever right text it currently shows.
        EasyHttp.post(this)
                .api(new ActivityAddApi()
                        .setAct_theme(sbActivitiesAddTheme.getRightText().toString())
                        .setAct_time(sbActivitiesAddTime.getRightText().toString())
                        .setAct_other(sbActivitiesAddObject.getRightText().toString())
                        .setAct_images(mActImage)
                        .setLat(mLatitude+"")
                        .setLng(mLongitude+""))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(data.getMessage());
                        finish();
                    }
                });
    }

    @Permissions({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    private void getLocation() {
       // With both checks false, the settings screen opens and no listener is registered; nothing
       // here retries registration afterwards.
       if (!LocationUtils.isGpsEnabled() && !LocationUtils.isLocationEnabled()) {
            LocationUtils.openGpsSettings();
        } else {
            // 注册位置变化监听
            LocationUtils.register(5000L, 5000L, this);
        }
    }

    @Override
    public void getLastKnownLocation(Location location) {
        // A single fix is enough: the coordinates are stored and listening stops.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //取消监听
            LocationUtils.unregister();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        // Stops location listening at teardown if the coarse-location permission is granted,
        // before super.onDestroy.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //取消监听
            LocationUtils.unregister();
        }
        super.onDestroy();
    }
}
