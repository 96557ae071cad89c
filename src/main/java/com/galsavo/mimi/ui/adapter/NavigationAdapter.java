/*
 * Drives the home bottom bar: each MenuItem gives a tab's icon, label and unread count, and
 * mSelectedPosition marks the highlighted tab. The adapter listens to its own item clicks. A click
 * on another tab is offered to the OnNavigationListener, and the highlight moves only if that
 * listener returns true or none is set. setSelectedPosition lets callers move the highlight
 * without asking the listener.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.hjq.base.BaseAdapter;

/**
 * desc   : 首页底部导航栏：图标、标题和未读数角标；条目由监听器同意后才切换选中
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener {

    /**
     * Starts at 0, so the first tab is highlighted before any click.
     */
    private int mSelectedPosition = 0;
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // One column per tab puts all tabs in a single row. The count is read when the manager is
        // made, and Math.max keeps the span at least 1 because GridLayoutManager rejects a smaller
        // span, as when there are no items yet.
        return new GridLayoutManager(context, Math.max(1, getCount()), RecyclerView.VERTICAL, false);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds every tab, since both the old and the new tab change their look.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(@Nullable OnNavigationListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the tab already shown does nothing and does not ask the listener.
        if (mSelectedPosition == position) {
            return;
        }
        if (mListener == null || mListener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends AppAdapter<MenuItem>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;
        private final TextView mBadgeView;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
            mBadgeView = findViewById(R.id.tv_home_navigation_badge);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            boolean selected = position == mSelectedPosition;
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            mIconView.setSelected(selected);
            mTitleView.setSelected(selected);
            // Selected text takes the accent colour and the others a fixed grey, set on every bind
            // because holders are reused.
            mTitleView.setTextColor(selected ? ContextCompat.getColor(getContext(), R.color.color_d379fd) : 0xFF999999);

            int unread = item.getUnread();
            if (unread > 0) {
                // Counts above 99 are capped, so 150 shows 99+; zero or a negative count hides the
                // badge.
                mBadgeView.setText(unread > 99 ? "99+" : String.valueOf(unread));
                mBadgeView.setVisibility(View.VISIBLE);
            } else {
                mBadgeView.setVisibility(View.GONE);
            }
        }
    }

    public static final class MenuItem {

        private final String mText;
        private final Drawable mDrawable;
        private final int mUnread;

        /**
         * Items made this way carry no unread count, so their badge stays hidden.
         */
        public MenuItem(String text, Drawable drawable) {
            this(text, drawable, 0);
        }

        public MenuItem(String text, Drawable drawable, int unread) {
            mText = text;
            mDrawable = drawable;
            mUnread = unread;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public int getUnread() {
            return mUnread;
        }
    }

    public interface OnNavigationListener {

        /**
         * @return 返回 true 才会切换到该条目
         */
        boolean onNavigationItemSelected(int position);
    }
}
