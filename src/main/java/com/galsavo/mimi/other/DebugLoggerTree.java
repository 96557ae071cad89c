/*
 * A Timber debug tree that tags each log line with the calling site as "(FileName.java:line)".
 * Below API 24, a tag longer than 23 characters is cut to that length, which is the tag limit on
 * older Android.
 */
package com.galsavo.mimi.other;

import android.os.Build;

import timber.log.Timber;

public final class DebugLoggerTree extends Timber.DebugTree {
    private static final int MAX_TAG_LENGTH = 23;

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        //定制自己的log，个性的logger
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(")
                .append(element.getFileName())
                .append(":")
                .append(element.getLineNumber())
                .append(")");
        String tag = stringBuilder.toString();
        if (tag.length() <= MAX_TAG_LENGTH || Build.VERSION.SDK_INT >= 24) {
            return tag;
        }
        return tag.substring(0, MAX_TAG_LENGTH);
    }
}
