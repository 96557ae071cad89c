/*
 * Shows a paged, gender-filtered feed of posts in a pull-to-refresh list with a banner header, and
 * lets the user open a post, an author's profile or a chat, or toggle a like. initView builds the
 * list, header and click handlers; initData loads the banner and wires refresh, load-more and the
 * "sexType" event; onResume fetches the first page. Every fetch goes through getDynamicList, which
 * reads the shared page and sexType fields, so the refresh and filter paths reset page to 1 and
 * clear the rows before calling it. A failed fetch or an empty payload goes to finishFailedLoad,
 * which stops the spinner and, past page 1, steps page back.
 */
package com.galsavo.mimi.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.event.SelectEvent;
import com.galsavo.mimi.http.api.ArticlesApi;
import com.galsavo.mimi.http.api.BannerApi;
import com.galsavo.mimi.http.api.DynamicLikeApi;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.BrowserActivity;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.DynamicDetailsActivity;
import com.galsavo.mimi.ui.activity.OpenBoxRulerActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.adapter.NewDynamicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewDynamicFragment extends AppFragment<AppActivity> {

    private RecyclerView rv_dynamic_list;
    private SmartRefreshLayout rl_dynamic_list_refresh;
    /**
     * Only ever assigned a fresh empty list, so handing it to the adapter clears the shown rows.
     */
    private List<DynamicListApi.Bean.DynamicData> mList;
    private View emptyView, headView;
    private BGABanner dynamicListBanner;
    /**
     * One-based number of the last requested page; load-more raises it before the request and a
     * failure lowers it again.
     */
    private int page = 1;
    private NewDynamicAdapter newDynamicAdapter;
    /**
     * Gender value sent with each list request; set in initView from the stored gender and
     * replaced by "sexType" events.
     */
    private int sexType = 0;
    private boolean isUpdate = true;

    /**
     * Held until the cached fragment itself is destroyed.
     */
    private static NewDynamicFragment instance;
    /**
     * Returns one shared instance until it is destroyed, so later callers get the same fragment
     * and its page and filter state.
     */
    public static NewDynamicFragment getInstance(){
        if(instance == null){
            instance=new NewDynamicFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the cached fragment clears the reference, so destroying another instance of this
        // class leaves the shared one in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_list;
    }

    @Override
    protected void initView() {
        // Default filter is the opposite of the user's own gender
        if(SpConfigUtils.getGender() == 0){
            // A stored gender of 0 gives sexType 1; any other stored value gives 0.
            sexType = 1;
        }else {
            sexType = 0;
        }

        rv_dynamic_list = findViewById(R.id.rv_dynamic_list);
        rl_dynamic_list_refresh = findViewById(R.id.rl_dynamic_list_refresh);

        // Inflated without a parent; it is only attached when page 1 comes back empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_new_dynamic, null);
        dynamicListBanner = headView.findViewById(R.id.dynamic_list_banner);

        // This flag only sets visibility; initData still requests banner data either way.
        if(CardConfig.isVis){
            dynamicListBanner.setVisibility(View.VISIBLE);
        }else {
            dynamicListBanner.setVisibility(View.GONE);
        }

        rv_dynamic_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        newDynamicAdapter = new NewDynamicAdapter(R.layout.item_personal_new,mList);
        newDynamicAdapter.openLoadAnimation();
        rv_dynamic_list.setAdapter(newDynamicAdapter);
        newDynamicAdapter.addHeaderView(headView);

        newDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isUpdate = false;
                // The position indexes adapter.getData(), the list of post rows.
                DynamicListApi.Bean.DynamicData data = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                DynamicDetailsActivity.start(getActivity(), data.getId(), "bbs",data.getIs_verify_video(),data.getIs_open_box(),data.getEasemob_username());
            }
        });

        newDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListApi.Bean.DynamicData data = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                // Child views with other ids fall through with no action.
                switch (view.getId()){
                    case R.id.iv_dynamic_avatar:
                        isUpdate = false;
                        PersonalCenterActivity.start(getContext(),data.getUser_id(),data.getIs_open_box(),"bbs");
                        break;

                    case R.id.tv_dynamic_list_like:
                        // The item at this position is captured now and updated when the response
                        // arrives.
                        dynamicLike(data.getId(),position);
                        break;

                    case R.id.tv_dynamic_open_box:
                        isUpdate = true;
                        // Without a chat username no chat can be opened, so the user gets a toast
                        // and nothing starts.
                        if(TextUtils.isEmpty(data.getEasemob_username())){
                            toast("该用户暂未注册环信账号");
                            return;
                        }
                        ChatActivity.actionStart(getActivity(),data.getEasemob_username(),1,data.getNickname());
                        break;
                }
            }
        });
    }

    private void dynamicLike(int id, int position){
        DynamicListApi.Bean.DynamicData item = newDynamicAdapter.getData().get(position);
        EasyHttp.post(this)
                .api(new DynamicLikeApi()
                        .setId(id + "")
                        .setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicLikeApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<DynamicLikeApi.Bean> data) {

                        // The response body is not read; the local state flips instead, e.g. a
                        // post with 5 likes and is_like 0 becomes 6 likes and is_like 1, and the
                        // reverse subtracts one.
                        if(item.getIs_like() == 1){
                            item.setIs_like(0);
                            item.setLikes(item.getLikes() - 1);
                        }else {
                            item.setIs_like(1);
                            item.setLikes(item.getLikes() + 1);
                        }
                        // Redraws every row so the changed count and like state show.
                        newDynamicAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getBannerData(){
        EasyHttp.post(this).api(new BannerApi()
                .setType("1")
                .setPage()
                .setList_rows())
                .request(new HttpCallback<HttpData<BannerApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<BannerApi.Bean> result) {
                        // Kept so the click delegate can look up title and URL by the same
                        // position as the image list.
                        List<BannerApi.Bean.BannerData> list = new ArrayList<>();
                        list.addAll(result.getData().getData());

                        List<String> imgUrls = new ArrayList<>();
                        // URLs are added in the same order, so a banner position maps to the same
                        // entry in both lists.
                        for (int i = 0; i < list.size(); i++) {
                            imgUrls.add(list.get(i).getBanner_image());
                        }
                        // No caption list is passed, only images.
                        dynamicListBanner.setData(imgUrls, null);
                        dynamicListBanner.setAdapter((banner, itemView, model, position) -> {
                            GlideApp.with(getContext())
                                    .load(model)
                                    .centerCrop()
                                    .into((ImageView) itemView);
                        });

                        dynamicListBanner.setDelegate((banner, itemView, model, position) -> {
                            // A banner with this fixed title opens the rules screen; any other
                            // opens its URL in the browser.
                            if(list.get(position).getBanner_title().equals("创建良缘")){
                                startActivity(OpenBoxRulerActivity.class);
                            }else {
                                BrowserActivity.start(getContext(),list.get(position).getBanner_url());
                            }
                        });
                    }
                });
    }

    /**
     * Requests a URL for the given type and opens the returned string in the browser screen.
     */
    private void getArticles(String biaoshi) {
        EasyHttp.post(this).api(new ArticlesApi()
                .setType(biaoshi))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        BrowserActivity.start(getContext(), result.getData());
                    }
                });
    }

    @Override
    protected void initData() {
        // Only the banner is requested here; the first list page comes from onResume.
        getBannerData();
        rl_dynamic_list_refresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 and clears the rows at once, before the
                // request returns.
                page = 1;
                mList = new ArrayList<>();
                newDynamicAdapter.setNewData(mList);
                getDynamicList();
            }
        });
        rl_dynamic_list_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If this request fails, finishFailedLoad lowers page again, e.g. a failing page 3
                // drops back to 2 so the next load-more asks for 3 again.
                page++;
                getDynamicList();
            }
        });

        LiveEventBus.get("sexType", SelectEvent.class).observe(this, (selectEvent) -> {
            // Only events with index 1 apply to this list; the event's type becomes the new filter
            // and the list reloads from page 1.
            if(selectEvent.index == 1){
                page = 1;
                mList = new ArrayList<>();
                newDynamicAdapter.setNewData(mList);
                sexType = selectEvent.type;
                getDynamicList();
            }
        });
        isUpdate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initData, and requests page 1
        // again, which replaces the rows; once later pages are loaded the rows are kept, since
        // requesting the current page again would append its rows a second time.
        if (page <= 1) {
            getDynamicList();
        }
    }

    private void getDynamicList(){
        // Each request sends the current page as text, sort "new", type "bbs" and the gender
        // filter from sexType.
        EasyHttp.post(this)
                .api(new DynamicListApi()
                        .setList_rows()
                        .setPage(page + "")
                        .setSort("new")
                        .setType("bbs")
                        .setGender(sexType + ""))
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {

                        // A null wrapper or null payload finishes the spinner and undoes the page
                        // step.
                        if(data == null || data.getData() == null){
                            finishFailedLoad();
                            return;
                        }
                        if(data != null){
                            if(data.getData() != null){
                                // A non-empty result replaces the rows on page 1 and is appended
                                // on later pages.
                                if (!data.getData().getData().isEmpty()){
                                    if(page <= 1){
                                        rl_dynamic_list_refresh.finishRefresh();
                                        newDynamicAdapter.setNewData(data.getData().getData());
                                    }else {
                                        rl_dynamic_list_refresh.finishLoadMore();
                                        newDynamicAdapter.addData(data.getData().getData());
                                    }

                                }else {
                                    // An empty page 1 shows the cleared rows with the empty view;
                                    // an empty later page only stops the load-more spinner and
                                    // leaves page as it is, e.g. an empty page 4 stays 4 and the
                                    // next load-more asks for 5.
                                    if(page <= 1){
                                        rl_dynamic_list_refresh.finishRefresh();
                                        newDynamicAdapter.setNewData(mList);
                                        newDynamicAdapter.setEmptyView(emptyView);
                                    }else {
                                        rl_dynamic_list_refresh.finishLoadMore();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback's failure handling runs first, then the spinner stops
                        // and the page step is undone.
                        super.onFail(e);
                        finishFailedLoad();
                    }
                });
    }

    /**
     * On page 1 only the refresh spinner stops, because there is no earlier page to step back to.
     */
    private void finishFailedLoad(){
        if(page <= 1){
            rl_dynamic_list_refresh.finishRefresh();
        }else {
            // Steps back so the page counter names the last page whose rows are shown.
            page--;
            rl_dynamic_list_refresh.finishLoadMore();
        }
    }

}
