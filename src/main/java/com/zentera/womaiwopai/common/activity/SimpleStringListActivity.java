/*
 * Shows a titled list of strings passed in through the launching Intent. Tapping a row ends the
 * screen with that string as its result. The extras "title" and "array" fill the head bar and the
 * list. The tapped element goes back under "result" with RESULT_OK.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.SimpleStringAdapter;

/**
 * 快递类型选择页面
 */
public class SimpleStringListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private SimpleStringAdapter mAdapter;
    private String[] mArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_string_list);
        init();
    }

    private void init() {
        // getExtras() is dereferenced directly, so the caller must put at least one extra, and
        // "array" should be non-null for the adapter to get rows.
        String title = getIntent().getExtras().getString("title");
        mArrayList = getIntent().getExtras().getStringArray("array");
        WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.simple_string_list_headbar);
        headBar.setDefaultBackEvent(this);
        headBar.setTitle(title);
        mListView = (ListView) findViewById(R.id.expressage_type_list);
        mAdapter = new SimpleStringAdapter(this, mArrayList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //快递类型
        Intent intent = new Intent();
        // The click position indexes the same array given to the adapter, so the returned value is
        // the tapped text. For example, with array {"A","B"}, tapping row 1 returns "B".
        intent.putExtra("result", mArrayList[position]);
        setResult(RESULT_OK, intent);
        finish();
    }

}
