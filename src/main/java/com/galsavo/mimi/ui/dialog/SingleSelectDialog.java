/*
 * Offers one choice from a string list on a wheel in a bottom sheet, and returns it with a suffix
 * when the commit button is tapped. The theme constructor stores the list and the suffix type.
 * onCreate hands both to the WheelView, along with an offset of 2 and a starting selection of 3.
 * Each wheel change stores item plus type in result, and commit passes result to
 * SelectCommitListener, then dismisses.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galsavo.mimi.R;
import com.galsavo.mimi.widget.WheelView;

import java.util.List;

/**
 * 单项选择
 */
public class SingleSelectDialog extends Dialog {
    private WheelView wheelView;
    private List<String> mList;
    /**
     * Holds an empty string until the wheel listener fires. Commit sends whatever value is stored
     * at that moment.
     */
    private String result="";
    private SelectCommitListener selectCommitListener;
    private TextView single_select_commit;
    private TextView single_select_title;

    private String type;

    public void setSelectCommitListener(SelectCommitListener selectCommitListener) {
        this.selectCommitListener = selectCommitListener;
    }

    public SingleSelectDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor sets mList and type, and onCreate passes both straight to the wheel.
     */
    public SingleSelectDialog(@NonNull Context context, int themeResId,List<String> list,String type) {
        super(context, themeResId);
        this.mList=list;
        this.type=type;
    }

    protected SingleSelectDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Sets the title text view in the layout, not the window title. The view exists only after
     * onCreate.
     */
    public void  setTitle(String title){
        this.single_select_title.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_select);
        wheelView=findViewById(R.id.single_select_wv);
        single_select_commit=findViewById(R.id.single_select_commit);
        single_select_title=findViewById(R.id.single_select_title);
        //改变显示数据的个数
        wheelView.setOffset(2);
        //设置要显示的数据
        wheelView.setItems(mList);
        //设置默认选项
        wheelView.setSeletion(3);
        wheelView.setType(type);
        //设置监听
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Appends the suffix, e.g. item "25" with type "kg" gives "25kg".
                result=item+type;
            }
        });
        single_select_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the commit button is tapped.
                selectCommitListener.selectResult(result);
                dismiss();
            }
        });
        // Bottom gravity and MATCH_PARENT width make the window a full-width sheet at the screen's
        // bottom.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
    }

    public interface SelectCommitListener{
        void selectResult(String result);
    }
}
