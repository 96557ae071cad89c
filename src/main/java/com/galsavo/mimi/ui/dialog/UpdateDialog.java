/*
 * Drives an in-app update. Setters fill in the version, change log, force flag and download URL.
 * The update button either installs a file that is already downloaded or starts downloadApk. The
 * download uses the OkHttp client from EasyConfig; writeFile streams the body to disk and posts
 * progress, and onDownloadEnd either offers a retry or calls installApk. mDownloading and mApkFile
 * carry state between taps, so taps during a download are ignored and taps after a successful
 * download install the same file again.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.galsavo.mimi.R;
import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * desc   : 升级对话框：下载安装包并显示进度，下载完成后调起系统安装；强制更新时不能关闭
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements ToastAction {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;
        /**
         * Read only when a download starts, so it can be set at any time before the first tap on
         * the update button.
         */
        private String mDownloadUrl;
        /**
         * Kept so that, after a failed download, onDownloadEnd shows the close button again only
         * for optional updates.
         */
        private boolean mForceUpdate;
        /**
         * True from the start of downloadApk until onDownloadEnd resets it; while true, taps on
         * the update button start no second download.
         */
        private boolean mDownloading;
        /**
         * The downloaded package; null before a download finishes or after one fails.
         */
        private File mApkFile;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            setAnimStyle(BaseDialog.ANIM_DEFAULT);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        public Builder setVersionName(CharSequence name) {
            // An empty name clears the label; "1.2.0" is shown as v1.2.0.
            mNameView.setText(TextUtils.isEmpty(name) ? "" : "v" + name);
            return this;
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 强制更新：没有关闭按钮，返回键和点击外部都不能关闭
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            // Hiding the close view alone would still leave the back key and outside touches, so
            // cancelability is switched off along with it.
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView) {
                // isFile covers a file removed since its download, in which case a new download
                // starts instead of an install.
                if (mApkFile != null && mApkFile.isFile()) {
                    installApk(mApkFile);
                } else if (!mDownloading) {
                    downloadApk();
                }
            }
        }

        private void downloadApk() {
            // A URL string without a scheme is rejected here with a toast, before any request is
            // built.
            if (TextUtils.isEmpty(mDownloadUrl) || Uri.parse(mDownloadUrl).getScheme() == null) {
                toast("下载地址错误");
                return;
            }
            // Uses the app-specific external downloads folder when it exists, and falls back to
            // the internal cache directory otherwise.
            File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = getContext().getCacheDir();
            }
            // The file name comes from the URL's hash, so the same URL always maps to the same
            // file and a retry overwrites it. A hash of 255 gives update_ff.apk, and a negative
            // hash gives eight hex digits.
            File file = new File(dir, "update_" + Integer.toHexString(mDownloadUrl.hashCode()) + ".apk");
            mDownloading = true;
            // The close view is hidden while downloading, even for optional updates; only
            // onDownloadEnd shows it again.
            mCloseView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.setProgress(0);
            mUpdateView.setText("下载中 0%");

            Request request = new Request.Builder().url(mDownloadUrl).build();
            EasyConfig.getInstance().getClient().newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // A network failure ends with a null file, which puts the dialog into the
                    // retry state.
                    post(() -> onDownloadEnd(null));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    File result = null;
                    // try-with-resources closes the body whatever happens. An unsuccessful status
                    // or a missing body leaves result null, which counts as a failure.
                    try (ResponseBody body = response.body()) {
                        if (response.isSuccessful() && body != null) {
                            writeFile(body, file);
                            result = file;
                        }
                    } catch (IOException e) {
                        // A write error deletes the partial file, so no truncated package stays on
                        // disk.
                        file.delete();
                    }
                    // Copied into an effectively final local so that the posted lambda can capture
                    // it.
                    File apk = result;
                    // Completion is handed to post() rather than touching views from OkHttp's
                    // background callback thread.
                    post(() -> onDownloadEnd(apk));
                }
            });
        }

        private void writeFile(ResponseBody body, File file) throws IOException {
            // contentLength is -1 when the server sends no length. In that case no progress is
            // posted, and the bar stays at 0 until the end.
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (total > 0) {
                        // Multiplied in long before the cast, so large files do not overflow int.
                        // For example, with total 20000 and full 8192-byte reads, progress goes
                        // 40, 81, 100.
                        int progress = (int) (done * 100 / total);
                        // Posts only when the whole percentage changes, so at most about 101
                        // updates reach the UI however many reads there are.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(() -> {
                                mProgressView.setProgress(progress);
                                mUpdateView.setText("下载中 " + progress + "%");
                            });
                        }
                    }
                }
            }
        }

        /**
         * mDownloading is reset first, so the update button responds again in either outcome.
         */
        private void onDownloadEnd(File apk) {
            mDownloading = false;
            mApkFile = apk;
            if (apk == null) {
                mProgressView.setVisibility(View.GONE);
                mUpdateView.setText("下载失败，点击重试");
                mCloseView.setVisibility(mForceUpdate ? View.GONE : View.VISIBLE);
                return;
            }
            // Installation starts automatically, and the new label lets a later tap start it again
            // through onClick's mApkFile branch.
            mProgressView.setProgress(100);
            mUpdateView.setText("下载完成，点击安装");
            installApk(apk);
        }

        private void installApk(File apk) {
            Context context = getContext();
            Uri uri;
            try {
                // The authority must match a FileProvider declared for the app's package name; if
                // getUriForFile throws, the plain file URI is used instead.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
            } catch (RuntimeException e) {
                uri = Uri.fromFile(apk);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is set because getContext may not be an activity; READ_URI_PERMISSION lets
            // the installer open a content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                // 没有安装程序，或没有配置 FileProvider 时的 FileUriExposedException
                toast("安装失败，请到应用商店更新");
            }
        }
    }
}
