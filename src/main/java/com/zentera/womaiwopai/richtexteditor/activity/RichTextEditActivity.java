/*
 * Hosts an editable list of rich-text items, each with text and an image, backed by one ArrayList
 * shared with RichTextEditAdapter. Row taps reported by the adapter's listener either reorder
 * items through RichTextEditList or open a child screen. Text goes to RichTextEditTextActivity, an
 * empty image to the multi-image picker, and an existing image to PicEditActivity. The tapped
 * index is saved in currentEditItemIndex before launching, and onActivityResult writes the
 * returned value into the item at that index, so the list order must hold between launch and
 * result.
 */
package com.zentera.womaiwopai.richtexteditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zentera.uicomponent.conponent.pickpic.activity.MultiplePickPicActivity;
import com.zentera.uicomponent.conponent.pickpic.bean.ImageVo;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.richtexteditor.adapter.RichTextEditAdapter;
import com.zentera.womaiwopai.richtexteditor.component.RichTextEditList;
import com.zentera.womaiwopai.richtexteditor.model.RichTextItemVo;

import java.util.ArrayList;
import java.util.Collections;

public class RichTextEditActivity extends BaseActivity implements View.OnClickListener {

    private RichTextEditList mListView;

    private RichTextEditAdapter mAdapter;//适配器
    /**
     * This same list object is handed to the adapter, so edits through mAdapter.getArrayList() and
     * the swaps done here act on one shared list.
     */
    private ArrayList<RichTextItemVo> arrayList = new ArrayList<>();//List数据

    /**
     * Set by each callback that opens a child screen and read when its result returns;
     * insertPicItem also moves it forward past each image it inserts.
     */
    private int currentEditItemIndex = 0;//当前点击编辑item的下标

    public static final int EDIT_TEXT = 1;//编辑文字的请求码
    public static final int SELECT_IMAGE = 2;//选择图片的请求码
    public static final int EDIT_IMAGE = 3;//编辑图片的请求码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_rich_text);

        //初始添加一个空的item
        for (int i = 0; i < 1; i++) {
            RichTextItemVo vo = new RichTextItemVo();
            vo.setText("");
            arrayList.add(i, vo);
        }
        
        ImageView addItem = (ImageView) findViewById(R.id.rich_edit_add_item);
        addItem.setOnClickListener(this);
        mListView = (RichTextEditList) findViewById(R.id.rich_edit_list);
        mAdapter = new RichTextEditAdapter(this, arrayList);
        mAdapter.setAbsListView(mListView);
        mListView.setAdapter(mAdapter);

        //点击某个item之后的操作监听
        mAdapter.setOnRichTextEditOptionListener(new RichTextEditAdapter.OnRichTextEditOptionListener() {
            /**
             * 上移item
             * @param index
             */
            @Override
            public void onChangeToUp(int index) {
                // Moving up or down only asks the list view to swap rows; the matching swap of the
                // data happens later in onChangeComplete.
                mListView.changeItem(index, index - 1);
            }

            /**
             * 下移item
             * @param index
             */
            @Override
            public void onChangeToDown(int index) {
                mListView.changeItem(index, index + 1);
            }

            /**
             * 编辑textView内容
             * @param index
             */
            @Override
            public void onChangeText(int index) {
                currentEditItemIndex = index;
                Intent intent = new Intent(RichTextEditActivity.this, RichTextEditTextActivity.class);
                intent.putExtra("value", mAdapter.getArrayList().get(index).getText());
                startActivityForResult(intent, EDIT_TEXT);
            }

            /**
             * 编辑图片
             * @param index
             */
            @Override
            public void onImageClick(int index) {
                currentEditItemIndex = index;
                RichTextItemVo vo = mAdapter.getArrayList().get(currentEditItemIndex);
                // An item with neither a local path nor a remote URL has no image yet, so tapping
                // opens the picker to add images; otherwise it opens the single-image editor.
                if(TextUtils.isEmpty(vo.getLocalUri()) && TextUtils.isEmpty(vo.getImgUrl())){
                    openPickPicActivity();
                }else{
                    openPicEditActivity();
                }

            }
        });

