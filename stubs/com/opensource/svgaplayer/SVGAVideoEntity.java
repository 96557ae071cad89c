/* Stand-in for SVGAVideoEntity of SVGAPlayer-Android (com.opensource.svgaplayer), which no registry
 * serves: a parsed SVGA file. Frames are not decoded; the entity keeps the file's bytes and one
 * still image taken from the images the file embeds (none if it embeds no PNG). */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {

    private final byte[] mData;
    private final Bitmap mStill;

    SVGAVideoEntity(byte[] data, Bitmap still) {
        mData = data;
        mStill = still;
    }

    /** The file's bytes, as read. */
    byte[] getData() {
        return mData;
    }

    /** The largest image the file embeds, or null. */
    Bitmap getStill() {
        return mStill;
    }
}
