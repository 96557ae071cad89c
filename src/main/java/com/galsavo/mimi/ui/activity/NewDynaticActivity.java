/*
 * Screen with one vertically laid out RecyclerView. initView gives it a LinearLayoutManager and
 * fills mList with ten empty strings, and initData does nothing.
 */
package com.galsavo.mimi.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class NewDynaticActivity extends AppActivity {
    private RecyclerView new_dyn_rv;
    private List<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_dynatic;
    }

    @Override
    protected void initView() {

        new_dyn_rv = findViewById(R.id.new_dyn_rv);
        new_dyn_rv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            mList.add("");
        }

    }

    @Override
    protected void initData() {

    }
}
