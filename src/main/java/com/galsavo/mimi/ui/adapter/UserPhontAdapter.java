/*
 * Shows a user's photos in a grid, loading each one with Glide and adding an authentication badge
 * and an optional selection checkbox. The host sets the total photo count with setType and the
 * mode with setIsDelete. When isShow is true, the third cell gets a "+ n" overlay for the photos
 * that don't fit. Views come from AppAdapter's ViewHolder, so onBindView resets every overlay on
 * each bind.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.UserVideoImgGetApi;
import com.galsavo.mimi.http.glide.GlideApp;

/**
 * Desc : 分栏式照片展示适配器
 */
public class UserPhontAdapter extends AppAdapter<UserVideoImgGetApi.Bean.PhotoData> {
    /**
     * Total photo count, set through setType; the "+ n" overlay uses it rather than the adapter's
     * item count.
     */
    private int number;
    /**
     * A value of 2 shows the selection checkbox on every cell; the default of 1 and any other
     * value hide it.
     */
    private int isDelete = 1;
    //true 显示  false 隐藏
    private Boolean isShow;

    /**
     * show is unboxed in onBindView, so a null value would throw there.
     */
    public UserPhontAdapter(Context context, Boolean show) {
        super(context);
        isShow = show;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setType(int number) {
        this.number = number;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private AppCompatImageView ivImageAdd;
        private ImageView ivSelect;
        private AppCompatTextView tvImageNumber;
        private AppCompatImageView ivIsAuth;
        private ImageView imageSelected;

        private ViewHolder() {
            super(R.layout.item_image_add);
            ivImageAdd = findViewById(R.id.iv_image_add);
            ivSelect = findViewById(R.id.image_selected);
            tvImageNumber = findViewById(R.id.tv_image_number);
            ivIsAuth = findViewById(R.id.iv_is_auth);
            imageSelected = findViewById(R.id.image_selected);
        }

        @Override
        public void onBindView(int position) {
            // Reset first, because a recycled holder may still carry the overlay from position 2.
            tvImageNumber.setVisibility(View.GONE);
            // Only the third cell (index 2) shows the overlay. For example, number = 7 gives "+
            // 4", which counts the photos beyond the first three.
            if (position == 2 && isShow && number > 3) {
                tvImageNumber.setVisibility(View.VISIBLE);
                int more = number - 3;
                tvImageNumber.setText("+ " + more);
            }
            if (getItem(position).getIs_authentication() == 1) {
                ivIsAuth.setVisibility(View.VISIBLE);
            } else {
                ivIsAuth.setVisibility(View.GONE);
            }
            if (isDelete == 2) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
            // The checkbox image follows is_selected even while the checkbox is hidden, so it is
            // already correct when isDelete switches to 2.
            if (getItem(position).isIs_selected()) {
                ivSelect.setImageResource(R.mipmap.checkbox_checked_ic);
            } else {
                ivSelect.setImageResource(R.mipmap.compound_normal_ic);
            }
            UserVideoImgGetApi.Bean.PhotoData item = getItem(position);
            GlideApp.with(getContext())
                    .load(item.getFile_path_image())
                    .centerCrop()
                    .into(ivImageAdd);
        }

        private void initView() {
        }
    }
}
