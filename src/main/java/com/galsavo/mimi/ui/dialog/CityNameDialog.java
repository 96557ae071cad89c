/*
 * Shows a full-width dialog at the bottom of the screen for picking a city from a province, city
 * and district hierarchy. The hierarchy is read from the province.json asset and parsed with Gson
 * into an AddressBean. Picking a province fills the city list and clears any city or district
 * choice. Picking a city fills the district list and records the city name. The commit button
 * passes that city name to AddressSelectListener. A district tap is never recorded, so the result
 * is always the city name alone.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.adapter.AreaAdapter;
import com.galsavo.mimi.ui.adapter.CityAdapter;
import com.galsavo.mimi.ui.adapter.ProvinceAdapter;
import com.galsavo.mimi.ui.bean.AddressBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CityNameDialog extends Dialog {

    private Context context;
    /**
     * Holds the name of the selected city. It is reset to empty whenever a province is picked, so
     * the commit button only goes through after a city has been picked under the current province.
     */
    private String cityName = "";
    private JSONArray jsonArray;
    /**
     * Holds the raw JSON text; it is filled by readTextFromSDcard and parsed in onCreate.
     */
    private String resultString;

    public CityNameDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CityNameDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    protected CityNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    private RecyclerView province_rv;
    private ProvinceAdapter provinceAdapter;
    private RecyclerView city_rv;
    private RecyclerView area_rv;
    private CityAdapter cityAdapter;

    private List<AddressBean.ProvinceBean.ChildrenBeanX> cityList;

    private List<AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean> areaList;
    private AreaAdapter areaAdapter;
    private TextView province_name_tv;
    private TextView city_name_tv;
    private TextView area_name_tv;
    private TextView select_address_commit;

    /**
     * Receives the name of the selected city when the user commits.
     */
    public interface AddressSelectListener{
        void  result(String address);
    }

    private AddressSelectListener addressSelectListener;

    public void setAddressSelectListener(AddressSelectListener listener){
        addressSelectListener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_name);
        province_rv = findViewById(R.id.province_rv);
        city_rv = findViewById(R.id.city_rv);
        area_rv = findViewById(R.id.area_rv);
        province_name_tv = findViewById(R.id.province_name_tv);
        city_name_tv = findViewById(R.id.city_name_tv);
        area_name_tv = findViewById(R.id.area_name_tv);
        select_address_commit = findViewById(R.id.select_address_commit);
        // The three name labels start hidden and only appear once a level has been picked.
        province_name_tv.setVisibility(View.GONE);
        city_name_tv.setVisibility(View.GONE);
        area_name_tv.setVisibility(View.GONE);
        select_address_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no city picked, the dialog shows a toast and stays open. Otherwise it calls
                // the listener, which must already have been set, and then closes.
                if(TextUtils.isEmpty(cityName)){
                    ToastUtils.show("请选择城市");
                }else {
                    addressSelectListener.result(cityName);
                    dismiss();
                }
            }
        });
        // Has to run before the Gson parse below, because that parse reads resultString.
        readTextFromSDcard();
        //设置province_rv为线性布局
        province_rv.setLayoutManager(new LinearLayoutManager(context));
        AddressBean addressBean = new Gson().fromJson(resultString, AddressBean.class);
        // The province list is built from the parsed data. Its click handler later uses the same
        // addressBean and the click position to look up the children of the tapped province.
        provinceAdapter = new ProvinceAdapter(R.layout.item_address, addressBean.getProvince());
        provinceAdapter.openLoadAnimation();

        province_rv.setAdapter(provinceAdapter);

        // The city and district adapters start with empty lists and are filled only by the click
        // handlers.
        cityList = new ArrayList<>();
        //设置city_rv为线性布局
        city_rv.setLayoutManager(new LinearLayoutManager(context));
        cityAdapter = new CityAdapter(R.layout.item_address, cityList);
        cityAdapter.openLoadAnimation();
        city_rv.setAdapter(cityAdapter);


        areaList  = new ArrayList<>();
        //设置area_rv为线性布局
        area_rv.setLayoutManager(new LinearLayoutManager(context));
        areaAdapter = new AreaAdapter(R.layout.item_address, areaList);
        areaAdapter.openLoadAnimation();
        area_rv.setAdapter(areaAdapter);
        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Replaces the city list with the tapped province's children and shows the
                // province name.
                cityAdapter.replaceData(addressBean.getProvince().get(position).getChildren());
                provinceAdapter.setmPosition(position);
                province_name_tv.setVisibility(View.VISIBLE);
                province_name_tv.setText(addressBean.getProvince().get(position).getName());

                // Sets the city and district selections to -1, an index no row has, empties the
                // district list with setNewData(null), and hides the lower labels, so nothing from
                // an earlier province stays selected.
                cityAdapter.setmPosition(-1);
                areaAdapter.setNewData(null);
                areaAdapter.setmPosition(-1);
                area_name_tv.setVisibility(View.GONE);
                city_name_tv.setVisibility(View.GONE);
                cityName = "";
            }
        });
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The city is read from the adapter's current data, which is the list the province
                // click placed there, and cast to the city type.
                areaAdapter.replaceData(((AddressBean.ProvinceBean.ChildrenBeanX) adapter.getData().get(position)).getChildren());
                cityAdapter.setmPosition(position);
                city_name_tv.setVisibility(View.VISIBLE);
                city_name_tv.setText(((AddressBean.ProvinceBean.ChildrenBeanX) adapter.getData().get(position)).getName());
                // Picking a city sets the committed result. It also hides the district label and
                // sets the district selection to -1, because a new district list has just been
                // loaded.
                cityName = ((AddressBean.ProvinceBean.ChildrenBeanX) adapter.getData().get(position)).getName();
                area_name_tv.setVisibility(View.GONE);
                areaAdapter.setmPosition(-1);
            }
        });

        // Cancelable by back press or an outside touch; the window is anchored at the bottom,
        // spans the full width and uses DialogAnimations.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    // Reads the bundled province.json asset into resultString.
    private void readTextFromSDcard(){
        try {
            // Decodes the asset as UTF-8. The lines are joined without newlines, which leaves the
            // JSON meaning unchanged.
            InputStreamReader inputStreamReader = new InputStreamReader(
                    context.getAssets().open("province.json"), "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStreamReader.close();
            reader.close();

            resultString = sb.toString();
            Log.i("TAG", sb.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
