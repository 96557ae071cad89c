package com.galsavo.mimi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The pull-to-refresh header and load-more footer of every SmartRefreshLayout (AppApplication
 * sets it as both defaults; no header or footer library is served): a line of text following the
 * state. Without one the layout never reaches refreshing or loading.
 */
public final class SmartTextComponent extends SimpleComponent implements RefreshHeader, RefreshFooter {

    private final TextView mText;
    private boolean mNoMoreData;

    public SmartTextComponent(Context context) {
        super(context, null, 0);
        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mText.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mText.setPadding(0, padding, 0, padding);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSpinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData && newState.isFooter) {
            return;
        }
        switch (newState) {
            case PullDownToRefresh:
                mText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mText.setText("释放立即刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                mText.setText("正在刷新…");
                break;
            case PullUpToLoad:
                mText.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                mText.setText("释放立即加载");
                break;
            case Loading:
            case LoadReleased:
                mText.setText("正在加载…");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) {
            mText.setText("没有更多数据了");
        }
        return true;
    }
}
