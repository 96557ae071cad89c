/*
 * Lets the user pick one video from the device, upload the file, and then submit it as their
 * personal video. The grid holds one entry, either a placeholder marked "video" or the uploaded
 * video, and each handler that changes the list keeps it at one entry. A tap reaches
 * startSelectVideo, which checks or requests storage permission and opens VideoSelectActivity. The
 * chosen file goes to upVideo, whose response replaces the current entry, and the commit button
 * then sends that entry's URL through commitPersonVideo. upVideo and onClick show the loading
 * dialog, and their request callbacks hide it.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.PersonVideoUpApi;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.VideoSelectActivity;
import com.galsavo.mimi.ui.adapter.VideoSelectedAdapter;
import com.galsavo.mimi.ui.bean.PersonVideoBean;
import com.galsavo.mimi.ui.dialog.MessageDialog;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends AppFragment<HomeActivity> {

    private List<PersonVideoBean> mVideoList;
    private VideoSelectedAdapter mVideoSelectedAdapter;
    private RecyclerView videoRv;

    private int videoCount = 0;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView() {
        videoRv = findViewById(R.id.video_rv);
        // Three columns, though only one cell ever holds an entry.
        videoRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mVideoList = new ArrayList<>();
        // Placeholder entry: "video" is the value the click, long-click and commit handlers
        // compare getVideoFullUrl against to tell it from an uploaded video.
        mVideoList.add(new PersonVideoBean("", "video", ""));
        mVideoSelectedAdapter = new VideoSelectedAdapter(mVideoList);
        videoRv.setAdapter(mVideoSelectedAdapter);
        mVideoSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The placeholder opens the picker; a real video asks for confirmation and then
                // opens the picker to replace it.
                if (mVideoSelectedAdapter.getItem(position).getVideoFullUrl().equals("video")) {
                    startSelectVideo();
                } else {
                    // Replacing goes through the same picker and upload; the old entry is dropped
                    // only once the new upload succeeds.
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("一个人只能上传一条视频，确定要覆盖此条视频吗？")
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    startSelectVideo();
                                }
                            })
                            .show();
                }
            }
        });

        mVideoSelectedAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only uploaded videos can be deleted.
                if (!mVideoSelectedAdapter.getItem(position).getVideoFullUrl().equals("video")) {
                    //开启提示窗
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定要删除该条视频吗？")
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // The placeholder comes back so another video can be picked.
                                    mVideoSelectedAdapter.remove(position);
                                    mVideoSelectedAdapter.addData(new PersonVideoBean("", "video", ""));
                                }
                            })
                            .show();
                    // Consumed, so the tap's overwrite dialog does not open on top.
                    return true;
                }
                // Left unconsumed on the placeholder, so it acts as a tap.
                return false;
            }
        });

        // The commit button is routed to this fragment's onClick.
        setOnClickListener(R.id.commit_st);
    }

    /**
     * Uploads the picked file and, on success, makes it the grid's only entry.
     */
    private void upVideo(String filePath) {
        // Shown before the upload; both callbacks hide it.
        showDialog();
        // The local file is uploaded with event "video"; the response's getFullurl and getUrl
        // values are kept as the second and third constructor arguments below.
        UpdateImageApi updateImageApi = new UpdateImageApi().setImage(new File(filePath)).setEvent("video");
        EasyHttp.post(this).api(updateImageApi).request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                // A fresh one-item list of local path, full URL and URL replaces whatever was
                // shown, the placeholder included.
                mVideoList = new ArrayList<>();
                mVideoList.add(new PersonVideoBean(filePath, data.getData().getFullurl(),data.getData().getUrl()));
                mVideoSelectedAdapter.setNewData(mVideoList);
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // On failure the current entry stays, so an earlier video or the placeholder is
                // still shown.
                toast(e.getMessage());
            }
        });
    }

    private void startSelectVideo(){
        // Both storage permissions must already be granted to open the picker directly; otherwise
        // a tips dialog explains the need and both are requested.
        if (XXPermissions.isGranted(getActivity(), Permission.WRITE_EXTERNAL_STORAGE) &&
                XXPermissions.isGranted(getActivity(), Permission.READ_EXTERNAL_STORAGE)) {
            // The picker's first selection is uploaded; cancelling leaves the grid unchanged.
            VideoSelectActivity.start((BaseActivity) getContext(), 1, new VideoSelectActivity.OnVideoSelectListener() {
                @Override
                public void onSelected(List<VideoSelectActivity.VideoBean> data) {
                    upVideo(data.get(0).getVideoPath());
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(), R.style.home_vip_dialog);
            permissionTipsDialog.show();
            permissionTipsDialog.setTitleTips("权限说明");
            permissionTipsDialog.setInfo("存储权限：允许同城蜜蜜约读取本地视频文件并上传到服务器");
            // 申请权限
            XXPermissions.with(getActivity())
                    .permission(Permission.READ_EXTERNAL_STORAGE).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // On grant the same picker opens as in the already-granted branch.
                            VideoSelectActivity.start((BaseActivity) getContext(), 1, new VideoSelectActivity.OnVideoSelectListener() {
                                @Override
                                public void onSelected(List<VideoSelectActivity.VideoBean> data) {
                                    upVideo(data.get(0).getVideoPath());
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Denial only shows a toast; the placeholder or current video stays.
                            toast("你拒绝了权限，无法使用相应的功能");
                        }
                    });
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Sends the stored URL as file_path; success or failure shows a toast and hides the dialog
     * opened in onClick.
     */
    private void commitPersonVideo(String videoUrl){
        EasyHttp.post(this).api(new PersonVideoUpApi().setFile_path(videoUrl)).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData result) {
                toast("上传成功");
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                hideDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.commit_st:
                // The dialog is shown before the check, so the else branch has to hide it again
                // itself.
                showDialog();
                // Submits only when entry 0 is not the placeholder, sending its getVideoUrl value;
                // with only the placeholder it shows a toast instead.
                if (!mVideoSelectedAdapter.getData().isEmpty()
                        && !mVideoSelectedAdapter.getData().get(0).getVideoFullUrl().equals("video")){
                    commitPersonVideo(mVideoSelectedAdapter.getData().get(0).getVideoUrl());
                } else {
                    hideDialog();
                    toast("请先上传视频");
                }
                break;
            default:
                break;
        }
    }
}
