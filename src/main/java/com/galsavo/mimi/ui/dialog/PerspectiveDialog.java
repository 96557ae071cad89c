/*
 * Shows a user's profile card from an AnotherBoxBean.InfoBean. onCreate fills the name, age, city,
 * work, avatar, gender icon and video-verified badge, and turns the comma-separated my_tag and
 * dream_tag strings into two wrapping tag lists. Only the three-argument constructor stores the
 * context and bean that onCreate reads. The chat and user-center buttons hand control back through
 * UserInfoClickListener, which must be set before either is tapped, and then close the dialog.
 */
package com.galsavo.mimi.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.galsavo.mimi.ui.bean.AnotherBoxBean;

import java.util.ArrayList;
import java.util.List;

public class PerspectiveDialog extends Dialog {

    /**
     * Set only by the three-argument constructor; used by Glide and both Flexbox layout managers.
     */
    private Context context;
    private TextView user_info_nick_name,user_info_true_name,user_info_age,user_info_city,user_info_work;
    private ImageView user_info_dis,user_info_icon,user_info_auth,user_info_sex;
    private RelativeLayout user_info_go_chat,user_info_go_user_center;

    private RecyclerView complete_about_me_rv,mine_want_rv;
    private List<String> mList;
    /**
     * Reassigned in onCreate, so afterwards it holds the dream-tag adapter, while the about-me
     * list keeps its own adapter through its RecyclerView.
     */
    private LabelListAdapter labelListAdapter;

    private List<String> dreamTags;

    /**
     * Every displayed value comes from this bean; it is read again on a user-center tap to get the
     * id.
     */
    private AnotherBoxBean.InfoBean infoBean;
    private UserInfoClickListener userInfoClickListener;

    public void setUserInfoClickListener(UserInfoClickListener userInfoClickListener) {
        this.userInfoClickListener = userInfoClickListener;
    }

    public PerspectiveDialog(@NonNull Context context) {
        super(context);
    }

    public PerspectiveDialog(@NonNull Context context, int themeResId, AnotherBoxBean.InfoBean infoBean) {
        super(context, themeResId);
        this.context = context;
        this.infoBean = infoBean;
    }

    protected PerspectiveDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_perspective);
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

        // The close icon only dismisses and does not call the listener.
        user_info_dis.setOnClickListener(v -> {
            dismiss();
        });

        user_info_go_chat.setOnClickListener(v -> {
            // The listener runs first and the dialog closes after it; the user-center button uses
            // the same order and passes the bean's id.
            userInfoClickListener.AnotherDismiss();
            dismiss();
        });

        user_info_go_user_center.setOnClickListener(v -> {
            userInfoClickListener.open(infoBean.getId());
            dismiss();
        });

        // Only exactly 1 shows the badge; any other value hides it and frees its space.
        if (infoBean.getIs_verify_video() == 1){
            user_info_auth.setVisibility(View.VISIBLE);
        }else {
            user_info_auth.setVisibility(View.GONE);
        }

        // 0 picks the male icon; every other value, not just 1, picks the female icon.
        if (infoBean.getGender() == 0){
            user_info_sex.setImageResource(R.mipmap.i_men);
        }else {
            user_info_sex.setImageResource(R.mipmap.i_women);
        }
        // Appending an empty string makes the int into text, because setText(int) would treat it
        // as a resource id.
        user_info_age.setText(infoBean.getAge()+"");
        user_info_city.setText(infoBean.getPosition_city());
        user_info_nick_name.setText(infoBean.getNickname());
        user_info_work.setText(infoBean.getWork());

        GlideApp.with(context).load(infoBean.getAvatar()).centerCrop().into(user_info_icon);

        // Rows wrap from the left and items in a row stretch to one height, giving a flowing tag
        // cloud.
        FlexboxLayoutManager complete_about_me_layoutManager = new FlexboxLayoutManager(context);
        complete_about_me_layoutManager.setFlexWrap(FlexWrap.WRAP);
        complete_about_me_layoutManager.setFlexDirection(FlexDirection.ROW);
        complete_about_me_layoutManager.setAlignItems(AlignItems.STRETCH);
        complete_about_me_layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        complete_about_me_rv.setLayoutManager(complete_about_me_layoutManager);

        mList = new ArrayList<>();
        // No comma gives one tag, even for an empty string; otherwise each piece becomes a tag,
        // e.g. music,travel,food gives three, while String.split drops trailing empty pieces such
        // as in a,b, which gives two.
        if (!infoBean.getMy_tag().contains(",")){
            mList.add(infoBean.getMy_tag());
        }else {
            String[] str = infoBean.getMy_tag().split(",");
            for (int i = 0; i < str.length; i++) {
                mList.add(str[i]);
            }
        }

        // Each list gets its own decoration instance with the same spacing value 25.
        FlowTagRecyclerViewItemDecoration flowTagRecyclerViewItemDecoration = new FlowTagRecyclerViewItemDecoration(25);
        complete_about_me_rv.addItemDecoration(flowTagRecyclerViewItemDecoration);
        labelListAdapter = new LabelListAdapter(R.layout.item_label,mList);
        complete_about_me_rv.setAdapter(labelListAdapter);

        FlexboxLayoutManager want_layoutManager = new FlexboxLayoutManager(context);
        want_layoutManager.setFlexWrap(FlexWrap.WRAP);
        want_layoutManager.setFlexDirection(FlexDirection.ROW);
        want_layoutManager.setAlignItems(AlignItems.STRETCH);
        want_layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mine_want_rv.setLayoutManager(want_layoutManager);
        FlowTagRecyclerViewItemDecoration want_flowTagRecyclerViewItemDecoration = new FlowTagRecyclerViewItemDecoration(25);
        mine_want_rv.addItemDecoration(want_flowTagRecyclerViewItemDecoration);
        dreamTags = new ArrayList<>();
        // Same splitting rules as the about-me tags.
        if (!infoBean.getDream_tag().contains(",")){
            dreamTags.add(infoBean.getDream_tag());
        }else {
            String[] ss = infoBean.getDream_tag().split(",");
            for (int i = 0; i < ss.length; i++) {
                dreamTags.add(ss[i]);
            }
        }
        labelListAdapter = new LabelListAdapter(R.layout.item_label,dreamTags);
        mine_want_rv.setAdapter(labelListAdapter);

        Window window = getWindow();
        // Back press and outside taps do nothing, so only the three buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.DialogAnimations);
        // Centered and full width; the edited attributes are written back so they take effect.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.horizontalMargin = 20;
        window.setAttributes(layoutParams);
    }

    /**
     * open receives the shown user's id; AnotherDismiss takes no arguments.
     */
    public interface UserInfoClickListener{
        public void open(int user_id);
        public void AnotherDismiss();
    }
}
