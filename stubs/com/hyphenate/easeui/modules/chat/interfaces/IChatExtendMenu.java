/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: the chat input's extra menu, to which the app adds items; a tap on an item reaches
 * EaseChatFragment.onChatExtendMenuItemClick with the item's id. */
package com.hyphenate.easeui.modules.chat.interfaces;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

public interface IChatExtendMenu {

    void registerMenuItem(String name, @DrawableRes int drawableRes, @IdRes int itemId);
}
