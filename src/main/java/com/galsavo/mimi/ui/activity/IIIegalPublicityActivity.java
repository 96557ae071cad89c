/*
 * Requests BlackListApi once when the screen opens and shows every entry in one list, with no
 * paging and no refresh.
 */
package com.galsavo.mimi.ui.activity;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.BlackListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.IIIegalPubAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 违规公示：members punished for violations, with the time their ban lasts.
 */
public final class IIIegalPublicityActivity extends AppActivity {

    private IIIegalPubAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iiiegal_publicity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_iiiegal_pub);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IIIegalPubAdapter(R.layout.item_iiiegal_pub, new ArrayList<>());
        // The empty view is attached before the request, so it is in place whatever the response
        // contains.
        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        EasyHttp.post(this)
                .api(new BlackListApi())
                .request(new HttpCallback<HttpData<List<BlackListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<BlackListApi.Bean>> result) {
                        // Null data becomes an empty list, so setNewData always receives a list.
                        mAdapter.setNewData(result.getData() == null ? new ArrayList<>() : result.getData());
                    }
                });
    }
}
