/*
 * Shows a bottom-docked dialog with three lists for picking a province, then a city, then an area
 * from a bundled JSON asset. onCreate reads the asset into resultString, parses it with Gson into
 * an AddressBean and fills the province list. Each click handler then loads the next level from
 * the chosen item's children and resets every level below it. The chosen names only appear in the
 * three name labels, and the commit button just dismisses the dialog.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class SelectAddressDialog extends Dialog {
    private RecyclerView province_rv, city_rv, area_rv;
    private TextView province_name_tv, city_name_tv, area_name_tv;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    /**
     * These start as empty lists handed to the city and area adapters, so those columns stay blank
     * until a province or city is picked.
     */
    private List<AddressBean.ProvinceBean.ChildrenBeanX> cityList;
    private List<AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean> areaList;
    private JSONArray jsonArray;
    private String resultString;
    /**
     * Stored by every constructor, because onCreate needs it to open assets and to build the
     * layout managers.
     */
    private Context context;
    private TextView select_address_commit;

    public SelectAddressDialog(Context context) {
        super(context);
        this.context = context;
    }


    public SelectAddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected SelectAddressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_address);

        province_rv = findViewById(R.id.province_rv);
        city_rv = findViewById(R.id.city_rv);
        area_rv = findViewById(R.id.area_rv);
        province_name_tv = findViewById(R.id.province_name_tv);
        city_name_tv = findViewById(R.id.city_name_tv);
        area_name_tv = findViewById(R.id.area_name_tv);
        select_address_commit = findViewById(R.id.select_address_commit);

        // The name labels stay hidden until their level is chosen, and the click handlers below
        // toggle them.
        province_name_tv.setVisibility(View.GONE);
        city_name_tv.setVisibility(View.GONE);
        area_name_tv.setVisibility(View.GONE);

        select_address_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This must run before the Gson parse below, since it is the only place that sets
        // resultString.
        readTextFromSDcard();

        province_rv.setLayoutManager(new LinearLayoutManager(context));
        Gson gson = new Gson();
        // The province click handler captures addressBean and indexes its province list by the
        // clicked position, so the province adapter must be built over that same list for
        // positions to line up.
        AddressBean addressBean = gson.fromJson(resultString, AddressBean.class);
        provinceAdapter = new ProvinceAdapter(R.layout.item_address, addressBean.getProvince());
        provinceAdapter.openLoadAnimation();
        province_rv.setAdapter(provinceAdapter);

        cityList = new ArrayList<>();

        city_rv.setLayoutManager(new LinearLayoutManager(context));
        cityAdapter = new CityAdapter(R.layout.item_address, cityList);
        cityAdapter.openLoadAnimation();
        city_rv.setAdapter(cityAdapter);

        areaList = new ArrayList<>();
        area_rv.setLayoutManager(new LinearLayoutManager(context));
        areaAdapter = new AreaAdapter(R.layout.item_address, areaList);
        areaAdapter.openLoadAnimation();
        area_rv.setAdapter(areaAdapter);

        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a province swaps in its cities and clears everything below it: the city
                // selection goes to -1 (none), the area adapter is emptied with its selection
                // reset, and both lower labels are hidden. A city or area left over from the
                // previous province therefore never stays visible.
                cityAdapter.replaceData(addressBean.getProvince().get(position).getChildren());
                provinceAdapter.setmPosition(position);

                province_name_tv.setVisibility(View.VISIBLE);
                province_name_tv.setText(addressBean.getProvince().get(position).getName());

                cityAdapter.setmPosition(-1);

                areaAdapter.setNewData(null);
                areaAdapter.setmPosition(-1);
                area_name_tv.setVisibility(View.GONE);
                city_name_tv.setVisibility(View.GONE);


            }
        });

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The city is read from the adapter's own data, which is the list the province
                // click just put in, and its children become the area list; only the area level
                // below it is reset.
                areaAdapter.replaceData(((AddressBean.ProvinceBean.ChildrenBeanX) adapter.getData().get(position)).getChildren());
                cityAdapter.setmPosition(position);

                city_name_tv.setVisibility(View.VISIBLE);
                city_name_tv.setText(((AddressBean.ProvinceBean.ChildrenBeanX) adapter.getData().get(position)).getName());

                area_name_tv.setVisibility(View.GONE);
                areaAdapter.setmPosition(-1);

            }
        });

        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Area is the last level, so this handler only marks the row and shows its name,
                // with nothing below it to reset.
                areaAdapter.setmPosition(position);
                area_name_tv.setVisibility(View.VISIBLE);
                area_name_tv.setText(((AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean) adapter.getData().get(position)).getName());
            }
        });








        Window window = this.getWindow();
        // Back presses and taps outside the dialog close it.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // 添加动画
        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams params = window.getAttributes();
        // Docks the window to the bottom edge at full screen width.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }


    /**
     * Reads the whole province.json asset as UTF-8 into resultString and appends the lines without
     * separators. Dropping the line breaks keeps the JSON valid, because JSON strings cannot
     * contain raw newlines.
     */
    private void readTextFromSDcard() {
        try {
            // 定义变量
            String line = "";
            // 实例化输入流，读取 assets 中的省市区数据
            InputStreamReader isr;
            isr = new InputStreamReader(context.getAssets().open("province.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();

            // 逐行读取，并拼接sb字符串
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }

            //关闭输入流
            isr.close();
            bufReader.close();
            resultString = sb.toString();

            Log.i("TAG", sb.toString());


        } catch (UnsupportedEncodingException e) {
            // On either exception the stack trace is printed and resultString keeps whatever value
            // it held before, and onCreate parses that value.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
