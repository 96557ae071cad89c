/*
 * Shows the box rules screen with one action button whose label and target both depend on
 * SpConfigUtils.getCommitBox(): true leads to MineBoxActivity, false to MakeBoxActivity. The right
 * title button fetches the rules article and opens the returned address in BrowserActivity.
 */
package com.galsavo.mimi.ui.activity;

import android.view.View;
import android.widget.Button;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.ArticlesApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;

/**
 * 创建良缘：the rules of making a box, and the way to make one (or to see one's boxes once made).
 */
public final class OpenBoxRulerActivity extends AppActivity {

    private Button mActionView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_box_ruler;
    }

    @Override
    protected void initView() {
        mActionView = findViewById(R.id.btn_open_box_ruler);
        setOnClickListener(mActionView);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is refreshed on every resume, not once in initView, so returning after making
        // a box shows the new label.
        mActionView.setText(SpConfigUtils.getCommitBox() ? "查看我的良缘" : "去创建良缘");
    }

    /** The box rules: the server's article of type 14, in the browser. */
    @Override
    public void onRightClick(View view) {
        EasyHttp.post(this).api(new ArticlesApi().setType("14")).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                BrowserActivity.start(getContext(), result.getData());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mActionView) {
            // The flag is read again at tap time instead of being cached, so the target follows
            // its current value.
            startActivity(SpConfigUtils.getCommitBox() ? MineBoxActivity.class : MakeBoxActivity.class);
        }
    }
}
