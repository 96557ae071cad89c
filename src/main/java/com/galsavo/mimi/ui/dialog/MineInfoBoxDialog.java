/*
 * Shows a user's profile card in a centred, full-width dialog. onCreate binds the views of
 * dialog_mine_box and fills them from the UserInfoBean passed to the themed constructor. It also
 * builds two wrapping tag lists from the bean's comma-separated my_tag and dream_tag strings, each
 * with its own FlexboxLayoutManager and LabelListAdapter over a freshly built List<String>. Window
 * gravity, width, animation and cancel behaviour are set last, once the content view exists.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.FlowTagRecyclerViewItemDecoration;
import com.galsavo.mimi.ui.adapter.LabelListAdapter;
import com.galsavo.mimi.ui.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MineInfoBoxDialog extends Dialog {
    private Context context;
    private UserInfoBean infoBean;
    private RecyclerView complete_about_me_rv;
    private List<String> mList;
    private LabelListAdapter labelListAdapter;
    private List<String> dreamTags;
    private TextView user_info_city, user_info_nick_name, user_info_work, user_info_age, user_info_true_name;
    private ImageView user_info_icon, user_info_sex, user_info_dis, user_info_auth;
    private RelativeLayout user_info_go_chat, user_info_go_user_center;
    private RecyclerView mine_want_rv;

    public void setUserInfoClickListener(UserInfoClickListener userInfoClickListener) {
        this.userInfoClickListener = userInfoClickListener;
    }

    private UserInfoClickListener userInfoClickListener;

    public interface UserInfoClickListener {
        void open(int userId);
        void AnotherDismiss();
    }

    public MineInfoBoxDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context and bean; onCreate dereferences both, so it is the
     * constructor to use for a dialog that will be shown.
     */
    public MineInfoBoxDialog(@NonNull Context context, int themeResId, UserInfoBean infoBean) {
        super(context, themeResId);
        this.context = context;
        this.infoBean = infoBean;

    }

    protected MineInfoBoxDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs once per dialog instance, on the first show(); every view reference below comes
        // from dialog_mine_box, and findViewById returns null for an id that layout lacks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine_box);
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

        // Tapping this icon closes the dialog.
        user_info_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only an is_verify_video value of exactly 1 shows the badge; 0 or any other value hides
        // it with GONE, so it takes no layout space.
        if (infoBean.getIs_verify_video() == 1) {
            user_info_auth.setVisibility(View.VISIBLE);
        } else {
            user_info_auth.setVisibility(View.GONE);
        }

        // Gender 0 picks the men icon; every other value, including unexpected ones such as 2,
        // falls through to the women icon.
        if (infoBean.getGender() == 0) {
            user_info_sex.setImageResource(R.mipmap.i_men);
        } else {
            user_info_sex.setImageResource(R.mipmap.i_women);
        }
        // Appending an empty string turns the int age into text, e.g. 28 becomes "28"; passing the
        // int alone would select the setText(int) overload, which treats it as a string resource
        // id.
        user_info_age.setText(infoBean.getAge() + "");
        user_info_city.setText(infoBean.getCity());
        user_info_nick_name.setText(infoBean.getNickname());
        user_info_work.setText(infoBean.getWork());
        // Glide loads the avatar asynchronously and centre-crops it into the icon view.
        GlideApp.with(context).load(infoBean.getAvatar()).centerCrop().into(user_info_icon);
        // Rows wrap when full, items start at the leading edge and stretch to the tallest tag in
        // their row, giving a flow-tag layout.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        complete_about_me_rv.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        // getMy_tag() must be non-null. For example, "music,travel,food" gives three tags and
        // "music" gives one. "music," gives just "music" because split drops trailing empty
        // strings, while an empty my_tag still adds one empty entry through the else branch.
        if (infoBean.getMy_tag().contains(",")) {
            String[] s = infoBean.getMy_tag().split(",");
            for (int i = 0; i < s.length; i++) {
                mList.add(s[i]);
            }
        } else {
            mList.add(infoBean.getMy_tag());
        }

        // Item decorations accumulate on a RecyclerView, so adding one here relies on onCreate
        // running only once per instance.
        complete_about_me_rv.addItemDecoration(new FlowTagRecyclerViewItemDecoration(25));
        labelListAdapter = new LabelListAdapter(R.layout.item_label, mList);
        complete_about_me_rv.setAdapter(labelListAdapter);

        FlexboxLayoutManager dreamTag = new FlexboxLayoutManager(context);
        dreamTag.setFlexWrap(FlexWrap.WRAP);
        dreamTag.setFlexDirection(FlexDirection.ROW);
        dreamTag.setAlignItems(AlignItems.STRETCH);
        dreamTag.setJustifyContent(JustifyContent.FLEX_START);

        mine_want_rv.setLayoutManager(dreamTag);
        mine_want_rv.addItemDecoration(new FlowTagRecyclerViewItemDecoration(25));

        dreamTags = new ArrayList<>();
        // Same parsing rules as my_tag: getDream_tag() must be non-null, and a string without a
        // comma becomes a single tag.
        if (infoBean.getDream_tag().contains(",")) {
            String[] s = infoBean.getDream_tag().split(",");
            for (int i = 0; i < s.length; i++) {
                dreamTags.add(s[i]);
            }
        } else {
            dreamTags.add(infoBean.getDream_tag());
        }

        // Reusing the labelListAdapter field means it refers to the dream-tag adapter from here
        // on; the about-me adapter stays reachable only through complete_about_me_rv.
        labelListAdapter = new LabelListAdapter(R.layout.item_label, dreamTags);
        mine_want_rv.setAdapter(labelListAdapter);

        // The attributes are read, edited, then written back with setAttributes so the new gravity
        // and width take effect; back and outside taps both cancel the dialog.
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 20;
        window.setAttributes(params);
    }
}
