/*
 * Shows the signed-in user's photo album from the server as a list, lets the user preview it, pick
 * photos to delete, and add new ones from the picker or the camera. getUserPhoto loads the album
 * into the adapter, or shows the empty hint when there is nothing. An added image passes through
 * updateImage, which compresses and uploads it, then setUserPhoto, which adds the returned URL to
 * the album, then getUserPhoto again. Delete mode is shared state: isDelete, the adapter's
 * setIsDelete value and the right title all change together. mIdList tracks the pending delete
 * requests across their callbacks.
 */
package com.galsavo.mimi.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.PhotoDeleteApi;
import com.galsavo.mimi.http.api.UpdateImageApi;
import com.galsavo.mimi.http.api.UserVideoImgGetApi;
import com.galsavo.mimi.http.api.UserVideoImgSetApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.UserPhontAdapter;
import com.galsavo.mimi.ui.dialog.PermissionTipsDialog;
import com.galsavo.mimi.ui.dialog.PhotoTipsDialog;
import com.galsavo.mimi.ui.dialog.PictureTipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends AppActivity  {

	//相册主体
	private RelativeLayout rlPicture;

	//列表
	private RecyclerView rvPicture;
	//无资料 布局
	private LinearLayout tlPictureHint;

	//请上传你真实的相片
	private AppCompatTextView tvPictureAdd;
	//上传认证视频
	private AppCompatTextView tvPictureAttestation;
	private AppCompatImageView ivPictureCardUp;
	private AppCompatTextView tvPictureCardLook;//查看相册例图
	//相册适配器
	private UserPhontAdapter mUserPhontAdapter;

	/**
	 * True while in multi-select delete mode. It makes item clicks toggle selection instead of
	 * opening the preview. A long-press sets it; it is cleared when a right-title click finds
	 * nothing selected or when every pending delete has succeeded.
	 */
	private boolean isDelete = false;
	/**
	 * Ids still waiting for a successful delete response. It is rebuilt on each right-title click
	 * and shrinks with each deletePhoto success, so an empty list marks the batch as done.
	 */
	private List<String> mIdList;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_picture;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	@Override
	protected void initView() {
		rlPicture =findViewById(R.id.rl_picture);
		rvPicture =findViewById(R.id.rv_picture);
		tvPictureAdd =findViewById(R.id.tv_picture_add);
		tvPictureAttestation =findViewById(R.id.tv_picture_attestation);
		tlPictureHint =findViewById(R.id.tl_picture_hint);
		ivPictureCardUp =findViewById(R.id.iv_picture_card_up);
		tvPictureCardLook =findViewById(R.id.tv_picture_card_look);
		setOnClickListener(ivPictureCardUp,tvPictureCardLook,tvPictureCardLook,tvPictureAdd,tvPictureAttestation);
		mUserPhontAdapter =new UserPhontAdapter(getContext(),false);
		mUserPhontAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {

			if(!isDelete){

				// Builds the preview list from every item's image path in adapter order, so the
				// tapped position points at the same picture. Tapping the third of five items
				// opens the previewer at index 2 over all five paths.
				List<String> pics = new ArrayList<>();
				for (int i = 0; i < mUserPhontAdapter.getItemCount(); i++) {
					pics.add(mUserPhontAdapter.getItem(i).getFile_path_image());
				}
				ImagePreviewActivity.start(getContext(), pics, position);
			}else{
				// Flips the tapped item's selected flag, then redraws the whole list so its marker
				// updates.
				if(mUserPhontAdapter.getItem(position).isIs_selected()){
					mUserPhontAdapter.getItem(position).setIs_selected(false);
				}else{
					mUserPhontAdapter.getItem(position).setIs_selected(true);
				}

				mUserPhontAdapter.notifyDataSetChanged();
			}




		});
		mUserPhontAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
				// Enters delete mode: setIsDelete(2) is used on entry and setIsDelete(1) on exit,
				// and the long-pressed item starts out selected.
				mUserPhontAdapter.setIsDelete(2);
				mUserPhontAdapter.getItem(position).setIs_selected(true);
				mUserPhontAdapter.notifyDataSetChanged();
				isDelete=true;
				// The right title now reads "删除" and acts as the delete button, handled by
				// onRightClick.
				setRightTitle("删除");
				// Returning true consumes the press, so the item click does not also fire.
				return true;
			}
		});
		rvPicture.setAdapter(mUserPhontAdapter);








	}

	@Override
	public void onRightClick(View view) {
		// Collects the ids of all selected items as strings; the list is rebuilt on every click.
		mIdList = new ArrayList<>();
		for (int i = 0; i < mUserPhontAdapter.getItemCount(); i++) {
			if(mUserPhontAdapter.getItem(i).isIs_selected()){
				Log.e("删除的ID",""+mUserPhontAdapter.getItem(i).getId());
				mIdList.add(""+mUserPhontAdapter.getItem(i).getId());
			}
		}
		// With any selection, one request per id is sent at once. With none, the click just leaves
		// delete mode without contacting the server.
		if(mIdList.size()>0){
			for (int i = 0; i < mIdList.size(); i++) {
				deletePhoto(mIdList.get(i));
			}
		}else{
			setRightTitle("");
			isDelete=false;
			mUserPhontAdapter.setIsDelete(1);
			mUserPhontAdapter.notifyDataSetChanged();
		}
	}

	private void deletePhoto(String id){
		PostRequest post = EasyHttp.post(this);
		PhotoDeleteApi photoDeleteApi = new PhotoDeleteApi().setId(id);
		post.api(photoDeleteApi);
		post.request(new HttpCallback<HttpData>(this) {
			@Override
			public void onSucceed( HttpData result) {
				// Removes the finished id by value. Delete mode is reset and the album reloaded
				// only after the last pending id succeeds. With three ids selected, only the third
				// success triggers the reset.
				if(mIdList.size() > 0){
				  mIdList.remove(id);
				}
				if(mIdList.size()<=0){
					setRightTitle("");
					isDelete=false;
					mUserPhontAdapter.setIsDelete(1);
					mUserPhontAdapter.notifyDataSetChanged();
					toast("删除成功");

					getUserPhoto();
				}
			}
		});
	}

	@Override
	protected void initData() {
		setTitle("相册");

		
		// First load of the album when the screen's data is set up.
		getUserPhoto();
	}
	@SingleClick
	@Override
	public void onClick(View v) {
		if(v==ivPictureCardUp){
			// Chooser dialog whose listener offers two sources, the photo album or the camera.
			PictureTipsDialog pictureTipsDialog =new PictureTipsDialog(this,R.style.home_vip_dialog);
			pictureTipsDialog.show();
			pictureTipsDialog.setPictureTipsListener(new PictureTipsDialog.PictureTipsListener() {
				@Override
				public void photo() {
					// With both storage permissions already granted, the picker opens straight
					// away. Otherwise an explanation dialog is shown and the permissions are
					// requested, and the picker opens on grant.
					if (XXPermissions.isGranted(PictureActivity.this, Permission.READ_EXTERNAL_STORAGE)
							&& XXPermissions.isGranted(PictureActivity.this, Permission.WRITE_EXTERNAL_STORAGE)

					) {
						ImageSelectActivity.start(PictureActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {

							@Override
							public void onSelected(List<String> data){
								// Only the first selected path is uploaded.
								updateImage(new File(data.get(0)));
							}
 
						});
						pictureTipsDialog.dismiss();




					}else{
						PermissionTipsDialog permissionTipsDialog =new PermissionTipsDialog(PictureActivity.this,R.style.home_vip_dialog);
						permissionTipsDialog.show();
						permissionTipsDialog.setTitleTips("相册权限说明");
						permissionTipsDialog.setInfo("相册：允许同城蜜蜜约访问相册来选取图片来上传修改您的头像");
						XXPermissions.with(PictureActivity.this)
				
								.permission(Permission.READ_EXTERNAL_STORAGE)
								.permission(Permission.WRITE_EXTERNAL_STORAGE)
								.request(new OnPermissionCallback() {

									@Override
									public void onGranted(List<String> permissions, boolean all) {



										ImageSelectActivity.start(PictureActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {

											@Override
											public void onSelected(List<String> data){
												updateImage(new File(data.get(0)));
											}

										});
										pictureTipsDialog.dismiss();
									}

									@Override
									public void onDenied(List<String> permissions, boolean never) {
										toast("你拒绝了权限，无法访问相册");

									}
								});

					}





				}

				@Override
				public void camera() {
					// The camera path needs camera access as well as both storage permissions
					// before it opens directly.
					if (XXPermissions.isGranted(PictureActivity.this, Permission.CAMERA)
							&& XXPermissions.isGranted(PictureActivity.this, Permission.READ_EXTERNAL_STORAGE)
							&& XXPermissions.isGranted(PictureActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {



						CameraActivity.start((BaseActivity) getActivity(), new CameraActivity.OnCameraListener() {

							@Override
							public void onSelected(File file) {
								// A captured file goes through the same compress-and-upload step
								// as a picked image.
								updateImage(file);
							}




							@Override
							public void onError(String error) {
								toast(error);

							}

						});
						// Either path closes the chooser once the picker or camera is opened.
						pictureTipsDialog.dismiss();
					}else{
						PermissionTipsDialog permissionTipsDialog =new PermissionTipsDialog(PictureActivity.this,R.style.home_vip_dialog);
						permissionTipsDialog.show();
						permissionTipsDialog.setTitleTips("权限说明");
						permissionTipsDialog.setInfo("相机：允许同城蜜蜜约使用相机功能拍摄照片并上传到您的相册\n" +
								"相册：允许同城蜜蜜约访问您的相册并选择图片上传到您的相册");
						XXPermissions.with(PictureActivity.this)
					
								.permission(Permission.READ_EXTERNAL_STORAGE)
								.permission(Permission.CAMERA)
								.permission(Permission.WRITE_EXTERNAL_STORAGE)
								.request(new OnPermissionCallback() {

									@Override
									public void onGranted(List<String> permissions, boolean all) {
										CameraActivity.start((BaseActivity) getActivity(), new CameraActivity.OnCameraListener() {

											@Override
											public void onSelected(File file) {
												updateImage(file);
											}




											@Override
											public void onError(String error) {
												toast(error);

											}

										});
										pictureTipsDialog.dismiss();
									}

									@Override
									public void onDenied(List<String> permissions, boolean never) {
										toast("你拒绝了权限，无法访问相册");

									}
								});
					}
				}
			});
		}else if(v==tvPictureCardLook){
			// Shows the dialog with example album photos.
			new PhotoTipsDialog(this,R.style.home_vip_dialog).show();
		}else if(v==tvPictureAdd){
			// This path opens the picker without the permission check that the chooser dialog
			// performs.
			ImageSelectActivity.start((BaseActivity) getActivity(), new ImageSelectActivity.OnPhotoSelectListener() {

				@Override
				public void onSelected(List<String> data){
					onImageSelected(data);
				}

			});
		}else if(v==tvPictureAttestation){
			// The stored auth flag decides the target: authenticated users go to photo selection,
			// others to the certification instructions.
			if(SpConfigUtils.getIsAuth()){
				SelectPhotoActivity.start(getContext(),false);
			}else{
				startActivity(CertificationInstructionsActivity.class);
			}
		}
	}

	/**
	 * Uploads only the first path of the selection.
	 */
	private void onImageSelected(List<String> data) {
		updateImage(new File(data.get(0)));
	}

	/**
	 * 获取相册
	 */
	private void getUserPhoto(){
		PostRequest post = EasyHttp.post(this);
		// Queries the album of the user id stored in preferences.
		UserVideoImgGetApi userVideoImgGetApi = new UserVideoImgGetApi()
				.setBe_user_id(""+SpConfigUtils.getUserId())
				.setFile_type()
				.setSecurity()
				.setList_rows()
				.setPage();
		post.api(userVideoImgGetApi);
		post.request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
			@Override
			public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
				// An empty list shows the hint and hides the album. Otherwise the album is shown
				// and the adapter data is replaced with the result.
				if(result!=null){
					if(result.getData().getData().isEmpty()){
						tlPictureHint.setVisibility(View.VISIBLE);
						rlPicture.setVisibility(View.GONE);
					}else{
						tlPictureHint.setVisibility(View.GONE);
						rlPicture.setVisibility(View.VISIBLE);
						mUserPhontAdapter.setData(result.getData().getData());
					}
					
				}
				
			}
		});
	}
	/**
	 * 压缩并上传图片，成功后加入相册
	 */
	final void updateImage(File file) {
		// Decodes the file and subsamples it toward a 1080×1920 bound, keeping large photos small
		// before upload.
		Bitmap bitmap = ImageUtils.getBitmap(file);
		Bitmap compressBitmap = ImageUtils.compressBySampleSize(
				bitmap, 1080, 1920);

		// The uploaded file is the compressed JPEG copy, not the picked original. It is kept in the
		// cache: save2Album inserts it into MediaStore as "image/*", which MediaProvider refuses
		// from Android 11 on.
		file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
		// Writes the compressed bitmap as JPEG to the cache file named above.
		ImageUtils.save(compressBitmap, file, Bitmap.CompressFormat.JPEG);

		PostRequest post = EasyHttp.post(this);
		// Uploads the cache file; the URL returned in the result is handed to setUserPhoto.
		UpdateImageApi resetApi = new UpdateImageApi().setImage(file).setEvent("header");
		post.api(resetApi);
		post.request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {

			@Override
			public void onSucceed( HttpData<UpdateImageApi.Bean> result) {
				setUserPhoto(result.getData().getUrl());
			}
		});
	}
	/**
	 * 添加图片到用户相册
	 */
	private void setUserPhoto(String url){
		PostRequest post = EasyHttp.post(this);
		// Registers the uploaded URL as a new album entry.
		UserVideoImgSetApi setApi = new UserVideoImgSetApi()
				.setFile_path(url)
				.setFile_type()
				.setPersonal_photos("0")
				.setSecurity();
		post.api(setApi);
		post.request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
			@Override
			public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
				// Reloads the album so the new photo appears in the list.
				getUserPhoto();
			}
		});
	}


}
