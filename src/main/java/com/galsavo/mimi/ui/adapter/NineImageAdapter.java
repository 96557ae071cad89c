/*
 * Abstract contract handed to NineImageLayout.setAdapter. Subclasses inflate cells in createView,
 * fill them by position in bindView and report the count, while OnItemClick does nothing unless it
 * is overridden.
 */
package com.galsavo.mimi.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class NineImageAdapter {
    public abstract View createView(@NonNull LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    public abstract void bindView(View view, int position);

    public abstract int getItemCount();

    public void OnItemClick(int position, View view){};
}
