/*
 * Drives one camera through a single instance. The builder collects the view, its size, the
 * display rotation, an optional camera id and a listener, and the constructor hooks the view's
 * surface listener. start opens the camera and sets orientation, NV21 format, a preview size
 * matched to the view's shape and continuous focus, then starts the preview. If the view's surface
 * isn't ready yet, the surface listener attaches it later. Frames go to onPreviewFrame and on to
 * the listener. start, stop and release share one lock, and a destroyed surface stops the camera.
 */
package com.galsavo.mimi.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

/**
 * Opens a camera (android.hardware.Camera) and shows its preview on a TextureView, in the
 * display's orientation, with NV21 preview frames going to the {@link CameraListener}. Built with
 * {@link Builder}; start() on resume, stop() on pause, release() when done.
 */
public final class CameraHelper implements Camera.PreviewCallback {

    /**
     * Nulled by release, after which start returns at once.
     */
    private TextureView mPreviewView;
    private Point mPreviewViewSize;
    private final int mRotation;
    private Integer mSpecificCameraId;
    private CameraListener mListener;

    /**
     * Non-null exactly while the camera is open; start and stop use it so that repeat calls do
     * nothing.
     */
    private Camera mCamera;
    private int mCameraId;

    private CameraHelper(Builder builder) {
        mPreviewView = builder.previewView;
        mPreviewViewSize = builder.previewViewSize;
        mRotation = builder.rotation;
        mSpecificCameraId = builder.specificCameraId;
        mListener = builder.listener;
        mPreviewView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    /** Opens the camera and starts the preview; does nothing if it is already open. */
    public synchronized void start() {
        if (mCamera != null || mPreviewView == null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            if (mListener != null) {
                mListener.onCameraError(new IllegalStateException("no camera"));
            }
            return;
        }
        // The asked-for camera if the device has it, else the last one (the front one on phones).
        mCameraId = mSpecificCameraId != null && mSpecificCameraId < count ? mSpecificCameraId : count - 1;
        try {
            mCamera = Camera.open(mCameraId);
            // Needs mCameraId set above, since it reads that camera's info.
            int displayOrientation = displayOrientation();
            mCamera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            // The current size is kept when the view size is unknown or no list is given.
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // Applies all the settings above in one call.
            mCamera.setParameters(parameters);
            // Before the view's surface exists the preview is attached when it becomes available.
            if (mPreviewView.getSurfaceTexture() != null) {
                mCamera.setPreviewTexture(mPreviewView.getSurfaceTexture());
            }
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            if (mListener != null) {
                mListener.onCameraOpened(mCamera, mCameraId, displayOrientation, isFront());
            }
        } catch (Exception e) {
            // If any step fails, a half-opened camera is released so the next start can try again,
            // then the error is reported.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            if (mListener != null) {
                mListener.onCameraError(e);
            }
        }
    }

    /** Stops the preview and closes the camera. */
    public synchronized void stop() {
        if (mCamera == null) {
            return;
        }
        // The callback is removed before stopping, so no frame arrives for a released camera.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        if (mListener != null) {
            mListener.onCameraClosed();
        }
    }

    /** Closes the camera and lets go of the view and listener; the helper can't start again. */
    public synchronized void release() {
        // Stops first, so the listener still gets onCameraClosed before it is dropped.
        stop();
        if (mPreviewView != null) {
            mPreviewView.setSurfaceTextureListener(null);
        }
        mPreviewView = null;
        mListener = null;
        mPreviewViewSize = null;
        mSpecificCameraId = null;
    }

    @Override
    public void onPreviewFrame(byte[] nv21, Camera camera) {
        // Read once into a local, so release nulling the field during the call cannot cause a null
        // dereference here.
        CameraListener listener = mListener;
        if (listener != null) {
            listener.onPreview(nv21, camera);
        }
    }

    private boolean isFront() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Rotation that turns the sensor image upright on the display (mirrored for the front camera). */
    private int displayOrientation() {
        int degrees;
        switch (mRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, mirrored. Example: sensor 270 with rotation 90 gives (270 + 90) % 360
            // = 0, then (360 - 0) % 360 = 0; with rotation 0 it gives 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: sensor 90 with rotation 0 gives 90; with rotation 90 it gives 0.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The supported size whose shape is closest to the preview view's (sensor sizes are
     * landscape, so the view is compared lying down), the larger one on a tie.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes, Camera.Size fallback) {
        if (sizes == null || sizes.isEmpty() || mPreviewViewSize == null
                || mPreviewViewSize.x <= 0 || mPreviewViewSize.y <= 0) {
            return fallback;
        }
        // Long side over short side, so portrait and landscape views give the same target:
        // 1080x1920 gives about 1.78.
        float target = (float) Math.max(mPreviewViewSize.x, mPreviewViewSize.y) / Math.min(mPreviewViewSize.x, mPreviewViewSize.y);
        Camera.Size best = null;
        float bestGap = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float gap = Math.abs((float) size.width / size.height - target);
            // A size replaces the best only if it is closer by more than 0.001, or within 0.001
            // and larger in area. For a target of 1.78, 1280x720 and 1920x1080 tie and 1920x1080
            // wins, while 640x480 (1.33) loses.
            if (best == null || gap < bestGap - 0.001f
                    || (Math.abs(gap - bestGap) <= 0.001f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestGap = gap;
            }
        }
        return best;
    }

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Takes the helper's lock, so attaching the surface cannot interleave with start or
            // stop.
            synchronized (CameraHelper.this) {
                if (mCamera != null) {
                    try {
                        mCamera.setPreviewTexture(surface);
                        mCamera.startPreview();
                    } catch (IOException e) {
                        if (mListener != null) {
                            mListener.onCameraError(e);
                        }
                    }
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The camera is closed when the surface goes; returning true lets the TextureView
            // release the SurfaceTexture.
            stop();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public static final class Builder {

        private TextureView previewView;
        private Point previewViewSize;
        private int rotation;
        private Integer specificCameraId;
        private CameraListener listener;

        public Builder previewOn(TextureView view) {
            previewView = view;
            return this;
        }

        /** Size of the preview view, px: the preview size is picked to match its shape. */
        public Builder previewViewSize(Point size) {
            previewViewSize = size;
            return this;
        }

        /** The display's rotation, a Surface.ROTATION_* value. */
        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder specificCameraId(Integer cameraId) {
            specificCameraId = cameraId;
            return this;
        }

        public Builder cameraListener(CameraListener listener) {
            this.listener = listener;
            return this;
        }

        public CameraHelper build() {
            // The view is the only required part. The rest may stay unset, so rotation defaults to
            // 0 and the camera id to the fallback choice.
            if (previewView == null) {
                throw new IllegalStateException("previewOn(view) is required");
            }
            return new CameraHelper(this);
        }
    }
}
