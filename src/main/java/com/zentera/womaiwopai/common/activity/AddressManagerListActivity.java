/*
 * Lists the user's addresses and either returns a picked address or opens it for editing,
 * depending on the "enterActivity" extra. init builds the list and adapter and requests the
 * addresses through AddressProxy. onResponse swaps the adapter's data or shows the empty tip.
 * Adding and editing both go to AddAddressActivity through startActivityForResult, and
 * onActivityResult reloads the list after each change. After an add or edit it also broadcasts
 * ADDRESS_MANAGER_REFRESH through DataChangeNotification. This activity observes that same key
 * from onCreate until onDestroy, so each broadcast it receives triggers another reload.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.AddressListAdapter;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.vo.AddressListItemVo;
import com.zentera.womaiwopai.common.proxy.AddressProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import java.util.ArrayList;

/**
 * 地址管理
 * 包含地址列表,新建地址
 */
public class AddressManagerListActivity extends BaseNoflowActivity implements View.OnClickListener, OnDataChangeObserver {

	private WmwpHeadBar address_manager_list_headbar;

	private View noDataTips;

	private ListView mAddressList;

	private Button mAddAddressBtn;

	/**
	 * Request codes that tell onActivityResult whether the result came from the add screen or the
	 * edit screen.
	 */
	private final int ADD_ADDRESS_CODE = 1;

	public static final int EDIT_ADDRESS_CODE = 2;

	private AddressProxy mProxy;

	/**
	 * This list is replaced by each list reply and handed to the adapter. Item clicks index it, so
	 * it has to be the list the adapter shows.
	 */
	private ArrayList<AddressListItemVo> mArrayList = new ArrayList<AddressListItemVo>();

	private AddressListAdapter mAdapter;

	/**
	 * Defaults to true when the extra is absent, which is select mode: tapping an address returns
	 * it. False is manage mode: tapping opens the editor.
	 */
	private boolean enterActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager_list);

		// This registration is paired with removeObserver in onDestroy.
		DataChangeNotification.getInstance().addObserver(IssueKey.ADDRESS_MANAGER_REFRESH, this);

		enterActivity = getIntent().getBooleanExtra("enterActivity", true);

		init();
	}

	private void init(){

		address_manager_list_headbar = (WmwpHeadBar) findViewById(R.id.address_manager_list_headbar);
		address_manager_list_headbar.setDefaultBackEvent(this);

		if(enterActivity){
			address_manager_list_headbar.setTitle("选择地址");
		}else{
			address_manager_list_headbar.setTitle("地址管理");
		}

		noDataTips = findViewById(R.id.address_list_no_data);

		mAddressList = (ListView) findViewById(R.id.address_manager_list);

		mAdapter = new AddressListAdapter(this, mArrayList);
		mAddressList.setAdapter(mAdapter);
		mAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressListItemVo vo = mArrayList.get(position);

				if(enterActivity){
					// The chosen address goes out as ADD_ADDRESS_RESULT to the registered
					// observers, then this screen closes.
					DataChangeNotification.getInstance().notifyDataChanged(IssueKey.ADD_ADDRESS_RESULT, vo);
					AddressManagerListActivity.this.finish();
				}else{
					Intent intent = new Intent(mActivity, AddAddressActivity.class);
					// With enterPage false the editor shows its edit title. Whether it updates or
					// adds still depends on the record's isEdit flag.
					intent.putExtra("enterPage", false);
					intent.putExtra("value", vo);
					startActivityForResult(intent, EDIT_ADDRESS_CODE);
				}
			}
		});

		mAddAddressBtn = (Button) findViewById(R.id.address_manager_btn);
		mAddAddressBtn.setOnClickListener(this);

		mProxy = new AddressProxy(getProxyCallbackHandler(), this);
		// The same request is sent again after every add, edit, delete or refresh broadcast.
		mProxy.requestAddressList("200", "1", true);
		showLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.address_manager_btn:
				Intent addIntent = new Intent(this, AddAddressActivity.class);
				addIntent.putExtra("enterPage", true);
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

				if(resultCode == RESULT_OK){
					// AddAddressActivity always sets RESULT_OK together with an intent carrying
					// "result". That is why data is read without a null check here.
					AddressListItemVo item = (AddressListItemVo) data.getSerializableExtra("result");

					if(item != null){

						DataChangeNotification.getInstance().notifyDataChanged(IssueKey.ADDRESS_MANAGER_REFRESH);

						mAddressList.setVisibility(View.VISIBLE);
						mProxy.requestAddressList("200", "1", true);
						showLoading();
					}

				}

			break;
			case EDIT_ADDRESS_CODE:
				if(resultCode == RESULT_OK){
					AddressListItemVo item = (AddressListItemVo) data.getSerializableExtra("result");
					if(item != null){
						// Delete and edit each get a success toast. Only edit broadcasts a
						// refresh, but every case reloads the list directly.
						if("delete".equals(data.getStringExtra("type")))
						UtilsToast.showToast("删除地址成功");

						else if("edit".equals(data.getStringExtra("type")))
							UtilsToast.showToast("修改地址成功");

						if("edit".equals(data.getStringExtra("type"))){
							DataChangeNotification.getInstance().notifyDataChanged(IssueKey.ADDRESS_MANAGER_REFRESH);
						}

						mProxy.requestAddressList("200", "1", true);
						showLoading();
					}
				}
			default:
				break;
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		dismissLoading();

		String action = entity.getAction();
		if (entity.getErrorCode() != 0) {

			String msg = (String) entity.getData();
			// Error code 110 is treated as having no addresses. The empty tip is shown, the list
			// is hidden, and the saved "addressId" preference is cleared. Other errors keep the
			// list visible. The generic tip is toasted only when the reply carries no message.
			if(entity.getErrorCode() == 110){
				noDataTips.setVisibility(View.VISIBLE);
				mAddressList.setVisibility(View.INVISIBLE);
				SharedPreferencesManager.setSharedPreferencesItemValue("addressId", "addressId", "");//清空本地保存的地址ID
			}else{
				noDataTips.setVisibility(View.GONE);
				mAddressList.setVisibility(View.VISIBLE);

			}

			if(msg==null || TextUtils.isEmpty(msg))
			{
				UtilsToast.showToast(getResources().getString(R.string.http_error_tips));
			}

		}else if("get_address_list".equals(action))
		{
			// The adapter always receives the new list, so clicks index the rows shown. An empty
			// result also shows the empty tip.
			mArrayList = (ArrayList<AddressListItemVo>) entity.getData();
			mAdapter.setArrayList(mArrayList);

			// An empty result shows the empty tip instead of the list rows.
			if(mArrayList.size() > 0){
				noDataTips.setVisibility(View.GONE);
			}else{
				noDataTips.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataChangeNotification.getInstance().removeObserver(this);
	}

	private boolean isDeleteAddress = false;

	@Override
	public void onDataChanged(IssueKey issue, Object object) {
		if(IssueKey.ADDRESS_MANAGER_REFRESH.equals(issue)) {

			isDeleteAddress = true;
			showLoading();

			mProxy.requestAddressList("200", "1", true);
		}
	}
}
