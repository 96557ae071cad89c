/*
 * Lets any implementer show a toast through ToastUtils from text, a string resource or any object.
 */
package com.galsavo.mimi.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 * desc   : 吐司意图
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    default void toast(Object object) {
        // String.valueOf turns a null object into the text "null".
        ToastUtils.show(String.valueOf(object));
    }
}
