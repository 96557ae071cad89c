/* Stand-in for SVGAImageView of SVGAPlayer-Android (com.opensource.svgaplayer), which no registry
 * serves: an image view that shows an SVGAVideoEntity. It does not animate: it shows the entity's
 * still image at any frame. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    private SVGAVideoEntity mVideoItem;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the entity (its still image, if any) from frame 0, not playing; null clears the view. */
    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
        if (videoItem == null || videoItem.getStill() == null) {
            setImageDrawable(null);
        } else {
            setImageBitmap(videoItem.getStill());
        }
    }

    /** Steps to a frame: all frames show the same still, so the view stays as it is. */
    public void stepToFrame(int frame, boolean andPlay) {
    }

    public SVGAVideoEntity getVideoItem() {
        return mVideoItem;
    }
}
