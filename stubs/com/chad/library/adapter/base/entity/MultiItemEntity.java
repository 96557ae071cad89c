/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
 * the row contract of BaseMultiItemQuickAdapter, which picks a layout by the row's type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The view type of this row; BaseMultiItemQuickAdapter maps it to a layout via addItemType. */
    int getItemType();
}
