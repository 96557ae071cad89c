/*
 * Shows a bottom-anchored list of price options and reports the tapped option's diamond value to a
 * listener before closing. onCreate inflates the layout, builds a SetPriceAdapter over an
 * initially empty list, and wires the item and close taps. setPriceList later swaps the adapter's
 * data, so it can only be called after the dialog has been created. A tap passes getDiamonds() of
 * the item at that position to OnSelectPriceListener, then dismisses the dialog.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.PriceListApi;
import com.galsavo.mimi.ui.adapter.SetPriceAdapter;

import java.util.ArrayList;

/**
 * 设置价格
 */
public class SetPriceDialog extends Dialog {
    /**
     * Set only by the theme constructor. It serves as the context for the list's layout manager.
     */
    private Context mContext;
    private RecyclerView mPriceRv;
    private ArrayList<PriceListApi.Bean> mPriceList;
    private SetPriceAdapter mSetPriceAdapter;
    public void setOnSelectPriceListener(OnSelectPriceListener onSelectPriceListener) {
        this.onSelectPriceListener = onSelectPriceListener;
    }

    private OnSelectPriceListener onSelectPriceListener;
    public SetPriceDialog(@NonNull Context context) {
        super(context);
    }

    public SetPriceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
    }

    protected SetPriceDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Replaces the adapter's contents, not mPriceList. The adapter is built in onCreate, so call
     * this only after show() or create().
     */
    public void setPriceList(ArrayList<PriceListApi.Bean> priceList) {
        this.mSetPriceAdapter.setNewData(priceList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_price);
        mPriceRv=findViewById(R.id.price_rv);
        mPriceRv.setLayoutManager(new LinearLayoutManager(mContext));
        mPriceList=new ArrayList<>();
        mSetPriceAdapter=new SetPriceAdapter(mPriceList);
        mPriceRv.setAdapter(mSetPriceAdapter);

        mSetPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's current data, which is the list given to
                // setPriceList. The listener must be set before any item is tapped.
                onSelectPriceListener.select(mSetPriceAdapter.getData().get(position).getDiamonds());
                dismiss();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Bottom gravity and full width make the window a bottom sheet that animates with
        // DialogAnimations. A back press or an outside tap cancels it.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
    }
    public interface OnSelectPriceListener{
        void select(String price);
    }
}
