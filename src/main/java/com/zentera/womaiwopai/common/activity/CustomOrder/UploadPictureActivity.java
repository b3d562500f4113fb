/*
 * Lets the user add pictures by camera or gallery, shows them as removable thumbnails, and passes
 * them on to the price step. Taps on add_btn, ll_paizhao and ll_xiangce open a chooser panel and
 * start a capture through photoImageUtils. onActivityResult then turns the returned picture into a
 * path and appends a map entry to imgPathList through setImageView. setImg rebuilds the thumbnail
 * row from that list on every change. The header's right button copies the list into the app-wide
 * URL list and starts InputPriceActivity, and a "user_need_list" event closes the screen.
 */
package com.zentera.womaiwopai.common.activity.CustomOrder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;
import com.zentera.womaiwopai.utils.BitmapUtils;
import com.zentera.womaiwopai.utils.PhotoImageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 上传图片
 */
public class UploadPictureActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView add_btn;
	private LinearLayout ll_paizhao, ll_xiangce;
	private TextView tv_bt;
	private RelativeLayout pic_description, rl_picture_layout;
	private PhotoImageUtils photoImageUtils;
	/**
	 * Results with this code are read from the Uri returned in the Intent; results with REQ_CAMERA
	 * are resolved by photoImageUtils.
	 */
	private static final int REQUEST_PIC = 1;// 请求相册代码
	private static final int REQUEST_CAMERA = 2;
	public static final int REQ_CAMERA = 0x3ea;

	private File cameraFile;// 照片文件
	/**
	 * One map per picture, with key "normal" for the file path and "width" and "height" for the
	 * decoded size as strings; this list is what gets handed on to the next screen.
	 */
	private ArrayList<HashMap<String, String>> imgPathList = new ArrayList<HashMap<String, String>>();
	/**
	 * Only touched on delete, where the entry keyed by the removed picture's path is dropped.
	 */
	private HashMap<String, String> imageUrlList = new HashMap<String, String>();
	private LinearLayout mTakephoteListView;
	private ImageView dele_iv;
	/**
	 * Becomes true after the first add_btn tap, and from then on every activity result restores
	 * the description and hides the chooser panel.
	 */
	private boolean flag = false;

	/**
	 * Reset and counted up in setImg, so after each rebuild it equals the number of thumbnails
	 * shown.
	 */
	private int picCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadpic_layout);
		EventBus.getDefault().register(this);
		WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.upload_pic_headbar);
		pic_description = (RelativeLayout) this
				.findViewById(R.id.pic_description);
		rl_picture_layout = (RelativeLayout) this
				.findViewById(R.id.rl_picture_layout);
		mTakephoteListView = (LinearLayout) this
				.findViewById(R.id.take_photo_list_view);
		ll_paizhao = (LinearLayout) this.findViewById(R.id.ll_paizhao);
		ll_xiangce = (LinearLayout) this.findViewById(R.id.ll_xiangce);
		add_btn = (ImageView) this.findViewById(R.id.add_btn);
		tv_bt = (TextView) findViewById(R.id.tv_bt);
		add_btn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		ll_paizhao.setOnClickListener(this);
		ll_xiangce.setOnClickListener(this);
		tv_bt.setOnClickListener(this);
		headBar.setTitle("拍照上传");
		headBar.setRightText("下一步/跳过");
		headBar.setRightTextColor(getResources().getColor(
				R.color.color_orange_text));
		headBar.setDefaultBackEvent(this);
		photoImageUtils = new PhotoImageUtils(this);
		headBar.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {

			@Override
			public void onRightButtonClick(View rightButton) {
				// The current image list replaces the app-wide list, before moving on to
				// InputPriceActivity with key "1".
				WomaiwopaiApp.getApp().getUrlList().clear();
				WomaiwopaiApp.getApp().getUrlList().addAll(imgPathList);
				Intent intent = new Intent(UploadPictureActivity.this,
						InputPriceActivity.class);
				intent.putExtra("key", "1");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onResponse(ProxyEntity response) {
		super.onResponse(response);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps the description for the camera/gallery chooser panel.
		case R.id.add_btn:
			flag = true;
			pic_description.setVisibility(View.GONE);
			rl_picture_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_paizhao:
			photoImageUtils.openCarcme(null);
			break;
		case R.id.ll_xiangce:
			photoImageUtils.takePic();
			break;
		// Closes the chooser panel without picking anything.
		case R.id.tv_bt:
			rl_picture_layout.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (flag) {
			pic_description.setVisibility(View.VISIBLE);
			rl_picture_layout.setVisibility(View.GONE);
		}
		// A gallery pick is used only if the Intent and its Uri are both present, so a cancelled
		// pick adds nothing.
		if (requestCode == REQUEST_PIC) {
			if (data != null) {
				Uri originalUri = data.getData();
				if (originalUri != null) {
					String path = BitmapUtils.getRealPathFromURI(
							UploadPictureActivity.this, originalUri);
					setImageView(path, data);
				}
			}
		} else if (requestCode == REQ_CAMERA) {
			if (resultCode == RESULT_OK) {
				pic_description.setVisibility(View.VISIBLE);
				String path = photoImageUtils.dealOnActivityResultGetImagePath(
						requestCode, resultCode, data);
				setImageView(path, data);

			}
		}
	}

	/**
	 * Decodes the picture once only to read its size; for an 800 by 600 bitmap the stored map is
	 * normal=path, width="800", height="600".
	 */
	private void setImageView(String path, Intent data) {
		Bitmap bm = photoImageUtils.getimage(path);
		String width = String.valueOf(bm.getWidth());
		String height = String.valueOf(bm.getHeight());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("normal", path);
		map.put("width", width);
		map.put("height", height);
		imgPathList.add(map);
		setImg();
	}

	/****
	 * 创建控件，显示已选图片
	 */
	private void setImg() {
		// Every call clears and re-inflates all thumbnails, so the row always mirrors imgPathList
		// in order.
		mTakephoteListView.removeAllViews();
		if (imgPathList.size() == 0) {
			mTakephoteListView.setVisibility(View.GONE);
		} else {
			mTakephoteListView.setVisibility(View.VISIBLE);
		}
		picCount = 0;

		for (int i = 0; i < imgPathList.size(); i++) {
			// add_btn is hidden once three or more pictures are listed; because this check sits
			// inside the loop, it changes only when at least one picture exists.
			if (imgPathList.size() >= 3) {
				add_btn.setVisibility(View.GONE);
			} else {
				add_btn.setVisibility(View.VISIBLE);
			}
			// Final copy captured by both listeners, so each thumbnail acts on its own entry
			// rather than on the loop index.
			final HashMap<String, String> data = imgPathList.get(i);
			String url = data.get("normal");
			final Bitmap image = photoImageUtils.getimage(url);
			View view = View.inflate(UploadPictureActivity.this,
					R.layout.free_consult_add_pic_item, null);
			ImageView iv = (ImageView) view.findViewById(R.id.ivAttach);

			dele_iv = (ImageView) view.findViewById(R.id.dele_iv);
			iv.setImageBitmap(image);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(UploadPictureActivity.this,
							ImageShowActivity.class);
					intent.putExtra("imgPath", data.get("normal"));
					startActivity(intent);
				}
			});

			dele_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String imgPath = data.get("normal");

					// Removes every entry with the same path; ii-- re-checks the slot that shifted
					// down, so for [A, B, A] deleting A removes index 0, re-checks B at 0, then
					// removes the A now at index 1.
					for (int ii = 0; ii < imgPathList.size(); ii++) {
						if (imgPath != null
								&& imgPath.equals(imgPathList.get(ii).get(
										"normal"))) {
							imgPathList.remove(ii);
							imageUrlList.remove(imgPath);
							ii--;
						}
					}
					setImg();
				}
			});

			mTakephoteListView.addView(view);
			picCount++;
		}
	}

	public void onEventMainThread(ObjectEvent objectEvent) {
		if (objectEvent.getEventType().equals("user_need_list")) {
			finish();
		}
	}
}
