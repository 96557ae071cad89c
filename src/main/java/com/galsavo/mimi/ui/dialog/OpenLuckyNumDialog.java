/*
 * Centered dialog that offers three ways to open a lucky box. Each choice is reported through
 * LuckyNumListener before the dialog closes itself. The boxType given to the constructor picks
 * which pair of price labels is shown, and onCreate binds every view and wires the handlers in one
 * pass. setTitle writes into a view that exists only after onCreate, so it has to be called after
 * show.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavo.mimi.R;

public class OpenLuckyNumDialog extends Dialog {


    private LuckyNumListener luckyNumListener;
    private CheckBox lucky_dialog_check_box;
    private LinearLayout open_lucky_num_one;
    private TextView open_num_title_tv;
    private TextView open_lucky_num_two;
    private LinearLayout open_lucky_num_three;
    private ImageView close_dis_iv;
    private TextView open_lucky_num_one_price;
    private TextView open_lucky_num_ten_price;
    /**
     * Stays 1 when the one-argument constructor is used. Only the value 1 is treated specially;
     * every other value takes the higher price pair.
     */
    private int boxType = 1;

    public void setLuckyNumListener(LuckyNumListener luckyNumListener) {
        this.luckyNumListener = luckyNumListener;
    }

    public OpenLuckyNumDialog(@NonNull Context context) {
        super(context);
    }

    public OpenLuckyNumDialog(@NonNull Context context, int themeResId, int boxType) {
        super(context, themeResId);
        this.boxType = boxType;
    }

    protected OpenLuckyNumDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_num_lucky);
        open_lucky_num_one = findViewById(R.id.open_lucky_num_one);
        open_lucky_num_two = findViewById(R.id.open_lucky_num_two);
        open_lucky_num_three = findViewById(R.id.open_lucky_num_three);
        lucky_dialog_check_box = findViewById(R.id.lucky_dialog_check_box);
        open_num_title_tv = findViewById(R.id.open_num_title_tv);
        close_dis_iv = findViewById(R.id.close_dis_iv);
        open_lucky_num_one_price = findViewById(R.id.open_lucky_num_one_price);
        open_lucky_num_ten_price = findViewById(R.id.open_lucky_num_ten_price);
        // Type 1 labels the single and ten-times options 10 and 100; any other type, for example
        // 2, labels them 100 and 1000. Only the labels change, since the listener calls carry no
        // price.
        if (boxType == 1){
            open_lucky_num_one_price.setText("10");
            open_lucky_num_ten_price.setText("100");
        }else {
            open_lucky_num_one_price.setText("100");
            open_lucky_num_ten_price.setText("1000");
        }
        // Each option calls the listener first and then dismisses, so the listener runs while the
        // dialog is still showing. The listener must be set before any tap.
        open_lucky_num_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luckyNumListener.openOne();
                dismiss();
            }
        });
        // The view named two triggers openFive, and the view named three triggers openTen.
        open_lucky_num_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luckyNumListener.openFive();
                dismiss();
            }
        });
        close_dis_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        open_lucky_num_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luckyNumListener.openTen();
                dismiss();
            }
        });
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

    /**
     * Overloads Dialog.setTitle rather than overriding it, and a String argument resolves to this
     * method. open_num_title_tv is assigned in onCreate, so calling this before the dialog is
     * created finds it null.
     */
    public void setTitle(String title) {
        open_num_title_tv.setText(title);
    }

    public interface LuckyNumListener {
        void openOne();

        void openFive();

        void openTen();

    }
}
