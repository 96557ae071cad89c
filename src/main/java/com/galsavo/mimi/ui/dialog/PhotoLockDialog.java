/*
 * Bottom sheet for choosing an album lock price from a list of price strings shown in a
 * three-column grid. Tapping a cell passes its position to the adapter and stores its string in
 * price; submit hands the stored price to PhotoLockListener and closes, or shows a toast if
 * nothing was chosen. Only the three-argument constructor sets the context and list that onCreate
 * uses, and the listener must be set before submit is tapped with a choice.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.adapter.PhotoLockAdapter;

import java.util.List;

public class PhotoLockDialog extends Dialog {

    private RecyclerView recyclerView;
    private PhotoLockAdapter photoLockAdapter;
    private PhotoLockListener photoLockListener;
    private Context context;
    private List<String> mList;
    /**
     * Starts empty so submit can tell that no cell was tapped; each later tap overwrites the
     * earlier choice.
     */
    private String price ="";

    public void setPhotoLockListener(PhotoLockListener photoLockListener) {
        this.photoLockListener = photoLockListener;
    }

    public PhotoLockDialog(@NonNull Context context) {
        super(context);
    }

    public PhotoLockDialog(@NonNull Context context, int themeResId, List<String> mList) {
        super(context, themeResId);
        this.context = context;
        this.mList = mList;
    }

    protected PhotoLockDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_lock);
        recyclerView = findViewById(R.id.photo_lock_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        photoLockAdapter = new PhotoLockAdapter(R.layout.item_photo_lock,mList);
        recyclerView.setAdapter(photoLockAdapter);

        photoLockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The price is read from the adapter's data at the tapped position, e.g. the third
                // cell yields element 2.
                photoLockAdapter.setmPosition(position);
                price = (String) adapter.getData().get(position);
            }
        });

        findViewById(R.id.photo_lock_submit).setOnClickListener(v -> {
            // An empty string in the list counts as no choice as well and also shows the toast.
            if (!TextUtils.isEmpty(price)){
                photoLockListener.setLock(price);
                dismiss();
            }else{
                ToastUtils.show("请选择相册锁价格");
            }
        });

        Window window = getWindow();
        // Back press or an outside tap closes the sheet without calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Pinned to the bottom edge at full screen width.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public interface PhotoLockListener{
        public void setLock(String price);
    }
}
