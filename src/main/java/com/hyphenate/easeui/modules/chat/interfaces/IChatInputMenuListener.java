/*
 * Callbacks fired by the chat input menu for picture, call and gift actions.
 */
package com.hyphenate.easeui.modules.chat.interfaces;

public interface IChatInputMenuListener {
    // 图片
    void onPicture();
    // 拨打电话
    void onCall();
    // 礼物
    void onGift();
}
