/*
 * Shows a four-column grid of image files found on the device and hands the chosen absolute paths
 * back to the caller through a result callback. start() opens the screen with a selection limit.
 * initData runs loadImages on a background thread, which merges a media store query with a
 * recursive directory scan, then passes the paths to ImageAdapter on the UI thread. Taps change
 * mSelectImages, which the adapter reads for the numbered badges and the right title reads for its
 * count. finishWithResult puts that list into the result Intent, and start() drops vanished files
 * before calling onSelected or onCancel.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.glide.GlideApp;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * desc   : 选择图片：列出设备中的图片（系统媒体库，以及应用外部文件夹、相册和相机目录中的图片文件），
 * 最多选择 maxSelect 张，返回图片文件的绝对路径
 */
public final class ImageSelectActivity extends AppActivity
        implements BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener {

    /**
     * Extra keys shared by start() and the activity: start() writes the limit and reads the
     * result, while the activity reads the limit and writes the result, so both sides must use the
     * same strings.
     */
    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";
    /**
     * A root is scanned at depth 0 and each subdirectory adds one, so a root plus four nested
     * levels are listed; a directory reached at depth 5 is not opened.
     */
    private static final int SCAN_MAX_DEPTH = 4;

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        start(activity, 1, listener);
    }

    /**
     * A limit below 1 never opens the screen and goes straight to onCancel, when a listener is
     * given.
     */
    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        if (maxSelect < 1) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        // This callback decides between onSelected and onCancel however the screen closes; a close
        // with no result list, such as a back press, ends in onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            List<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (list != null) {
                // 返回前文件可能已被删除
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (!new File(iterator.next()).isFile()) {
                        iterator.remove();
                    }
                }
            }
            // onSelected only ever receives a non-empty list of existing files; an OK result whose
            // files all vanished still counts as a cancel.
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    private int mMaxSelect;
    /**
     * Selected paths in tap order; a path's index plus one is the number on its badge, and this
     * same list is returned to the caller.
     */
    private final ArrayList<String> mSelectImages = new ArrayList<>();
    private ImageAdapter mAdapter;
    private TextView mHintView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {
        mHintView = findViewById(R.id.tv_image_select_hint);
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // A missing or non-positive extra becomes 1, which puts the screen into single-tap mode.
        mMaxSelect = Math.max(1, getInt(INTENT_KEY_IN_MAX_SELECT, 1));
        updateRightTitle();
        // Loading queries the content resolver and walks directories, so it runs off the UI thread
        // and posts the result back through runOnUiThread.
        new Thread(() -> {
            List<String> images = loadImages();
            runOnUiThread(() -> {
                // The user may leave while the scan runs; views of a finishing or destroyed
                // activity are then left alone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mAdapter.setData(images);
                // The text is set every time but only shown when no image was found.
                mHintView.setText("没有找到图片");
                mHintView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /**
     * 先读系统媒体库，再扫描图片目录，按修改时间从新到旧排序
     */
    private List<String> loadImages() {
        // LinkedHashSet keeps first-insertion order and drops duplicates, so a file found by both
        // the media store and the scan keeps its media store position.
        Set<String> paths = new LinkedHashSet<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // query may return null; then only the directory scan contributes paths.
            if (cursor != null) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(index);
                    // Rows whose file no longer exists, or is not a regular file, are dropped.
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // 没有媒体库或没有读取权限时只扫描目录
        }

        List<File> files = new ArrayList<>();
        // getExternalFilesDir and the public directories may be null or unreadable; scanImages
        // simply returns for those.
        scanImages(getExternalFilesDir(null), files, 0);
        scanImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files, 0);
        scanImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files, 0);
        // Newest first, like the media store's DATE_MODIFIED DESC order: files modified at 200 and
        // 100 end up as [200, 100], because b is compared before a.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return new ArrayList<>(paths);
    }

    private static void scanImages(File dir, List<File> out, int depth) {
        // listFiles returns null for something that is not a readable directory, which ends the
        // recursion in the same way as the depth cap.
        File[] children = dir == null || depth > SCAN_MAX_DEPTH ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Only directories starting with a dot are skipped; such files are still checked
                // by name.
                if (!child.getName().startsWith(".")) {
                    scanImages(child, out, depth + 1);
                }
            } else if (isImage(child.getName()) && child.length() > 0) {
                out.add(child);
            }
        }
    }

    /**
     * Matching is by extension only and ignores case: "IMG.JPG" matches, while an image file with
     * no extension does not.
     */
    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".gif") || lower.endsWith(".bmp");
    }

    private void updateRightTitle() {
        // Single mode shows no right title. Multi mode shows the count over the limit, e.g.
        // 完成(2/9) after two picks with a limit of 9.
        setRightTitle(mMaxSelect > 1 ? "完成(" + mSelectImages.size() + "/" + mMaxSelect + ")" : "");
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = mAdapter.getItem(position);
        // In single mode one tap selects that image and returns at once, with no badges or confirm
        // step.
        if (mMaxSelect == 1) {
            mSelectImages.clear();
            mSelectImages.add(path);
            finishWithResult();
            return;
        }
        // Tapping a selected image deselects it. At the limit, new picks are refused with a toast
        // and nothing is redrawn.
        if (mSelectImages.contains(path)) {
            mSelectImages.remove(path);
        } else if (mSelectImages.size() >= mMaxSelect) {
            toast("最多只能选择" + mMaxSelect + "张图片");
            return;
        } else {
            mSelectImages.add(path);
        }
        // The whole grid is rebound because removing one path shifts the badge numbers of every
        // later selection.
        mAdapter.notifyDataSetChanged();
        updateRightTitle();
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // A long press previews the image without changing the selection.
        ImagePreviewActivity.start(this, mAdapter.getItem(position));
        return true;
    }

    @Override
    public void onRightClick(View view) {
        // An empty selection is refused here, so this path never returns an empty list.
        if (mSelectImages.isEmpty()) {
            toast("请选择图片");
            return;
        }
        finishWithResult();
    }

    private void finishWithResult() {
        // The result Intent carries mSelectImages under the key that start() reads back.
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, mSelectImages));
        finish();
    }

    private final class ImageAdapter extends AppAdapter<String> {

        private ImageAdapter(AppActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a quarter of the grid width, matching the 4-column GridLayoutManager.
            // Before layout the parent can report width 0, so the screen width is used instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            return new ViewHolder(width / 4);
        }

        private final class ViewHolder extends AppAdapter<String>.ViewHolder {

            private final ImageView mImageView;
            private final TextView mCheckView;

            private ViewHolder(int size) {
                super(R.layout.item_image_select);
                mImageView = findViewById(R.id.iv_image_select_image);
                mCheckView = findViewById(R.id.tv_image_select_check);
                // The height is set to the cell width, which makes each cell square.
                getItemView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }

            @Override
            public void onBindView(int position) {
                String path = getItem(position);
                GlideApp.with(getContext())
                        .load(new File(path))
                        .centerCrop()
                        .into(mImageView);
                // The index is -1 when unselected; otherwise it gives the 1-based badge number,
                // e.g. the third pick shows "3".
                int index = mSelectImages.indexOf(path);
                // Single mode hides the badge entirely; multi mode always shows it, with two
                // background colors marking selected and unselected cells.
                if (mMaxSelect == 1) {
                    mCheckView.setVisibility(View.GONE);
                } else if (index >= 0) {
                    mCheckView.setVisibility(View.VISIBLE);
                    mCheckView.setBackgroundColor(0xFFD379FD);
                    mCheckView.setText(String.valueOf(index + 1));
                } else {
                    mCheckView.setVisibility(View.VISIBLE);
                    mCheckView.setBackgroundColor(0x66000000);
                    mCheckView.setText("");
                }
            }
        }
    }

    public interface OnPhotoSelectListener {

        /**
         * 选择结果回调
         *
         * @param data 图片路径列表
         */
        void onSelected(List<String> data);

        /**
         * 取消回调
         */
        default void onCancel() {}
    }
}
