/*
 * Hosts UserVideoFragment in the shared fragment-container layout under the title 视频速配, adding it
 * only once.
 */
package com.galsavo.mimi.ui.activity;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.ui.fragment.UserVideoFragment;

/**
 * 视频速配：视频速配：用户视频两列宫格，点击进入竖屏视频页。
 */
public final class VideoMatchListActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void initView() {
        setTitle("视频速配");
    }

    @Override
    protected void initData() {
        // Skipping the add when the container already holds a fragment avoids a second copy after
        // the activity is recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, UserVideoFragment.newInstance())
                    .commit();
        }
    }
}
