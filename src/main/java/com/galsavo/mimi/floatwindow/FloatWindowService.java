/*
 * Shows a draggable overlay window for an ongoing call and, for video calls, renders one remote
 * user's stream inside it. onCreate adds the inflated layout to the WindowManager, looks up its
 * views and creates the RtcEngine. onBind then reads uid and callType from the binding Intent and
 * switches between the video frame and the voice panel. The Service lifecycle runs onCreate before
 * onBind, so those objects exist by then. One touch listener moves the window by editing the
 * shared wmParams, and taps on either panel open VoiceCallActivity for the same uid. onDestroy
 * removes the window and detaches the remote video canvas.
 */
package com.galsavo.mimi.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.activity.VoiceCallActivity;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;

public class FloatWindowService extends Service {
    private View mFloatingLayout; //xml渲染后的view
    private WindowManager mWindowManager;  //窗口管理者
    private WindowManager.LayoutParams wmParams; //窗体的布局样式
    private LayoutInflater inflater;
    /**
     * mStartX and mStartY keep the touch-down position for the whole gesture; on release they are
     * compared with mStopX and mStopY to tell a tap from a drag.
     */
    private int mStartX; // 开始触控的坐标（相对于屏幕左上角的坐标）
    private int mStartY; // 开始触控的坐标（相对于屏幕左上角的坐标）
    private int mStopX;  // 抬起时的坐标（相对于屏幕左上角的坐标）
    private int mStopY;  // 抬起时的坐标（相对于屏幕左上角的坐标）
    /**
     * Unlike mStartX, these are reset to the latest position after every move, so each ACTION_MOVE
     * applies only the distance since the previous event.
     */
    private int mTouchStartX; // 开始触控的坐标（相对于屏幕左上角的坐标）
    private int mTouchStartY; // 开始触控的坐标（相对于屏幕左上角的坐标）
    private int mTouchCurrentX; // 移动时的坐标（相对于屏幕左上角的坐标）
    private int mTouchCurrentY; // 移动时的坐标（相对于屏幕左上角的坐标）
    private LinearLayout smallSizePreviewLayout;
    /**
     * Cleared on ACTION_DOWN and set on ACTION_UP when the finger moved; onTouch returns it to
     * decide whether the click is swallowed.
     */
    private boolean isMove;
    private boolean clickflag;
    private RtcEngine mRtcEngine;
    private SurfaceView mRemoteView;
    private int callType = 1;
    private int uid = 0;
    private FrameLayout mVideoFl;
    private ShapeRelativeLayout mVoiceSr;

    @Override
    public IBinder onBind(Intent intent) {
        // When an extra is missing, uid defaults to 0 and callType to 1; only callType 2 takes the
        // video branch, and every other value shows the voice panel.
        uid = intent.getIntExtra("uid",0);
        callType = intent.getIntExtra("callType",1);
        if(callType ==2){
            mVideoFl.setVisibility(View.VISIBLE);
            mVoiceSr.setVisibility(View.GONE);
            // The engine from initRtc and the views from initFloating are already set up here,
            // because onCreate finishes before onBind is called.
            setupRemoteVideo(uid);
        }else{
            mVideoFl.setVisibility(View.GONE);
            mVoiceSr.setVisibility(View.VISIBLE);
        }
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Lets a client bound in the same process reach this service instance directly.
     */
    public class MyBinder extends Binder{
        public FloatWindowService getService() {
            return FloatWindowService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: initFloating reads views out of the layout that initWindow inflates, and
        // the engine must exist before onBind can call setupRemoteVideo.
        initWindow();
        initFloating();
        initRtc();
    }
    private void initRtc() {
        try {
            String appID = getString(R.string.agora_app_id);
            // Any creation failure is rethrown unchecked, so creating the service fails instead of
            // it running without an engine.
            mRtcEngine = RtcEngine.create(this, appID, mRtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    private void setupRemoteVideo(int uid) {
        // Display remote video stream
        mRemoteView = RtcEngine.CreateRendererView(this);
        // Lets this surface draw above other SurfaceViews in the same window.
        mRemoteView.setZOrderMediaOverlay(true);
        // A new renderer view is made on every bind, so the container is emptied first to keep a
        // single surface in it.
        if(smallSizePreviewLayout.getChildCount() > 0){
            smallSizePreviewLayout.removeAllViews();
        }
        smallSizePreviewLayout.addView(mRemoteView);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, 2, uid));
        mRtcEngine.setRemoteRenderMode(uid, 2, 1);
        mRemoteView.setTag(uid);
    }

    private void initWindow() {
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wmParams = getWindowParams();
        // With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner,
        // which the drag arithmetic in FloatingListener relies on.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x=70;
        wmParams.y =210;
        inflater = LayoutInflater.from(this);
        mFloatingLayout = inflater.inflate(R.layout.alert_float_video_layout, null);
        // Adding a window of an overlay type needs the app's overlay permission; without it
        // addView throws.
        mWindowManager.addView(mFloatingLayout, wmParams);
    }
    private WindowManager.LayoutParams getWindowParams() {
        // Assigns the wmParams field as well as returning it; initWindow then stores the same
        // object again.
        wmParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from API 26; TYPE_PHONE
        // covers older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside the small window reach the windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }
    private void initFloating() {
        smallSizePreviewLayout = mFloatingLayout.findViewById(R.id.small_size_preview);
        mVideoFl = mFloatingLayout.findViewById(R.id.video_fl);
        mVoiceSr = mFloatingLayout.findViewById(R.id.voice_sr);
        mVoiceSr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatWindowService.this, VoiceCallActivity.class);
                intent.putExtra("uid",uid);
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity(intent);
            }
        });
        smallSizePreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatWindowService.this, VoiceCallActivity.class);
                intent.putExtra("uid",uid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity(intent);
            }
        });
        // One listener instance serves both panels, so both read and write the same gesture fields
        // on the service.
        FloatingListener floatingListener = new FloatingListener();
        smallSizePreviewLayout.setOnTouchListener(floatingListener);
        mVoiceSr.setOnTouchListener(floatingListener);
    }

    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    // ACTION_DOWN returns false, because isMove was just cleared, so the view
                    // still receives the press and can later fire its click.
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:

                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // Example: the window is at x 70, the touch goes down at rawX 300 and moves to
                    // 320, so x becomes 90; the start then becomes 320, and a next event at 325
                    // adds only 5.
                    wmParams.x +=  mTouchCurrentX - mTouchStartX;
                    wmParams.y +=  mTouchCurrentY - mTouchStartY;
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams);

                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;

                    break;
                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getRawX();
                    mStopY = (int) event.getRawY();
                    // Compares screen positions at down and up; any offset of 1 px or more
                    // counts as a move and suppresses the click.
                    if (Math.abs(mStartX - mStopX) >= 1 || Math.abs(mStartY - mStopY) >= 1) {
                        isMove = true;
                    }

                    break;
            }

            // Returning true on ACTION_UP after a move consumes the release, so the view's own
            // touch handling never runs and its OnClickListener does not fire; a tap returns false
            // and the click goes through.
            return isMove;
        }
    }

    /**
     * Handler passed to RtcEngine.create; both callbacks only call the base class.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
        }

    };


    @Override
    public void onDestroy() {
        if (mFloatingLayout != null) {
            mWindowManager.removeView(mFloatingLayout);
        }
        if(mRtcEngine != null){
            // Binding a null view for the uid detaches the remote stream from the renderer that
            // setupRemoteVideo attached.
            mRtcEngine.setupRemoteVideo(new VideoCanvas(null, 2, uid));
        }
        super.onDestroy();
    }
}
