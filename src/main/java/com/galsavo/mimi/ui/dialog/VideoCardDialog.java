/*
 * Builds a centered dialog from the dialog_video_card layout with one image button, whose taps are
 * routed to the builder's onClick annotated with @SingleClick.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;

public class VideoCardDialog {

    public static final class Builder extends BaseDialog.Builder<VideoCardDialog.Builder> {
        private AppCompatImageView ivVideoCardBtn;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_video_card);
            setAnimStyle(-1);
            setGravity(Gravity.CENTER);
            ivVideoCardBtn = findViewById(R.id.iv_video_card_btn);
            // Registers the button with BaseDialog.Builder so its taps reach onClick below.
            setOnClickListener(ivVideoCardBtn);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
        }
    }
}
