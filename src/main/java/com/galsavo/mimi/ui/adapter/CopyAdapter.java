/*
 * Shows exactly ten rows of copy_item whatever data is set, because the item count is fixed and
 * binding changes nothing in the inflated layout.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;

public final class CopyAdapter extends AppAdapter<String> {

    public CopyAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CopyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CopyAdapter.ViewHolder();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10 and ignores the data list. That is only workable because
        // onBindView never calls getItem.
        return 10;
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ViewHolder() {
            super(R.layout.copy_item);
        }

        /**
         * Each row keeps the layout exactly as inflated.
         */
        @Override
        public void onBindView(int position) {

        }
    }
}
