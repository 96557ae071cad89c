/*
 * Lets the user set three beauty strengths with seek bars. Each bar is bound to an int stored
 * under a key in the "fu_beauty" SharedPreferences file. Values are read when the screen opens and
 * written on every change, so the file name and the keys white, blur and red are the stored form
 * of these settings.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;

/**
 * desc   : 视频通话美颜设置：美白、磨皮、红润三项强度（0~100），拖动即保存
 */
public final class FUChatActivity extends AppActivity {

    /**
     * Changing this name or the keys passed to bind leaves previously saved values behind under
     * the old names.
     */
    private static final String SP_FILE = "fu_beauty";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FUChatActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_chat;
    }

    @Override
    protected void initView() {
        // The defaults apply only while no value has been stored yet: white and blur 50, red 30.
        bind(R.id.tv_fu_white, R.id.sb_fu_white, "美白", "white", 50);
        bind(R.id.tv_fu_blur, R.id.sb_fu_blur, "磨皮", "blur", 50);
        bind(R.id.tv_fu_red, R.id.sb_fu_red, "红润", "red", 30);
    }

    @Override
    protected void initData() {}

    private void bind(int labelId, int seekBarId, String name, String key, int defaultValue) {
        TextView labelView = findViewById(labelId);
        SeekBar seekBar = findViewById(seekBarId);
        SPUtils sp = SPUtils.getInstance(SP_FILE);
        int value = sp.getInt(key, defaultValue);
        // Progress is set before the listener is attached, so opening the screen alone writes
        // nothing.
        seekBar.setProgress(value);
        labelView.setText(name + "：" + value);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                labelView.setText(name + "：" + progress);
                // Saves on every progress change, each step of a drag included, not just on
                // release. fromUser is ignored, so changes made in code are saved too.
                sp.put(key, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
    }
}
