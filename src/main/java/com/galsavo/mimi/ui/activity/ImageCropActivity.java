/*
 * Crops an image to a ratio and returns the file. start launches the screen with the source path
 * and ratio and registers a result callback that maps the outcome onto OnCropListener. initData
 * decodes and crops on a background thread, then posts the bitmap to the preview. A click on the
 * title bar's right button writes it as a JPEG into the app's pictures folder, or the cache
 * folder, and returns its Uri and name. Failures come back as RESULT_ERROR with a message; any
 * other ending, such as pressing back, counts as a cancel.
 */
package com.galsavo.mimi.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.hjq.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * desc   : 裁剪图片：按 cropRatioX:cropRatioY 从图片中心裁出最大的区域，预览后保存为 JPEG 并返回它的 Uri
 */
public final class ImageCropActivity extends AppActivity {

    private static final String INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_FILE_URI = "fileUri";
    private static final String INTENT_KEY_OUT_FILE_NAME = "fileName";
    private static final String INTENT_KEY_OUT_ERROR = "error";
    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the callback can tell a failure from
     * a cancel.
     */
    private static final int RESULT_ERROR = -2;
    /** 解码时图片长边的上限 */
    private static final int MAX_DECODE_SIZE = 2048;

    public static void start(BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.toString());
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX);
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Success needs both RESULT_OK and a Uri extra.
            if (resultCode == RESULT_OK && data != null && data.getParcelableExtra(INTENT_KEY_OUT_FILE_URI) != null) {
                listener.onSucceed(data.getParcelableExtra(INTENT_KEY_OUT_FILE_URI), data.getStringExtra(INTENT_KEY_OUT_FILE_NAME));
            } else if (resultCode == RESULT_ERROR) {
                String error = data == null ? null : data.getStringExtra(INTENT_KEY_OUT_ERROR);
                // Falls back to a generic message when no error text was returned.
                listener.onError(error == null ? "图片裁剪失败" : error);
            } else {
                // Any other result, including RESULT_CANCELED from the back key, reaches onCancel.
                listener.onCancel();
            }
        });
    }

    private ImageView mPreviewView;
    /**
     * Null until the background crop finishes. Until then onRightClick does nothing.
     */
    private Bitmap mCropBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected void initView() {
        mPreviewView = findViewById(R.id.iv_image_crop_preview);
    }

    @Override
    protected void initData() {
        String path = getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH);
        int ratioX = getInt(INTENT_KEY_IN_CROP_RATIO_X);
        int ratioY = getInt(INTENT_KEY_IN_CROP_RATIO_Y);
        // Decoding runs off the main thread, and the result is applied back on the UI thread.
        new Thread(() -> {
            Bitmap bitmap = path == null ? null : cropCenter(path, ratioX, ratioY);
            runOnUiThread(() -> {
                // The screen may have been closed while decoding ran, so views are not touched
                // after that.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (bitmap == null) {
                    finishWithError("图片读取失败");
                    return;
                }
                mCropBitmap = bitmap;
                mPreviewView.setImageBitmap(bitmap);
            });
        }).start();
    }

    /**
     * 按比例从中心裁剪；比例不大于 0 时保留整张图片
     */
    private static Bitmap cropCenter(String path, int ratioX, int ratioY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, without allocating pixels. A missing or
        // unreadable file leaves the sizes non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits. For 5000x3000: 5000/1 and 5000/2 are
        // too big, 5000/4 = 1250 fits, so the image decodes at about 1250x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        // A ratio of zero or less keeps the whole decoded image.
        if (ratioX <= 0 || ratioY <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // Starts from the full width and derives the height from the ratio. The long cast keeps
        // width*ratioY from overflowing an int.
        int cropHeight = (int) ((long) width * ratioY / ratioX);
        // If the derived height does not fit, height becomes the limit instead. For 1000x800 at
        // 1:1, 1000 > 800 gives an 800x800 crop at x offset (1000-800)/2 = 100, y offset 0.
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * ratioX / ratioY);
        }
        // An extreme ratio can round one side down to 0. createBitmap rejects zero sizes, so each
        // side is kept at least 1.
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    @Override
    public void onRightClick(View view) {
        if (mCropBitmap == null) {
            return;
        }
        // getExternalFilesDir can return null when external storage is unavailable, so the cache
        // directory is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The timestamp gives each save a new file name.
        String fileName = "crop_" + System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // A false result from compress is treated like an I/O error, so the caller gets an
            // error rather than the Uri of an unusable file.
            if (!mCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            finishWithError("图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(file))
                .putExtra(INTENT_KEY_OUT_FILE_NAME, fileName));
        finish();
    }

    /**
     * Every failure path sends RESULT_ERROR with its message, which start's callback forwards to
     * onError.
     */
    private void finishWithError(String error) {
        setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, error));
        finish();
    }

    public interface OnCropListener {

        /**
         * 裁剪成功回调
         *
         * @param fileUri  裁剪后的图片
         * @param fileName 图片文件名
         */
        void onSucceed(Uri fileUri, String fileName);

        /**
         * 裁剪出错回调
         */
        default void onError(String details) {}

        /**
         * 取消裁剪回调
         */
        default void onCancel() {}
    }
}
