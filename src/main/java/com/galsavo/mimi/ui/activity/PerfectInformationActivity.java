/*
 * Collects a new user's profile (nickname, avatar, gender, birthday, invite code) and submits it
 * with device identifiers and location in one request. initView binds the views and may read the
 * device id. initData resets the gender choice, derives the default age, starts location, fetches
 * a random nickname and avatar, and starts the OAID SDK. These steps fill the shared fields
 * mAvatarUrl, mCity, mLatitude, mLongitude, oaid and imei asynchronously, so a submit before a
 * callback arrives sends the field defaults. onClick drives avatar picking, cropping and upload,
 * gender and birthday choice, and the final submit, which opens HomeActivity on success.
 */
package com.galsavo.mimi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.FileContentResolver;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.ClearEditText;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.RandomNameIconApi;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.api.UserInfoUpdateApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.other.LocationUtils;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.dialog.DateDialog;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.List;

public class PerfectInformationActivity extends AppActivity implements LocationUtils.OnLocationChangeListener {
    /**
     * Counts submit attempts that failed with "Unauthorized"; it starts at 1 and is reset to 1 on
     * success or after giving up.
     */
    int retryCount = 1;

    /**
     * The caller's tag is passed as the "type" extra; a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, PerfectInformationActivity.class);
        intent.putExtra("type", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private RelativeLayout rlPerfectInfoFace;

    private AppCompatImageView ivPerfectInfoFace, ivPerfectInfoMen, ivPerfectInfoWomen;

    private ClearEditText etPerfectInfoNickname;

    private AppCompatTextView etPerfectInfoBirthday;

    private ClearEditText etPerfectInfoCode;

    private AppCompatButton btnPerfectInfoCommit;
    /**
     * Avatar value sent on submit; set from the random name/icon response (send_header) and
     * replaced by an uploaded image's url, and stays empty if neither request succeeds.
     */
    private String mAvatarUrl = "";
    /**
     * City sent when no location fix has arrived; getLastKnownLocation replaces it.
     */
    private String mCity = "全国";
    /**
     * -1 means no gender chosen, 0 the male icon, 1 the female icon; setPerfectInfo refuses to
     * submit while it is -1.
     */
    private int mGender = -1;
    /**
     * Kept as a string because it is sent as a string; setPerfectInfo parses it for the adult
     * check.
     */
    private String mAge = "18";
    /**
     * Default coordinates sent on submit until getLastKnownLocation overwrites them.
     */
    private double mLatitude = 37.0;
    private double mLongitude = 117.0;
    /**
     * Filled by the MdidSdkHelper callback in initData; stays empty when the SDK reports no
     * support.
     */
    private String oaid = "";
    /**
     * Raw device id from getImei, hashed with MD5 only at submit time.
     */
    private String imei = "";
    /**
     * Message 0 is the only case handled and starts location registration; initData and the
     * permission result both post it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getLocation();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_information;
    }

    @Override
    protected void initView() {
        rlPerfectInfoFace = findViewById(R.id.rl_perfect_info_face);
        ivPerfectInfoFace = findViewById(R.id.iv_perfect_info_face);
        ivPerfectInfoMen = findViewById(R.id.iv_perfect_info_men);
        ivPerfectInfoWomen = findViewById(R.id.iv_perfect_info_women);
        etPerfectInfoNickname = findViewById(R.id.et_perfect_info_nickname);
        etPerfectInfoBirthday = findViewById(R.id.et_perfect_info_birthday);
        etPerfectInfoCode = findViewById(R.id.et_perfect_info_code);
        btnPerfectInfoCommit = findViewById(R.id.btn_perfect_info_commit);
        etPerfectInfoBirthday.setText("2002-1-1");
        ivPerfectInfoMen.setSelected(true);
        mGender = 0;
        setOnClickListener(rlPerfectInfoFace, ivPerfectInfoMen, ivPerfectInfoWomen, etPerfectInfoBirthday, btnPerfectInfoCommit);
        if (OtherUtil.afterTime()) {
            getImei();
        }
    }

    /**
     * Branches on SDK level: from Q on imei stays empty. On O through P it is read at once when
     * READ_PHONE_STATE is granted; otherwise a tips dialog is shown and the permission requested,
     * and imei is filled later in onGranted. Until that grant arrives, imei stays empty.
     */
    private void getImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = "";

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (ContextCompat.checkSelfPermission(PerfectInformationActivity.this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {

                    imei = tm.getImei();
                } else {
                    PermissionTipsDialog dialog = new PermissionTipsDialog(this, R.style.home_vip_dialog);
                    dialog.show();
                    dialog.setTitleTips("权限说明");
                    dialog.setInfo("手机：允许同城蜜蜜约访问您的手机信息");
                    XXPermissions.with(PerfectInformationActivity.this).permission(Manifest.permission.READ_PHONE_STATE).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // tm is the TelephonyManager captured from the enclosing method; this
                            // runs only after the user grants the permission.
                            imei = tm.getImei();

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.show("你拒绝了权限");
                        }
                    });
                }
            } else {
                // On versions below O, the device id is read only when the phone state permission
                // is already granted.
                TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (ContextCompat.checkSelfPermission(PerfectInformationActivity.this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    imei = systemService.getDeviceId();
                }


            }
        }
    }

    @Override
    protected void initData() {
        SpConfigUtils.setIsFirstOpen("");
        SpConfigUtils.setIsRecommend("");
        // This clears both gender icons, although initView selected the male icon, and the
        // choice with them, so the user has to pick a gender before submitting.
        ivPerfectInfoMen.setSelected(false);
        ivPerfectInfoWomen.setSelected(false);
        mGender = -1;
        // Builds 2002-01-01 to match the default birthday text; Calendar months are zero-based, so
        // 0 is January.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2002);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        mAge = "" + ConstantUtils.BirthdayToAge(calendar);

        // When either location permission is missing, they are requested with code 100 and
        // onRequestPermissionsResult posts the location message; otherwise location starts at
        // once.
        if (OtherUtil.afterTime()) {
            if (OtherUtil.lacksPermission(PerfectInformationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                OtherUtil.requestPermissions(PerfectInformationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
        // Runs whether or not location or device-id reading is enabled.
        loadNameIcon();

        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                // Returns early on a null or unsupported supplier, so oaid keeps its empty
                // default.
                if (idSupplier == null || !idSupplier.isSupported()) {
                    return;
                }
                Log.e("获取OAID：", idSupplier.getOAID());
                oaid = idSupplier.getOAID();

            }
        });
    }

    /**
     * Posts RandomNameIconApi. On success, send_header becomes the avatar value to submit,
     * show_header is displayed, and the nickname box is prefilled. Null data or a failure leaves
     * the fields unchanged, and the empty onFail shows no message.
     */
    private void loadNameIcon() {
        EasyHttp.post(this).api(new RandomNameIconApi()).request(new OnHttpListener<HttpData<RandomNameIconApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<RandomNameIconApi.Bean> result) {
                if (result.getData() == null) {
                    return;
                }
                mAvatarUrl = result.getData().getSend_header();
                // CenterCrop fills the view, then CircleCrop cuts the result to a circle.
                GlideApp.with(getActivity())
                        .load(result.getData().getShow_header())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(ivPerfectInfoFace);

                etPerfectInfoNickname.setText(result.getData().getNickname());
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(0);

                }
            }
        } else if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    imei = EncryptUtils.encryptMD5ToString(PhoneUtils.getIMEI());
                } else {
                    toast("拒绝权限");

                }
            }
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == rlPerfectInfoFace) {
            // Both storage permissions must be granted to open the picker directly; otherwise a
            // tips dialog is shown and both are requested. In either path only the first selected
            // path, datas.get(0), is cropped.
            if (!XXPermissions.isGranted(PerfectInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) || !XXPermissions.isGranted(PerfectInformationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsDialog dialog = new PermissionTipsDialog(this, R.style.home_vip_dialog);
                dialog.show();
                dialog.setTitleTips("相册权限说明");
                dialog.setInfo("相册：允许同城蜜蜜约访问相册来选取图片来上传修改您的头像");
                XXPermissions.with(PerfectInformationActivity.this).permission(Manifest.permission.READ_EXTERNAL_STORAGE).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        ImageSelectActivity.start(PerfectInformationActivity.this, datas -> {
                            File sourceFile = new File(datas.get(0));
                            cropImageFile(sourceFile);
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        toast("你拒绝了权限，无法访问相册");

                    }
                });
            } else {
                ImageSelectActivity.start(PerfectInformationActivity.this, datas -> {
                    File sourceFile = new File(datas.get(0));
                    cropImageFile(sourceFile);
                });
            }


        } else if (view == ivPerfectInfoMen) {
            // The two gender icons act as a pair: choosing one deselects the other and sets
            // mGender.
            ivPerfectInfoMen.setSelected(true);
            ivPerfectInfoWomen.setSelected(false);
            mGender = 0;
        } else if (view == ivPerfectInfoWomen) {
            ivPerfectInfoMen.setSelected(false);
            ivPerfectInfoWomen.setSelected(true);
            mGender = 1;
        } else if (view == etPerfectInfoBirthday) {
            // The picker always opens at 2002-01-01, not at the current text. The listener's month
            // is one-based, hence month - 1 for Calendar: picking 2005-3-15 shows "2005-3-15"
            // without zero padding and sets Calendar month 2, which is March.
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setDate("2002-01-01")
                    .setListener((dialog, year, month, day) -> {
                        etPerfectInfoBirthday.setText(year + "-" + month + "-" + day);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        mAge = "" + ConstantUtils.BirthdayToAge(calendar);

                    })
                    .show();
        } else if (view == btnPerfectInfoCommit) {
            setPerfectInfo();
        }
    }

    /**
     * Crops with a 1:1 aspect ratio. From Q on, the result Uri is wrapped in a FileContentResolver
     * so EasyHttp can upload it as a File. Below Q it is parsed into a java.net.URI to build a
     * File, and a URISyntaxException falls back to the raw Uri string as a path. A crop error
     * uploads the uncropped source file instead.
     */
    final void cropImageFile(File sourceFile) {
        ImageCropActivity.start(PerfectInformationActivity.this, sourceFile, 1, 1, new ImageCropActivity.OnCropListener() {
            @Override
            public void onSucceed(Uri uri, String fileName) {
                File targetFile;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    targetFile = new FileContentResolver(getActivity(), uri, fileName);
                } else {
                    try {
                        URI mUri = new URI(uri.toString());
                        targetFile = new File(mUri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        targetFile = new File(uri.toString());
                    }
                }
                updateCropImage(targetFile, true);
            }

            @Override
            public void onError(String fileName) {
                updateCropImage(sourceFile, false);
            }
        });
    }

    /**
     * Uploads the image with event "header". On success, url becomes the avatar value to submit
     * and fullurl is displayed. Failures go to HttpCallback's own handling, so mAvatarUrl keeps
     * its previous value.
     */
    private void updateCropImage(File image, boolean init) {
        EasyHttp.post(this)
                .api(new UpdateImageApi().setImage(image).setEvent("header"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                        mAvatarUrl = result.getData().getUrl();
                        GlideApp.with(getActivity())
                                .load(result.getData().getFullurl())
                                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                                .into(ivPerfectInfoFace);
                    }
                });
    }

    /**
     * Checks run in order (nickname, birthday text, gender, age of at least 18), and the first one
     * that fails shows a toast and returns. Gender is sent as "0" or "1", coordinates as double
     * strings such as "117.0", and imei as its MD5 hex string.
     */
    private void setPerfectInfo() {
        if (etPerfectInfoNickname.getText().toString().isEmpty()) {
            toast(getString(R.string.perfect_information_name_hint));
            return;
        }
        if (etPerfectInfoBirthday.getText().toString().isEmpty()) {
            toast(getString(R.string.perfect_information_birthday_hint));
            return;
        }
        if (mGender == -1) {
            toast(getString(R.string.perfect_information_sex_hint));
            return;
        }
        // mAge always holds "" + BirthdayToAge(...), so it parses as an integer; a birthday 10
        // years back gives 10 and blocks the submit.
        if (Integer.parseInt(mAge) < 18) {
            toast("未成年人不得注册");
            return;
        }
        showDialog();
        EasyHttp.post(this)
                .api(new UserInfoUpdateApi()
                        .setNickname(etPerfectInfoNickname.getText().toString())
                        .setGender(mGender + "")
                        .setChannel("m-huawei")
                        .setBirthday(etPerfectInfoBirthday.getText().toString())
                        .setAvatar(mAvatarUrl)
                        .setCity(mCity)
                        .setOaid(oaid)
                        .setInvite_unid(etPerfectInfoCode.getText().toString())
                        .setImei(EncryptUtils.encryptMD5ToString(imei))
                        .setLng(mLongitude + "")
                        .setLat(mLatitude + "")
                        .setAge(mAge)
                )
                .request(new HttpCallback<HttpData<UserInfoUpdateApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoUpdateApi.Bean> result) {
                        // Stores the returned nickname, avatar and gender, opens HomeActivity, and
                        // finishes so back navigation does not return here.
                        hideDialog();
                        retryCount = 1;
                        SpConfigUtils.setNickName(result.getData().getUserinfo().getNickname());
                        SpConfigUtils.setAvatar(result.getData().getUserinfo().getAvatar());
                        SpConfigUtils.setGender(result.getData().getUserinfo().getGender());
                        HomeActivity.start(getContext());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only an "Unauthorized" failure is retried, by calling setPerfectInfo
                        // again with the same field values; the fifth such failure stops, shows a
                        // toast and resets the counter. Any other failure goes to the default
                        // handler, including one with a null exception message.
                        if ("Unauthorized".equals(e.getMessage())) {
                            // Trace: attempts run at counts 1, 2, 3 and 4, each incrementing and
                            // resubmitting, and the attempt at count 5 gives up, so there are at
                            // most five requests. Each resubmission calls showDialog again.
                            if (retryCount == 5) {
                                hideDialog();
                                retryCount = 1;
                                toast("信息提交失败,请稍后再试");
                            } else {
                                retryCount++;
                                setPerfectInfo();
                            }
                        } else {
                            hideDialog();
                            super.onFail(e);
                        }
                    }
                });
    }

    /**
     * Any exception from registration is only printed, so the default coordinates and city stay in
     * use.
     */
    private void getLocation() {
        try {
            LocationUtils.register(5000, 5000, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only getLastKnownLocation updates the stored position; these listener callbacks do nothing.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void getLastKnownLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mCity = LocationUtils.getLocality(mLatitude, mLongitude);
        Log.e("获取位置==", mLatitude + "==" + mLongitude + "==" + mCity);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }
    }
}
