/*
 * Stand-in for the Agora RTC SDK (io.agora), whose served jar can't run here (RtcEngine.create
 * needs Android native libraries): the view a user's video is shown in.
 */
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {

    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
