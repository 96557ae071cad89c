/*
 * Searches for users by the typed keyword and lists the matches, and tapping a match opens that
 * user's personal center. initView looks up the views and attaches the adapter. A right title-bar
 * click checks the input, empties the list and calls searchUser, which posts the trimmed keyword
 * with the current page and fills the adapter from the reply.
 */
package com.galsavo.mimi.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.ClearEditText;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.SearchUserApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.SearchUserAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchUserActivity extends AppActivity {
    /**
     * Page number sent with each search request; it starts at 1 and nothing in this class changes
     * it.
     */
    private int page = 1;
    private ClearEditText etSearchUserContent;
    private SmartRefreshLayout rlSearchUserRefresh;
    private RecyclerView rvSearchUserList;
    private SearchUserAdapter mSearchUserAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    protected void initView() {
        etSearchUserContent = findViewById(R.id.et_search_user_content);
        rlSearchUserRefresh = findViewById(R.id.rl_search_user_refresh);
        rvSearchUserList = findViewById(R.id.rv_search_user_list);
        mSearchUserAdapter=new SearchUserAdapter(this);
        // Passes the tapped row's user id, its is_open_box value and the fixed "bbs" tag to the
        // personal center screen.
        mSearchUserAdapter.setOnItemClickListener((recyclerView, itemView, position) ->
                PersonalCenterActivity.start(getContext(),
                        mSearchUserAdapter.getItem(position).getUser_id(),
                        mSearchUserAdapter.getItem(position).getIs_open_box(),"bbs")
        );
        rvSearchUserList.setAdapter(mSearchUserAdapter);
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The text is trimmed before the check, so whitespace-only input counts as empty; it shows
        // a toast and sends no request.
        if(TextUtils.isEmpty(etSearchUserContent.getText().toString().trim())){
            toast("请输入用户ID");
            return;
        }
        // The list is emptied first because onSucceed only sets data when results exist, so a
        // search with no hits would otherwise leave the old results showing.
        mSearchUserAdapter.clearData();
        searchUser();
    }

    private void searchUser() {
        // Asks for 20 rows per page, using the same trimmed keyword that was checked.
        EasyHttp.post(this)
                .api(new SearchUserApi()
                        .setKey_words(etSearchUserContent.getText().toString().trim())
                        .setList_rows("20")
                        .setPage(String.valueOf(page)))
                .request(new HttpCallback<HttpData<SearchUserApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SearchUserApi.Bean> result) {
                        // A null payload and an empty result list both end in the same toast, and
                        // the list stays empty.
                        if(result.getData()!=null){
                            if(result.getData().getData().size()>0){
                                mSearchUserAdapter.setData(result.getData().getData());
                            }else{
                                toast("未搜索到用户");
                            }
                        }else{
                            toast("未搜索到用户");
                        }
                    }
                });
    }
}
