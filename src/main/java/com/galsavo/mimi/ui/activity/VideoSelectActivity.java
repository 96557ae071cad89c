/*
 * Lets the user pick local videos from a three-column grid and returns them to the caller. start
 * opens the screen for a result with the selection limit. On return, it drops paths that are no
 * longer files before calling OnVideoSelectListener. The activity runs itself on a background
 * thread to query the media store and scan three folders, then posts the list back to the adapter.
 * mSelectVideo is shared by reference with VideoAdapter, which draws the check marks from it, and
 * the same list is parcelled as the result.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.glide.GlideApp;
import com.hjq.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 选择本地视频（系统媒体库，以及应用外部文件夹、影片和相机目录中的视频文件），最多 maxSelect 个。
 */
public final class VideoSelectActivity extends AppActivity implements Runnable {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_VIDEO_LIST = "videoList";

    /**
     * Selected videos in tap order. The adapter holds this same list, so changes made here appear
     * after notifyItemChanged.
     */
    private final ArrayList<VideoBean> mSelectVideo = new ArrayList<>();
    private int mMaxSelect = 1;
    private View mEmptyView;
    private VideoAdapter mAdapter;

    /**
     * Single-select shortcut: one tap returns the result immediately.
     */
    public static void start(BaseActivity activity, OnVideoSelectListener listener) {
        start(activity, 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnVideoSelectListener listener) {
        // With a limit below 1 nothing could ever be selected, so the call is rejected before the
        // screen opens.
        if (maxSelect < 1) {
            throw new IllegalArgumentException("maxSelect must be at least 1");
        }
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        // The callback runs with the result when the screen closes; a null listener means the
        // result is ignored.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // A missing intent, a missing list, or any result other than OK all count as a cancel.
            ArrayList<VideoBean> list = data == null ? null : data.getParcelableArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST);
            if (resultCode != Activity.RESULT_OK || list == null) {
                listener.onCancel();
                return;
            }
            // Files deleted or moved while the screen was open are dropped, and if none remain the
            // caller gets onCancel instead of an empty list.
            Iterator<VideoBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (!new File(iterator.next().getVideoPath()).isFile()) {
                    iterator.remove();
                }
            }
            if (list.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onSelected(list);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.tv_video_select_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_video_select_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new VideoAdapter(mSelectVideo);
        mAdapter.setOnItemClickListener((adapter, view, position) -> toggle(mAdapter.getData().get(position), position));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Falls back to 1 if the extra is absent; the public start methods always put a value of
        // at least 1.
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, 1);
        // The loading dialog stays up until the background scan posts its result.
        showDialog();
        new Thread(this).start();
    }

    private void toggle(VideoBean bean, int position) {
        // Removal is tried first, so a second tap on a selected video deselects it; remove matches
        // by path through VideoBean.equals.
        if (mSelectVideo.remove(bean)) {
            mAdapter.notifyItemChanged(position);
            return;
        }
        // With a limit of 1, the first tap selects and finishes at once, without a confirm tap.
        if (mMaxSelect == 1) {
            mSelectVideo.add(bean);
            finishWithResult();
            return;
        }
        // With a limit of 3, a fourth new selection is refused with a toast, while deselecting
        // still works.
        if (mSelectVideo.size() >= mMaxSelect) {
            toast(String.format(Locale.CHINA, "最多只能选择%d个视频", mMaxSelect));
            return;
        }
        mSelectVideo.add(bean);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRightClick(View view) {
        if (mSelectVideo.isEmpty()) {
            toast("请选择视频");
            return;
        }
        finishWithResult();
    }

    private void finishWithResult() {
        // The same list instance is parcelled, so the caller receives the videos in the order they
        // were tapped.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST, mSelectVideo));
        finish();
    }

    /** 在子线程读取媒体库中的视频，按修改时间倒序 */
    @Override
    public void run() {
        List<VideoBean> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        // The cursor closes automatically. Rows without a path, with size 0, or whose file is gone
        // are skipped. Column indexes follow the projection order: 0 is the path, 1 the duration
        // and 2 the size.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && cursor.getLong(2) > 0 && new File(path).isFile()) {
                    videos.add(new VideoBean(path, cursor.getLong(1)));
                }
            }
        } catch (SecurityException e) {
            // Without storage permission the media store yields nothing, but the folder scan below
            // still runs.
            videos.clear();
        }
        // Folders are scanned after the media store, so files it already listed keep the duration
        // it reported; null directories are skipped by scanVideos.
        for (File dir : new File[]{getExternalFilesDir(null),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}) {
            scanVideos(dir, videos, 0);
        }
        // The adapter and the empty view are touched only on the main thread, and not at all if
        // the screen is already closing.
        post(() -> {
            hideDialog();
            if (isFinishing() || isDestroyed()) {
                return;
            }
            mAdapter.setNewData(videos);
            mEmptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /** 目录中的视频文件（媒体库未收录的也列出） */
    private static void scanVideos(File dir, List<VideoBean> out, int depth) {
        // Recursion stops past depth 4: the start folder is depth 0, and folders down to depth 4
        // are listed. A null folder, or one that cannot be listed, yields nothing.
        File[] children = dir == null || depth > 4 ? null : dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            // Hidden folders, whose names start with a dot, are not entered.
            if (child.isDirectory() && !name.startsWith(".")) {
                scanVideos(child, out, depth + 1);
            } else if ((name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm"))
                    && child.length() > 0 && !out.contains(new VideoBean(child.getAbsolutePath(), 0))) {
                // Only non-empty files with one of the four extensions are added. contains
                // compares by path only, so a probe with duration 0 finds a path already added by
                // the media store or by another folder.
                out.add(new VideoBean(child.getAbsolutePath(), duration(child)));
            }
        }
    }

    /**
     * Reads the duration in milliseconds from the file's metadata. An unreadable file or a missing
     * value yields 0, and the retriever is released either way.
     */
    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // 已释放
            }
        }
    }

    private static final class VideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

        private final List<VideoBean> mSelected;

        VideoAdapter(List<VideoBean> selected) {
            super(R.layout.item_video_select, new ArrayList<>());
            mSelected = selected;
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoBean item) {
            // Milliseconds are cut to whole seconds and shown as minutes and seconds: 125000 ms
            // gives 125 s and "02:05". Minutes past 99 simply make the text wider.
            long seconds = item.getVideoDuration() / 1000;
            helper.setText(R.id.tv_video_select_duration, String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60))
                    .setImageResource(R.id.iv_video_select_check,
                            mSelected.contains(item) ? R.mipmap.checkbox_checked_ic : R.mipmap.compound_normal_ic);
            GlideApp.with(mContext)
                    .load(new File(item.getVideoPath()))
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.iv_video_select_image));
        }
    }

    /** 一个本地视频 */
    public static final class VideoBean implements Parcelable {

        private final String videoPath;
        /** 毫秒 */
        private final long videoDuration;

        public VideoBean(String path, long duration) {
            videoPath = path;
            videoDuration = duration;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: the path, then the
         * duration.
         */
        private VideoBean(Parcel in) {
            this(in.readString(), in.readLong());
        }

        public String getVideoPath() {
            return videoPath;
        }

        public long getVideoDuration() {
            return videoDuration;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashing use the path alone, so two beans for the same file match
            // regardless of their durations.
            return o instanceof VideoBean && videoPath.equals(((VideoBean) o).videoPath);
        }

        @Override
        public int hashCode() {
            return videoPath.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(videoPath);
            dest.writeLong(videoDuration);
        }

        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel source) {
                return new VideoBean(source);
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };
    }

    public interface OnVideoSelectListener {

        void onSelected(List<VideoBean> data);

        /**
         * A default no-op, so callers that only care about a selection need to implement just
         * onSelected.
         */
        default void onCancel() {}
    }
}
