/*
 * Shows the tags from a GetTagsApi response in a bottom-anchored flow layout. The constructor
 * collects the tags and clears their selected flags. Each tap flips one tag's flag and redraws
 * that row. The commit button gathers the selected tags' contents in list order, joins them with
 * commas and hands the text to the listener before dismissing. The views exist only after
 * onCreate, which runs when the dialog is first shown.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.GetTagsApi;
import com.galsavo.mimi.other.FlowTagRecyclerViewItemDecoration;
import com.galsavo.mimi.ui.adapter.HerLabelListAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签多选：点选切换，确定后以逗号连接返回所选标签。
 */
public class LabelListDialog extends Dialog {

    /**
     * Holds the same tag objects as the response bean, so the selection flags set here are also
     * visible through that bean.
     */
    private final List<GetTagsApi.Bean.TagDataBean> mTags = new ArrayList<>();
    private TextView mTitleView;
    private LabelSelectResultListener mListener;

    public LabelListDialog(@NonNull Context context, int themeResId, GetTagsApi.Bean bean) {
        super(context, themeResId);
        if (bean != null && bean.getData() != null) {
            for (GetTagsApi.Bean.TagDataBean tag : bean.getData()) {
                // Every tag starts unselected each time a dialog is built, whatever state the
                // response carried.
                tag.setSelect(false);
                mTags.add(tag);
            }
        }
    }

    /** 须在 show() 之后调用 */
    public void setTitle(String title) {
        // mTitleView is assigned in onCreate, so calling this earlier throws NullPointerException.
        mTitleView.setText(title);
    }

    public void setLabelSelectResultListener(LabelSelectResultListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_label_list);
        mTitleView = findViewById(R.id.label_list_title);
        RecyclerView recyclerView = findViewById(R.id.label_list_rv);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new FlowTagRecyclerViewItemDecoration(25));
        HerLabelListAdapter adapter = new HerLabelListAdapter(R.layout.item_label, mTags);
        adapter.setOnItemClickListener((a, view, position) -> {
            GetTagsApi.Bean.TagDataBean tag = mTags.get(position);
            // The adapter was given mTags itself, so the position indexes both, and redrawing only
            // the tapped row is enough.
            tag.setSelect(!tag.getSelect());
            a.notifyItemChanged(position);
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.label_list_commit).setOnClickListener(v -> {
            // Order follows mTags, not tap order: with tags A, B and C, tapping C then A gives
            // "A,C"; with nothing selected the result is an empty string.
            List<String> selected = new ArrayList<>();
            for (GetTagsApi.Bean.TagDataBean tag : mTags) {
                if (tag.getSelect()) {
                    selected.add(tag.getContent());
                }
            }
            if (mListener != null) {
                mListener.selectResult(TextUtils.join(",", selected));
            }
            // The listener runs before dismiss, so it still sees the dialog showing.
            dismiss();
        });

        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams param = window.getAttributes();
        // Bottom gravity with full width makes a bottom sheet; the changed attributes only take
        // effect once written back with setAttributes.
        param.gravity = Gravity.BOTTOM;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
    }

    public interface LabelSelectResultListener {
        void selectResult(String result);
    }
}
