/*
 * Lets the user pick a voice or video call from a bottom sheet that shows each option's per-minute
 * diamond price. onCreate binds three text views: one dismisses the dialog, and the other two
 * forward to OnShowCallTypeListener.voiceCall or videoCall. Those two taps do not dismiss the
 * dialog, so closing after a choice is left to the listener. setPrice writes the two labels and
 * needs onCreate to have run first.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galsavo.mimi.R;

/**
 * 选择通话类型
 */
public class ShowCallTypeDialog extends Dialog {
    private TextView show_call_type_dis;
    private TextView show_call_type_voice;
    private TextView show_call_type_video;
    public void setOnShowCallTypeListener(OnShowCallTypeListener onShowCallTypeListener) {
        this.onShowCallTypeListener = onShowCallTypeListener;
    }

    private OnShowCallTypeListener onShowCallTypeListener;
    public ShowCallTypeDialog(@NonNull Context context) {
        super(context);
    }

    public ShowCallTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShowCallTypeDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builds each label around its price, e.g. voiceCallPrice "10" gives 语音通话(10钻石/分钟). The views
     * are assigned in onCreate, so call this after show().
     */
    public void setPrice(String voiceCallPrice,String videoCallPrice){
        show_call_type_voice.setText("语音通话("+voiceCallPrice+"钻石/分钟)");
        show_call_type_video.setText("视频通话("+videoCallPrice+"钻石/分钟)");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_call_type);
        show_call_type_dis=findViewById(R.id.show_call_type_dis);
        show_call_type_voice=findViewById(R.id.show_call_type_voice);
        show_call_type_video=findViewById(R.id.show_call_type_video);

        show_call_type_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener must be set before either call option is tapped. Neither handler closes the
        // dialog itself.
        show_call_type_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowCallTypeListener.voiceCall();
            }
        });

        show_call_type_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowCallTypeListener.videoCall();
            }
        });

        // Full width with bottom gravity turns the window into a bottom sheet. Back presses and
        // outside taps cancel it.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
    }
    public interface OnShowCallTypeListener{
        void videoCall();
        void voiceCall();
    }
}