        mListView.setOnChangeCompleteListener(new RichTextEditList.OnChangeCompleteListener() {
            @Override
            public void onChangeComplete(int first, int second) {
                // Runs once the list view has finished moving the two rows; swapping the entries
                // in the backing list keeps the data in the same order as the rows before
                // rebinding.
                Collections.swap(arrayList, first, second);
                mAdapter.setArrayList(arrayList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 编辑页面返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissLoading();
        switch (requestCode) {
            case EDIT_TEXT:
                if (resultCode == RESULT_OK) {
                    // The edited string replaces the item's text at the index saved when the text
                    // screen was opened.
                    String textValue = data.getStringExtra("result");
                    RichTextItemVo vo = mAdapter.getArrayList().get(currentEditItemIndex);
                    vo.setText(textValue);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case SELECT_IMAGE:
                if (resultCode == RESULT_OK && (ArrayList<ImageVo>) data.getSerializableExtra("result") != null) {
                    ArrayList<ImageVo> selectArrayList = (ArrayList<ImageVo>) data.getSerializableExtra("result");
                    // The picker returns a list, which insertPicItem may spread over several
                    // items.
                    insertPicItem(selectArrayList);
                }
                break;
            case EDIT_IMAGE:
                if (resultCode == RESULT_OK) {
                    // PicEditActivity returns either a new local path or an empty string for
                    // deletion; the remote URL is cleared in both cases so the local path alone
                    // decides what the row shows.
                    String imageValue = data.getStringExtra("result");
                    RichTextItemVo vo = mAdapter.getArrayList().get(currentEditItemIndex);
                    vo.setLocalUri(imageValue);
                    vo.setImgUrl("");
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 跳转图片选择页面
     */
    private void openPickPicActivity() {
        Intent intent = new Intent(this, MultiplePickPicActivity.class);
        Bundle bundle = new Bundle();
        // Allows up to 16 images in one pick.
        bundle.putInt("maxNum", 16);
        intent.putExtras(bundle);
        startActivityForResult(intent, SELECT_IMAGE);
    }

    /**
     * 跳转图片编辑页面
     */
    private void openPicEditActivity() {
        Intent intent = new Intent(this, PicEditActivity.class);
        RichTextItemVo vo = mAdapter.getArrayList().get(currentEditItemIndex);
        Bundle bundle = new Bundle();
        // Only the local path is passed, so an item that has just a remote URL reaches the editor
        // without a local path.
        bundle.putString("localUri", vo.getLocalUri());
        intent.putExtras(bundle);
        startActivityForResult(intent, EDIT_IMAGE);
    }

    /**
     * 选择图片页面回传图片后,插入图片
     *
     * @param selectArrayList
     */
    private void insertPicItem(ArrayList<ImageVo> selectArrayList) {
        // The first picked image replaces the tapped item's image and keeps its text; each further
        // image becomes a new item inserted right after the previous one, with
        // currentEditItemIndex following it. Example: tapping item 2 and picking A, B, C sets item
        // 2 to A, inserts B at 3 and C at 4, and leaves the index at 4.
        for (int i = 0; i < selectArrayList.size(); i++) {
            if (i == 0) {
                RichTextItemVo vo = mAdapter.getArrayList().get(currentEditItemIndex);
                vo.setLocalUri(selectArrayList.get(0).getLocalUri());
                vo.setImgUrl("");
            } else {
                RichTextItemVo vo = new RichTextItemVo();
                vo.setLocalUri(selectArrayList.get(i).getLocalUri());
                mAdapter.getArrayList().add(currentEditItemIndex + 1, vo);
                currentEditItemIndex += 1;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rich_edit_add_item:
                // The add button at the top always inserts an empty item at position 0, which the
                // adapter animates in.
                mAdapter.addEmptyListItem(0);
                break;
        }
    }
}
