/*
 * Lists the followed experts loaded through GuanzhuProxy, whose replies arrive in onResponse. A
 * reply with action get_guanzhu_list replaces the adapter's list, while any error or an empty list
 * shows the no-data tip and clears the list. Tapping an item asks ChooseGoodsTypePersenter for its
 * goods type and then opens either the native detail screen or a web view. Returning from an
 * activity started for a result reloads the list, so follow changes made there show up.
 */
package com.zentera.womaiwopai.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.activity.detail.GoodsDetailActivity;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.mvp.iview.ChooseGoodsTypeIview;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.user.adapter.GuanzhuListAdapter;
import com.zentera.womaiwopai.user.model.vo.GuanzhuListItemVo;
import com.zentera.womaiwopai.user.proxy.GuanzhuProxy;

import java.util.ArrayList;

/**
 * @ClassName GuanzhuListActivity
 * @Description 关注的达人
 */
public class GuanzhuListActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private GuanzhuListAdapter mAdapter;
    private ArrayList<GuanzhuListItemVo> mArrayList = new ArrayList<>();
    private GuanzhuProxy mProxy;
    private View noDataTips;
    private TextView noDataTipsText;
    /**
     * Request code for the web detail; onActivityResult does not check it.
     */
    private static final int SHOW_WEB_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhu_list);
        flowServiceProject();
        init();
    }

    private void init() {
        WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.guanzhu_list_headbar);
        headBar.setDefaultBackEvent(this);
        noDataTips = findViewById(R.id.list_no_data_layout);
        noDataTipsText = (TextView) findViewById(R.id.list_no_data_text);
        mListView = (PullToRefreshListView) findViewById(R.id.guanzhu_list_list);
        // Pull-to-refresh is off, so the list reloads only from init and onActivityResult.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = new GuanzhuListAdapter(this, mArrayList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        mProxy = new GuanzhuProxy(getProxyCallbackHandler(), this);
        mProxy.reqGuanzhuListData();
        // Paired with dismissLoading in onResponse, which runs on both error and success.
        showLoading();
    }

    /**
     * 详情页返回后刷新页面的关注状态
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request or result code, including a cancelled return.
        mProxy.reqGuanzhuListData();
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        dismissLoading();
        String action = entity.getAction();
        if (entity.getErrorCode() != 0) {
            String msg = (String)entity.getData();
            // Null or empty messages show no toast, but the no-data tip appears either way.
            if(msg != null &&  !TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            setNoDataTips(true);
        } else {
            if ("get_guanzhu_list".equals(action)) {
                // Replaces the field with the proxy's list instead of copying into it, and then
                // hands that list to the adapter.
                mArrayList = (ArrayList<GuanzhuListItemVo>) entity.getData();
                // With 0 items, setNoDataTips(true) swaps in a new empty list, and the next line
                // gives that same list to the adapter.
                if (mArrayList.size() > 0) {
                    setNoDataTips(false);
                } else {
                    setNoDataTips(true);
                }
                mAdapter.setArrayList(mArrayList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When isShow is true, the adapter is emptied as well, so old rows never show under the tip.
     */
    private void setNoDataTips(boolean isShow) {
        if (isShow) {
            noDataTips.setVisibility(View.VISIBLE);
            mArrayList = new ArrayList<>();
            mAdapter.setArrayList(mArrayList);
            mAdapter.notifyDataSetChanged();
            noDataTipsText.setText(getResources().getString(R.string.guanzhu_daren_no_data_tips));
        } else {
            noDataTips.setVisibility(View.GONE);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final GuanzhuListItemVo item = (GuanzhuListItemVo)parent.getAdapter().getItem(position);
            new ChooseGoodsTypePersenter(new ChooseGoodsTypeIview() {
                @Override
                public void returnChooseGoodsType(int type, String saleid) {
                    // Types 4 and 5 open the native detail by sale id, started without a result,
                    // so no reload follows. Every other type opens the item's URL in a web view,
                    // and returning from it reloads the list.
                    if (type == 4 || type == 5) {
                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        intent.putExtra("saleid", saleid);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, GoodsWebViewActivity.class);
                        intent.putExtra("value", item.getUrl());
                        startActivityForResult(intent, SHOW_WEB_DETAIL);
                    }
                }
            }).goodsTypeChoose(item.getUrl(),mActivity);
        }
    };
}
