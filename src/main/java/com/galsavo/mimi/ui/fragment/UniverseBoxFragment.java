/*
 * Shows either a prompt to make a blind box or the user's box area, picked again on every resume
 * from a stored flag, and keeps an image spinning. Each resume also fetches the current user's
 * info again. Its open_my count fills a text view, and the same object goes into the info dialog
 * opened by tapping the spinning image. That dialog gets whatever userInfoBean holds at the moment
 * of the tap, which is null until the first response arrives.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.animation.CustomRotateAnim;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.EditUserInfoActivity;
import com.galsavo.mimi.ui.activity.MakeBoxActivity;
import com.galsavo.mimi.ui.bean.UserInfoBean;
import com.galsavo.mimi.ui.dialog.MineInfoBoxDialog;

public class UniverseBoxFragment extends AppFragment<AppActivity> {

    /**
     * Shown when no box has been submitted; tapping it opens MakeBoxActivity.
     */
    private ImageView uniberse_box_not_iv;
    /**
     * Shown in place of the prompt once a box has been submitted.
     */
    private RelativeLayout uniberse_box_rl;
    private AppCompatImageView iv_blind_box;
    private TextView mine_box_make_box;
    private TextView tvMineBoxMakeNumber;//创建盲盒个数
    /**
     * Latest result of getUserInfo; it is null until a successful response arrives.
     */
    private UserInfoBean userInfoBean;//个人信息

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_uniberse;
    }

    @Override
    protected void initView() {
        uniberse_box_not_iv = findViewById(R.id.uniberse_box_not_iv);
        uniberse_box_rl = findViewById(R.id.uniberse_box_rl);
        iv_blind_box = findViewById(R.id.iv_blind_box);
        mine_box_make_box = findViewById(R.id.mine_box_make_box);
        mine_box_make_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(EditUserInfoActivity.class);
            }
        });
        uniberse_box_not_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MakeBoxActivity.class);
            }
        });
        iv_blind_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineInfoBoxDialog mineInfoBoxDialog = new MineInfoBoxDialog(getActivity(), R.style.home_vip_dialog,userInfoBean);
                mineInfoBoxDialog.show();

            }
        });
        tvMineBoxMakeNumber = findViewById(R.id.tv_mine_box_make_number);
    }

    @Override
    protected void initData() {
        // The animation is started once here and repeats without end.
        showAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否已提交盲盒
        if (SpConfigUtils.getCommitBox()) {
            uniberse_box_not_iv.setVisibility(View.GONE);
            uniberse_box_rl.setVisibility(View.VISIBLE);
        } else {
            uniberse_box_not_iv.setVisibility(View.VISIBLE);
            uniberse_box_rl.setVisibility(View.GONE);
        }
        // Fetched again on every resume, so the displayed count reflects changes made on other
        // screens.
        getUserInfo();
    }

    private void getUserInfo() {
        // The stored user id is turned into a string by concatenation before it is sent.
        EasyHttp.post(this).api(new UserInfoApi().setUser_id("" + SpConfigUtils.getUserId())).request(new HttpCallback<HttpData<UserInfoBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserInfoBean> result) {
                if (result != null && result.getData() != null) {
                    userInfoBean = result.getData();
                    // Concatenating with an empty string hands setText a String value.
                    tvMineBoxMakeNumber.setText(""+userInfoBean.getOpen_my());
                }
            }
        });
    }

    private void showAnimation() {
        // Each cycle takes 3000 ms, repeats forever and uses a linear interpolator, so the speed
        // stays even with no easing between turns.
        CustomRotateAnim customRotateAnim = CustomRotateAnim.getCustomRotateAnim();
        customRotateAnim.setDuration(3000);
        customRotateAnim.setRepeatCount(Animation.INFINITE);
        customRotateAnim.setInterpolator(new LinearInterpolator());
        iv_blind_box.startAnimation(customRotateAnim);
    }

}
