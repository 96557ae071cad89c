/*
 * Shows the replies under one comment, identified by the "id" extra that start puts in the intent,
 * and lets the user post a reply. initData loads page 1 with up to 50 rows. Tapping any row opens
 * a send dialog whose text goes to setDynamicComment. Each successful post reloads the list so
 * that the new reply appears.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.DynamicCommentApi;
import com.galsavo.mimi.http.api.DynamicCommentsApi;
import com.galsavo.mimi.http.api.DynamicLikeApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.CommentDetailsAdapter;
import com.galsavo.mimi.ui.dialog.SendMsgFullDialog;

public class DynamicCommentDetailsActivity extends AppActivity {

    //===动态评论数据===//
    private CommentDetailsAdapter mCommentDetailsAdapter;
    /**
     * Stays 1 in this class, so only the first page is ever requested.
     */
    private int PageNum = 1;

    //===评论数据===/
    private String Model = "";
    private int id = 0;
    private String CommentId = "";
    /**
     * The location fields are never assigned here, so replies are sent with coordinates "0.0" and
     * the placeholder city.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String city = "保密";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_comment_details;
    }

    @Override
    protected void initView() {
        mCommentDetailsAdapter = new CommentDetailsAdapter(this);
        // Tapping a comment opens the send dialog; the entered text is posted as a reply to this
        // screen's comment.
        mCommentDetailsAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            new SendMsgFullDialog.Builder(getActivity())
                    .setListener(content -> setDynamicComment(getString("id"), content))
                    .show();
        });
        RecyclerView recyclerView = findViewById(R.id.rv_comment_details_list);
        recyclerView.setAdapter(mCommentDetailsAdapter);
    }

    @Override
    protected void initData() {
        getDynamicComments();
    }

    private void getDynamicComments() {
        // Requests the "bbscomment" list for this screen's id, 50 rows per page.
        EasyHttp.post(this)
                .api(new DynamicCommentsApi()
                        .setId(getString("id"))
                        .setList_rows("50")
                        .setPage(String.valueOf(PageNum))
                        .setType("bbscomment")
                ).request(new HttpCallback<HttpData<DynamicCommentsApi.Bean>>(this) {
                    // The loaded page replaces the list.
                    @Override
                    public void onSucceed(HttpData<DynamicCommentsApi.Bean> result) {
                        mCommentDetailsAdapter.clearData();
                        mCommentDetailsAdapter.addData(result.getData().getData());
                    }
                });
    }

    /**
     * Sends the reply with type "bbscomment"; on success it shows the server message and reloads
     * so the list includes the reply.
     */
    private void setDynamicComment(String id,String content) {
        EasyHttp.post(this)
                .api(new DynamicCommentApi()
                        .setId(id)
                        .setContent(content)
                        .setLatitude(String.valueOf(latitude))
                        .setLongitude(String.valueOf(longitude))
                        .setAddress(city)
                        .setType("bbscomment")
                ).request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        toast(result.getMessage());
                        getDynamicComments();
                    }
                });
    }

    /**
     * Sends a like for this screen's id with type "bbscomment", then shows the server message and
     * reloads the list.
     */
    private void setDynamicLike() {
        EasyHttp.post(this)
                .api(new DynamicLikeApi()
                        .setId(getString("id"))
                        .setType("bbscomment")
                ).request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        toast(result.getMessage());
                        getDynamicComments();
                    }
                });
    }

    /**
     * 动态话题评论页
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DynamicCommentDetailsActivity.class);
        intent.putExtra("id", id);
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
