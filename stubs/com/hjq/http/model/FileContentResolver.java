/*
 * Stand-in for EasyHttp (com.hjq.http): a content Uri (Android 10 and later) given where a File
 * field is uploaded; the upload reads the Uri through the ContentResolver.
 */
package com.hjq.http.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileContentResolver extends File {

    private final Context mContext;
    private final Uri mUri;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(fileName);
        mContext = context.getApplicationContext();
        mUri = uri;
    }

    public InputStream openInputStream() throws FileNotFoundException {
        return mContext.getContentResolver().openInputStream(mUri);
    }
}
