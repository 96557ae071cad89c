package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import com.galsavo.mimi.R;
import com.hjq.base.BaseDialog;

/**
 * 可进行拷贝的副本：the template a bottom dialog starts from (RealCertification, CreatBox, Leave and
 * VideoComment builders name its Builder as their type argument).
 */
public final class CopyDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.copy_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
        }
    }
}
