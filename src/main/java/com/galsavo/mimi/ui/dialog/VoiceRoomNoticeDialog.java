/*
 * Builds a notice dialog that shows one message in the room notice layout and closes when its
 * confirm button is clicked.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;

public class VoiceRoomNoticeDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {

        /** 消息布局 */
        private final TextView mMessageView;

        private final Button mBtn;

        /**
         * Registers the confirm button by id; onClick below handles that id by dismissing the
         * dialog.
         */
        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_room_notice);
            mMessageView = findViewById(R.id.tv_room_notice_content);
            mBtn = findViewById(R.id.btn_room_notice_commit);
            setOnClickListener(R.id.btn_room_notice_commit);
        }

        /**
         * 设置消息文本
         */
        public Builder setMessage(@StringRes int id) {
            // Resolves the string resource and passes the text to the CharSequence overload.
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            if (view.getId() == R.id.btn_room_notice_commit) {
                dismiss();
            }
        }
    }
}
