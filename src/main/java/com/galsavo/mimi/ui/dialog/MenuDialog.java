/*
 * Builds a list menu whose items may be any objects, each shown through String.valueOf. The
 * builder starts at the bottom with full width and a cancel button. A centred gravity instead
 * hides cancel, narrows the dialog and switches the animation. Tapping an item dismisses and
 * reports its position and object, and cancel dismisses and calls onCancel.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 菜单选择框：默认从底部弹出并带取消按钮；居中显示时不带取消按钮
 */
public final class MenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final MenuAdapter mAdapter;
        private final View mLineView;
        private final TextView mCancelView;
        /**
         * Wildcard-typed so any OnListener can be set; the items reach onSelected as whatever
         * objects setList received, so the listener's type should match them.
         */
        private OnListener<?> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            RecyclerView recyclerView = findViewById(R.id.rv_menu_list);
            mLineView = findViewById(R.id.v_menu_line);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(mCancelView);

            mAdapter = new MenuAdapter(context);
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);
            // Calls the overridden setGravity to apply the bottom width and animation; it runs
            // after mCancelView and mLineView are assigned, which the centred branch needs.
            setGravity(Gravity.BOTTOM);
        }

        @Override
        public Builder setGravity(int gravity) {
            // CENTER_VERTICAL counts as centred too; any other gravity, such as TOP, gets the
            // bottom-sheet width and animation.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // 居中显示时不需要取消按钮，宽度为屏幕的八成
                setCancel(null);
                // Four fifths of the screen width: 1080 px gives 1080 * 4 / 5 = 864 px, and
                // multiplying first avoids losing precision to integer division.
                setWidth(getResources().getDisplayMetrics().widthPixels * 4 / 5);
                setAnimStyle(BaseDialog.ANIM_DEFAULT);
            } else {
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setAnimStyle(BaseDialog.ANIM_BOTTOM);
            }
            return super.setGravity(gravity);
        }

        public Builder setList(List<?> data) {
            // Copies the list, so later changes to the caller's list do not reach the adapter;
            // null becomes an empty menu.
            mAdapter.setData(data == null ? new ArrayList<>() : new ArrayList<Object>(data));
            return this;
        }

        /**
         * 传入 null 或空文本表示不显示取消按钮
         */
        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            mLineView.setVisibility(visibility);
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Only the cancel view is registered, so other clicks do nothing.
            if (view == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            if (mListener != null) {
                ((OnListener<Object>) mListener).onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    private static final class MenuAdapter extends AppAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<Object>.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.item_menu);
                mTextView = findViewById(R.id.tv_menu_text);
            }

            @Override
            public void onBindView(int position) {
                // String.valueOf renders any object through toString and shows "null" for a null
                // item instead of throwing.
                mTextView.setText(String.valueOf(getItem(position)));
            }
        }
    }

    public interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
