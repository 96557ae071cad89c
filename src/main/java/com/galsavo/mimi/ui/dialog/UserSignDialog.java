/*
 * Shows a list of UserSignBean items in a wrapping flex grid, with a sign button and a close view,
 * in a centered full-width dialog. The back key and outside taps cannot dismiss it. The caller
 * must build it with the theme constructor, which sets the context used by the layout manager. A
 * UserSignListener must also be set before the sign button is tapped: that button notifies the
 * listener and then dismisses, while close only dismisses.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.adapter.UserSignAdapter;
import com.galsavo.mimi.ui.bean.UserSignBean;

import java.util.List;

public class UserSignDialog extends Dialog {
    private Context mContext;
    private List<UserSignBean> mImageList;
    private RecyclerView userSignRv;
    private ShapeTextView userSignSt;
    private UserSignAdapter userSignAdapter;
    private UserSignListener userSignListener;

    public void setUserSignListener(UserSignListener userSignListener) {
        this.userSignListener = userSignListener;
    }

    public UserSignDialog(Context context) {
        super(context);
    }

    public UserSignDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Pushes new data into the adapter created in onCreate, so this must be called after the
     * dialog has been created, for example after show(); before that userSignAdapter is null.
     */
    public void setmImageList(List<UserSignBean> mImageList) {
        this.mImageList = mImageList;
        userSignAdapter.setNewData(mImageList);
    }

    protected UserSignDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_sign);
        userSignRv = findViewById(R.id.user_sign_rv);
        userSignSt = findViewById(R.id.user_sign_st);
        // Starts from mImageList as it stands when onCreate runs; later lists arrive through
        // setmImageList.
        userSignAdapter = new UserSignAdapter(mImageList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);   // 按正常方向换行
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);  // 主轴为水平方向，起点在左端
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);   // 交叉轴方向拉伸
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);  //沿主轴方向居首端对齐
        userSignRv.setLayoutManager(flexboxLayoutManager);
        userSignRv.setAdapter(userSignAdapter);
        userSignSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check on the listener; sign is notified before the dialog dismisses.
                userSignListener.sign();
                UserSignDialog.this.dismiss();
            }
        });
        // Because the dialog is not cancelable, this close view and the sign button are the user's
        // only ways to dismiss it.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSignDialog.this.dismiss();
            }
        });

        Window window = UserSignDialog.this.getWindow();
        this.setCancelable(false);//返回键是否能取消  true取消  false禁止取消
        this.setCanceledOnTouchOutside(false); //触摸对话框外部，对话框不消失
        window.setWindowAnimations(R.style.DialogAnimations);//给窗口设置自定义动画效果
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.horizontalMargin = 20.0f;
        window.setAttributes(attributes);
    }

    public interface UserSignListener {
        void sign();
    }
}
