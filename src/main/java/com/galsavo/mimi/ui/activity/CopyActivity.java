/*
 * Shows the copy_activity layout and nothing more. initView and initData do no work, so the screen
 * sets no listeners and loads no data.
 */
package com.galsavo.mimi.ui.activity;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;

public final class CopyActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }


}
