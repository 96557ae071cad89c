package com.galsavo.mimi.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Tags one row of a multi-type mine page so the list adapter can choose a layout.
 */
public class MineBoxEntity implements MultiItemEntity {
    public final static int MINE_BOX_TYPE = 1;
    public final static int MINE_BOX_DYN_T = 2;
    public final static int MINE_BOX_TYPE_O = 3;
    /**
     * Public and mutable, so the row type can change after creation.
     */
    public int itemType;
    public MineBoxEntity(int itemType){
        this.itemType = itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
