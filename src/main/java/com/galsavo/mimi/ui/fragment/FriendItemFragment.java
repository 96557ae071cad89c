/*
 * Shows a notice menu whose three rows each open SystemNoticeActivity, each passing a different
 * "system_type" string extra.
 */
package com.galsavo.mimi.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.ui.activity.SystemNoticeActivity;

public class FriendItemFragment extends AppFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_item;
    }
    /**
     * No data is loaded here; the screen only routes taps.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Registers the three rows so that their taps reach onClick below.
        setOnClickListener(R.id.notice_sys_ll,
        R.id.notice_wallet_ll,
        R.id.notice_dyn_ll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.notice_sys_ll:{
                // The system row passes "0" and the wallet row passes "1", both as strings rather
                // than ints.
                startActivity(new Intent(getActivity(),SystemNoticeActivity.class).putExtra("system_type","0"));
                break;
            }
            case R.id.notice_wallet_ll:{
                startActivity(new Intent(getActivity(), SystemNoticeActivity.class).putExtra("system_type","1"));
                break;
            }

            case R.id.notice_dyn_ll:{
                // The dynamic-notice row passes its own type, apart from the wallet row's "1".
                startActivity(new Intent(getActivity(), SystemNoticeActivity.class).putExtra("system_type","2"));
                break;
            }
        }
    }

}
