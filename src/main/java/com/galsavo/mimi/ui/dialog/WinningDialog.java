/*
 * Shows a bottom-anchored, full-width dialog with two switchable lists: today's winners from the
 * TodayWinningBean passed to the themed constructor, and a history list that starts empty. Tapping
 * a tab header restyles the headers and calls WinningListener, but does not change which list is
 * shown. Only setTodayList and setHistoryList load new data and swap the visible RecyclerView.
 * Those setters use adapters created in onCreate, so they work only after the dialog has been
 * shown.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.adapter.TodayWinningAdapter;
import com.galsavo.mimi.ui.adapter.WinningGiftAdapter;
import com.galsavo.mimi.ui.bean.TodayWinningBean;
import com.galsavo.mimi.ui.bean.WinningDataBean;

import java.util.ArrayList;
import java.util.List;

public class WinningDialog  extends Dialog {

    /**
     * Only the three-argument constructor sets this and todayWinningBean, and onCreate uses both,
     * so that constructor is the one that fits onCreate.
     */
    private Context context;
    private TodayWinningAdapter todayWinningAdapter;
    private WinningGiftAdapter winningGiftAdapter;
    private RecyclerView winning_rv,winning_history_rv;
    private View emptyView,empty1View;
    private TodayWinningBean todayWinningBean;
    private WinningDataBean winningDataBean;
    private TextView winning_today_tv,winning_history_tv;
    private View winning_today_view,winning_history_view;
    private LinearLayout winning_today_ll,winning_history_ll;
    private WinningListener winningListener;

    public void setWinningListener(WinningListener winningListener) {
        this.winningListener = winningListener;
    }

    /**
     * Fired by the tab headers after they are restyled; answering them with setTodayList or
     * setHistoryList is what actually switches the list.
     */
    public interface WinningListener{
        void today();
        void history();
    }

    public WinningDialog(Context context) {
        super(context);

    }

    public WinningDialog(Context context, int themeResId, TodayWinningBean todayWinningBean) {
        super(context, themeResId);
        this.context = context;
        this.todayWinningBean = todayWinningBean;
    }

    protected WinningDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Replaces the today adapter's data and shows that list, hiding the history list with GONE so
     * it takes no space.
     */
    public void setTodayList(TodayWinningBean winningBean){
        todayWinningAdapter.setNewData(winningBean.getData());
        winning_rv.setVisibility(View.VISIBLE);
        winning_history_rv.setVisibility(View.GONE);
    }

    public void setHistoryList(WinningDataBean winningBean){
        winningGiftAdapter.setNewData(winningBean.getData());
        winning_rv.setVisibility(View.GONE);
        winning_history_rv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_winning);
        // Two separate empty views are needed because a View can have only one parent, and each
        // adapter attaches its own.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_default_no_data,null);
        empty1View = LayoutInflater.from(context).inflate(R.layout.layout_default_no_data,null);
        winning_rv = findViewById(R.id.winning_rv);
        winning_history_rv = findViewById(R.id.winning_history_rv);

        winning_today_ll = findViewById(R.id.winning_today_ll);
        winning_history_ll = findViewById(R.id.winning_history_ll);

        winning_today_tv =  findViewById(R.id.winning_today_tv);
        winning_today_view = findViewById(R.id.winning_today_view);
        winning_history_tv =  findViewById(R.id.winning_history_tv);
        winning_history_view = findViewById(R.id.winning_history_view);

        winning_today_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both headers get the same colour; the selected one stands out only by its 20sp
                // size against 15sp and by its underline view.
                winning_history_tv.setTextColor(Color.parseColor("#522EA9"));
                winning_today_tv.setTextColor(Color.parseColor("#522EA9"));
                winning_today_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                winning_history_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                winning_today_view.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden indicator's space, so the headers do
                // not shift when switching.
                winning_history_view.setVisibility(View.INVISIBLE);
                winningListener.today();

            }
        });
        winning_history_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winning_today_tv.setTextColor(Color.parseColor("#522EA9"));
                winning_history_tv.setTextColor(Color.parseColor("#522EA9"));
                winning_history_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                winning_today_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                winning_today_view.setVisibility(View.INVISIBLE);
                winning_history_view.setVisibility(View.VISIBLE);
                winningListener.history();
            }
        });
        findViewById(R.id.dialog_winning_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        winning_rv.setLayoutManager(new LinearLayoutManager(context));
        // Starts with the constructor's bean data, so the today list has content as soon as the
        // dialog opens.
        todayWinningAdapter = new TodayWinningAdapter(R.layout.item_winning_dialog,todayWinningBean.getData());
        todayWinningAdapter.openLoadAnimation();//列表加动画
        winning_rv.setAdapter(todayWinningAdapter);
        todayWinningAdapter.setEmptyView(emptyView);

        winning_history_rv.setLayoutManager(new LinearLayoutManager(context));
        // History starts empty, so its empty view shows until setHistoryList supplies data.
        List<WinningDataBean.DataBean> list = new ArrayList<>();
        winningGiftAdapter = new WinningGiftAdapter(R.layout.item_winning_dialog ,list);
        winningGiftAdapter.openLoadAnimation();//列表加动画
        winning_history_rv.setAdapter(winningGiftAdapter);
        winningGiftAdapter.setEmptyView(empty1View);

        Window window = this.getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Bottom gravity with MATCH_PARENT width makes the dialog a full-width bottom sheet; the
        // two calls above let back or an outside touch cancel it.
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);

    }



}
