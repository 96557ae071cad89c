/*
 * Shows the certification instructions layout and waits for its commit button. Clicking the button
 * opens SelectPhotoActivity and then closes this screen.
 */
package com.galsavo.mimi.ui.activity;

import android.view.View;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.sp.SpConfigUtils;

public class CertificationInstructionsActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_instructions;
    }

    @Override
    protected void initView() {

        setOnClickListener( R.id.certification_instructions_commit);

    }

    @SingleClick
    @Override
    public void onClick(View v) {
               if (v.getId() == R.id.certification_instructions_commit) {
                                //提交
                    if (SpConfigUtils.getIsAuth()) {
                        // The boolean passed to SelectPhotoActivity.start is the opposite of the
                        // stored SpConfigUtils.getIsAuth flag: an authenticated user gets false,
                        // and anyone else gets true.
                        SelectPhotoActivity.start(getContext(), false);
                    } else {
                        SelectPhotoActivity.start(getContext(), true);
                    }

            // Finishing after starting the next screen removes this page from the back stack, so
            // backing out of photo selection skips it.
            finish();
        }
    }

    @Override
    protected void initData() {


    }


}
