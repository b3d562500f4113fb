/*
 * Fills a list of shipping addresses, one row per AddressListItemVo, showing recipient, masked
 * phone, full address and a default-address checkbox. Edit and arrow taps open AddAddressActivity
 * for result with request code 2 and the row's item, so the hosting activity sees the outcome in
 * onActivityResult. Delete taps go through a confirmation dialog that calls
 * AddressProxy.deleteAddress. When the proxy posts back to its handler, the dialog closes, a toast
 * appears and an ADDRESS_MANAGER_REFRESH notification is sent.
 */
package com.zentera.womaiwopai.common.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.dialog.NomalDialog;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.AddAddressActivity;
import com.zentera.womaiwopai.common.model.vo.AddressListItemVo;
import com.zentera.womaiwopai.common.proxy.AddressProxy;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;

import java.util.ArrayList;

// 地址列表适配器
public class AddressListAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to launch the edit screen for a result, so it must be an
	 * Activity rather than a plain Context.
	 */
	private Activity activity;
	private ArrayList<AddressListItemVo> mArrayList;

	public AddressListAdapter(Activity activity,
			ArrayList<AddressListItemVo> arrayList) {
		this.activity = activity;
		this.mArrayList = arrayList;
	}

	/**
	 * Swaps the backing list reference and redraws; the list is not copied, so later changes to it
	 * show on the next refresh.
	 */
	public void setArrayList(ArrayList<AddressListItemVo> list) {
		this.mArrayList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives; getItem
		// and getView still assume a non-null list.
		int count = 0;
		if (mArrayList != null) {
			count = mArrayList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated against the parent with attachToRoot false so the row keeps its layout
			// params; the holder caches view lookups for recycled rows.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.address_list_item, parent, false);
			holder = new Holder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.address_list_item_name);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.address_list_item_phone);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.address_list_item_address);
			holder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.add_address_checkBox);
			holder.arrowImg = (ImageView) convertView
					.findViewById(R.id.address_list_item_arrow);
			holder.address_edittext = (TextView) convertView
					.findViewById(R.id.address_edittext);
			holder.address_delete = (TextView) convertView
					.findViewById(R.id.address_delete);
			holder.address_arrow = (LinearLayout) convertView.findViewById(R.id.address_arrow);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final AddressListItemVo item = mArrayList.get(position);
		holder.nameText.setText(item.getRecipients());
		// Keeps the first three characters and everything from the eighth on, hiding characters 4
		// to 7: "12345678901" becomes "123****8901". The contact must be at least seven characters
		// long or substring throws.
		holder.phoneText.setText(item.getContact().substring(0, 3) + "****"
				+ item.getContact().substring(7, item.getContact().length()));
		holder.addressText.setText(item.getFulladdress());
		// State 2 marks the default address and any other value shows the "set as default" look;
		// both branches set every checkbox property because a recycled row may still carry the
		// other look.
		if (item.getState() == 2) {
			holder.mCheckBox.setChecked(true);
			holder.mCheckBox.setText("默认地址");
			holder.mCheckBox.setTextColor(Color.parseColor("#F8BC1A"));
			holder.mCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
		} else {
			holder.mCheckBox.setChecked(false);
			holder.mCheckBox.setText("设为默认");
			holder.mCheckBox.setTextColor(Color.parseColor("#999999"));
			holder.mCheckBox.setButtonDrawable(R.drawable.checkbox_noselector);
		}

		holder.address_edittext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the item by position at click time rather than using the captured item;
				// the enterPage flag false and the item under "value" are what AddAddressActivity
				// receives.
				AddressListItemVo vo = mArrayList.get(position);
				Intent intent = new Intent(activity, AddAddressActivity.class);
				intent.putExtra("enterPage", false);
				intent.putExtra("value", vo);
				activity.startActivityForResult(intent, 2);
			}
		});

		holder.address_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete path uses the item captured at bind time, and its addrid is what gets
				// sent for deletion.
				showDialogLogout(activity, item);
			}
		});
		holder.address_arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddressListItemVo vo = mArrayList.get(position);
				Intent intent = new Intent(activity, AddAddressActivity.class);
				intent.putExtra("enterPage", false);
				intent.putExtra("value", vo);
				activity.startActivityForResult(intent, 2);				
			}
		});
		return convertView;
	}

	/**
	 * Builds a two-button confirmation; cancel only dismisses, while confirm starts the delete
	 * request and leaves the dialog open until the proxy's handler runs.
	 */
	private void showDialogLogout(final Activity activity,
			final AddressListItemVo item) {
		final NomalDialog.Builder builder = new NomalDialog.Builder(activity);
		builder.setMessage("确定要删除地址吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				builder.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The anonymous Handler binds to the looper of the thread that creates it, here
				// the UI thread inside the click callback, so the dismiss and toast run there.
				new AddressProxy(new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						builder.dismiss();
						UtilsToast.showToast("删除地址成功");
						// The row is not removed from mArrayList here; the list shown changes only
						// when new data is passed to setArrayList.
						DataChangeNotification.getInstance().notifyDataChanged(IssueKey.ADDRESS_MANAGER_REFRESH);
					}				
				}, activity).deleteAddress(item.getAddrid());
			}
		});
		builder.show();
	}

	class Holder {
		public TextView phoneText, nameText, addressText, address_edittext, address_delete;
		public CheckBox mCheckBox;
		public ImageView arrowImg;
		public LinearLayout address_arrow;
	}
}
