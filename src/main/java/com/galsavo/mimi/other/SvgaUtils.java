/*
 * A queue of URLs and the mPlaying flag drive playback: startAnimator enqueues and calls playNext
 * only when idle, and playNext chains itself until the queue is empty, through the delayed mFinish
 * after a decoded animation or directly after a failed one.
 */
package com.galsavo.mimi.other;

import android.content.Context;
import android.text.TextUtils;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Plays gift SVGA animations on one view, one after another: a URL asked for while another plays
 * waits its turn. Each animation is shown for {@link #SHOW_TIME} ms, then the view is cleared for
 * the next.
 */
public class SvgaUtils {

    private static final long SHOW_TIME = 3000;

    private final Context mContext;
    private final SVGAImageView mSvgaImage;
    private final Queue<String> mQueue = new ArrayDeque<>();
    private SVGAParser mParser;
    private boolean mPlaying;

    /**
     * A single Runnable instance, so initAnimator can cancel a pending hand-over with
     * removeCallbacks.
     */
    private final Runnable mFinish = this::playNext;

    public SvgaUtils(Context context, SVGAImageView svgaImage) {
        mContext = context;
        mSvgaImage = svgaImage;
    }

    public void initAnimator() {
        mParser = new SVGAParser(mContext);
        mQueue.clear();
        mPlaying = false;
        mSvgaImage.removeCallbacks(mFinish);
    }

    public void startAnimator(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mParser == null) {
            initAnimator();
        }
        mQueue.add(url);
        if (!mPlaying) {
            playNext();
        }
    }

    private void playNext() {
        // Clears the previous animation before the next one is decoded, so nothing lingers during
        // the download.
        mSvgaImage.setVideoItem(null);
        String url = mQueue.poll();
        if (url == null) {
            mPlaying = false;
            return;
        }
        mPlaying = true;
        try {
            mParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    mSvgaImage.setVideoItem(videoItem);
                    // Starts from the first frame and plays; the timer below ends it after
                    // SHOW_TIME, whatever the animation's own length.
                    mSvgaImage.stepToFrame(0, true);
                    mSvgaImage.postDelayed(mFinish, SHOW_TIME);
                }

                @Override
                public void onError() {
                    // A failed download or parse skips straight to the next queued URL, as a
                    // malformed URL does below.
                    playNext();
                }
            }, null);
        } catch (MalformedURLException e) {
            playNext();
        }
    }
}
