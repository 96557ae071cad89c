/* Stand-in for OnTitleBarListener of TitleBar (com.hjq.bar), which no registry serves: the clicks
 * a TitleBar reports, each with the view that was tapped. */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
