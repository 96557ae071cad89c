/*
 * Pages through three fixed guide backgrounds, which are added in the constructor. Each page shows
 * a counter, and the third page also swaps the button text and reveals two extra buttons.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeButton;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;

public final class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(@NonNull Context context) {
        super(context);
        // Order and count matter here, because onBindView hard-codes "/3" and treats position 2 as
        // the last page.
        addItem(R.drawable.guide_1_bg);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatImageView mIvGuideImage;
        private AppCompatTextView mTvGuideNumber;
        private ShapeButton mSbGuideNext;
        private AppCompatTextView mTvGuideBoxCreat;
        private ShapeButton mTvGuideBoxOpen;

        private ViewHolder() {
            super(R.layout.guide_item);
            mIvGuideImage = findViewById(R.id.iv_guide_image);
            mTvGuideNumber = findViewById(R.id.tv_guide_number);
            mSbGuideNext = findViewById(R.id.sb_guide_next);
            mTvGuideBoxCreat = findViewById(R.id.tv_guide_box_creat);
            mTvGuideBoxOpen = findViewById(R.id.tv_guide_box_open);
        }

        @Override
        public void onBindView(int position) {
            // Each item is a drawable resource ID, applied as the image view's background rather
            // than its image.
            mIvGuideImage.setBackgroundResource(getItem(position));
            // The expression is evaluated left to right, so the int sum comes first: position 0
            // gives "1/3".
            mTvGuideNumber.setText(position + 1 + "/3");
            // Both branches set every view they touch, because a recycled holder may still show
            // the last page's text and buttons.
            if (position == 2) {
                mSbGuideNext.setText("跳过");
                mTvGuideBoxCreat.setVisibility(View.VISIBLE);
                mTvGuideBoxOpen.setVisibility(View.VISIBLE);
            }else {
                mSbGuideNext.setText("下一步");
                mTvGuideBoxCreat.setVisibility(View.GONE);
                mTvGuideBoxOpen.setVisibility(View.GONE);
            }
        }
    }
}
