/*
 * Fakes a front camera for Robolectric. sees() stores the picture in sSeen and registers one
 * front-facing camera with sensor orientation 270. The Lens shadow answers each started preview
 * with one NV21 frame that frame() builds from that picture. The Jpeg shadow turns NV21 back into
 * RGB and writes a JPEG. sSeen is the shared state: null means no camera and no frames, and it is
 * volatile so that a change made on the test thread is seen by the posted frame.
 */
package com.galsavo.mimi;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * The device's front camera (Robolectric's camera, which shows nothing by itself): once told what
 * it sees, the device has a front camera whose preview frames (NV21, the sensor turned as a
 * phone's front sensor is, 270 degrees) show that picture. With it, YuvImage's JPEG compression,
 * native code Robolectric doesn't run. Register both shadows: @Config(shadows = {FrontCamera.Lens.class, FrontCamera.Jpeg.class}).
 */
public final class FrontCamera {

    private static volatile BufferedImage sSeen;
    /** Preview frames shown since the camera was told what it sees. */
    public static volatile int frames;

    private FrontCamera() {}

    /** The camera sees this picture from now on (the device has a front camera). */
    public static void sees(File picture) throws IOException {
        // The property is set before the first ImageIO read, so AWT runs without a display.
        System.setProperty("java.awt.headless", "true");
        sees(ImageIO.read(picture));
    }

    public static void sees(BufferedImage picture) {
        sSeen = picture;
        // Frames are counted again from zero for the new picture.
        frames = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        // Any earlier camera is cleared first, so the device has exactly one camera, id 0.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The device has no camera again. */
    public static void remove() {
        sSeen = null;
        ShadowCamera.clearCameraInfo();
    }

    /** A preview frame of the size: the picture turned a quarter clockwise (the app turns it back), in NV21. */
    static byte[] frame(int width, int height) {
        BufferedImage seen = sSeen;
        // NV21 holds a full luma plane, then V and U interleaved at half size both ways: 640 x 480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // frame (x, y) shows the picture's point (y, H - 1 - x), scaled
                int px = Math.min(seen.getWidth() - 1, y * seen.getWidth() / height);
                int py = Math.min(seen.getHeight() - 1, (width - 1 - x) * seen.getHeight() / width);
                int rgb = seen.getRGB(px, py);
                int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
                // Luma and chroma use the BT.601 integer formulas, and clamp keeps each value
                // within 0 to 255.
                nv21[y * width + x] = (byte) clamp((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    // One V and U pair is written per 2 x 2 block, from its top-left pixel. Row y
                    // / 2 of the chroma plane starts at width * height + y / 2 * width, and since
                    // x is even the pair sits at x and x + 1, V first as NV21 orders it.
                    int uv = width * height + y / 2 * width + x;
                    nv21[uv] = (byte) clamp((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    nv21[uv + 1] = (byte) clamp((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** The camera: a started preview hands the picture to the preview callback. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {

        @RealObject
        private Camera mCamera;

        @Override
        @Implementation
        protected void startPreview() {
            super.startPreview();
            if (sSeen != null) {
                // The frame is posted to the main looper rather than handed over at once, so it
                // arrives when the looper next runs, and nothing is sent if the preview stopped
                // before then. Each startPreview gives exactly one frame.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (isPreviewing()) {
                        // The frame takes the preview size set in the camera's parameters.
                        Camera.Size size = mCamera.getParameters().getPreviewSize();
                        invokePreviewCallback(frame(size.width, size.height));
                        frames++;
                    }
                });
            }
        }
    }

    /** YuvImage.compressToJpeg: NV21 to a JPEG of the rectangle. */
    @Implements(YuvImage.class)
    public static class Jpeg {

        @RealObject
        private YuvImage mImage;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            byte[] yuv = mImage.getYuvData();
            int width = mImage.getWidth();
            int height = mImage.getHeight();
            // Only the rectangle is written, moved to the output's origin.
            BufferedImage out = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
            for (int y = rect.top; y < rect.bottom; y++) {
                for (int x = rect.left; x < rect.right; x++) {
                    int c = (yuv[y * width + x] & 0xFF) - 16;
                    // Each pixel reads its own luma and the V and U pair of its 2 x 2 block; x / 2
                    // * 2 rounds x down to even, so x = 5 reads the pair at 4 and 5.
                    int uv = width * height + y / 2 * width + x / 2 * 2;
                    int v = (yuv[uv] & 0xFF) - 128;
                    int u = (yuv[uv + 1] & 0xFF) - 128;
                    // The BT.601 inverse of frame()'s conversion, so a frame compressed here comes
                    // out close to the picture the camera saw.
                    int r = clamp(298 * c + 409 * v + 128 >> 8);
                    int g = clamp(298 * c - 100 * u - 208 * v + 128 >> 8);
                    int b = clamp(298 * c + 516 * u + 128 >> 8);
                    out.setRGB(x - rect.left, y - rect.top, r << 16 | g << 8 | b);
                }
            }
            try {
                // ImageIO.write gives false when no JPEG writer is found, and an IOException also
                // gives false.
                return ImageIO.write(out, "jpg", stream);
            } catch (IOException e) {
                return false;
            }
        }
    }
}
