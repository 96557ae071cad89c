/*
 * Shows the activity_soubrette_invite_info layout as a static screen; initView and initData are
 * empty, so it loads nothing.
 */
package com.galsavo.mimi.ui.activity;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;

public class SoubretteInviteInfoActivity extends AppActivity {
    @Override
    protected int getLayoutId( ) {
        return R.layout.activity_soubrette_invite_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
