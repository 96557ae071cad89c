/*
 * Builds a full-screen dialog holding one SVGA view. setGiftUrl starts an asynchronous download
 * and decode. On success the animation is attached and played from its first frame, and on failure
 * the dialog dismisses itself. A click on either the root or the animation closes it.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galsavo.mimi.R;
import com.hjq.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Full-screen preview that plays a gift's or car's SVGA animation; a tap anywhere closes it.
 */
public final class GiftPreviewDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final SVGAImageView mSvgaView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_gift_preview);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setGravity(Gravity.CENTER);
            mSvgaView = findViewById(R.id.gift_preview_svga);
            setOnClickListener(R.id.gift_preview_root, R.id.gift_preview_svga);
        }

        /** Downloads the animation and plays it once decoded; a failed download closes the preview. */
        public Builder setGiftUrl(String url) throws MalformedURLException {
            // new URL throws MalformedURLException before any download starts, so a bad address
            // reaches the caller and not onError.
            new SVGAParser(getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    mSvgaView.setVideoItem(videoItem);
                    // Jumps to the first frame and starts playing from there.
                    mSvgaView.stepToFrame(0, true);
                }

                @Override
                public void onError() {
                    dismiss();
                }
            }, null);
            return this;
        }

        @Override
        public void onClick(View view) {
            // Both registered views route here, so any tap closes the preview, even mid-animation.
            dismiss();
        }
    }
}
