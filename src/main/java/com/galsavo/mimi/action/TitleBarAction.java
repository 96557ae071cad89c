/*
 * Gives a screen default title-bar behaviour. The click callbacks do nothing until overridden, and
 * the right-side title and icon setters are skipped while getTitleBar returns null. A depth-first
 * search finds the first TitleBar inside a view tree. Implementers only supply getTitleBar, as
 * AppActivity and TitleBarFragment do by caching the result of obtainTitleBar.
 */
package com.galsavo.mimi.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * desc   : 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    TitleBar getTitleBar();

    /**
     * 左项被点击
     */
    @Override
    default void onLeftClick(View view) {}

    /**
     * 标题被点击
     */
    @Override
    default void onTitleClick(View view) {}

    /**
     * 右项被点击
     */
    @Override
    default void onRightClick(View view) {}

    default void setRightTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(title);
        }
    }

    default void setRightIcon(@DrawableRes int id) {
        if (getTitleBar() != null) {
            // Resolves the resource with the bar's own context, then hands the drawable to the
            // overload below.
            setRightIcon(ContextCompat.getDrawable(getTitleBar().getContext(), id));
        }
    }

    default void setRightIcon(Drawable drawable) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(drawable);
        }
    }

    /**
     * 递归获取 ViewGroup 中的 TitleBar 对象
     */
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Depth-first in child order: everything under child 0 is searched before child 1 is
        // looked at, so a bar nested in an earlier child wins over a direct later child. Returns
        // null when no bar is found.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
