/*
 * Shows the about_activity layout through AppActivity's getLayoutId hook; initView and initData
 * are empty, so nothing on the screen is filled in from code.
 */
package com.galsavo.mimi.ui.activity;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;

/**
 * Describe: 关于界面
 */
public final class AboutActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
