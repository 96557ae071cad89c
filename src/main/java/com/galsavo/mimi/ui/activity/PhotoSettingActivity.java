/*
 * Lets the user switch a paid lock on their photos on or off. The static start method checks
 * connectivity before it opens the screen. initData asks the server for the allowed prices and
 * keeps them in mPrices, which the lock dialog shows when the switch is turned on. Picking a price
 * posts is_lock "1" with that price, and turning the switch off posts is_lock "2" with price "0".
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.UserPhotoSettingApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.ui.dialog.PhotoLockDialog;
import com.galsavo.mimi.ui.dialog.UpLoadTipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片锁项设置
 */
public class PhotoSettingActivity extends AppActivity {

    private Switch tool_switch;
    private Switch auth_switch;

    /**
     * Stays null until the price request succeeds, so a dialog opened before then is given null.
     */
    private List<String> mPrices;

    private PhotoLockDialog photoLockDialog; //图片锁定设置

    private UpLoadTipsDialog upLoadTipsDialog;

    @Log
    public static void start(Context context, int photo_lock) {
        // Despite its name this holds the Application; if it or the connectivity service is null,
        // the check is skipped and the screen opens anyway.
        Application topActivity = ActivityManager.getInstance().getApplication();

        if(topActivity!=null){
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(topActivity, ConnectivityManager.class);
            if(connectivityManager!=null){
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // With no active or connected network, a toast is shown and nothing is launched.
                if (netInfo==null || !netInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        Intent intent = new Intent(context, PhotoSettingActivity.class);
        intent.putExtra("photo_lock",photo_lock);
        // A context that is not an Activity has no task to start into, so a new task is requested.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_setting;
    }

    @Override
    protected void initView() {
        tool_switch = findViewById(R.id.tool_switch);
        auth_switch = findViewById(R.id.auth_switch);
        // The saved state is applied before the listener is attached, so setting it sends no
        // request.
        tool_switch.setChecked(getInt("photo_lock")==1);
        tool_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                photoLockDialog = new PhotoLockDialog(this,R.style.home_vip_dialog,mPrices);
                photoLockDialog.show();
                photoLockDialog.setPhotoLockListener(text ->{
                    openPhoto(text);
                });
                photoLockDialog.setOnCancelListener(dialog -> {
                    // Turning the switch back off fires the listener again with false, which calls
                    // closePhoto and posts is_lock "2".
                    tool_switch.setChecked(false);
                });
            }else{
                closePhoto();
            }
        });

    }

    @Override
    protected void initData() {
        getPrices();
    }

    //开启图文锁
    private void openPhoto(String price){
        EasyHttp.post(this)
                .api(new UserPhotoSettingApi()
                .setIs_lock("1")
                .setPrice(price))
                .request(new HttpCallback<HttpData<UserPhotoSettingApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserPhotoSettingApi.Bean> data) {
                        PhotoSettingActivity.this.toast(data.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Puts the switch back to off after a failed enable; like the cancel path,
                        // this also triggers closePhoto.
                        tool_switch.setChecked(false);
                    }
                });
    }

    //关闭图文锁
    private void closePhoto(){
        EasyHttp.post(this)
                .api(new UserPhotoSettingApi()
                        .setIs_lock("2")
                        .setPrice("0"))
                .request(new HttpCallback<HttpData<UserPhotoSettingApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserPhotoSettingApi.Bean> data) {

                    }

                });
    }

    //获取付费金额设定
    private void getPrices(){
        EasyHttp.post(this)
                .api("userattr/photo_lock_price")
                .request(new HttpCallback<HttpData<List<String>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<String>> data) {
                        // Each successful reply replaces the list rather than adding to the old
                        // one.
                        mPrices = new ArrayList<>();
                        mPrices.addAll(data.getData());
                    }
                });
    }
}
