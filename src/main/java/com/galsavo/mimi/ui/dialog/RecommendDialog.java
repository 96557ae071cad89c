/*
 * Presents recommended users in a three-column grid with a greet button and a close icon. The
 * caller passes beans through setData to the private UserAdapter and sets an OnListener. onClick
 * dismisses the dialog for either button, then reports greet as onConfirm and the close icon as
 * onCancel.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.RecommendUserApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * desc   : 推荐用户对话框：展示推荐的用户，点击“一键打招呼”后关闭并回调
 */
public final class RecommendDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final UserAdapter mAdapter;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_recommend);
            // Outside touches do not close this dialog, so they never reach the listener.
            setCanceledOnTouchOutside(false);
            RecyclerView recyclerView = findViewById(R.id.rv_recommend_list);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            mAdapter = new UserAdapter(context);
            recyclerView.setAdapter(mAdapter);
            // Only these two ids reach onClick, so in onClick any view other than the greet button
            // is the close icon.
            setOnClickListener(R.id.tv_recommend_greet, R.id.iv_recommend_close);
        }

        public Builder setData(List<RecommendUserApi.Bean> data) {
            mAdapter.setData(data);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Both buttons dismiss the dialog before the listener runs; with no listener set, a
            // tap just closes it.
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_recommend_greet) {
                mListener.onConfirm(getDialog());
            } else {
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * Each cell shows one bean's nickname and avatar. The ViewHolder constructor inflates
     * item_recommend_user itself, so onCreateViewHolder ignores parent and viewType.
     */
    private static final class UserAdapter extends AppAdapter<RecommendUserApi.Bean> {

        private UserAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<RecommendUserApi.Bean>.ViewHolder {

            private final ImageView mAvatarView;
            private final TextView mNameView;

            private ViewHolder() {
                super(R.layout.item_recommend_user);
                mAvatarView = findViewById(R.id.iv_recommend_user_avatar);
                mNameView = findViewById(R.id.tv_recommend_user_name);
            }

            @Override
            public void onBindView(int position) {
                RecommendUserApi.Bean bean = getItem(position);
                mNameView.setText(bean.getNickname());
                // Glide crops the avatar to a circle and shows the placeholder shape until the
                // image arrives.
                GlideApp.with(getContext())
                        .load(bean.getAvatar())
                        .placeholder(R.drawable.shape_placeholder_1)
                        .circleCrop()
                        .into(mAvatarView);
            }
        }
    }

    /**
     * onCancel has a no-op default, so a lambda that implements only onConfirm is enough.
     */
    public interface OnListener {

        /**
         * 点击一键打招呼时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 关闭对话框时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
