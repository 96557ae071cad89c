/*
 * Shows a dialog with a horizontally paged emoji grid, where each page holds 3 rows by 5 columns,
 * so 15 emojis per page. The caller passes the emoji list through setEmojiData, which hands it to
 * the adapter, and that adapter draws each entry's name and image. A tap on any item dismisses the
 * dialog and, if a listener is set, passes the tapped adapter position. That position is the index
 * into the list given to setEmojiData, so the caller maps it back to its own data.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.EmojiListApi;
import com.galsavo.mimi.manager.PagerGridLayoutManager;
import com.galsavo.mimi.manager.PagerGridSnapHelper;

import java.util.List;

public class EmojiDialog {

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, ToastAction {

        private final RecyclerView mRecyclerView;
        private final EmojiAdapter mEmojiAdapter;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_emoji);

            mRecyclerView = findViewById(R.id.rl_emoji_list);
            // 3 行 5 列，横向翻页
            mRecyclerView.setLayoutManager(new PagerGridLayoutManager(3, 5, 1));
            // The snap helper is attached to the same RecyclerView that uses the pager layout
            // manager above.
            new PagerGridSnapHelper().attachToRecyclerView(mRecyclerView);

            mEmojiAdapter = new EmojiAdapter(context);
            // The builder registers itself as the item click listener, so taps arrive in
            // onItemClick below.
            mEmojiAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mEmojiAdapter);
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The dialog closes on every tap, even when no listener is set.
            dismiss();
            if (mListener != null) {
                // Only the position is reported, so the listener needs the same list it passed to
                // setEmojiData to find the tapped emoji.
                mListener.onConfirm(position);
            }
        }

        public Builder setEmojiData(List<EmojiListApi.Bean.DataBean> data) {
            mEmojiAdapter.setData(data);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    private static class EmojiAdapter extends AppAdapter<EmojiListApi.Bean.DataBean> {

        private EmojiAdapter(Context context) {
            super(context);
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final ImageView mImageView;
            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_emoji);
                mImageView = findViewById(R.id.iv_emoji_img);
                mName = findViewById(R.id.tv_emoji_name);
            }

            @Override
            public void onBindView(int position) {
                // getItem resolves the position against the current data, so a new setEmojiData
                // call changes what each position shows.
                EmojiListApi.Bean.DataBean item = getItem(position);
                mName.setText(item.getName());
                // Glide loads the image URL or path into the view asynchronously, so the picture
                // may appear after the name text.
                Glide.with(getContext()).load(item.getImage()).into(mImageView);
            }
        }
    }

    /**
     * 监听器
     */
    public interface OnListener {
        /**
         * 点击表情时回调
         */
        void onConfirm(int pos);
    }
}
