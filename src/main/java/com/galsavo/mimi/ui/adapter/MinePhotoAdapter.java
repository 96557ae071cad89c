/*
 * Adds no behaviour to UserPhontAdapter and only fixes the constructor's second argument to true.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;

/**
 * My photo strip on the Me tab: the photo grid of UserPhontAdapter with the "+N" count on the
 * third photo.
 */
public final class MinePhotoAdapter extends UserPhontAdapter {

    public MinePhotoAdapter(Context context) {
        super(context, true);
    }
}
