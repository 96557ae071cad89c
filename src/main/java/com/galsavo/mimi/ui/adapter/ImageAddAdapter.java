/*
 * Shows a list of image sources in which the literal item "add" stands for the add button. Every
 * other string is loaded by Glide and center-cropped.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.base.BaseAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.glide.GlideApp;

/**
 *    desc   : 图片添加
 */
public class ImageAddAdapter extends AppAdapter<String> {

    public ImageAddAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatImageView ivImageAdd;

        private ViewHolder() {
            super(R.layout.item_image_add);
            // The holder keeps this view across binds, so each bind replaces its image.
            ivImageAdd = findViewById(R.id.iv_image_add);

        }

        @Override
        public void onBindView(int position) {
            // Matching is exact and case-sensitive, so only "add" gets the m_add icon. Other
            // strings, including "Add", are treated as image sources.
            if (getItem(position).equals("add")) {
                ivImageAdd.setImageResource(R.mipmap.m_add);
            } else {

                GlideApp.with(getContext())
                        .load(getItem(position))
                        .centerCrop()
                        .into(ivImageAdd);
            }

        }
    }
}
