/*
 * Records a short AMR_NB voice clip from the microphone into a Record folder under the public
 * Downloads directory, then lets the user play it back, discard it, or upload it with the event
 * "voice". One record button drives a small state machine. While isRecording, a tap stops the
 * recording; once outFile holds a clip, a tap toggles playback; with no clip, a tap runs the
 * permission check and starts a new recording. A Handler ticks once per second to update the time
 * label and progress bar and ends the recording on its own. Retry and a successful upload are the
 * only paths that delete the file and null outFile, which is what lets the next tap record again.
 */
package com.galsavo.mimi.ui.fragment;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * @description : 录音界面
 */
public class VoiceFragment extends AppFragment<HomeActivity> {

    /**
     * Current clip; null means there is no clip, so the record button starts a new recording
     * instead of playing.
     */
    private File outFile = null;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mPlayer;
    private TextView mVoiceActionTv;
    private TextView mVoiceTimeTv;
    private ProgressBar mVoiceProgressPb;
    private Handler handler;
    private Runnable runnable;
    /**
     * True between a successful mediaRecorder.start() and stopRecording; it decides whether the
     * record button stops a recording or plays or records.
     */
    private boolean isRecording = false;
    private static Thread timeThread;
    /**
     * Seconds counted by the timer runnable and shown in the time label and progress bar; retry
     * and upload reset it to 0.
     */
    private int totalTime = 0;
    /**
     * Tracks whether mPlayer is playing, so the record button can toggle between playMusic and
     * stopPlay.
     */
    private boolean isPlaying = false;

    public static VoiceFragment newInstance() {
        return new VoiceFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice;
    }


