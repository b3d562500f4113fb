/*
 * Edits one address record in a form with four text fields and a default-address checkbox, sends
 * it through AddressProxy as an add or an update, and hands the saved record back to the caller as
 * an activity result. onCreate reads the intent extras, init wires the views and watchers, and
 * setEditMessage fills the form when the passed record is in edit mode. Every text change reruns
 * formValidation, which enables the confirm button only while all four fields hold text. The city
 * field opens a picker popup that writes province, city and district ids into itemVo. onResponse
 * handles the proxy's reply and finishes with a "type" extra of add, edit or delete.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.ClearEditText;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.CityDataManager;
import com.zentera.womaiwopai.common.model.vo.AddressListItemVo;
import com.zentera.womaiwopai.common.proxy.AddressProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.pay.new_pay.SelectCityPopuwindow;

/**
 * The head bar's right button deletes the shown address through onRightButtonClick.
 */
public class AddAddressActivity extends BaseNoflowActivity implements View.OnClickListener, WmwpHeadBar.IOnRightButtonClickListener{

	private WmwpHeadBar mHeadBar;

	private TextView add_name;
	private ClearEditText add_name_edit;

	private TextView add_phone;
	private ClearEditText add_phone_edit;

	private TextView add_city;
	private ClearEditText add_city_edit;

	private TextView add_address;
	private ClearEditText add_address_edit;

	private Button mSureBtn;

	private CheckBox mCheckBox;

	/**
	 * Defaults to true when the extra is absent, which selects the new-address title. Only the
	 * title depends on it: add versus update is chosen by itemVo.isEdit().
	 */
	private boolean enterPage;

	private AddressProxy mProxy;

	/**
	 * This holds the record being edited. onCreate replaces it with the "value" extra or a fresh
	 * instance, so it is non-null from then on.
	 */
	private AddressListItemVo itemVo = new AddressListItemVo();

	/**
	 * Set on confirm as the city text followed directly by the detail text, with no separator. For
	 * example, "P C D" + "5 Road" gives "P C D5 Road". It is copied into itemVo only when the add
	 * or update reply arrives.
	 */
	private String fullAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		mProxy = new AddressProxy(getProxyCallbackHandler(),this);

		enterPage = getIntent().getBooleanExtra("enterPage", true);

		// getSerializableExtra returns null when no "value" extra was passed. The fallback below
		// keeps itemVo usable.
		itemVo = (AddressListItemVo) getIntent().getSerializableExtra("value");

		if(itemVo == null)
		{
			itemVo = new AddressListItemVo();
		}

