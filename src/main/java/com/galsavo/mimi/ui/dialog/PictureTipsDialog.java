/*
 * Bottom sheet offering two ways to pick a picture: the camera text and the photo button forward
 * the tap to PictureTipsListener, and the close icon dismisses. The listener must be set with
 * setPictureTipsListener before either choice is tapped, and back press or an outside tap also
 * closes the sheet.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavo.mimi.R;
import com.galsavo.mimi.widget.CustomButton;

public class PictureTipsDialog extends Dialog {

    private ImageView mDismiss;
    private CustomButton pic_tips_photo;
    private TextView pic_tips_camera;
    private PictureTipsListener pictureTipsListener;

    public void setPictureTipsListener(PictureTipsListener pictureTipsListener) {
        this.pictureTipsListener = pictureTipsListener;
    }

    public PictureTipsDialog(@NonNull Context context) {
        super(context);
    }

    public PictureTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PictureTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_tips);
        mDismiss = findViewById(R.id.dismiss);
        pic_tips_photo = findViewById(R.id.pic_tips_photo);
        pic_tips_camera = findViewById(R.id.pic_tips_camera);


        mDismiss.setOnClickListener((v)->{
            dismiss();
        });

        // Neither choice dismisses the dialog; closing it is left to the listener.
        pic_tips_camera.setOnClickListener(v -> {
            pictureTipsListener.camera();
        });

        pic_tips_photo.setOnClickListener(v -> {
            pictureTipsListener.photo();
        });

        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The fully qualified R is the same class as the imported R.
        window.setWindowAnimations(com.galsavo.mimi.R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Pinned to the bottom edge at full screen width.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public interface PictureTipsListener{
        public void camera();
        public void photo();
    }
}
