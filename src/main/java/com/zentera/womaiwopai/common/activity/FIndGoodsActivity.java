/*
 * Shows the find-goods screen. It has a header button that opens the user's requirement list, a
 * button that opens the description screen, a fragment in the frame layout and a horizontal list
 * of brokers. initview starts a business-list request with the argument "0". onResponse matches
 * the reply's "get_business_list" action and either shows the broker count or hides the count and
 * the list when there are none. The activity registers with EventBus in onCreate, and
 * onEventMainThread is its handler.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.CustomOrder.DescriptionActivity;
import com.zentera.womaiwopai.common.adapter.HorizontalAdapter;
import com.zentera.womaiwopai.common.component.HorizontalListView;
import com.zentera.womaiwopai.common.fragment.FindGoodsFragment;
import com.zentera.womaiwopai.common.model.vo.BusinesserVo;
import com.zentera.womaiwopai.common.proxy.FindGoodProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FIndGoodsActivity extends BaseActivity {
    private HorizontalListView findgoods_horizontal;//横条
    private FindGoodProxy findGoodProxy;
    /**
     * Starts as an empty list and is replaced by the list from the get_business_list response.
     */
    private ArrayList<BusinesserVo> businesser = new ArrayList<BusinesserVo>();
    private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_good_layout);
        flowServiceProject();
        EventBus.getDefault().register(this);
        initview();

    }
     private void  initview()
    {
     findGoodProxy=new FindGoodProxy(getProxyCallbackHandler(),this);
     // The reply arrives in onResponse under the "get_business_list" action.
     findGoodProxy.getBusinessList("0");
     //通过接口返回的字段，动态设置列表item填充内容。







        com.zentera.uicomponent.conponent.WmwpHeadBar WmwpHeadBar=(com.zentera.uicomponent.conponent.WmwpHeadBar)findViewById(R.id.findgoods_bar);
        WmwpHeadBar.setDefaultBackEvent(this);

        Button headbar_right_button=(Button) findViewById(R.id.headbar_right_button);
        headbar_right_button.setText("我的需求单");
        // Opens the user's requirement list.
        headbar_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(FIndGoodsActivity.this,UserNeedListActivity.class);
                startActivity(it);
            }
        });



        findgoods_horizontal = (HorizontalListView)findViewById(R.id.findgoods_horizontal);
        FrameLayout frameLayout=(FrameLayout)findViewById(R.id.findgoods_framelayout);
        Button btn_zhaohuo=(Button)findViewById(R.id.btn_zhaohuo);
        // Opens the description screen, where a new goods request is described.
        btn_zhaohuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(FIndGoodsActivity.this,DescriptionActivity.class);
                startActivity(it);
            }
        });
         textView=(TextView)findViewById(R.id.business_count);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FindGoodsFragment fm=new FindGoodsFragment();

        // A new fragment is added only when the frame does not already hold a restored one.
        if (fragmentManager.findFragmentById(R.id.findgoods_framelayout) == null) {
            transaction.add(R.id.findgoods_framelayout,fm);
            transaction.commit();
        }
    }
    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        if("get_business_list".equals(entity.getAction()))
        {
             // The data is cast straight to ArrayList<BusinesserVo>. A response carrying any other
             // type would throw a ClassCastException here.
             businesser= (ArrayList<BusinesserVo>) entity.getData();
               int count=businesser.size();
            // For example, three brokers set the text to "3位为您服务的经济人". Zero brokers hide both the
            // count text and the horizontal list.
            if(count>0)
                textView.setText(count + "位为您服务的经济人");
            else
            {
                //隐藏组件
                textView.setVisibility(View.GONE);
                findgoods_horizontal.setVisibility(View.GONE);
            }
            // The adapter is set in both cases, so an empty result still replaces any earlier
            // adapter.
            findgoods_horizontal.setAdapter(new HorizontalAdapter(this,businesser));


        }


    }
    /**
     * Handler for ObjectEvent delivered on the main thread. The body is empty, so such events are
     * received and ignored.
     */
    public void onEventMainThread(ObjectEvent event){

    }
}
