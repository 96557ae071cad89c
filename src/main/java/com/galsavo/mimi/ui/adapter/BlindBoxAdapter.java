/*
 * Binds each bottom entry of the blind-box page, an icon drawable with a title and subtitle, into
 * a row whose views the holder finds once when it is created. onBindView only copies the three
 * values from the item, and the drawable is set as held, with no loading step.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.model.BlindBoxBottomData;

/**
 * desc   : 盲盒页底部入口：图标、标题和副标题
 */
public final class BlindBoxAdapter extends AppAdapter<BlindBoxBottomData> {

    public BlindBoxAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<BlindBoxBottomData>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;
        private final TextView mSubTitleView;

        private ViewHolder() {
            super(R.layout.item_blind_box_bottom);
            mIconView = findViewById(R.id.iv_blind_box_bottom_icon);
            mTitleView = findViewById(R.id.tv_blind_box_bottom_title);
            mSubTitleView = findViewById(R.id.tv_blind_box_bottom_subtitle);
        }

        @Override
        public void onBindView(int position) {
            // getItem reads the position-th entry of the list the adapter was given; there is no
            // null check, so every entry must be non-null.
            BlindBoxBottomData data = getItem(position);
            mIconView.setImageDrawable(data.getIcon());
            mTitleView.setText(data.getTitle());
            mSubTitleView.setText(data.getSubTitle());
        }
    }
}
