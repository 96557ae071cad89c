/*
 * Shows a centred completion dialog with a message text, a confirm text and a close icon, and
 * reports each click to a MakeBoxFinishListener. Views are looked up in onCreate, so setContent
 * and setConfirmText only work after the dialog has been shown. Neither click dismisses the dialog
 * itself; the listener's finish() and close() decide that. The back key and a touch outside close
 * the dialog without calling the listener.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsavo.mimi.R;

public class MakeBoxFinishDialog extends Dialog {

    /**
     * These three view fields stay null until onCreate assigns them from dialog_make_box_finish.
     */
    private AppCompatTextView tv_real_certification_commit;
    private AppCompatImageView dismiss;
    private AppCompatTextView contentTv;

    private MakeBoxFinishListener makeBoxFinishListener;

    public void setMakeBoxFinishListener(MakeBoxFinishListener makeBoxFinishListener) {
        this.makeBoxFinishListener = makeBoxFinishListener;
    }

    public interface MakeBoxFinishListener {
        void finish();

        void close();
    }


    public MakeBoxFinishDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * This constructor lets the caller supply a theme; the single-argument one uses the default
     * dialog theme.
     */
    public MakeBoxFinishDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MakeBoxFinishDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public void setConfirmText(String str) {
        tv_real_certification_commit.setText(str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_box_finish);
        tv_real_certification_commit = findViewById(R.id.tv_real_certification_commit);
        dismiss = findViewById(R.id.dismiss);
        contentTv = findViewById(R.id.content);
        // Both handlers call the listener without a null check, so setMakeBoxFinishListener must
        // run before the user can tap.
        tv_real_certification_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeBoxFinishListener.finish();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeBoxFinishListener.close();
            }
        });
        // The back key and a touch outside cancel the dialog directly, so close() is not called in
        // those cases.
        Window window = getWindow();
        //设置是否可以通过回退键取消
        setCancelable(true);
        //设置点击外部能否取消
        setCanceledOnTouchOutside(true);
        //设置窗口的动画
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //控制弹窗在页面中的位置（水平、垂直方向均居中）
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL;
        //设置布局参数
        window.setAttributes(layoutParams);

    }
}
