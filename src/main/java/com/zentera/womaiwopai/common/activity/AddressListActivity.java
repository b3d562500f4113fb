/*
 * Lists the user's saved addresses so one can be picked and returned to the caller. onCreate wires
 * the views and asks AddressProxy for the list. The reply arrives in onResponse, which fills the
 * shared list, marks one entry as selected and shows or hides the empty hint. Tapping a row
 * returns that address with RESULT_OK, while the add button opens AddAddressActivity and a
 * returned address is put at the top of the list.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.uicomponent.conponent.dialog.WmwpToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.AddressListAdapter;
import com.zentera.womaiwopai.common.model.vo.AddressListItemVo;
import com.zentera.womaiwopai.common.proxy.AddressProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;

import java.util.ArrayList;

/**
 * 地址列表
 * @Package com.zentera.womaiwopai.common.activity
 * @ClassName: AddressListActivity
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {
    private View noDataTips;
    private ListView mAddressList;
    private AddressListAdapter mAdapter;
    private Button mAddAddressBtn;
    /**
     * Backs the adapter from init on. onResponse replaces this reference with the server's list
     * and hands the new list to the adapter, so later taps and inserts work on that list.
     */
    private ArrayList<AddressListItemVo> mArrayList = new ArrayList<AddressListItemVo>();
    private AddressListItemVo startItemVo;
    private AddressProxy mProxy;
    private final int ADD_ADDRESS_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        init();
        mProxy = new AddressProxy(getProxyCallbackHandler(), this);
        // The reply comes back through onResponse with action get_address_list.
        mProxy.requestAddressList("20", "1");
    }

    private void init() {
        // The starting intent must carry extras, otherwise getExtras() returns null and this line
        // throws. The "value" entry is the address to preselect.
        startItemVo = (AddressListItemVo) getIntent().getExtras().getSerializable("value");
        WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.address_list_headbar);
        headBar.setDefaultBackEvent(this);
        noDataTips = findViewById(R.id.address_list_no_data);
        mAddAddressBtn = (Button) findViewById(R.id.address_add_address);
        mAddAddressBtn.setOnClickListener(this);
        mAddressList = (ListView) findViewById(R.id.address_list);
        mAdapter = new AddressListAdapter(this, mArrayList);
        mAddressList.setAdapter(mAdapter);
        // 选中地址后返回给调用方
        mAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag first, so the returned address is the only selected one in the
                // list.
                clearDataList();
                mArrayList.get(position).setSelected(true);
                AddressListItemVo vo = mArrayList.get(position);
                Intent intent = new Intent();
                intent.putExtra("result", vo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void clearDataList() {
        for (int i = 0; i < mArrayList.size(); i++) {
            mArrayList.get(i).setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_add_address:
                Intent addIntent = new Intent(this, AddAddressActivity.class);
                startActivityForResult(addIntent, ADD_ADDRESS_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD_ADDRESS_CODE:
                // Only a RESULT_OK reply that carries a non-null "result" address is added; a
                // cancelled add leaves the list unchanged.
                if (resultCode == RESULT_OK && (AddressListItemVo) data.getSerializableExtra("result") != null) {
                    AddressListItemVo addressListItemVo = (AddressListItemVo) data.getSerializableExtra("result");
                    // 新增的是默认地址时,取消其他地址的选中状态
                    if (addressListItemVo.getState() == 2) {
                        clearDataList();
                    }
                    // Index 0 puts the new address at the top. The hint is hidden because the list
                    // now has at least one entry.
                    mArrayList.add(0, addressListItemVo);
                    noDataTips.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();
        if (entity.getErrorCode() != 0) {
            String msg = (String) entity.getData();
            // Error 110 shows the empty hint and every other error hides it. In both cases a toast
            // shows the server message, or the generic network error text when that message is
            // empty.
            if (entity.getErrorCode() == 110) {
                noDataTips.setVisibility(View.VISIBLE);
            } else {
                noDataTips.setVisibility(View.GONE);
            }
            if (msg != null && !TextUtils.isEmpty(msg)) {
                WmwpToast.makeText(this, msg, 0);
            } else {
                WmwpToast.makeText(this, getResources().getString(R.string.http_error_tips), 0);
            }
        } else if ("get_address_list".equals(action)) {
            mArrayList = (ArrayList) entity.getData();
            if (mArrayList.size() > 0) {
                setDefaultSelectItem();
                noDataTips.setVisibility(View.GONE);
                mAdapter.setArrayList(mArrayList);
            } else {
                noDataTips.setVisibility(View.VISIBLE);
                mAdapter.setArrayList(mArrayList);
            }
        }
    }

    /**
     * 优先选中传入的地址,否则选中默认地址
     */
    private void setDefaultSelectItem() {
        // Picks at most one row: the first entry equal to the address passed in, else the first
        // with state 2, else none. Example: with list [A state 1, B state 2], passing A selects A;
        // passing nothing, or an address not in the list, selects B.
        for (int i = 0; i < mArrayList.size(); i++) {
            if (mArrayList.get(i).equals(startItemVo)) {
                mArrayList.get(i).setSelected(true);
                return;
            }
        }
        for (int j = 0; j < mArrayList.size(); j++) {
            if (mArrayList.get(j).getState() == 2) {
                mArrayList.get(j).setSelected(true);
                return;
            }
        }
    }
}
