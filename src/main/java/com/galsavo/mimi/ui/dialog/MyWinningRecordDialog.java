/*
 * Lists a user's winning records in a full-width dialog anchored to the bottom of the screen. The
 * themed constructor stores the context and MineWinningRecordBean. onCreate inflates
 * item_mine_winning and wires the close button. It then feeds getData() into a vertical
 * MineWinningGiftAdapter with a no-data layout attached as its empty view, and finally configures
 * the window.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.adapter.MineWinningGiftAdapter;
import com.galsavo.mimi.ui.bean.MineWinningRecordBean;

public class MyWinningRecordDialog extends Dialog {
    private Context context;
    private MineWinningRecordBean mineWinningRecordBean;
    private RecyclerView mine_winning_record_rv;
    private MineWinningGiftAdapter mineWinningGiftAdapter;
    private View emptyView;

    public MyWinningRecordDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor sets context and mineWinningRecordBean, which onCreate dereferences
     * for the layout manager, adapter and inflater.
     */
    public MyWinningRecordDialog(@NonNull Context context, int themeResId, MineWinningRecordBean mineWinningRecordBean) {
        super(context, themeResId);
        this.context = context;
        this.mineWinningRecordBean = mineWinningRecordBean;
    }

    protected MyWinningRecordDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_mine_winning);
        findViewById(R.id.mine_winning_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mine_winning_record_rv = findViewById(R.id.mine_winning_record_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mine_winning_record_rv.setLayoutManager(layoutManager);

        // The bean's data list is read once here, at creation; nothing in this class reads it
        // again after the dialog is shown.
        mineWinningGiftAdapter = new MineWinningGiftAdapter(R.layout.item_mine_winning_dialog, mineWinningRecordBean.getData());
        mineWinningGiftAdapter.openLoadAnimation();
        mine_winning_record_rv.setAdapter(mineWinningGiftAdapter);

        // Inflating with a null parent drops the root layout_* attributes of
        // layout_default_no_data; the view takes whatever params its eventual parent assigns.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_default_no_data, null);
        mineWinningGiftAdapter.setEmptyView(emptyView);

        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width makes the dialog span the screen width along the
        // bottom edge; back and outside taps both cancel it.
        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }
}
