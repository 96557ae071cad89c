/*
 * Plays one local video file in a JzvdStd player with the status bar disabled and an optional
 * forced orientation. Callers fill in the nested Builder, whose start method puts the file path
 * and orientation into the intent. initData reads them back, applies the orientation and starts
 * playback, and the activity finishes at once if no path was given. Pausing releases the player.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;

import java.io.File;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 全屏播放一个本地视频文件。
 */
public final class VideoPlayActivity extends AppActivity {

    private static final String INTENT_KEY_VIDEO_PATH = "videoPath";
    private static final String INTENT_KEY_ORIENTATION = "activityOrientation";

    private JzvdStd mPlayerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView() {
        mPlayerView = findViewById(R.id.jz_video_play_player);
    }

    @Override
    protected void initData() {
        // Defaults to unspecified when the extra is absent. The orientation is set only when it
        // differs from the current request, which avoids a needless configuration change.
        int orientation = getInt(INTENT_KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (getRequestedOrientation() != orientation) {
            setRequestedOrientation(orientation);
        }
        String path = getString(INTENT_KEY_VIDEO_PATH);
        // Builder.start writes null when no file was set, and that case ends here with a toast and
        // an immediate finish.
        if (path == null) {
            toast("视频不存在");
            finish();
            return;
        }
        // The path is turned into a file URI string for the player, and the empty string is passed
        // as the title.
        mPlayerView.setUp(Uri.fromFile(new File(path)).toString(), "");
        mPlayerView.startVideo();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first lets the player leave fullscreen; the activity closes only if the player did
        // not consume the event.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /** 播放参数 */
    public static final class Builder {

        private File mVideoSource;
        /**
         * Unspecified by default, so the screen follows whatever orientation the system chooses
         * unless the caller sets one.
         */
        private int mActivityOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        public Builder setVideoSource(File file) {
            mVideoSource = file;
            return this;
        }

        public Builder setActivityOrientation(int orientation) {
            mActivityOrientation = orientation;
            return this;
        }

        public void start(Context context) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            // A missing file is sent as a null path, which initData treats as "video not found".
            intent.putExtra(INTENT_KEY_VIDEO_PATH, mVideoSource == null ? null : mVideoSource.getPath());
            intent.putExtra(INTENT_KEY_ORIENTATION, mActivityOrientation);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
