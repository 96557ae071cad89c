/*
 * Shows a paged list of entries fetched from WordSayApi, ten rows per page, inside a
 * SmartRefreshLayout, and lets the user delete entries. mPage is shared state: pull-to-refresh
 * resets it to 1, load-more increments it, and a delete resets it before reloading. loadData reads
 * mPage to decide whether the response replaces or extends the adapter data, which spinner to
 * finish, and whether an empty result shows the empty view. A failed load-more decrements mPage so
 * the same page is requested again.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.DeleteWordSayApi;
import com.galsavo.mimi.http.api.WordSayApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.MineBoxCenterActivity;
import com.galsavo.mimi.ui.adapter.WordSayListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class WordSayFragment extends AppFragment<MineBoxCenterActivity> {


    private RecyclerView mWordSayRv;
    private SmartRefreshLayout mWordSaySm;


    private View mEmptyView;
    private WordSayListAdapter wordSayListAdapter;

    private List<WordSayApi.Bean.DataBean> mList;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_say;
    }

    @Override
    protected void initView() {

        // Inflated with no parent; the adapter shows it only when the first page comes back empty
        // or missing.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);

        mWordSaySm = findViewById(R.id.word_say_sm);
        mWordSayRv = findViewById(R.id.word_say_rv);

        mWordSayRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Starts the adapter with an empty list; the first successful load replaces it through
        // setNewData.
        mList = new ArrayList<>();
        wordSayListAdapter = new WordSayListAdapter(mList);
        mWordSayRv.setAdapter(wordSayListAdapter);
        wordSayListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.word_say_del_iv) {
                    // Only taps on the delete icon inside a row act; the row's id is taken from
                    // the adapter's current data at the tapped position.
                    delWordSay(wordSayListAdapter.getData().get(position).getId());
                }
            }
        });
    }

    /**
     * 删除列表项
     */
    private void delWordSay(int id) {
        EasyHttp.post(this)
                .api(new DeleteWordSayApi().setId(id + ""))
                .request(new OnHttpListener<HttpData>() {


                    @Override
                    public void onSucceed(HttpData result) {
                        toast(result.getMessage());
                        // Resetting to page 1 makes loadData replace the list instead of appending
                        // to it, so after a delete made while page 3 was loaded, only the first
                        // ten rows are shown again.
                        mPage = 1;
                        //从第一页重新加载列表
                        loadData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    protected void initData() {


        // The first request runs with mPage at its initial value of 1, so it goes through the
        // refresh branch of loadData.
        loadData();

        mWordSaySm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter advances before the request, and it is not rolled back if that
                // page comes back empty.
                mPage++;
                loadData();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                mPage = 1;
                loadData();

            }
        });

    }

    /**
     * The callbacks in loadData read this field when the response arrives; they do not capture the
     * value it had when the request was sent.
     */
    private int mPage = 1;

    /**
     * 获取列表
     */
    private void loadData() {
        EasyHttp.post(this)
                .api(new WordSayApi().setList_rows("10").setPage("" + mPage))
                .request(new OnHttpListener<HttpData<WordSayApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<WordSayApi.Bean> result) {

                        // A page at or below 1 means a refresh started this request, otherwise a
                        // load-more did, so the matching spinner is stopped before any data
                        // handling.
                        if (mPage <= 1) {
                            mWordSaySm.finishRefresh();
                        } else {
                            mWordSaySm.finishLoadMore();
                        }

                        if (result != null) {

                            if (result.getData() != null) {
                                // Non-empty results replace the list on page 1 and are appended on
                                // later pages.
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {

                                    if (mPage <= 1) {
                                        wordSayListAdapter.setNewData(result.getData().getData());
                                    } else {
                                        wordSayListAdapter.addData(result.getData().getData());
                                    }

                                } else {
                                    //第一页没有数据时显示空布局
                                    if (mPage <= 1) {
                                        // An empty first page clears the list and shows the empty
                                        // view; an empty later page changes nothing, and mPage
                                        // keeps its incremented value.
                                        wordSayListAdapter.setNewData(result.getData().getData());

                                        wordSayListAdapter.setEmptyView(mEmptyView);
                                    }

                                }
                            } else {
                                //如果第一页没有数据，以及更多页也没有数据
                                if (mPage <= 1) {
                                    // A missing data body is treated like an empty first page; on
                                    // later pages the list is left as it is.
                                    wordSayListAdapter.setNewData(null);

                                    wordSayListAdapter.setEmptyView(mEmptyView);
                                }
                            }
                        } else {
                            //如果第一页没有数据，以及更多页也没有数据
                            if (mPage <= 1) {
                                wordSayListAdapter.setNewData(null);

                                wordSayListAdapter.setEmptyView(mEmptyView);
                            }
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed refresh leaves the list untouched. A failed load-more rolls
                        // mPage back: if page 3 fails, mPage returns to 2 and the next swipe asks
                        // for page 3 again.
                        if (mPage <= 1) {
                            mWordSaySm.finishRefresh();
                        } else {
                            mWordSaySm.finishLoadMore();
                            mPage--;
                        }
                        toast(e.getMessage());
                    }

                });

    }
}