    @Override
    protected void initView() {
        setOnClickListener(R.id.word_commit_st, R.id.voice_retry_ll, R.id.voice_start_record_ll);
        mVoiceActionTv = findViewById(R.id.voice_action_tv);
        mVoiceTimeTv = findViewById(R.id.voice_time_tv);
        mVoiceProgressPb = findViewById(R.id.voice_progress_pb);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.word_commit_st:
                // Upload needs a clip file that still exists on disk.
                if (outFile != null && outFile.exists()) {
                    uploadVoice(outFile);
                } else {
                    toast("文件不存在");
                }
                break;
            case R.id.voice_retry_ll:
                // Stopping first does nothing when no recording is running, because stopRecording
                // checks mediaRecorder.
                stopRecording();
                isRecording = false;
                // Deleting the file and nulling outFile returns the record button to recording
                // mode; totalTime and the bar go back to zero for the next take.
                if (outFile != null && outFile.exists() && outFile.isFile()) {
                    outFile.delete();
                    outFile = null;
                }
                totalTime = 0;
                mVoiceProgressPb.setProgress(0);
                mVoiceActionTv.setText("点击录音");
                break;
            case R.id.voice_start_record_ll:
                if (isRecording) {
                    stopRecording();
                } else {
                    if (outFile != null) {
                        // An existing .amr clip toggles playback; if outFile is non-null but
                        // missing on disk, the tap does nothing.
                        if (outFile.exists() && outFile.getAbsolutePath().endsWith("amr")) {
                            if (!isPlaying) {
                                playMusic();
                            } else {
                                stopPlay();
                            }
                        }
                    } else {
                        startRecord();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadVoice(File file) {
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                        .setEvent("voice"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        toast("上传成功");
                        // After upload the local copy is removed and both flags are cleared, so
                        // the screen is ready for a new recording.
                        if (outFile != null && outFile.exists()) {
                            outFile.delete();
                            outFile = null;
                        }
                        totalTime = 0;
                        mVoiceProgressPb.setProgress(0);
                        mVoiceActionTv.setText("点击录音");
                        isRecording = false;
                        isPlaying = false;
                    }
                });
    }

    private void playMusic() {
        try {
            // A player is only created when none exists; stopPlay and the completion listener both
            // release it and set it back to null.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(outFile.getAbsolutePath());
                mPlayer.setLooping(false);
                // prepare() is synchronous, so start() can follow at once on the local file.
                mPlayer.prepare();
                mPlayer.start();
                isPlaying = true;
                mVoiceActionTv.setText("正在播放");
                mPlayer.setOnCompletionListener(mp -> {
                    mPlayer.release();
                    mPlayer = null;
                    isPlaying = false;
                    mVoiceActionTv.setText("播放录音");
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in setup or in starting playback leaves the label offering playback
            // again.
            isPlaying = false;
            mVoiceActionTv.setText("播放录音");
        }
    }

    private void stopPlay() {
        if (mPlayer != null) {
            isPlaying = false;
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            mVoiceActionTv.setText("播放录音");
        }
    }

    private void startRecord() {
        // Recording starts directly only if storage read, storage write and microphone are all
        // granted; otherwise an explanation dialog is shown and the three permissions are
        // requested.
        if (XXPermissions.isGranted(getActivity(), Permission.WRITE_EXTERNAL_STORAGE) &&
                XXPermissions.isGranted(getActivity(), Permission.RECORD_AUDIO)
                && XXPermissions.isGranted(getActivity(), Permission.READ_EXTERNAL_STORAGE)
        ) {
            startRecording();
        } else {
            PermissionTipsDialog dialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
            dialog.show();
            dialog.setTitleTips("权限说明");
            dialog.setInfo(
                    "存储权限：允许同城蜜蜜约存储录音文件到本地并读取录音文件\n" +
                            "录音权限：允许同城蜜蜜约使用麦克风录制声音"
            );
            XXPermissions.with(getActivity())
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is true only when every requested permission was granted; a
                            // partial grant starts nothing.
                            if (all) {
                                startRecording();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            VoiceFragment.this.toast("你拒绝了权限，无法使用相应的功能");
                        }
                    });
        }
    }

    private void startRecording() {
        outFile = getAudioOutputFile();
        if (outFile == null) {
            return;
        }
        // The recorder is set up in the order MediaRecorder requires: source, then output format,
        // then encoder and output file, and only then prepare and start.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(outFile.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
            mVoiceActionTv.setText("正在录音");
            // The timer starts only after start() succeeds, which is where handler and runnable
            // get the values stopRecording uses.
            countTime();
            toast("开始录音");
        } catch (IOException e) {
            e.printStackTrace();
            // A failed prepare releases the recorder and nulls it, so a later stopRecording skips
            // it.
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
        }
    }

    private void stopRecording() {
        if (mediaRecorder != null) {
            // Removing the pending tick stops the timer before the recorder is torn down.
            handler.removeCallbacks(runnable);
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
            if (outFile != null) {
                // Shows the play prompt when the clip file exists with the amr extension, and
                // otherwise shows the record prompt.
                if (outFile.exists() && outFile.getAbsolutePath().endsWith("amr")) {
                    mVoiceActionTv.setText("播放录音");
                } else {
                    mVoiceActionTv.setText("点击录音");
                }
            }
            toast("停止录音");
        }
    }

    private File getAudioOutputFile() {
        File mediaStorageDir = new File(Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Record");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // The user id and the millisecond time are joined without a separator, so user 7 at 1000
        // ms gives audio_71000.amr.
        return new File(mediaStorageDir, "audio_" + SpConfigUtils.getUserId() + System.currentTimeMillis() + ".amr");
    }

    private void countTime() {
        // A new Handler is made for each recording, bound to the looper of the thread that calls
        // countTime.
        handler = new Handler();
        // Ticks once per second; recording stops automatically after 15 seconds
        runnable = new Runnable() {
            @Override
            public void run() {
                // Traced from totalTime 0, the ticks at 1 s through 15 s raise it to 15 and show
                // 1s to 15s, and the tick at 16 s finds 15 and calls stopRecording.
                if (totalTime < 15) {
                    totalTime++;
                    mVoiceTimeTv.setText(totalTime + "s");
                    mVoiceProgressPb.setProgress(totalTime);
                    handler.postDelayed(this, 1000);
                } else {
                    stopRecording();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }
}
