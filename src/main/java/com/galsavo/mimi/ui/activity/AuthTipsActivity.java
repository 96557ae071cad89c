/*
 * Shows six image resources as a sideways-scrolling list of authentication tips. Its go-auth
 * button opens CertificationInstructionsActivity, and the right title-bar action closes the
 * screen.
 */
package com.galsavo.mimi.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.ui.adapter.AuthTipsAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuthTipsActivity extends AppActivity {

    private RecyclerView auth_tips_rv;
    private AuthTipsAdapter authTipsAdapter;
    private List<Integer> mList;
    private int[] images = new int[]{
            R.mipmap.auth_pic1,
            R.mipmap.auth_pic2,
            R.mipmap.auth_pic3,
            R.mipmap.auth_pic4,
            R.mipmap.auth_pic5,
            R.mipmap.auth_pic6,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_tips;
    }

    @Override
    protected void initView() {
        auth_tips_rv = findViewById(R.id.auth_tips_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the tip images out side by side, so the user scrolls through
        // them sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        auth_tips_rv.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        // The order of these adds, pic1 through pic6, is the order the adapter shows them in, each
        // bound through the item_auth_tips layout.
        mList.add(R.mipmap.auth_pic1);
        mList.add(R.mipmap.auth_pic2);
        mList.add(R.mipmap.auth_pic3);
        mList.add(R.mipmap.auth_pic4);
        mList.add(R.mipmap.auth_pic5);
        mList.add(R.mipmap.auth_pic6);
        authTipsAdapter = new AuthTipsAdapter(R.layout.item_auth_tips, mList);
        authTipsAdapter.openLoadAnimation();
        auth_tips_rv.setAdapter(authTipsAdapter);
        // Only the go-auth button is registered, so the switch in onClick handles that single id.
        setOnClickListener(this, R.id.auth_tips_go_auth);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {
        // The right title-bar action simply closes this screen and returns to the previous one.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_tips_go_auth:
                startActivity(CertificationInstructionsActivity.class);
                break;
        }
    }
}
