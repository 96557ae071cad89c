/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: file addresses other apps may open, and the system picture picker. */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

public final class EaseCompat {

    private EaseCompat() {
    }

    /**
     * A content address of the file through the app's FileProvider (authority
     * "<package>.fileProvider"); a file address when no such provider is declared.
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (RuntimeException e) {
            Log.w("EaseCompat", "no FileProvider for " + file + ", using a file address");
            return Uri.fromFile(file);
        }
    }

    /** Opens the picture picker; the picked picture comes back to onActivityResult(requestCode). */
    public static void openImage(Activity activity, int requestCode) {
        activity.startActivityForResult(imagePicker(), requestCode);
    }

    public static void openImage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(imagePicker(), requestCode);
    }

    private static Intent imagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
