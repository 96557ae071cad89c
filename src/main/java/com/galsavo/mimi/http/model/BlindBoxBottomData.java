/*
 * Immutable holder for one bottom-menu entry. The constructor takes icon, title and subtitle once,
 * and the getters return them unchanged, nulls included.
 */
package com.galsavo.mimi.http.model;

import android.graphics.drawable.Drawable;

/**
 * An entry of the blind-box screen's bottom menu: icon, title and a line under it.
 */
public class BlindBoxBottomData {

    private final Drawable icon;
    private final String title;
    private final String subTitle;

    public BlindBoxBottomData(Drawable icon, String title, String subTitle) {
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
