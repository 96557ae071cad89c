/*
 * Drives a horizontal row of text tabs that keeps one selected index and lets an optional listener
 * refuse a switch. The constructor makes the adapter its own click listener and registers a data
 * observer. Clicks go to onItemClick and removals go to the observer, and both change
 * mSelectedPosition and ask for rows to rebind. On each rebind a row compares its title's current
 * pixel size with the size its state calls for. It starts a short size animation only when the two
 * differ, so the old tab shrinks and the new one grows.
 */
package com.galsavo.mimi.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;

/**
 *    desc   : 我的界面的 Tab 适配器
 */
public class PersonalCenterTabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    /**
     * Optional; while it is null every click that changes the tab is accepted.
     */
    private OnTabListener mListener;

    /** 选中条目 */
    private int mSelectedPosition = 0;

    public PersonalCenterTabAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
        // The observer is how removals move the selection; insert, move and change events are
        // ignored by it.
        registerAdapterDataObserver(new TabAdapterDataObserver());
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(@NonNull Context context) {
        // Horizontal and not reversed, so position 0 is the leftmost tab.
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 屏蔽 Item 刷新动画
        recyclerView.setItemAnimator(null);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Only the old and new rows are notified, and the old index must be notified before the field
     * changes. Equal positions return early so no row rebinds or animates for nothing.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }

        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    /**
     * 设置 Tab 切换监听
     */
    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (mSelectedPosition == position) {
            // 如果当前选中的位置和需要选择的位置相同，就不重新进行选中处理
            return;
        }

        // With no listener the click always wins; notifyDataSetChanged rebinds every row, so both
        // the old and the new tab run their size animations.
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // A false return leaves the selection and every row untouched.
        if (mListener.onTabSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Tab 监听接口
     */
    public interface OnTabListener {

        /**
         * 条目选中回调
         *
         * @param recyclerView      RecyclerView对象
         * @param position          被选中的条目位置
         *
         * @return                  是否允许这次选中
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }

    /**
     * Acts as its own animator listener, so each animated value is written straight into this
     * row's title size.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder
            implements ValueAnimator.AnimatorUpdateListener {

        private final TextView mTitleView;

        private final int mDefaultTextSize;
        private final int mSelectedTextSize;

        private ViewHolder() {
            super(R.layout.tab_item_personal_center);
            mTitleView = findViewById(R.id.tv_tab_personal_center_title);

            // The dimensions come back in pixels and are cut to int, so they can be compared with
            // the int-cast getTextSize in onBindView. A new holder starts at the default size.
            mDefaultTextSize = (int) getResources().getDimension(R.dimen.sp_15);
            mSelectedTextSize = (int) getResources().getDimension(R.dimen.sp_20);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(mSelectedPosition == position);

            // Suppose the defaults are 40 and 53 px. A newly selected row at 40 animates 40 to 53,
            // and a row already at its target starts no animator.
            int textSize = (int) mTitleView.getTextSize();
            if (mSelectedPosition == position) {
                if (textSize != mSelectedTextSize) {
                    startAnimator(mDefaultTextSize, mSelectedTextSize);
                }
            } else {
                if (textSize != mDefaultTextSize) {
                    startAnimator(mSelectedTextSize, mDefaultTextSize);
                }
            }
        }

        private void startAnimator(int startSize, int endSize) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startSize, endSize);
            valueAnimator.addUpdateListener(this);
            // 100 ms; each onBindView that finds a mismatch starts a new animator of its own.
            valueAnimator.setDuration(100);
            valueAnimator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) valueAnimator.getAnimatedValue());
        }
    }

    private final class TabAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Example: removing 2 items at position 3 while tab 4 is selected gives 4 > 1, so the
            // selection becomes max(0, 1) = 1.
            if (getSelectedPosition() > positionStart - itemCount) {
                // 移除条目超过上一次选中的位置，就调整选中的位置
                setSelectedPosition(Math.max(0, positionStart - itemCount));
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {}

        @Override
        public void onChanged() {}
    }
}
