package com.galsavo.mimi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the video list page (fragment_video_list), holding the refreshable list.
 */
public class StatusLayout extends FrameLayout {

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
