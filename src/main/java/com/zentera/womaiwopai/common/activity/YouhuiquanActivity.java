/*
 * Lists the user's current coupons in a RecyclerView. onCreate inflates the layout, setInit wires
 * the header, adapter and history link, and getHttpResponse asks YouhuiquanProxy for the list. The
 * reply reaches onResponse through the base class's proxy callback handler. On success the adapter
 * gets the new values and the empty layout is hidden. On failure the empty layout appears with an
 * underlined link to YouhuiquanHistoryActivity.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.YouhuiquanAdapter;
import com.zentera.womaiwopai.common.model.YouhuiquanModel;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.common.proxy.YouhuiquanProxy;

public class YouhuiquanActivity extends BaseNoflowActivity implements View.OnClickListener {

    private View youhuiquan_no_find_layout;
    private TextView click_historyyouhuiquan;
    private RecyclerView recyclerview;
    /**
     * Created once in setInit; each successful response replaces its data instead of creating a
     * new adapter.
     */
    private YouhuiquanAdapter mAdapter;

    private YouhuiquanProxy youhuiquanProxy;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan_layout);
        // mActivity must be set before getHttpResponse, which passes it to the proxy.
        mActivity = this;
        setInit();
        getHttpResponse();
    }


    private void setInit() {
        WmwpHeadBar headbar = (WmwpHeadBar) this.findViewById(R.id.findgoods_bar);
        headbar.setDefaultBackEvent(this);
        youhuiquan_no_find_layout = findViewById(R.id.youhuiquan_no_find_layout);
        click_historyyouhuiquan = (TextView) findViewById(R.id.click_historyyouhuiquan);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with the application context rather than the activity.
        mAdapter = new YouhuiquanAdapter(getApplicationContext());
        recyclerview.setAdapter(mAdapter);

        click_historyyouhuiquan.setOnClickListener(this);
    }


    private void getHttpResponse() {
        youhuiquanProxy = new YouhuiquanProxy(getProxyCallbackHandler(), mActivity);
        youhuiquanProxy.getMyYouhuiquanList();
    }

    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // Only "my_youhuiquan_list" replies are handled; any other action is ignored here.
        if (entity.getAction() == "my_youhuiquan_list") {
            if (entity.getErrorCode() == 0) {
                youhuiquan_no_find_layout.setVisibility(View.GONE);
                // On success the data is taken to be a YouhuiquanModel whose getValue() list feeds
                // the adapter.
                YouhuiquanModel mList = (YouhuiquanModel) entity.getData();

                mAdapter.setmArrayListValue(mList.getValue());
                mAdapter.notifyItemChanged(mList.getValue().size());

            } else {
                youhuiquan_no_find_layout.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's whole flag set with underline alone, which is why
                // anti-aliasing is switched back on in the next line.
                click_historyyouhuiquan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                click_historyyouhuiquan.getPaint().setAntiAlias(true);
                click_historyyouhuiquan.setText(getResources().getString(R.string.text_youhuiquan_histroy_textshow));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_historyyouhuiquan:
                // Opens the past-coupons screen.
                startActivity(new Intent(this, YouhuiquanHistoryActivity.class));
                break;
        }
    }
}
