/*
 * Shows the result of opening a gift box. The BoxGiftBean list passed to the three-argument
 * constructor is shown as a three-column grid, or as one enlarged card when it holds a single
 * item, followed by a combined value line. onCreate does all binding once and reads the list
 * there, so the list must be supplied before show. The close view dismisses the dialog, while the
 * go_my_bag view only reports OpenGiftListener.tryAgain and leaves closing to the listener.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.adapter.OpenBoxGiftAdapter;
import com.galsavo.mimi.ui.bean.BoxGiftBean;

import java.util.List;

public class OpenGiftDialog extends Dialog {

    private OpenGiftListener openGiftListener;
    private OpenBoxGiftAdapter openBoxGiftAdapter;
    private RecyclerView recyclerView;
    private ImageView gift_icon;
    private TextView gift_name;
    private TextView gift_price;
    private TextView gift_total_price;
    private TextView giftNumber;
    private RelativeLayout single_gift_rl;

    public void setOpenGiftListener(OpenGiftListener openGiftListener) {
        this.openGiftListener = openGiftListener;
    }

    public OpenGiftDialog(@NonNull Context context) {
        super(context);
    }

    private Context context;
    private List<BoxGiftBean> mList;

    /**
     * The only constructor that sets mList and context; the others leave both null, and onCreate
     * uses both.
     */
    public OpenGiftDialog(@NonNull Context context, int themeResId, List<BoxGiftBean> list) {
        super(context, themeResId);
        this.mList = list;
        this.context = context;
    }

    protected OpenGiftDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_gift);
        recyclerView = findViewById(R.id.box_gift_rv);
        single_gift_rl = findViewById(R.id.single_gift_rl);
        gift_icon = findViewById(R.id.gift_icon);
        gift_name = findViewById(R.id.gift_name);
        gift_price = findViewById(R.id.gift_price);
        gift_total_price = findViewById(R.id.gift_total_price);
        giftNumber = findViewById(R.id.gift_number);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.go_my_bag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGiftListener.tryAgain();
            }
        });
        // More than one item selects the grid, and exactly one item takes the else branch. An
        // empty list also reaches the else branch, where get(0) throws, so the list needs at least
        // one entry.
        if (mList.size() > 1) {
            recyclerView.setVisibility(View.VISIBLE);
            single_gift_rl.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            openBoxGiftAdapter = new OpenBoxGiftAdapter(R.layout.item_box_gift, mList);
            openBoxGiftAdapter.openLoadAnimation();
            recyclerView.setAdapter(openBoxGiftAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            single_gift_rl.setVisibility(View.VISIBLE);
            gift_name.setText(mList.get(0).getName());
            giftNumber.setText("x" + mList.get(0).getNum());
            // Selecting the TextView lets a marquee ellipsize setting in the layout scroll long
            // names.
            gift_name.setSelected(true);
            // The price string is parsed and then truncated, not rounded: "9.9" shows as "9".
            gift_price.setText("" + (int) Double.parseDouble(mList.get(0).getPrice()));
            GlideApp.with(context)
                    .load(mList.get(0).getThumbimage())
                    .centerCrop()
                    .into(gift_icon);
        }
        // The total covers every item in both branches as price times num, and is truncated only
        // at the end: items priced "2.5" x 3 and "1.2" x 1 give 8.7, which shows as 8.
        double totalPrice = 0;
        for (int i = 0; i < mList.size(); i++) {
            totalPrice += (Double.parseDouble(mList.get(i).getPrice() )* mList.get(i).getNum());
        }
        gift_total_price.setText("总价值："+(int)totalPrice);
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.horizontalMargin = 20;
        window.setAttributes(wl);
    }

    public interface OpenGiftListener {
        void tryAgain();
    }
}
