/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: converts a picture (e.g. HEIF) into a JPEG file. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EaseImageUtils {

    private EaseImageUtils() {
    }

    /** Writes the picture as JPEG to jpegFile and gives its address; the original address if it fails. */
    public static Uri imageToJpeg(Context context, Uri imageUri, File jpegFile) {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.e("EaseImageUtils", "can't read " + imageUri, e);
            return imageUri;
        }
        if (bitmap == null) {
            return imageUri;
        }
        try (OutputStream out = new FileOutputStream(jpegFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(jpegFile);
        } catch (IOException e) {
            Log.e("EaseImageUtils", "can't write " + jpegFile, e);
            return imageUri;
        }
    }
}
