/*
 * Lets the user type a statement and submit it, and keeps a three-column grid of picked images
 * capped at three tiles. initView wires the grid adapter, seeds it with the "add" placeholder tile
 * and routes commit taps to onClick, which rejects empty text before commitContent posts it
 * through UserStatementApi. Tapping the placeholder removes it and calls selectImg, which checks
 * storage permissions, requests them if needed, then opens ImageSelectActivity. The picker
 * callbacks append the picked paths and put the placeholder back while the grid holds fewer than
 * three items.
 */
package com.galsavo.mimi.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.UserStatementApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.ImageSelectActivity;
import com.galsavo.mimi.ui.adapter.ImageAddAdapter;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;

import java.util.List;

public class WordFragment extends AppFragment<HomeActivity> {

    public static WordFragment newInstance() {
        return new WordFragment();
    }

    private RecyclerView mWordImageRv;
    //已选图片
    private ImageAddAdapter imageAddAdapter;

    //提交按钮
    private ShapeTextView mWordCommitSt;
    //编辑输入文本
    private EditText mWordEt;

    private String mDynamicType = "bbs";
    private List<String> mImagePath;

    private AppCompatCheckBox mCbLoginAgreement;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word;
    }

    @Override
    protected void initView() {


        mWordImageRv = findViewById(R.id.word_image_rv);
        mWordCommitSt = findViewById(R.id.word_commit_st);
        mWordEt = findViewById(R.id.word_et);
        mCbLoginAgreement = findViewById(R.id.cb_login_agreement);

        // Three columns, so the three-tile cap used by the picker callbacks fits on a single row.
        mWordImageRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        imageAddAdapter = new ImageAddAdapter(getActivity());
        imageAddAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Clicking the item whose value is "add" removes that placeholder and opens the
                // picker; the picker callbacks later re-add the placeholder when there is room.
                if (imageAddAdapter.getItem(position).equals("add")) {
                    imageAddAdapter.removeItem("add");
                    selectImg();
                }
            }
        });

        mWordImageRv.setAdapter(imageAddAdapter);
        //默认添加+号
        imageAddAdapter.addItem("add");


        // Commit button taps are delivered to onClick below, which filters on this same id.
        setOnClickListener(R.id.word_commit_st);

    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.word_commit_st) {
            // TextUtils.isEmpty only catches an empty string, so whitespace such as "  " passes
            // this check and is submitted as is.
            if (TextUtils.isEmpty(mWordEt.getText().toString())) {
                toast("请输入内容");
                return;
            }

            commitContent(mWordEt.getText().toString());
        }

    }


    /**
     * 提交编辑内容
     */
    private void commitContent(String content) {

        // Sends only the typed text. On success a toast is shown and the field is cleared, so a
        // second tap cannot resend the same text; on failure the exception message is toasted and
        // the text stays for a retry.
        EasyHttp.post(this)
                .api(new UserStatementApi().setCont(content))
                .request(new OnHttpListener<HttpData>() {


                    @Override
                    public void onSucceed(HttpData result) {
                        toast("设置成功");

                        mWordEt.setText("");
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }


    /**
     * 选择照片，未授权时先申请存储权限
     */
    private void selectImg() {
        // If either permission is missing, the flow goes through the tips dialog and a request for
        // both. The picker opens directly, in the else branch, only when READ and WRITE are both
        // already granted.
        if (!XXPermissions.isGranted(getActivity(), Permission.READ_EXTERNAL_STORAGE) || !XXPermissions.isGranted(getActivity(), Permission.WRITE_EXTERNAL_STORAGE)) {
            // The dialog explains why storage access is needed and is shown right before the
            // system request; its title and text are set after show().
            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
            permissionTipsDialog.show();
            permissionTipsDialog.setTitleTips("存储授权提示");
            permissionTipsDialog.setInfo("权限说明：为了实现发布动态里面添加图片功能。需要访问存储相关权限。如果您拒绝开启，将无法使用上述功能。");

            XXPermissions.with(getActivity())
                    .permission(Permission.READ_EXTERNAL_STORAGE).permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                            // The placeholder was removed before selectImg ran, so getItemCount
                            // here counts only chosen images: with one image already present the
                            // picker may return at most 3 - 1 = 2 more. The cast requires the host
                            // context to be a BaseActivity.
                            ImageSelectActivity.start((BaseActivity) getContext(), 3 - imageAddAdapter.getItemCount(), new ImageSelectActivity.OnPhotoSelectListener() {
                                @Override
                                public void onSelected(List<String> data) {
                                    //添加图片后修改类型
                                    mDynamicType = "bbs";
                                    imageAddAdapter.addData(data);

                                    // The placeholder comes back only when there is room: 1
                                    // existing plus 1 picked gives 2 items, so the tile returns; 1
                                    // plus 2 gives 3, so the grid stays full without it.
                                    if (imageAddAdapter.getItemCount() < 3) {
                                        imageAddAdapter.addItem("add");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling picks nothing, so the count is unchanged and the
                                    // placeholder removed on the tap is put back when the grid
                                    // holds fewer than three items.
                                    if (imageAddAdapter.getItemCount() < 3) {
                                        imageAddAdapter.addItem("add");
                                    }

                                }
                            });
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            toast("你拒绝了权限，无法访问文件");
                            // With a partial grant onGranted has opened the picker, whose callbacks
                            // put the tile back.
                            if (!XXPermissions.isGranted(getActivity(), Permission.READ_EXTERNAL_STORAGE) && !XXPermissions.isGranted(getActivity(), Permission.WRITE_EXTERNAL_STORAGE)) {
                                // With neither permission granted no picker opens and no callback
                                // would restore the tile, so it is added here to let the user tap
                                // and try again.
                                imageAddAdapter.addItem("add");
                            }

                        }
                    });

        } else {
            // Same picker call and callbacks as the granted branch above; a change to the cap or
            // placeholder rules has to be made in both places.
            ImageSelectActivity.start((BaseActivity) getContext(), 3 - imageAddAdapter.getItemCount(), new ImageSelectActivity.OnPhotoSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    //添加图片后修改类型
                    mDynamicType = "bbs";
                    imageAddAdapter.addData(data);

                    if (imageAddAdapter.getItemCount() < 3) {
                        imageAddAdapter.addItem("add");
                    }
                }

                @Override
                public void onCancel() {
                    if (imageAddAdapter.getItemCount() < 3) {
                        imageAddAdapter.addItem("add");
                    }

                }
            });

        }


    }
}
