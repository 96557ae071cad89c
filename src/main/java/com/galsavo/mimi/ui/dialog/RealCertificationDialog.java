/*
 * Builds a centered dialog whose confirm button opens the certification instructions screen, while
 * its close icon only dismisses the dialog.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.ui.activity.CertificationInstructionsActivity;

public class RealCertificationDialog {

    public static final class Builder
            extends BaseDialog.Builder<RealCertificationDialog.Builder>{

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_real_certification);
            setAnimStyle(-1);
            setGravity(Gravity.CENTER);
            setOnClickListener(R.id.tv_real_certification_commit, R.id.iv_real_certification_close);
        }

        /**
         * Branches on the two ids registered in the constructor. The confirm branch starts the
         * activity before dismissing, and any other id does nothing.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_real_certification_commit) {
                startActivity(CertificationInstructionsActivity.class);
                dismiss();
            } else if (view.getId() == R.id.iv_real_certification_close) {
                dismiss();
            }
        }
    }
}
