/*
 * Builds a bottom-sheet picker that walks province, then city, then district over one shared list.
 * The whole tree is read once from the bundled JSON in the constructor. mProvince and mCity record
 * how far the user has gone, and onItemClick uses them to decide which level a tapped position
 * belongs to. Tapping the province or city header steps back a level. The listener gets the three
 * names on completion, or onCancel when the close button is used.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.ui.bean.AddressBean;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc   : 省市区选择对话框，数据来自 assets/province.json：依次选省、市、区，忽略区时选完市即结束
 */
public final class AddressDialog {

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final TextView mTitleView;
        private final TextView mProvinceView;
        private final TextView mCityView;
        private final TextView mAreaView;
        private final NameAdapter mAdapter;
        /**
         * Never null: readProvinceList falls back to an empty list, so an unreadable asset shows
         * an empty picker instead of crashing.
         */
        private final List<AddressBean.ProvinceBean> mProvinceList;
        /**
         * Null while provinces are listed and set once one is chosen; together with mCity it is
         * the only record of which level the list shows.
         */
        private AddressBean.ProvinceBean mProvince;
        /**
         * Null until a city that has districts is opened; non-null means the list is showing
         * districts.
         */
        private AddressBean.ProvinceBean.ChildrenBeanX mCity;
        private boolean mIgnoreArea;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_address);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mTitleView = findViewById(R.id.tv_address_title);
            mProvinceView = findViewById(R.id.tv_address_province);
            mCityView = findViewById(R.id.tv_address_city);
            mAreaView = findViewById(R.id.tv_address_area);
            RecyclerView recyclerView = findViewById(R.id.rv_address_list);
            setOnClickListener(R.id.tv_address_close, R.id.tv_address_province, R.id.tv_address_city);

            mAdapter = new NameAdapter(context);
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);

            // Runs after the adapter is attached because showProvinces pushes the names straight
            // into it.
            mProvinceList = readProvinceList(context);
            showProvinces();
        }

        private static List<AddressBean.ProvinceBean> readProvinceList(Context context) {
            // try-with-resources closes the reader and the asset stream even when parsing throws.
            try (Reader reader = new InputStreamReader(context.getAssets().open("province.json"), StandardCharsets.UTF_8)) {
                AddressBean bean = new Gson().fromJson(reader, AddressBean.class);
                if (bean != null && bean.getProvince() != null) {
                    return bean.getProvince();
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            return Collections.emptyList();
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * 不选择区，选完城市即回调
         */
        public Builder setIgnoreArea() {
            mIgnoreArea = true;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void showProvinces() {
            // Clearing both selections puts onItemClick back at the province level.
            mProvince = null;
            mCity = null;
            mProvinceView.setText("请选择");
            mCityView.setVisibility(View.GONE);
            mAreaView.setVisibility(View.GONE);
            List<String> names = new ArrayList<>();
            for (AddressBean.ProvinceBean province : mProvinceList) {
                names.add(province.getName());
            }
            mAdapter.setData(names);
        }

        private void showCities(AddressBean.ProvinceBean province) {
            mProvince = province;
            mCity = null;
            mProvinceView.setText(province.getName());
            mCityView.setText("请选择");
            mCityView.setVisibility(View.VISIBLE);
            mAreaView.setVisibility(View.GONE);
            List<String> names = new ArrayList<>();
            // A province without children gives an empty list, so the user can only go back
            // through the header or close.
            if (province.getChildren() != null) {
                for (AddressBean.ProvinceBean.ChildrenBeanX city : province.getChildren()) {
                    names.add(city.getName());
                }
            }
            mAdapter.setData(names);
        }

        private void showAreas(AddressBean.ProvinceBean.ChildrenBeanX city) {
            mCity = city;
            mCityView.setText(city.getName());
            mAreaView.setVisibility(View.VISIBLE);
            List<String> names = new ArrayList<>();
            // No null check here, unlike showCities: onItemClick only calls this after confirming
            // the city has a non-empty child list.
            for (AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean area : city.getChildren()) {
                names.add(area.getName());
            }
            mAdapter.setData(names);
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The level comes from state, not from the list: with mProvince set and mCity null,
            // position 2 means the third city of mProvince.
            if (mProvince == null) {
                showCities(mProvinceList.get(position));
            } else if (mCity == null) {
                // The children list must exist here, since showCities listed these same children
                // and an empty list offers nothing to tap.
                AddressBean.ProvinceBean.ChildrenBeanX city = mProvince.getChildren().get(position);
                // A city without districts finishes at once with an empty area, the same result as
                // setIgnoreArea.
                if (mIgnoreArea || city.getChildren() == null || city.getChildren().isEmpty()) {
                    finish(city.getName(), "");
                } else {
                    showAreas(city);
                }
            } else {
                // The area name comes from the adapter because the district beans are not kept;
                // only their names were pushed to the list.
                finish(mCity.getName(), mAdapter.getItem(position));
            }
        }

        private void finish(String city, String area) {
            // The dialog is dismissed before the callback, and mProvince is still set at this
            // point, which the callback arguments rely on.
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), mProvince.getName(), city, area);
            }
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_address_close) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (id == R.id.tv_address_province && mProvince != null) {
                showProvinces();
            } else if (id == R.id.tv_address_city && mCity != null) {
                showCities(mProvince);
            }
        }
    }

    /**
     * Shows plain names only and keeps no beans, so the dialog maps positions back through its own
     * lists.
     */
    private static final class NameAdapter extends AppAdapter<String> {

        private NameAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<String>.ViewHolder {

            private final TextView mNameView;

            private ViewHolder() {
                super(R.layout.item_address);
                mNameView = findViewById(R.id.item_address_value);
            }

            @Override
            public void onBindView(int position) {
                mNameView.setText(getItem(position));
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完成后回调；忽略区时 area 为空文本
         */
        void onSelected(BaseDialog dialog, String province, String city, String area);

        /**
         * 关闭对话框时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
