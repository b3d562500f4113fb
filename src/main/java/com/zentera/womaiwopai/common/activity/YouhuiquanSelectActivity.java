/*
 * Lets the user pick a coupon for an order. onCreate reads the coupon and order ids from the
 * intent, sets up the list, and asks YouhuiquanProxy for the coupons that apply. onResponse merges
 * usable and unusable coupons into one list of UsableBean rows, using placeholder rows with
 * negative ids, marks the current coupon and hands the list to the adapter. When the user taps a
 * row, it is marked selected, the chosen bean is published through DataChangeNotification under
 * YOUHUIQUAN_ITEM_SELECTOR, and the screen closes. A failed request shows the empty layout with an
 * underlined link to the coupon history.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.YouhuiquanOrderAdapter;
import com.zentera.womaiwopai.common.model.YouhuiquanOrderModel;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.common.proxy.YouhuiquanProxy;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;

import java.util.ArrayList;
import java.util.List;

public class YouhuiquanSelectActivity extends BaseNoflowActivity implements View.OnClickListener , YouhuiquanOrderAdapter.OnItemClickListeners {
    /**
     * The empty-state layout. It is shown only when the request returns a non-zero error code.
     */
    private View youhuiquan_no_find_layout;
    private TextView click_historyyouhuiquan;
    private YouhuiquanProxy youhuiquanProxy;
    private RecyclerView recyclerview ;
    private YouhuiquanOrderAdapter mAdapter;
    /**
     * orderid, bidid and saleid are sent unchanged as the request parameters.
     */
    private String orderid ;
    private String bidid ;
    private String saleid ;
    /**
     * The coupon already applied to the order, used to preselect a row. "0" is treated as no
     * coupon.
     */
    private String couponid ;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan_layout);
        couponid = getIntent().getStringExtra("couponid");
        orderid = getIntent().getStringExtra("orderid");
        bidid = getIntent().getStringExtra("bidid");
        saleid = getIntent().getStringExtra("saleid");
        mActivity = this;
        setInit();
        getHttpResponse();
    }

    private void setInit(){
        WmwpHeadBar topBar = (WmwpHeadBar)findViewById(R.id.findgoods_bar);
        topBar.setDefaultBackEvent(this);
        youhuiquan_no_find_layout = findViewById(R.id.youhuiquan_no_find_layout);
        click_historyyouhuiquan = (TextView) findViewById(R.id.click_historyyouhuiquan);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YouhuiquanOrderAdapter(getApplicationContext());
        recyclerview.setAdapter(mAdapter);
        click_historyyouhuiquan.setOnClickListener(this);
        mAdapter.setOnItemClickListener(YouhuiquanSelectActivity.this);
    }

    private void getHttpResponse() {
        youhuiquanProxy = new YouhuiquanProxy(getProxyCallbackHandler(), mActivity);
        youhuiquanProxy.getYouhuiquanOrderList(orderid , bidid , saleid);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // Only the response to the coupon-list request is handled here; other actions pass through
        // to the base class only.
        if (entity.getAction() == "my_youhuiquan_order") {
            if (entity.getErrorCode() == 0) {
                youhuiquan_no_find_layout.setVisibility(View.GONE);
                YouhuiquanOrderModel mList = (YouhuiquanOrderModel) entity.getData();
                List<YouhuiquanOrderModel.ValueBean.UsableBean> mUsalbeList = new ArrayList<YouhuiquanOrderModel.ValueBean.UsableBean>();
                    //这里直接将不可用的添加Usable中是为了方便显示state
                    if(mList.getValue().getUnusable().size()>0){
                        // UsableBean is an inner class, so every synthetic row needs fresh outer
                        // ValueBean and model instances. The "-12" row heads the unusable section.
                        YouhuiquanOrderModel.ValueBean.UsableBean mUsableBean = new YouhuiquanOrderModel().new ValueBean().new UsableBean();
                        mUsableBean.setCouponid("-12");
                        mUsableBean.setShowname("其他优惠券，但该订单不可用");
                        mUsalbeList.add(0,mUsableBean);
                    }
                    if(mList.getValue().getUsable().size()==0){

                        // "-11" stands for the "no usable coupon" row. When usable coupons exist,
                        // they are inserted at the front instead, ahead of any "-12" header.
                        YouhuiquanOrderModel.ValueBean.UsableBean mAddBean = new YouhuiquanOrderModel().new ValueBean().new UsableBean();
                        mAddBean.setCouponid("-11");
                        mAddBean.setShowname("暂无可用的优惠券");
                        mUsalbeList.add(0 , mAddBean);
                    }else{
                        mUsalbeList.addAll(0 ,mList.getValue().getUsable());

                    }
                // By this point the list always has at least one row, so the loop always runs, and
                // only j == 0 inserts, putting exactly one "-10" row at the very top. For example,
                // 2 usable and 1 unusable coupon give [-10, u1, u2, -12, x1].
                for (int j = 0; j <  mUsalbeList.size() ; j++) {
                    if(j == 0 ){
                        YouhuiquanOrderModel.ValueBean.UsableBean mAddBean = new YouhuiquanOrderModel().new ValueBean().new UsableBean();
                        mAddBean.setCouponid("-10");
                        mAddBean.setShowname("不使用优惠券");
                        mUsalbeList.add(0 , mAddBean);
                    }
                }

                // Each unusable coupon is copied field by field into a UsableBean with unable set
                // and state 1. These rows are appended after the "-12" header, so one adapter type
                // can show both kinds.
                for(YouhuiquanOrderModel.ValueBean.UnusableBean mBean : mList.getValue().getUnusable()){
                    YouhuiquanOrderModel.ValueBean.UsableBean mUsableBean = new YouhuiquanOrderModel().new ValueBean().new UsableBean();
                    mUsableBean.setUnable(true);
                    mUsableBean.setCouponid(mBean.getCouponid());
                    mUsableBean.setTitle(mBean.getTitle());
                    mUsableBean.setDenomination(mBean.getDenomination());
                    mUsableBean.setFulfildesc(mBean.getFulfildesc());
                    mUsableBean.setDescrip(mBean.getDescrip());
                    mUsableBean.setExpirydate(mBean.getExpirydate());
                    mUsableBean.setShowname(mBean.getShowname());
                    mUsableBean.setState(1);
                    mUsableBean.setTip(mBean.getTip());
                    mUsalbeList.add(mUsableBean);
                }

                // A null or empty couponid leaves the adapter's default selection. "0" maps to the
                // "-11" row.
                if(!TextUtils.isEmpty(couponid)){
                    if ("0".equals(couponid)) {
                        mAdapter.setCouponid("-11");
                    }else{
                        mAdapter.setCouponid(couponid);
                    }
                }

                mAdapter.setmArrayListValue(mUsalbeList);
                mAdapter.notifyItemChanged(mUsalbeList.size());
            } else {
                // Any non-zero error code hides the list content behind the empty layout. The
                // history link is underlined by setting a paint flag rather than through the text
                // itself.
                youhuiquan_no_find_layout.setVisibility(View.VISIBLE);
                click_historyyouhuiquan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                click_historyyouhuiquan.getPaint().setAntiAlias(true);
                click_historyyouhuiquan.setText(getResources().getString(R.string.text_youhuiquan_histroy_textshow));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_historyyouhuiquan:
                startActivity(new Intent(this,YouhuiquanHistoryActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(final  View view, final Object data, final int position) {
              runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      mAdapter.setSelectPosition(position);
                      mAdapter.setClick(true);
                      mAdapter.notifyDataSetChanged();
                      // Receivers get the bean exactly as shown, which includes the placeholder
                      // rows with negative ids, such as "-10" for no coupon.
                      DataChangeNotification.getInstance().notifyDataChanged(IssueKey.YOUHUIQUAN_ITEM_SELECTOR, ((List<YouhuiquanOrderModel.ValueBean.UsableBean>) data).get(position));
                      try {
                          // The 100 ms pause runs on the UI thread, after the selection is redrawn
                          // and before finish().
                          Thread.sleep(100);
                      } catch (InterruptedException e) {
                          e.printStackTrace();
                      }
                      finish();
                  }
              });
    }
}
