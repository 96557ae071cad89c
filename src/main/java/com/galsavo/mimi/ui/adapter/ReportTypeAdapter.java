/*
 * Shows a list of report reasons as text tags, giving each tag one of two backgrounds depending on
 * whether its item is flagged as selected. The adapter only creates holders. Each holder inflates
 * the item layout itself and reads its item again on every bind.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.ReportReasonApi;

public class ReportTypeAdapter extends AppAdapter<ReportReasonApi.Bean> {


    public ReportTypeAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public ReportTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportTypeAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private TextView mType;

        private ViewHolder() {
            super(R.layout.item_report_type);
            mType = findViewById(R.id.tv_report_type);
        }

        @Override
        public void onBindView(int position) {
            // Both branches set a background, so a recycled row never keeps the selected look of
            // the item it showed before.
            if(getItem(position).getSelect())
                mType.setBackgroundResource(R.drawable.shape_df5_10_sou);
            else
                mType.setBackgroundResource(R.drawable.shape_gray_15);
            mType.setText(getItem(position).getName());
        }
    }

}
