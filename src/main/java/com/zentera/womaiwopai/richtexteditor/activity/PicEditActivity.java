package com.zentera.womaiwopai.richtexteditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.uicomponent.conponent.pickpic.activity.MultiplePickPicActivity;
import com.zentera.uicomponent.conponent.pickpic.bean.ImageVo;
import com.zentera.uicomponent.utils.ImageLoaderUtils;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;

import java.util.ArrayList;

public class PicEditActivity extends BaseActivity implements View.OnClickListener {

    private WmwpHeadBar mHeadbar;
    private TextView mDeleteBtn;
    private TextView mChangeBtn;
    private ImageView mImageView;

    /**
     * Current image path: it starts as the one passed in and is overwritten when the user picks a
     * replacement, so confirming returns whichever image is on screen.
     */
    private String localUri = "";

    /**
     * Request code for the picker opened by the change button, matched in onActivityResult.
     */
    public static final int SELECT_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_edit);
        init();
    }

    private void init() {
        Bundle bundleObject = getIntent().getExtras();
        if(bundleObject != null){
            localUri = bundleObject.getString("localUri");
        }
        mHeadbar = (WmwpHeadBar) findViewById(R.id.pic_edit_headbar);
        mHeadbar.setDefaultBackEvent(this);
        mHeadbar.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                // Confirm returns the current path, which is either the original or a picked
                // replacement.
                resultActivity(localUri);
            }
        });
        mDeleteBtn = (TextView) findViewById(R.id.pic_edit_delete);
        mDeleteBtn.setOnClickListener(this);
        mChangeBtn = (TextView) findViewById(R.id.pic_edit_change);
        mChangeBtn.setOnClickListener(this);

        mImageView = (ImageView) findViewById(R.id.pic_edit_image);
        ImageLoaderUtils.displayNomalImage("file://" + localUri, mImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic_edit_delete:
                // Deletion is reported as an empty path; RichTextEditActivity stores it as the
                // item's local path, so the row falls back to the default add-picture image.
                resultActivity("");
                break;
            case R.id.pic_edit_change:
                openPickPicActivity();
                break;
        }
    }

    /**
     * 选择图片页面返回的结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissLoading();
        switch (requestCode) {
            case SELECT_IMAGE:
                // Only the first entry is read because the picker is opened with maxNum 1.
                if(resultCode == RESULT_OK && (ArrayList<ImageVo>)data.getSerializableExtra("result") != null){
                    ArrayList<ImageVo> selectArrayList = (ArrayList<ImageVo>)data.getSerializableExtra("result");
                    localUri = selectArrayList.get(0).getLocalUri();
                    ImageLoaderUtils.displayNomalImage("file://" + localUri, mImageView);
                }
                break;
        }
    }

    /**
     * 跳转图片选择页面
     */
    private void openPickPicActivity(){
        Intent intent = new Intent(this, MultiplePickPicActivity.class);
        Bundle bundle = new Bundle();
        // Limits the picker to a single image, matching the get(0) read in onActivityResult.
        bundle.putInt("maxNum", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, SELECT_IMAGE);
    }

    /**
     * 返回修改结果
     * @param resultUri
     */
    private void resultActivity(String resultUri){
        // Reuses the launching intent as the result intent, so its original extras travel back
        // beside "result".
        Intent intent = getIntent();
        intent.putExtra("result", resultUri);
        setResult(RESULT_OK, intent);
        finish();
    }
}
