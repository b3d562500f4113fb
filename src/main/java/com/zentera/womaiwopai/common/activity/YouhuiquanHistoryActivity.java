/*
 * Lists past coupons using the same layout and request flow as YouhuiquanActivity. setInit
 * retitles the header and attaches YouhuiquanHistoryAdapter, and getHttpResponse calls
 * getYouhuiquanHistoryList. onResponse reacts only to the "my_youhuiquan_history" action. On
 * failure it shows the empty layout but hides the history link, which has no click handler on this
 * screen.
 */
package com.zentera.womaiwopai.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.YouhuiquanHistoryAdapter;
import com.zentera.womaiwopai.common.model.YouhuiquanModel;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.common.proxy.YouhuiquanProxy;

public class YouhuiquanHistoryActivity extends BaseNoflowActivity {

    private View youhuiquan_no_find_layout;
    private TextView click_historyyouhuiquan;
    private RecyclerView recyclerview;
    private YouhuiquanHistoryAdapter mAdapter;

    private YouhuiquanProxy youhuiquanProxy;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the current-coupons layout, so the history-link view exists here too and has to
        // be hidden.
        setContentView(R.layout.activity_youhuiquan_layout);
        // Set before getHttpResponse, which passes mActivity to the proxy.
        mActivity = this;
        setInit();
        getHttpResponse();
    }


    private void setInit() {
        ((WmwpHeadBar) this.findViewById(R.id.findgoods_bar)).setTitle(getResources().getString(R.string.title_history_youhuiquan));
        ((WmwpHeadBar) this.findViewById(R.id.findgoods_bar)).setDefaultBackEvent(this);
        youhuiquan_no_find_layout = findViewById(R.id.youhuiquan_no_find_layout);
        click_historyyouhuiquan = (TextView) findViewById(R.id.click_historyyouhuiquan);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YouhuiquanHistoryAdapter(getApplicationContext());
        recyclerview.setAdapter(mAdapter);
    }


    private void getHttpResponse() {
        youhuiquanProxy = new YouhuiquanProxy(getProxyCallbackHandler(), mActivity);
        youhuiquanProxy.getYouhuiquanHistoryList();
    }

    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // Replies with any other action are ignored.
        if (entity.getAction() == "my_youhuiquan_history") {
            if (entity.getErrorCode() == 0) {
                youhuiquan_no_find_layout.setVisibility(View.GONE);
                // On success the data is taken to be a YouhuiquanModel, as on the current-coupons
                // screen.
                YouhuiquanModel mList = (YouhuiquanModel) entity.getData();

                mAdapter.setmArrayListValue(mList.getValue());
                mAdapter.notifyItemChanged(mList.getValue().size());

            } else {
                youhuiquan_no_find_layout.setVisibility(View.VISIBLE);
                // INVISIBLE hides the link but keeps its space in the layout, unlike GONE.
                click_historyyouhuiquan.setVisibility(View.INVISIBLE);
            }
        }
    }
}
