/*
 * Runs a front-camera face check and, if it passes, saves the captured photo for the user. Once
 * the preview view is laid out, it is made square and the camera starts. Each preview frame is
 * kept in mData and mCamera, and a button click turns the latest frame into an image file. That
 * file is uploaded, and its returned URL is checked for a live face and then compared with the
 * image at ConstantUtils.mFullImgPath. A passing score saves the URL as the user's photo and opens
 * CertificationCompleteActivity; each network step starts only from the previous step's success
 * callback, and all of them share the token fetched in initData.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.aop.Permissions;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.camera.CameraHelper;
import com.galsavo.mimi.camera.CameraListener;
import com.galsavo.mimi.camera.RoundBorderView;
import com.galsavo.mimi.camera.RoundTextureView;
import com.galsavo.mimi.http.api.BaiduTokenApi;
import com.galsavo.mimi.http.api.FaceConTrastApi;
import com.galsavo.mimi.http.api.FaceDetectionApi;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.api.UserVideoImgGetApi;
import com.galsavo.mimi.http.api.UserVideoImgSetApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.widget.CustomButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FaceDetectionActivity extends AppActivity
        implements ViewTreeObserver.OnGlobalLayoutListener, CameraListener, SeekBar.OnSeekBarChangeListener{
    private AppCompatTextView tvFaceDetectionHint;
    private RoundTextureView rtvFaceDetectionPreview;
    private CustomButton cbFaceDetectionCamera;

    @Log
    @Permissions("android.permission.CAMERA")
    public static void start(Context context) {
        Intent intent = new Intent(context, FaceDetectionActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_detection;
    }

    /**
     * Front-facing camera; the fixed 270-degree rotation in onClick is applied to frames from this
     * camera.
     */
    private static final int CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private CameraHelper cameraHelper;
    private SeekBar radiusSeekBar;
    private RoundBorderView roundBorderView;
    /**
     * Latest NV21 preview frame, replaced on every onPreview call; null until the first frame
     * arrives.
     */
    private byte[] mData;
    /**
     * Camera that delivered mData; onClick does nothing while this is still null.
     */
    private Camera mCamera;//相机
    /**
     * Preview size read when the camera opens, used to give the preview view the frame's aspect
     * ratio.
     */
    private Camera.Size previewSize;

    @Override
    protected void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        tvFaceDetectionHint = findViewById(R.id.tv_face_detection_hint);
        rtvFaceDetectionPreview= findViewById(R.id.rtv_face_detection_preview);
        cbFaceDetectionCamera = findViewById(R.id.cb_face_detection_camera);

        rtvFaceDetectionPreview.setRadius(SizeUtils.dp2px(150));
        // The camera cannot be sized until the preview has real dimensions, so setup continues in
        // onGlobalLayout.
        rtvFaceDetectionPreview.getViewTreeObserver().addOnGlobalLayoutListener(this);

        setOnClickListener(cbFaceDetectionCamera);
    }

    @Override
    protected void initData() {
        // The token arrives asynchronously and is stored in token by the callback.
        getToken();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // mCamera is set only by onPreview, so a click before the first preview frame is ignored.
        if (view == cbFaceDetectionCamera && mCamera != null){
            // Width and height come from the current preview parameters and must match the layout
            // of mData for the NV21 decode below.
            int width = mCamera.getParameters().getPreviewSize().width;
            int height = mCamera.getParameters().getPreviewSize().height;

            try {
                YuvImage image = new YuvImage(mData, ImageFormat.NV21, width, height, null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, width, height), 100, out);
                Bitmap bmp = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.toByteArray().length);
                Matrix matrix = new Matrix();
                // The rotation matrix turns the frame 270 degrees; createBitmap takes the
                // unrotated size and the result swaps it, so a 1280x720 frame becomes 720x1280.
                matrix.setRotate(270);
                Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0,width, height, matrix, true);
                // The bitmap is re-encoded at quality 60 and decoded again, so the saved image
                // carries that compression.
                Bitmap bitmap1 = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bitmap, 60));
                ImageUtils.compressBySampleSize(bitmap1,1920,1080);
                // Kept in the cache: save2Album inserts it into MediaStore as "image/*", which
                // MediaProvider refuses from Android 11 on.
                File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".png");
                ImageUtils.save(bitmap1, file, Bitmap.CompressFormat.PNG);

                updateImage(file);

            } catch (Exception e) {
                // Any failure in conversion or saving is only printed; nothing is uploaded and no
                // message is shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * First network step: uploads the file under event "verify" and passes the returned full URL
     * on to the face check.
     */
    private void updateImage(File file) {
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                        .setEvent("verify")
                ).request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                getFaceDetection(data.getData().getFullurl());
            }
        });
    }

    /**
     * Access token for the face check and comparison requests; written by getToken's callback and
     * read when those requests are built.
     */
    private String token;
    public void getToken() {

        EasyHttp.post(this)
                .api(new BaiduTokenApi()
                        .setCommon()
                ).request(new HttpCallback<BaiduTokenApi.Bean>(this) {

            @Override
            public void onSucceed(BaiduTokenApi.Bean bean) {
                token = bean.getAccess_token();
            }
        });
    }

    /**
     * The body is a JSON array holding one object, {"image": url, "image_type": "URL"}, so the
     * image is referenced by the uploaded URL rather than sent inline.
     */
    public void getFaceDetection(String imageUrl){
        Map<Object, Object> capturedFace = new HashMap<>();
        capturedFace.put("image",imageUrl);
        capturedFace.put("image_type","URL");

        List<Map<Object, Object>> list = new ArrayList<>();

        list.add(capturedFace);

        String body = new Gson().toJson(list);

        // The header is set on the shared EasyConfig instance, so it applies to every request
        // until onEnd removes it.
        EasyConfig.getInstance()
                .addHeader("Content-Type", "application/json");

        EasyHttp.post(this)
                .api(new FaceDetectionApi()
                        .setToken(token)
                ).body(new JsonBody(body))

                .request(new HttpCallback<FaceDetectionApi.Bean>(this) {

                    @Override
                    public void onSucceed(FaceDetectionApi.Bean  bean) {

                        if (bean.getError_code() ==0){
                            // Liveness must be strictly above 0.3; a value of exactly 0.3 takes
                            // the failure toast.
                            if (bean.getResult().getFace_liveness() > 0.3){
                                getFaceConTrast(imageUrl);
                            }else {
                                toast("未检测到有效人脸");
                            }
                        }else {
                            toast(bean.getError_msg());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        EasyConfig.getInstance()
                                .removeHeader("Content-Type");
                    }
                });
    }

    public void getFaceConTrast(String imageUrl){
        // Array order is the captured face first, then the registered image at
        // ConstantUtils.mFullImgPath.
        List<Map<Object, Object>> list = new ArrayList<>();

        Map<Object, Object> capturedFace = new HashMap<>();
        capturedFace.put("image",imageUrl);
        capturedFace.put("image_type","URL");
        list.add(capturedFace);
        Map<Object, Object> registeredFace = new HashMap<>();
        registeredFace.put("image", ConstantUtils.mFullImgPath);
        registeredFace.put("image_type","URL");
        list.add(registeredFace);

        String body = new Gson().toJson(list);

        EasyConfig.getInstance()
                .addHeader("Content-Type", "application/json");

        EasyHttp.post(this)
                .api(new FaceConTrastApi()
                        .setToken(token)
                ).body(new JsonBody(body))

                .request(new HttpCallback<FaceConTrastApi.Bean>(this) {
                    @Override
                    public void onSucceed(FaceConTrastApi.Bean  bean) {
                        android.util.Log.e("人脸=!!!!",new Gson().toJson(bean));
                        if (bean.getError_code() ==0){
                            // The score must exceed 80: exactly 80 is rejected, while 80.5 goes on
                            // to save the photo.
                            if (bean.getResult().getScore() >80){
                                setUserPhoto(imageUrl);
                            }else {
                                toast("认证未通过");
                            }
                        }else if (bean.getError_code() == 222304){
                            // This error code gets its own fixed message instead of the service's
                            // error_msg.
                            toast("图片过大");
                        }else {
                            toast(bean.getError_msg());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        EasyConfig.getInstance()
                                .removeHeader("Content-Type");
                    }
                });
    }

    /**
     * Saves the already uploaded image URL, not a local path, as the personal photo; finish() on
     * success removes the camera screen from the back stack.
     */
    private void setUserPhoto(String filePath){
        EasyHttp.post(this).api(new UserVideoImgSetApi()
                .setFile_path(filePath)
                .setFile_type()
                .setPersonal_photos("1")
                .setSecurity()
        ).request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserVideoImgGetApi.Bean> data) {
                startActivity(CertificationCompleteActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cameraHelper is created only after the first layout, so on the first resume it is null
        // and start is skipped; later resumes restart the preview.
        if (cameraHelper != null) {
            cameraHelper.start();
        }
    }

    @Override
    protected void onPause() {
        // The preview is stopped before super.onPause, while the helper is still in a running
        // state.
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so that resizing the view below does not call this method
        // again and build a second camera.
        rtvFaceDetectionPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        ViewGroup.LayoutParams layoutParams = rtvFaceDetectionPreview.getLayoutParams();
        // The preview becomes a square three quarters of its shorter side; for example, 1080x1920
        // gives 810x810.
        layoutParams.width = Math.min(rtvFaceDetectionPreview.getWidth(), rtvFaceDetectionPreview.getHeight()) * 3 / 4;
        layoutParams.height = layoutParams.width;
        rtvFaceDetectionPreview.setLayoutParams(layoutParams);
        rtvFaceDetectionPreview.turnRound();
        initCamera();
    }
    /**
     * 初始化相机（前置摄像头）
     */
    void initCamera() {
        // The preview size comes from the layout params set in onGlobalLayout, because the view
        // has not yet been measured at that new size.
        cameraHelper = new CameraHelper.Builder()
                .cameraListener(this)
                .specificCameraId(CAMERA_ID)
                .previewOn(rtvFaceDetectionPreview)
                .previewViewSize(new Point(rtvFaceDetectionPreview.getLayoutParams().width, rtvFaceDetectionPreview.getLayoutParams().height))
                .rotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();
        cameraHelper.start();
    }

    @Override
    public void onCameraOpened(Camera camera, int cameraId, final int displayOrientation, boolean isMirror) {
        // The UI changes below go through runOnUiThread, so they happen on the UI thread whatever
        // thread reports the open camera.
        previewSize = camera.getParameters().getPreviewSize();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = rtvFaceDetectionPreview.getLayoutParams();
                // Height follows the frame's aspect ratio: with width 810 and a 1280x720 preview,
                // orientation 90 gives 810*1280/720 = 1440, and orientation 0 gives 810*720/1280 =
                // 455.
                if (displayOrientation % 180 == 0) {
                    layoutParams.height = layoutParams.width * previewSize.height / previewSize.width;
                } else {
                    layoutParams.height = layoutParams.width * previewSize.width / previewSize.height;
                }
                rtvFaceDetectionPreview.setLayoutParams(layoutParams);

                // onCameraOpened can run again after a restart; the size is updated each time, but
                // the border view and seek bar are added only once.
                if (radiusSeekBar != null) {
                    return;
                }

                // The border is added with the preview's own layout params so it overlays the same
                // area.
                roundBorderView = new RoundBorderView(getContext());
                ((FrameLayout) rtvFaceDetectionPreview.getParent()).addView(roundBorderView, rtvFaceDetectionPreview.getLayoutParams());

                radiusSeekBar = new SeekBar(getContext());
                radiusSeekBar.setOnSeekBarChangeListener(FaceDetectionActivity.this);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The seek bar spans the full screen width and a quarter of the screen height,
                // pinned to the bottom.
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels / 4);
                layoutParams1.gravity = Gravity.BOTTOM;
                radiusSeekBar.setLayoutParams(layoutParams1);
                ((FrameLayout) rtvFaceDetectionPreview.getParent()).addView(radiusSeekBar);
                // Posted so the progress is set after the new views are attached; moving to the
                // maximum fires onProgressChanged and makes the preview a full circle.
                radiusSeekBar.post(() -> radiusSeekBar.setProgress(radiusSeekBar.getMax()));

            }
        });

    }

    @Override
    public void onPreview(byte[] mData, Camera mCamera) {
        // Only references are kept; each call replaces the frame that onClick will convert.
        this.mData = mData;
        this.mCamera = mCamera;
    }

    @Override
    public void onCameraClosed() {
        // Closing, errors and configuration changes are only logged; no state is reset.
        android.util.Log.e("====","onCameraClosed");

    }

    @Override
    public void onCameraError(Exception e) {
        android.util.Log.e("====","onCameraError");
        e.printStackTrace();
    }

    @Override
    public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
        android.util.Log.e("====","onCameraConfigurationChanged");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The radius is progress as a share of half the shorter side: for an 810x1440 view with
        // max 100, progress 100 gives 405 (a circle) and progress 50 gives 202.
        rtvFaceDetectionPreview.setRadius(Math.min(rtvFaceDetectionPreview.getWidth(), rtvFaceDetectionPreview.getHeight()) * progress / 2 / seekBar.getMax());
        rtvFaceDetectionPreview.turnRound();
        // The border uses the same formula on its own size, so it stays matched to the preview
        // edge.
        roundBorderView.setRadius(progress * Math.min(roundBorderView.getWidth(), roundBorderView.getHeight()) / 2 / seekBar.getMax());
        roundBorderView.turnRound();
    }

    /**
     * Touch start and stop need no handling; the radius follows progress alone.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