		// init has to run after itemVo is settled, because setEditMessage reads it.
		init();
	}

	private void init(){
		mHeadBar = (WmwpHeadBar) findViewById(R.id.add_address_headbar);
		mHeadBar.setDefaultBackEvent(this);

		if(enterPage)
		{
			mHeadBar.setTitle("新建地址");
		}else{
			mHeadBar.setTitle("修改地址");
		}

		add_name = (TextView) findViewById(R.id.add_name);
		add_name_edit = (ClearEditText) findViewById(R.id.add_name_edit);
		add_phone = (TextView) findViewById(R.id.add_phone);
		add_phone_edit = (ClearEditText) findViewById(R.id.add_phone_edit);
		add_city = (TextView) findViewById(R.id.add_city);
		add_city_edit = (ClearEditText) findViewById(R.id.add_city_edit);
		add_address = (TextView) findViewById(R.id.add_address);
		add_address_edit = (ClearEditText) findViewById(R.id.add_address_edit);

		mCheckBox = (CheckBox) findViewById(R.id.add_address_checkBox);
		mSureBtn = (Button) findViewById(R.id.add_address_sure_btn);
		mSureBtn.setOnClickListener(this);

		add_city_edit .setOnClickListener(this);

		// The watchers are attached before setEditMessage fills the fields, so prefilled text also
		// shows the labels and enables the confirm button.
		add_name_edit.addTextChangedListener(textNameChangeListener);
		add_phone_edit.addTextChangedListener(textPhoneChangeListener);
		add_city_edit.addTextChangedListener(textCityChangeListener);
		add_address_edit.addTextChangedListener(textAddressChangeListener);

		// The listener is attached before setEditMessage may check the box, so an edited default
		// address gets the checked text and colour.
		CheckBoxClick();

		setEditMessage();
	}

	private void setEditMessage()
	{
		// The city text is rebuilt from the stored province, city and district ids as
		// space-separated names, and it overwrites itemVo's city. State 2 marks the default
		// address, matching what onClick writes.
		if(itemVo != null && itemVo.isEdit())
		{
			add_name_edit.setText(itemVo.getRecipients());
			add_phone_edit.setText(itemVo.getContact());
			itemVo.setCity(CityDataManager.getInstance(this).getProvinceNameById(itemVo.getProvinceid())+" "+CityDataManager.getInstance(this).getCityNameById(itemVo.getCityid())+" "
					+CityDataManager.getInstance(this).getDistrictNameById(itemVo.getDistrictid()));
			add_city_edit.setText(itemVo.getCity());
			add_address_edit.setText(itemVo.getAddress());

			if(itemVo.getState() == 2){
				mCheckBox.setChecked(true);
			}
		}
	}

	/**
	 * This watcher and the three below share one pattern. The label above a field is visible only
	 * while the field has text, and each edit revalidates the whole form.
	 */
	private TextWatcher textNameChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!TextUtils.isEmpty(s)){
				add_name.setVisibility(View.VISIBLE);
			}else{
				add_name.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			formValidation();
		}
	};

	private TextWatcher textPhoneChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!TextUtils.isEmpty(s)){
				add_phone.setVisibility(View.VISIBLE);
			}else{
				add_phone.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			formValidation();
		}
	};

	private TextWatcher textCityChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!TextUtils.isEmpty(s)){
				add_city.setVisibility(View.VISIBLE);
			}else{
				add_city.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			formValidation();
		}
	};

	private TextWatcher textAddressChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!TextUtils.isEmpty(s)){
				add_address.setVisibility(View.VISIBLE);
			}else{
				add_address.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			formValidation();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The city is chosen from the picker popup rather than typed.
			case R.id.add_city_edit:
				showChangePricePoUp(v);
			break;
			case R.id.add_address_sure_btn:

				// formValidation also refreshes the button's enabled state. If any field is empty,
				// a toast is shown and nothing is sent.
				if(!formValidation())
				{
					UtilsToast.showToast("请填写完整");
					return;
				}

				if(itemVo == null)
				{
					itemVo = new AddressListItemVo();
				}

				itemVo.setRecipients(add_name_edit.getText().toString());
				itemVo.setContact(add_phone_edit.getText().toString());
				itemVo.setCity(add_city_edit.getText().toString());
				itemVo.setAddress(add_address_edit.getText().toString());

				// State 2 means default and 1 means not default, the same encoding setEditMessage
				// reads.
				if(mCheckBox.isChecked()){
					itemVo.setState(2);
				}else{
					itemVo.setState(1);
				}

				fullAddress = add_city_edit.getText().toString()+add_address_edit.getText().toString();

				// This check runs after itemVo is filled, so a rejected phone leaves the form
				// values in itemVo but sends nothing. The number needs exactly 11 characters and
				// must match the pattern. For example, "13812345678" passes, while "12812345678"
				// fails on the second digit.
				if((itemVo.getContact().length()!=11) || !isMobileNO(itemVo.getContact())){
					UtilsToast.showToast("手机号格式不正确");
					return;
				}

				// An update reply comes back with action "update_address", and an upload reply
				// with "add_address".
				if(itemVo.isEdit())
				{
					mProxy.updateAddress(itemVo);
				}else
				{
					mProxy.uploadAddress(itemVo);
				}

				// onResponse dismisses this loading indicator.
				showLoading();

			default:
			break;
		}
	}

	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3456789]\\d{9}";//"[1]"代表第1位为数字1，""[3456789]"代表第二位可以为3、4、5、6、7、8、9，"\\d{9}"代表后面是9个0~9的数字，此处的9是说可以有9个0~9的数字
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * A field counts as filled when its text is non-empty, so a field holding only spaces passes.
	 * The method returns the same result it applies to the button.
	 */
	private boolean formValidation() {
		boolean validation = true;

		if(!TextUtils.isEmpty(add_name_edit.getText().toString())
		&& !TextUtils.isEmpty(add_phone_edit.getText().toString())
		&& !TextUtils.isEmpty(add_city_edit.getText().toString())
		&& !TextUtils.isEmpty(add_address_edit.getText().toString())
				){
			mSureBtn.setEnabled(true);
		}else{
			validation = false;
			mSureBtn.setEnabled(false);
		}

		return validation;
	}

	@Override
	public void onRightButtonClick(View v) {
		// The reply to this delete is "delete_address". It returns the current itemVo with type
		// "delete".
		mProxy.deleteAddress(itemVo.getAddrid());
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		dismissLoading();

		String action = entity.getAction();

		// On a non-zero error code, the message from data is shown if it has text, otherwise a
		// generic string. The activity stays open so the user can retry.
		if (entity.getErrorCode() != 0) {
			String msg = (String) entity.getData();
			if(msg!=null && !TextUtils.isEmpty(msg)){
				UtilsToast.showToast(msg);
			}else{
				UtilsToast.showToast(getResources().getString(R.string.http_error_tips));
			}

		}else if("add_address".equals(action)){
			// For add and update, the reply data is the address id, which is stored along with
			// fullAddress before itemVo is returned.
			String id = (String) entity.getData();
			itemVo.setAddrid(id);
			itemVo.setFulladdress(fullAddress);
			Intent intent = new Intent();
			intent.putExtra("type", "add");
			intent.putExtra("result", itemVo);
			setResult(RESULT_OK,intent);
			finish();
		}else if("update_address".equals(action)){
			String id = (String) entity.getData();
			itemVo.setAddrid(id);
			itemVo.setFulladdress(fullAddress);
			Intent intent = new Intent();
			intent.putExtra("type", "edit");
			intent.putExtra("result", itemVo);
			setResult(RESULT_OK,intent);
			finish();
		}else if("delete_address".equals(action)){
			Intent intent = new Intent();
			intent.putExtra("type", "delete");
			intent.putExtra("result", itemVo);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	/**
	 * Each call creates a new picker. The window is dimmed to alpha 0.4 while the picker shows and
	 * restored to 1 on dismiss.
	 */
	private void showChangePricePoUp(View view) {
		PopupWindow mPopupWindow = null;
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			SelectCityPopuwindow mSelectCityPopuwindow = new SelectCityPopuwindow(this);
			// 弹出时调暗背景
			WindowManager.LayoutParams params =getWindow().getAttributes();
			params.alpha = 0.4f;
			getWindow().setAttributes(params);
			mSelectCityPopuwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			mSelectCityPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
				}
			});

			mSelectCityPopuwindow.setOnSelectCityListener(new SelectCityPopuwindow.OnSelectCityListener() {

				@Override
				public void getAddress(String provinceName, String cityName, String districtName, String provinceid, String cityid, String districtid) {
					// The names are joined with spaces in the same format setEditMessage uses. The
					// ids arrive as strings and are parsed with Integer.valueOf, which throws
					// NumberFormatException on non-numeric text.
					add_city_edit.setText(provinceName+" "+cityName+" "+districtName);

					if(itemVo == null)
					{
						itemVo = new AddressListItemVo();
					}

					itemVo.setProvinceid(Integer.valueOf(provinceid));
					itemVo.setCityid(Integer.valueOf(cityid));
					itemVo.setDistrictid(Integer.valueOf(districtid));
				}
			});
		}

	}

	/**
	 * The checkbox text and colour follow its checked state.
	 */
	private void CheckBoxClick(){
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){
					mCheckBox.setText("默认地址");
					mCheckBox.setTextColor(Color.parseColor("#F8BC1A"));
				}else{
					mCheckBox.setText("设为默认");
					mCheckBox.setTextColor(Color.parseColor("#999999"));
				}
			}
		});
	}

}
