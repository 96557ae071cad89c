/*
 * Drives a horizontal strip of text tabs with a single selected index. A tap reaches onItemClick,
 * which asks the optional OnTabListener for approval, then moves mSelectedPosition and rebinds the
 * rows. setSelectedPosition moves the selection from code and rebinds only the old and new rows.
 * Each ViewHolder compares its title's current pixel size with the size its row should have, and
 * animates between the default and selected sizes. An observer pulls the selected index back into
 * range after rows are removed.
 */
package com.galsavo.mimi.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;

/**
 *    desc   : 动态 Tab
 */
public class DynamicTabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    /** 默认选中位置 */
    private int mSelectedPosition = 0;

    /** 事件监听 */
    private OnTabListener mListener;

    public DynamicTabAdapter(@NonNull Context context) {
        this(context, true);
    }

    public DynamicTabAdapter(@NonNull Context context, boolean center) {
        super(context);
        // The adapter listens to its own item clicks, so every tap goes through onItemClick before
        // the selection can change.
        setOnItemClickListener(this);
        // The observer acts only on removals, so the selected index cannot stay past the end of a
        // shrunk list.
        registerAdapterDataObserver(new TabAdapterDataObserver());
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(@NonNull Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // With no item animator, a change notification rebinds the same holder in place.
        // onBindView then reads the size the title already has, and the text size animation is the
        // only transition shown.
        super.onAttachedToRecyclerView(recyclerView);
        // 取消条目改变动画
        recyclerView.setItemAnimator(null);
    }

    /**
     * 获取选中的索引位置
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 设置选中的条目位置
     */
    public void setSelectedPosition(int position) {
        // Selecting the current index does nothing. Otherwise the old row and the new row are each
        // notified, so one shrinks and the other grows.
        if (mSelectedPosition == position) {
            return;
        }
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (mSelectedPosition == position) {
            return;
        }

        // With no listener, every tap is accepted.
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }
        // A false return vetoes the change and leaves the selection and the views as they were. On
        // true, notifyDataSetChanged rebinds every row, so the previous tab shrinks back.
        if (mListener.onTabSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public interface OnTabListener {

        /**
         * 当 Tab 被选中时
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder implements ValueAnimator.AnimatorUpdateListener {

        private final TextView mTitleView = findViewById(R.id.tv_tab_dynamic_title);

        /** 默认字体 */
        private final int mDefaultTextSize = (int) getResources().getDimension(R.dimen.sp_15);

        /** 选中字体 */
        private final int mSelectedTextSize = (int) getResources().getDimension(R.dimen.sp_22);

        private ViewHolder() {
            super(R.layout.tab_item_dynamic);
            // getDimension returns pixels, so sizes are applied in COMPLEX_UNIT_PX to avoid
            // scaling them twice.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(mSelectedPosition == position);

            // 判断是否需要播放动画
            int currentTextSize = (int) mTitleView.getTextSize();
            // An animation starts only when the size differs from the target. Rows rebound by
            // notifyDataSetChanged that already have the right size stay still.
            if (mSelectedPosition == position) {
                if (currentTextSize != mSelectedTextSize) {
                    startAnimator(mDefaultTextSize, mSelectedTextSize);
                }
            } else {
                if (currentTextSize != mDefaultTextSize) {
                    startAnimator(mSelectedTextSize, mDefaultTextSize);
                }
            }
        }

        /**
         * 执行属性动画
         *
         * @param start             开启值
         * @param end               结束值
         */
        private void startAnimator(int start, int end) {
            // Steps whole pixel sizes from start to end over 100 ms, always starting from the
            // opposite fixed size, and passes each frame to onAnimationUpdate.
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(this);
            animator.setDuration(100);
            animator.start();
        }

        /**
         * {@link ValueAnimator.AnimatorUpdateListener}
         */

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) animation.getAnimatedValue());
        }
    }

    private final class TabAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {}

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // 条目被移除后，修正超出范围的选中位置
            int selected = getSelectedPosition();
            // Rows removed before the selection shift it down. For example, with 5 selected,
            // removing 2 rows starting at 1 gives 3.
            if (selected >= positionStart + itemCount) {
                mSelectedPosition = selected - itemCount;
            } else if (selected >= positionStart) {
                // A removed selection moves to the row that now sits at positionStart, clamped to
                // the last row and to 0. For example, with 2 selected, removing rows 1 and 2 with
                // 4 rows left selects 1.
                mSelectedPosition = Math.max(0, Math.min(positionStart, getItemCount() - 1));
                // This check matters because an empty list also yields 0, and then there is no row
                // to notify.
                if (mSelectedPosition < getItemCount()) {
                    notifyItemChanged(mSelectedPosition);
                }
            }
        }
    }
}
