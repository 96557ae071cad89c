/*
 * Shows one user's profile in a centered, full-width dialog and passes the user's choices back to
 * the caller. All data comes from the BoxUserInfoBean given to the three-argument constructor.
 * onCreate reads it once to fill the text and image views, and to build two wrapping tag lists
 * from comma-separated strings. Each of the three buttons calls a method of UserInfoClickListener
 * and then dismisses the dialog. The caller must therefore register the listener with
 * setUserInfoClickListener before the user can tap anything.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.FlowTagRecyclerViewItemDecoration;
import com.galsavo.mimi.ui.adapter.LabelListAdapter;
import com.galsavo.mimi.ui.bean.BoxUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDialog extends Dialog {
    private UserInfoClickListener userInfoClickListener;
    private Context context;
    /**
     * Ends up holding the dream-tag adapter, because it is reassigned in onCreate; the about-me
     * adapter stays attached to its own RecyclerView.
     */
    private LabelListAdapter labelListAdapter;
    private RecyclerView complete_about_me_rv;
    private RecyclerView mine_want_rv;
    private TextView user_info_city, user_info_nick_name, user_info_age, user_info_work, user_info_true_name;
    private ImageView user_info_icon, user_info_sex, user_info_dis, user_info_auth;
    private RelativeLayout user_info_go_chat, user_info_go_user_center;
    private BoxUserInfoBean boxUserInfoBean;
    /**
     * Tags shown in complete_about_me_rv, parsed from getMy_tag and rebuilt each time onCreate
     * runs.
     */
    private List<String> mList;
    private List<String> dreamTags;

    public void setUserInfoClickListener(UserInfoClickListener userInfoClickListener) {
        this.userInfoClickListener = userInfoClickListener;
    }

    public UserInfoDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets context and boxUserInfoBean, and onCreate reads both without
     * checks, so this is the constructor that yields a working dialog.
     */
    public UserInfoDialog(Context context, int themeResId, BoxUserInfoBean boxUserInfoBean) {
        super(context, themeResId);
        this.context = context;
        this.boxUserInfoBean = boxUserInfoBean;
    }

    protected UserInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_info);
        complete_about_me_rv = findViewById(R.id.complete_about_me_rv);
        mine_want_rv = findViewById(R.id.mine_want_rv);
        user_info_city = findViewById(R.id.user_info_city);
        user_info_nick_name = findViewById(R.id.user_info_nick_name);
        user_info_work = findViewById(R.id.user_info_work);
        user_info_icon = findViewById(R.id.user_info_icon);
        user_info_sex = findViewById(R.id.user_info_sex);
        user_info_age = findViewById(R.id.user_info_age);
        user_info_dis = findViewById(R.id.user_info_dis);
        user_info_auth = findViewById(R.id.user_info_auth);
        user_info_go_chat = findViewById(R.id.user_info_go_chat);
        user_info_go_user_center = findViewById(R.id.user_info_go_user_center);

        // Each handler calls userInfoClickListener without a null check; the listener is notified
        // first, then the dialog dismisses itself.
        user_info_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userInfoClickListener.AnotherDismiss();
                UserInfoDialog.this.dismiss();
            }
        });
        user_info_go_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat needs a username from the bean; when it is null or empty a toast is shown,
                // the dialog stays open and the listener is not called.
                if (TextUtils.isEmpty(boxUserInfoBean.getEasemob_username())) {
                    ToastUtils.show("该用户暂未注册环信");
                    return;
                }
                // The username goes into the interface parameter named msg, the nickname into
                // nickName.
                userInfoClickListener.gotoChat(boxUserInfoBean.getEasemob_username(), boxUserInfoBean.getNickname());
                UserInfoDialog.this.dismiss();
            }
        });
        user_info_go_user_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userInfoClickListener.gotoUserCenter(boxUserInfoBean.getUser_id());
                UserInfoDialog.this.dismiss();
            }
        });
        // Only the exact value 1 shows the badge; GONE, unlike INVISIBLE, also removes its space
        // from the layout.
        if (boxUserInfoBean.getIs_verify_video() == 1) {
            user_info_auth.setVisibility(View.VISIBLE);
        } else {
            user_info_auth.setVisibility(View.GONE);
        }
        // Gender 0 selects i_men; any other value, including unexpected ones, selects i_women.
        if (boxUserInfoBean.getGender() == 0) {
            user_info_sex.setImageResource(R.mipmap.i_men);
        } else {
            user_info_sex.setImageResource(R.mipmap.i_women);
        }
        // Concatenating with "" turns the int into text; setText(int) would instead look the
        // number up as a string resource ID, so age 25 would not display as "25".
        user_info_age.setText(boxUserInfoBean.getAge() + "");
        // Resident city wins over position city, and the placeholder appears only when both are
        // null or empty; for example, resident "" and position "X" shows "X".
        if (TextUtils.isEmpty(boxUserInfoBean.getResident_city())) {
            if (TextUtils.isEmpty(boxUserInfoBean.getPosition_city())) {
                user_info_city.setText("未知");
            } else {
                user_info_city.setText(boxUserInfoBean.getPosition_city());
            }
        } else {
            user_info_city.setText(boxUserInfoBean.getResident_city());
        }
        user_info_nick_name.setText(boxUserInfoBean.getNickname());
        user_info_work.setText(boxUserInfoBean.getWork());

        // The avatar is loaded with Glide and center-cropped to fill the image view without
        // distortion.
        GlideApp.with(context)
                .load(boxUserInfoBean.getAvatar())
                .centerCrop()
                .into(user_info_icon);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);   // 按正常方向换行
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);  // 主轴为水平方向，起点在左端
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);   // 交叉轴方向拉伸
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);  //沿主轴方向居首端对齐
        complete_about_me_rv.setLayoutManager(flexboxLayoutManager);
        mList = new ArrayList<>();
        // A null or empty tag string leaves the list empty, so nothing is shown. String.split
        // drops trailing empty entries but keeps inner ones, so "a,,b," yields "a", "" and "b",
        // which are three tags.
        if (!TextUtils.isEmpty(boxUserInfoBean.getMy_tag())) {
            if (!boxUserInfoBean.getMy_tag().contains(",")) {
                mList.add(boxUserInfoBean.getMy_tag());
            } else {
                String[] split = boxUserInfoBean.getMy_tag().split(",");
                for (int i = 0; i < split.length; i++) {
                    mList.add(split[i]);
                }
            }
        }
        // Each RecyclerView gets its own decoration instance.
        FlowTagRecyclerViewItemDecoration itemDecoration = new FlowTagRecyclerViewItemDecoration(25);
        complete_about_me_rv.addItemDecoration(itemDecoration);
        labelListAdapter = new LabelListAdapter(R.layout.item_label, mList);
        complete_about_me_rv.setAdapter(labelListAdapter);

        // A second layout manager is needed because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(context);
        flexboxLayoutManager1.setFlexWrap(FlexWrap.WRAP);   // 按正常方向换行
        flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);  // 主轴为水平方向，起点在左端
        flexboxLayoutManager1.setAlignItems(AlignItems.STRETCH);   // 交叉轴方向拉伸
        flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);  //沿主轴方向居首端对齐

        mine_want_rv.setLayoutManager(flexboxLayoutManager1);
        FlowTagRecyclerViewItemDecoration itemDecoration1 = new FlowTagRecyclerViewItemDecoration(25);
        mine_want_rv.addItemDecoration(itemDecoration1);
        dreamTags = new ArrayList<>();

        // Same parsing rules as the about-me tags, applied to the dream-tag string.
        if (!TextUtils.isEmpty(boxUserInfoBean.getDream_tag())) {
            if (!boxUserInfoBean.getDream_tag().contains(",")) {
                dreamTags.add(boxUserInfoBean.getDream_tag());
            } else {
                String[] split = boxUserInfoBean.getDream_tag().split(",");
                for (int i = 0; i < split.length; i++) {
                    dreamTags.add(split[i]);
                }
            }
        }
        labelListAdapter = new LabelListAdapter(R.layout.item_label, dreamTags);
        mine_want_rv.setAdapter(labelListAdapter);
        Window window = UserInfoDialog.this.getWindow();
        this.setCancelable(true);//返回键是否能取消  true取消  false禁止取消
        this.setCanceledOnTouchOutside(true); //触摸对话框外部，对话框消失
        window.setWindowAnimations(R.style.DialogAnimations);//给窗口设置自定义动画效果
        // Changes to these params take effect only when passed back through setAttributes;
        // MATCH_PARENT width with CENTER gravity makes the dialog span the window width.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.horizontalMargin = 20.0f;
        window.setAttributes(attributes);
    }

    /**
     * Callbacks for the three buttons, each invoked just before the dialog dismisses itself;
     * gotoChat is skipped when the bean has no username.
     */
    public interface UserInfoClickListener {
        void AnotherDismiss();

        void gotoChat(String msg, String nickName);

        void gotoUserCenter(int userId);
    }
}
