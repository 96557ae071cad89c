/*
 * Shows MineOpenBoxFragment on its own inside the fl_fragment container.
 */
package com.galsavo.mimi.ui.activity;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.ui.fragment.MineOpenBoxFragment;

/**
 * 我开的良缘: the boxes I opened, shown by MineOpenBoxFragment (the first page of MineBoxActivity)
 * on a page of its own.
 */
public final class MineOpenAnyOneActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_open_any_one;
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the earlier fragment itself. A new one is
        // added only when the container is empty, so the restored instance isn't replaced by a
        // fresh one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment, new MineOpenBoxFragment())
                    .commit();
        }
    }

    @Override
    protected void initData() {
    }
}
