/*
 * A popup that lists arbitrary objects as text. setList copies the data into ListAdapter, and the
 * Builder itself receives item clicks: it closes the popup and hands the tapped position and
 * object to the OnListener.
 */
package com.galsavo.mimi.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 列表弹窗：选择一项后关闭并回调
 */
public final class ListPopup {

    public static final class Builder extends BasePopupWindow.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final ListAdapter mAdapter;
        /**
         * Typed with a wildcard so any OnListener can be set. onItemClick casts it back, so its
         * type must match the list's elements, or the listener fails with a ClassCastException
         * when it is called.
         */
        private OnListener<?> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.popup_list);
            RecyclerView recyclerView = findViewById(R.id.rv_popup_list);
            mAdapter = new ListAdapter(context);
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);
        }

        public Builder setList(List<?> data) {
            // Copied into a new ArrayList<Object>, so later changes to the caller's list do not
            // reach the adapter; null becomes an empty list.
            mAdapter.setData(data == null ? new ArrayList<>() : new ArrayList<Object>(data));
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The popup is closed before the callback in every case, even when no listener is set.
            dismiss();
            if (mListener != null) {
                ((OnListener<Object>) mListener).onSelected(getPopupWindow(), position, mAdapter.getItem(position));
            }
        }
    }

    private static final class ListAdapter extends AppAdapter<Object> {

        private ListAdapter(Context context) {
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
                super(R.layout.item_list_popup);
                mTextView = findViewById(R.id.tv_popup_text);
            }

            @Override
            public void onBindView(int position) {
                // Each item is shown through String.valueOf, so its toString text appears, and a
                // null element shows as "null".
                mTextView.setText(String.valueOf(getItem(position)));
            }
        }
    }

    /**
     * T is the element type the caller passed to setList; onSelected receives the closed popup,
     * the tapped index and that element.
     */
    public interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        void onSelected(BasePopupWindow popupWindow, int position, T data);
    }
}
