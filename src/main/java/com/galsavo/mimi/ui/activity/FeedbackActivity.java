/*
 * Collects a report or feedback entry: the user picks one reason from a server-supplied list,
 * writes a description and attaches up to three images before submitting. initData loads the
 * reasons and seeds the image list with an "add" placeholder entry, which the click, long-click
 * and picker callbacks remove and re-add around image changes. On submit, onClick strips the
 * placeholder; with no images it calls setReportUser directly, otherwise updateCropImage uploads
 * each image and calls setReportUser once all uploads have succeeded, passing the joined URLs
 * through the imageUrl field. The userId, type and title extras set by start are read back for the
 * title and the submitted report.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.RegexEditText;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.CheckNet;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.ReportReasonApi;
import com.galsavo.mimi.http.api.ReportUserApi;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.api.UserVideoImgGetApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.ImageAddAdapter;
import com.galsavo.mimi.ui.adapter.ReportTypeAdapter;
import com.galsavo.mimi.ui.dialog.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackActivity extends AppActivity {
    private AppCompatButton btnReportCommit;
    private RecyclerView rvReportList;
    private RegexEditText etReportConent;
    private AppCompatTextView tvReportNum;
    private RecyclerView rlReportImageList;
    private ReportTypeAdapter mReportTypeAdapter;
    /**
     * Position of the currently selected reason; starting at 0 makes getReportReason preselect the
     * first reason, and setReportUser sends the name at this index.
     */
    private int TypeIndex = 0;
    private ImageAddAdapter imageAddAdapter;
    /**
     * Upload result URLs for the current submit, filled in the order the responses arrive.
     */
    private List<String> mImagePath;
    /**
     * Semicolon-joined upload URLs sent with the report, e.g. "a.jpg;b.jpg;" for two images; stays
     * empty when no image is attached.
     */
    private String imageUrl = "";

    @CheckNet
    @Log
    public static void start(Context context, String userId, String type, String title) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is required there.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setTitle(getString("title"));

        rvReportList = findViewById(R.id.rv_report_list);
        etReportConent = findViewById(R.id.et_report_conent);
        tvReportNum = findViewById(R.id.tv_report_num);
        rlReportImageList = findViewById(R.id.rl_report_image_list);
        btnReportCommit = findViewById(R.id.btn_report_commit);

        setOnClickListener( btnReportCommit);


        mReportTypeAdapter = new ReportTypeAdapter(this);
        mReportTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the reason already selected does nothing. Otherwise the new bean is marked
            // and written back first, then the old one is cleared, e.g. TypeIndex 0 and a tap on 2
            // leaves only item 2 selected and TypeIndex at 2.
            if (position != TypeIndex){
                mReportTypeAdapter.getItem(position).setSelect(true);
                mReportTypeAdapter.setItem(position, mReportTypeAdapter.getItem(position));
                ReportReasonApi.Bean oldLabel = mReportTypeAdapter.getItem(TypeIndex);
                oldLabel.setSelect(false);
                mReportTypeAdapter.setItem(TypeIndex, oldLabel);

                TypeIndex = position;
            }

        });
        rvReportList.setAdapter(mReportTypeAdapter);


        imageAddAdapter = new ImageAddAdapter(getContext());
        imageAddAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The placeholder is removed once the storage prompt is confirmed, so the picker's own
            // callbacks can re-add it only while fewer than three entries remain.
            if(imageAddAdapter.getItem(position).equals("add")){
                selectImg();
            } else {
                // The placeholder is removed from a copy only, so the adapter keeps it; the tapped
                // position is passed on unchanged.
                List<String> imageData = new ArrayList<>();
                imageData.addAll(imageAddAdapter.getData());
                imageData.remove("add");
                ImagePreviewActivity.start(getContext(), imageData, position);
            }
        });

        imageAddAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Returning false leaves a long press on the placeholder unconsumed, so it gets no
            // delete dialog.
            if(imageAddAdapter.getItem(position).equals("add")){
                return false;
            } else {
                new MessageDialog.Builder(this)
                        // 标题可以不用填写
                        .setTitle("提示")
                        // 内容必须要填写
                        .setMessage("确定要删除张图片吗？")
                        .setListener(dialog -> {
                            // Uses the position captured when the long press happened; if the list
                            // was full without a placeholder, one is appended after the delete.
                            imageAddAdapter.removeItem(position);
                            // 因为加号项占了一个位置，所以要判断当前是否不包含这一项
                            if (!imageAddAdapter.getData().contains("add")){
                                imageAddAdapter.addItem("add");
                            }

                        })
                        .show();
            }
            return true;
        });

        rlReportImageList.setAdapter(imageAddAdapter);
    }

    @Override
    protected void initData() {
        getReportReason();
        // The reasons request is asynchronous, so the placeholder is in place before any reasons
        // arrive.
        imageAddAdapter.addItem("add");
    }

    @Override
    public void onClick(View v) {
        if (v == btnReportCommit){
            // Only an empty description is rejected; text made only of spaces passes.
            if (etReportConent.getText().toString().isEmpty()){
                toast("投诉内容不能为空");
                return;
            } else {
                // Reset before each submit because updateCropImage appends to this field rather
                // than assigning it.
                imageUrl = "";
                List<String> imageData = new ArrayList<>();
                imageData.addAll(imageAddAdapter.getData());
                imageData.remove("add");

                if (imageData.isEmpty()){
                    setReportUser();
                } else {
                    updateCropImage(imageData);
                }
            }
        }
    }


    /**
     * Shows a storage notice first; only confirming it opens the picker, and cancelling does
     * nothing.
     */
    private void selectImg() {
        new MessageDialog.Builder(getActivity())
                // 标题可以不用填写
                .setTitle("存储授权提示")
                // 内容必须要填写
                .setMessage("为了实现投诉建议内容添加图片功能。需要访问存储相关权限。如果您拒绝开启，将无法使用上述功能。")
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                // 设置 null 表示不显示取消按钮
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The placeholder is removed before counting so the limit counts images
                        // only: with two images plus the placeholder the count drops to 2 and the
                        // picker allows 3 - 2 = 1 more.
                        imageAddAdapter.removeItem("add");
                        ImageSelectActivity.start((BaseActivity) getContext(), (3-imageAddAdapter.getItemCount()), new ImageSelectActivity.OnPhotoSelectListener() {

                            @Override
                            public void onSelected(List<String> data) {
                                imageAddAdapter.addData(data);
                                // The placeholder comes back only while under three images, e.g.
                                // two existing plus one picked makes 3, so none is added.
                                if(imageAddAdapter.getItemCount() < 3) {
                                    imageAddAdapter.addItem("add");
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Restores the placeholder removed before the picker opened, since
                                // nothing was picked.
                                if(imageAddAdapter.getItemCount() < 3) {
                                    imageAddAdapter.addItem("add");
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    private void updateCropImage(List<String> imgList) {
        // One upload request per image is started in the loop; they run concurrently and finish in
        // any order.
        mImagePath = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setImage(new File(imgList.get(i)))
                            .setEvent("report"))
                    .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(FeedbackActivity.this) {

                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                            // URLs are added in response order, which can differ from the order
                            // the images were picked.
                            mImagePath.add(result.getData().getUrl());
                            // The report is sent only when every image has an uploaded URL; if any
                            // upload fails, this count is never reached and nothing is submitted
                            // for this tap.
                            if (mImagePath.size() == imgList.size()) {
                                for (int i = 0; i<mImagePath.size();i++){
                                    imageUrl = imageUrl + mImagePath.get(i) + ";";
                                }
                                setReportUser();
                            }
                        }
                    });
        }
    }

    private void setReportUser(){
        EasyHttp.post(this)
                .api(new ReportUserApi()
                        .setType(getString("type"))
                        .setRelationid(getString("userId"))
                        .setReason(mReportTypeAdapter.getCount() == 0 ? "" : mReportTypeAdapter.getItem(TypeIndex).getName())
                        .setDescribe(etReportConent.getText().toString())
                        .setImage(imageUrl)
                )
                .request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(FeedbackActivity.this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoImgGetApi.Bean> data) {
                        toast("反馈成功");
                        // The screen closes only after the report request succeeds.
                        finish();
                    }
                });
    }

    private void getReportReason(){
        EasyHttp.post(this)
                .api(new ReportReasonApi()
                )
                .request(new HttpCallback<HttpData<List<String>>>(FeedbackActivity.this) {
                    @Override
                    public void onSucceed(HttpData<List<String>> data) {
                        List<ReportReasonApi.Bean> rtList = new ArrayList<>();
                        // Each reason string becomes one unselected bean; the singleton wrapper
                        // adds exactly one element per string.
                        for (int i = 0; i<data.getData().size(); i++) {
                            rtList.addAll(Collections.singleton(new ReportReasonApi.Bean(data.getData().get(i), false)));
                        }
                        // Preselects the reason at TypeIndex, which is 0 on first load, when there
                        // is one.
                        if (!rtList.isEmpty()) {
                            rtList.get(TypeIndex).setSelect(true);
                        }
                        mReportTypeAdapter.addData(rtList);
                    }
                });
    }

}
