/*
 * Adds nothing to DynamicTabAdapter and only gives the share page's tabs a type of their own.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Tabs of the share page (QR code / link): the same horizontal text tabs as the dynamic page.
 */
public final class ShareTabAdapter extends DynamicTabAdapter {

    public ShareTabAdapter(@NonNull Context context) {
        super(context);
    }
}
