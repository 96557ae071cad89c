/*
 * Bottom sheet listing comments on one item, with a header showing the comment count. The caller
 * fills it with setList, which records the item id and appends the first batch of comments.
 * Tapping the details row opens SendMsgFullDialog, whose text goes to setDynamicComment. After a
 * successful post, getDynamicComments fetches the comments again. That call replaces the list,
 * refreshes the header and reports the new total to the optional OnListener.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.http.api.DynamicCommentApi;
import com.galsavo.mimi.http.api.DynamicCommentsApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.DynamicCommentsAdapter;

import java.util.List;

public final class VideoCommentDialog {

    /**
     * Receives the comment total after each successful reload.
     */
    public interface OnListener {
        void onNumber(int number);
    }

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements ToastAction {
        private OnListener mListener;
        private AppCompatTextView tvVideoComments, etVideoContent;
        private RecyclerView rlVideoCommentsList;
        private LinearLayout llDynamicDetails,llVideoSend;
        private DynamicCommentsAdapter mDynamicCommentsAdapter;
        /**
         * Item id sent with every request; it stays 0 until setList is called, so setList must
         * come before a comment is posted.
         */
        private int mID;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_video_comment);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            initView();
            // The adapter is created after initView because rlVideoCommentsList must already have
            // been found.
            mDynamicCommentsAdapter = new DynamicCommentsAdapter(getContext());
            rlVideoCommentsList.setAdapter(mDynamicCommentsAdapter);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void initView() {
            tvVideoComments = findViewById(R.id.tv_video_comments);
            rlVideoCommentsList = findViewById(R.id.rl_video_comments_list);
            llDynamicDetails = findViewById(R.id.ll_dynamic_details);
            llVideoSend = findViewById(R.id.ll_video_send);
            etVideoContent = findViewById(R.id.et_video_content);
            // Only the details row is registered, so onClick handles just that view.
            setOnClickListener(llDynamicDetails);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == llDynamicDetails) {
                // The input dialog hands back the typed text, which is posted straight away.
                new SendMsgFullDialog.Builder(getActivity())
                        .setListener(content -> setDynamicComment(content)).show();
            }
        }

        /**
         * Appends to whatever the adapter already holds rather than replacing it, so calling
         * setList twice shows both lists; returns the builder for chaining.
         */
        public Builder setList(int id, int total, List<DynamicCommentsApi.Bean.DataDTO> list) {
            tvVideoComments.setText("最新评论 " + total);
            mID = id;
            mDynamicCommentsAdapter.addData(list);
            return this;
        }

        /**
         * 获取动态评论
         */
        private void getDynamicComments() {
            // Requests page 1 with 50 rows, so the list shows at most what that page returns while
            // the header uses the server total; with 120 comments the header reads 120.
            EasyHttp.post(getDialog())
                    .api(new DynamicCommentsApi()
                            .setId(String.valueOf(mID))
                            .setList_rows("50")
                            .setPage("1")
                            .setType("bbs"))
                    .request(new OnHttpListener<HttpData<DynamicCommentsApi.Bean>>() {

                        @Override
                        public void onSucceed(HttpData<DynamicCommentsApi.Bean> data) {
                            // Clearing first makes the reload replace the list, instead of
                            // appending the same comments again after those from setList.
                            mDynamicCommentsAdapter.clearData();
                            mDynamicCommentsAdapter.addData(data.getData().getData());
                            tvVideoComments.setText("最新评论 " + data.getData().getTotal());
                            // The listener is optional; when none is set, only the header is
                            // updated.
                            if (null != mListener) {
                                mListener.onNumber(data.getData().getTotal());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                        }
                    });
        }


        /**
         * 提交发表评论
         */
        private void setDynamicComment(String content) {
            // Sends the comment with fixed coordinates and a fixed address. On success the server
            // message is toasted and the list is reloaded, so the new comment appears once the
            // reload finishes. A failure toasts the error message.
            EasyHttp.post(getDialog())
                    .api(new DynamicCommentApi()
                            .setId(String.valueOf(mID))
                            .setContent(content)
                            .setLatitude("0.0")
                            .setLongitude("0.0")
                            .setAddress("保密")
                            .setType("bbs"))
                    .request(new OnHttpListener<HttpData<String>>() {

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            toast(data.getMessage());
                            getDynamicComments();
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }
}
