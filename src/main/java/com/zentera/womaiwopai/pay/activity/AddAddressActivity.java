/*
 * Shows an address-list screen whose only behaviour is a back button and an "add address" row.
 * onCreate sets the layout and runs xUtils view injection to fill the @ViewInject fields, then
 * calls onCreateView to attach the listeners. Tapping the row only shows a toast and opens no
 * other screen.
 */
package com.zentera.womaiwopai.pay.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddAddressActivity extends BaseActivity {

    @ViewInject(R.id.headbar)
    WmwpHeadBar mHeadBar;

    @ViewInject(R.id.add_address_recyclerview)
    RecyclerView add_address_recyclerview;

    @ViewInject(R.id.add_address)
    RelativeLayout add_address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_list);

        // Injection must run after setContentView and before onCreateView, because the annotated
        // fields stay null until it has run.
        x.view().inject(this);

        onCreateView(savedInstanceState);
    }

    public void onCreateView(Bundle savedInstanceState){
        mHeadBar.setDefaultBackEvent(this);
        // The click handler only toasts a fixed message, so the recycler view declared above is
        // never filled here.
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsToast.showToast("跳转到添加地址界面");
            }
        });
    }
}
