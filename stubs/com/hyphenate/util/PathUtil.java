/* Stand-in for the Easemob chat SDK (com.hyphenate.util), which no registry serves for this JVM: the
 * folders chat files are kept in, under the app's files folder. */
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public final class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** files/hyphenate/image of the app (made if missing). */
    public File getImagePath() {
        Context context = EMClient.getInstance().getContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File folder = new File(root, "hyphenate" + File.separator + "image");
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        return folder;
    }
}
