/*
 * Reads every image path from MediaStore and shows the images in a grid. The grid's adapter
 * records the user's choice in its static selectedImage list. onSelectChange keeps the head bar's
 * count in step with that list. maxNum is read from the intent and passed to the adapter. The
 * finish button copies the selection into the result intent.
 */
package com.zentera.uicomponent.conponent.pickpic.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.zentera.uicomponent.R;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.uicomponent.conponent.pickpic.adapter.MultiplePickPicGridViewAdapter;
import com.zentera.uicomponent.conponent.pickpic.bean.ImageVo;

import java.util.ArrayList;

/**
 * 多图片选择页面：列出手机里的图片，最多选maxNum张，
 * 点“完成”后把选中的 ArrayList<ImageVo> 放在 result 里返回
 */
public class MultiplePickPicActivity extends Activity implements MultiplePickPicGridViewAdapter.OnPicStateChangeListener {

	private WmwpHeadBar mHeadBar;
	private MultiplePickPicGridViewAdapter mAdapter;
	private int maxNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_pick_pic_layout);
		// Without a maxNum extra, only one image may be chosen.
		maxNum = getIntent().getIntExtra("maxNum", 1);

		mHeadBar = (WmwpHeadBar) findViewById(R.id.multiple_pick_pic_headbar);
		mHeadBar.setDefaultBackEvent(this);
		mHeadBar.setTitle("选择图片");
		mHeadBar.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
			@Override
			public void onRightButtonClick(View v) {
				Intent intent = new Intent();
				// Copied into a new list so the result does not share the static list, which the
				// next visit clears.
				intent.putExtra("result", new ArrayList<ImageVo>(MultiplePickPicGridViewAdapter.selectedImage));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		GridView gridView = (GridView) findViewById(R.id.multiple_pick_pic_grid);
		mAdapter = new MultiplePickPicGridViewAdapter(this, queryImages(), R.layout.multiple_pick_pic_grid_item, maxNum, this);
		// 选中列表是静态的，每次进来先清空上次的选择
		mAdapter.reset();
		gridView.setAdapter(mAdapter);
		// Sets the count label before any tap, e.g. 完成(0/9) when maxNum is 9.
		onSelectChange();
	}

	/**
	 * 手机里的全部图片，最新的在前
	 */
	private ArrayList<ImageVo> queryImages() {
		ArrayList<ImageVo> images = new ArrayList<ImageVo>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves the list empty, so the grid shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageVo vo = new ImageVo();
				// Column 0 is DATA, the only column requested, which holds the file path.
				vo.setLocalUri(cursor.getString(0));
				images.add(vo);
			}
			cursor.close();
		}
		return images;
	}

	@Override
	public void onSelectChange() {
		mHeadBar.setRightText("完成(" + MultiplePickPicGridViewAdapter.selectedImage.size() + "/" + maxNum + ")");
	}
}
