/*
 * start() picks a target file, launches this activity and turns its result into a listener call:
 * the file, an error message, or a cancel. The activity asks for layout id 0; initData creates the
 * MediaStore entry and launches the camera into it, then copies the photo, deletes the entry and
 * finishes with the camera's result code, or with RESULT_ERROR and a message.
 */
package com.galsavo.mimi.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.galsavo.mimi.app.AppActivity;
import com.hjq.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照：has the system camera take one photo and hands it back as a file in the app's cache.
 * The camera writes into a MediaStore entry (the app declares no FileProvider); the photo is
 * copied out of it and the entry removed, since callers save their own compressed copy.
 */
public final class CameraActivity extends AppActivity {

    private static final String INTENT_KEY_IN_FILE = "file";
    private static final String INTENT_KEY_OUT_ERROR = "error";
    /**
     * Distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so start() can tell a failure from a
     * cancel.
     */
    private static final int RESULT_ERROR = -2;

    public static void start(BaseActivity activity, OnCameraListener listener) {
        File dir = new File(activity.getCacheDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_KEY_IN_FILE, file);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // RESULT_OK without a file on disk falls to onCancel, as does any code other than
            // RESULT_ERROR.
            if (resultCode == RESULT_OK && file.isFile()) {
                listener.onSelected(file);
            } else if (resultCode == RESULT_ERROR) {
                String details = data == null ? null : data.getStringExtra(INTENT_KEY_OUT_ERROR);
                listener.onError(details != null ? details : "拍照失败");
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        File file = getSerializable(INTENT_KEY_IN_FILE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no camera app can take the intent.
        if (file == null || intent.resolveActivity(getPackageManager()) == null) {
            fail("相机启动失败");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            fail("相机启动失败");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app writes the photo through these rights granted on the entry's URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, (resultCode, data) -> {
            try {
                if (resultCode == RESULT_OK) {
                    copy(uri, file);
                }
            } catch (IOException e) {
                fail("保存照片失败：" + e.getMessage());
                return;
            } finally {
                // Runs on success, cancel and copy failure alike, so no entry is left behind.
                getContentResolver().delete(uri, null, null);
            }
            // Passes the camera's own code through, normally RESULT_OK or RESULT_CANCELED.
            setResult(resultCode);
            finish();
        });
    }

    private void copy(Uri from, File to) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            // The output file already exists here, so a failed copy can leave it empty; start()
            // then reports the error instead of the file.
            if (in == null) {
                throw new IOException(from.toString());
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void fail(String details) {
        setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, details));
        finish();
    }

    public interface OnCameraListener {

        void onSelected(File file);

        void onError(String details);

        /**
         * Does nothing by default, so callers need only handle success and error.
         */
        default void onCancel() {
        }
    }
}
