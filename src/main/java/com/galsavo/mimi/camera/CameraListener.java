/*
 * Callbacks for a camera's lifecycle: it opened (with id, display orientation and mirroring), it
 * closed, each NV21 preview frame, a configuration change, and errors.
 */
package com.galsavo.mimi.camera;

import android.hardware.Camera;

public interface CameraListener {

    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    void onCameraClosed();

    void onPreview(byte[] nv21, Camera camera);

    void onCameraConfigurationChanged(int cameraID, int displayOrientation);

    void onCameraError(Exception e);

}
