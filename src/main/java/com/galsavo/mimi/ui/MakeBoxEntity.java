/*
 * Describes one row of a multi-type list: getItemType returns itemType, which the adapter uses to
 * choose the row layout, with LEFT and RIGHT as the declared values. contentType is stored apart
 * from it.
 */
package com.galsavo.mimi.ui;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 消息体
 */
public class MakeBoxEntity implements MultiItemEntity {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public String content;
    public int itemType;
    public String tips;
    public int contentType;

    public MakeBoxEntity(String content, int itemType, String tips,int contentType) {
        this.content = content;
        this.itemType = itemType;
        this.tips = tips;
        this.contentType = contentType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
