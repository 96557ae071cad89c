/*
 * Fills a photo grid in which position 0 is always an add tile and later positions show the user's
 * photos. An authenticated photo shows its badge with no checkbox. Any other photo shows a
 * checkbox that is ticked only at mIndex.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.base.BaseAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.UserVideoImgGetApi;
import com.galsavo.mimi.http.glide.GlideApp;

/**
 * 照片 适配器
 */
public class PictureAdapter extends AppAdapter<UserVideoImgGetApi.Bean.PhotoData> {

    /**
     * Position of the ticked photo; 0 or an out-of-range value ticks nothing, since position 0
     * never shows a checkbox.
     */
    private int mIndex;

    public PictureAdapter(Context context, int index) {
        super(context);
        mIndex = index;
    }

    /**
     * Sets no notify of its own, so the caller must refresh the rows for the tick to move.
     */
    public void setIndex(int index) {
        mIndex = index;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private AppCompatImageView ivPictruePhoto;
        private AppCompatImageView ivPictrueIs;
        private FrameLayout flPictrueCheck;
        private AppCompatCheckBox ivPictrueCheck;

        private ViewHolder() {
            super(R.layout.item_pictrue);
            ivPictruePhoto = findViewById(R.id.iv_pictrue_photo);
            ivPictrueIs = findViewById(R.id.iv_pictrue_is);
            flPictrueCheck = findViewById(R.id.fl_pictrue_check);
            ivPictrueCheck = findViewById(R.id.iv_pictrue_check);
        }


        @Override
        public void onBindView(int position) {
            UserVideoImgGetApi.Bean.PhotoData item = getItem(position);
            // Whatever item sits at index 0 is ignored in favor of the add icon, so the data list
            // must reserve that slot.
            if(position == 0){
                GlideApp.with(getContext())
                        .load(R.mipmap.m_add)
                        .centerCrop()
                        .into(ivPictruePhoto);
                flPictrueCheck.setVisibility(View.GONE);
                ivPictrueIs.setVisibility(View.GONE);
            }else{
                GlideApp.with(getContext())
                        .load(getItem(position).getFile_path_image())
                        .centerCrop()
                        .into(ivPictruePhoto);

                // Only is_authentication 1 counts as authenticated; any other value shows the
                // checkbox.
                if(item.getIs_authentication() == 1){
                    ivPictrueIs.setVisibility(View.VISIBLE);
                    flPictrueCheck.setVisibility(View.GONE);
                }else{
                    ivPictrueIs.setVisibility(View.GONE);
                    flPictrueCheck.setVisibility(View.VISIBLE);
                }

                // Set on every bind so a recycled row never keeps a stale tick.
                ivPictrueCheck.setChecked(mIndex == position);
            }


        }

    }
}
