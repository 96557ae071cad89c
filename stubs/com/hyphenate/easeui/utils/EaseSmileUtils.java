/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: message text as a spannable. The kit's emoticon pictures are not part of this app (its
 * emoji are plain Unicode), so the text is kept as it is. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public final class EaseSmileUtils {

    private EaseSmileUtils() {
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
