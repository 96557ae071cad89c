/*
 * Hosts UserListFragment in the shared fragment-container layout under the title 甄选用户; the
 * activity keeps no state of its own and only adds the fragment once.
 */
package com.galsavo.mimi.ui.activity;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.ui.fragment.UserListFragment;

/**
 * 甄选用户：会员列表（打招呼、私聊、查看资料），内容即 {@link UserListFragment}。
 */
public final class UserListActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void initView() {
        setTitle("甄选用户");
    }

    @Override
    protected void initData() {
        // If the container already holds a fragment, the system restored it after the activity was
        // recreated, and adding another would stack a second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, UserListFragment.newInstance())
                    .commit();
        }
    }
}
