/*
 * Lists the coupons that can be applied to an order, each row with a radio button, and tracks
 * which one is chosen. getItemViewType returns the position itself, so onCreateViewHolder picks a
 * layout per row: row 0 is a no-coupon choice, rows whose coupon id is "-11" or "-12" get plain
 * holders with their own layouts, and all others show a coupon card. The checked row comes from
 * couponid while isClick is false and from selectPosition once the caller sets isClick to true;
 * rebinding after changing them redraws the radios. Taps go to the listener given before binding.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.YouhuiquanOrderModel;

import java.util.List;

public class YouhuiquanOrderAdapter extends RecyclerView.Adapter {


	private final int[] TYPES = { 1, 2, 3, 4, 5 };

	private OnItemClickListeners mItemClickListener;

	private Context context;

	private LayoutInflater layoutInflater;

	private List<YouhuiquanOrderModel.ValueBean.UsableBean> mArrayListValue;

	/**
	 * Id of the coupon to show checked while isClick is false; null or empty checks none.
	 */
	private String couponid;

	/**
	 * False means the check follows couponid, true means it follows selectPosition.
	 */
	private boolean isClick = false;
	/**
	 * Position of the row the user picked; the default -1 checks row 0 once isClick is true.
	 */
	private int selectPosition = -1;

	public void setClick(boolean click) {
		isClick = click;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	/**
	 * Only stores the reference; the caller must notify the adapter so the rows are redrawn.
	 */
	public void setmArrayListValue(List<YouhuiquanOrderModel.ValueBean.UsableBean> mArrayListValue) {
		this.mArrayListValue = mArrayListValue;
		
	}

	public interface OnItemClickListeners {
		void onItemClick(View v, Object t, int position);
	}

	public YouhuiquanOrderAdapter(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// the view type is the item position (see getItemViewType)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Because viewType is a position, get(viewType) reads that row's item; position 0 always
		// becomes the no-coupon row, whatever its coupon id.
		if(viewType == 0){
			return new ViewHolder_2(layoutInflater.inflate(R.layout.activity_youhuiquan_order_item_2, viewGroup, false));
		}else if(mArrayListValue!= null && "-11".equals(mArrayListValue.get(viewType).getCouponid())){
			return new ViewHolder_1(layoutInflater.inflate(R.layout.activity_youhuiquan_order_item_3, viewGroup, false));
		}else if(mArrayListValue!= null && "-12".equals(mArrayListValue.get(viewType).getCouponid())){
			return new ViewHolder_1(layoutInflater.inflate(R.layout.activity_youhuiquan_order_item_1, viewGroup, false));
		}else{
			return new ViewHolder_0(layoutInflater.inflate(R.layout.activity_youhuiquan_item, viewGroup, false));
		}

	}

	
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		// With a null or empty list nothing is bound, not even the click listener.
		if (mArrayListValue != null && mArrayListValue.size() > 0) {
			if (viewHolder instanceof ViewHolder_0) {
				ViewHolder_0 itemHolder = (ViewHolder_0) viewHolder;
				// Same size steps as the history list, for example "12345" has 5 characters and
				// gets 28.
				if(String.valueOf(mArrayListValue.get(position).getDenomination()).length() <= 3){
					itemHolder.yhj_price.setTextSize(35);
				}else if(String.valueOf(mArrayListValue.get(position).getDenomination()).length() == 4){
					itemHolder.yhj_price.setTextSize(33);

				}else if(String.valueOf(mArrayListValue.get(position).getDenomination()).length() == 5){
					itemHolder.yhj_price.setTextSize(28);

				}else if(String.valueOf(mArrayListValue.get(position).getDenomination()).length() > 5){
					itemHolder.yhj_price.setTextSize(24);
				}
				// Concatenating with "" turns the denomination into a string before it reaches
				// setText.
				itemHolder.yhj_price.setText(""+mArrayListValue.get(position).getDenomination());
				itemHolder.yhj_big_title.setText(mArrayListValue.get(position).getTitle());
				itemHolder.yhj_fulfildesc.setText(mArrayListValue.get(position).getFulfildesc());
				itemHolder.yhj_descript.setText(mArrayListValue.get(position).getDescrip());
				itemHolder.yhj_time.setText("使用期限 "+mArrayListValue.get(position).getExpirydate());

				// Before any tap the radio is checked by matching coupon ids; after one, only the
				// row at selectPosition is checked.
				if (isClick==false) {
					//默认选中上次使用的优惠券
					if(!TextUtils.isEmpty(couponid) && couponid.equals(mArrayListValue.get(position).getCouponid())){
						itemHolder.yhj_check_button.setChecked(true);
					}else{
						itemHolder.yhj_check_button.setChecked(false);
					}

				} else {

					if (selectPosition == position) {
						itemHolder.yhj_check_button.setChecked(true);
					}else{
						itemHolder.yhj_check_button.setChecked(false);
					}
				}

				//为true的时候置灰，false选择框,不能选中
				if (mArrayListValue.get(position).isUnable()) {

					// Unusable coupons fade every text to 0x33 alpha and hide the radio;
					// setEnabled(false) also keeps a touch on the row from firing its click
					// listener.
					viewHolder.itemView.setEnabled(false);
					itemHolder.yhj_yang.setTextColor(Color.parseColor("#33F8BC1A"));
					itemHolder.yhj_price.setTextColor(Color.parseColor("#33F8BC1A"));
					itemHolder.yhj_big_title.setTextColor(Color.parseColor("#33000000"));
					itemHolder.yhj_fulfildesc.setTextColor(Color.parseColor("#33000000"));
					itemHolder.yhj_descript.setTextColor(Color.parseColor("#33000000"));
					itemHolder.yhj_time.setTextColor(Color.parseColor("#33000000"));
					itemHolder.yhj_check_button.setVisibility(View.INVISIBLE);
					Drawable drawabl = context.getResources().getDrawable(R.drawable.blank_circle_no_selector);
					drawabl.setBounds(0, 0, drawabl.getMinimumWidth(), drawabl.getMinimumHeight());

				}else{
					// Usable rows restore the colours saved when the holder was built, undoing any
					// fading left from an earlier bind of this holder.
					viewHolder.itemView.setEnabled(true);
					itemHolder.yhj_yang.setTextColor(itemHolder.yhj_yang_color);
					itemHolder.yhj_price.setTextColor(itemHolder.yhj_price_color);
					itemHolder.yhj_big_title.setTextColor(itemHolder.yhj_big_title_color);
					itemHolder.yhj_fulfildesc.setTextColor(itemHolder.yhj_fulfildesc_color);
					itemHolder.yhj_descript.setTextColor(itemHolder.yhj_descript_color);
					itemHolder.yhj_time.setTextColor(itemHolder.yhj_time_color);
					itemHolder.yhj_check_button.setVisibility(View.VISIBLE);
				}

				// Any earlier listener on the radio is replaced by one that does nothing, so
				// checking it has no side effects.
				itemHolder.yhj_check_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
					}
				});
			} 

			if (viewHolder instanceof ViewHolder_2) {

				ViewHolder_2 itemHolder = (ViewHolder_2) viewHolder;
				// Before any tap, row 0 is checked only when couponid matches the item at position
				// 0.
				if (isClick==false) {

					if(!TextUtils.isEmpty(couponid) && couponid.equals(mArrayListValue.get(position).getCouponid())){
						itemHolder.yhj_no_check_button.setChecked(true);
					}else{
						itemHolder.yhj_no_check_button.setChecked(false);
					}

				} else {
					// After a tap, row 0 is checked when it was picked or when nothing was picked
					// yet (-1); with selectPosition 3, for example, row 0 is unchecked and only
					// row 3's card shows checked.
					if (selectPosition == position||selectPosition==-1) {
						itemHolder.yhj_no_check_button.setChecked(true);
					}else{
						itemHolder.yhj_no_check_button.setChecked(false);
					}
				}


			}

			// The listener is attached only if it was set before this bind; rows bound earlier get
			// none until they are bound again.
			if (mItemClickListener != null) {
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the position at tap time, since the bound position can be stale
						// after items move; the listener receives the whole list, not the single
						// item.
						int position = viewHolder.getLayoutPosition();
				 		mItemClickListener.onItemClick(viewHolder.itemView, mArrayListValue, position);
					}
				});
			}
		} 
	}

	@Override
	public int getItemViewType(int position) {

			 System.out.println("position---"+ position );
		 // Each position gets its own view type, so RecyclerView only reuses a holder for the same
		 // position.
		 return position;

	}

	@Override
	public int getItemCount() {
			if(mArrayListValue!= null){
				 System.out.println(	"size---"+ mArrayListValue.size());
			}
			return mArrayListValue == null ? 0 : mArrayListValue.size();

	}

	public void setOnItemClickListener(OnItemClickListeners itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	/**
	 * Holder for coupon cards; the ColorStateLists saved in the constructor keep the layout's
	 * original colours, which binding restores after a row was greyed.
	 */
	public static class ViewHolder_0 extends RecyclerView.ViewHolder {

		RelativeLayout no_youhuiquan;

		TextView yhj_yang ;

		TextView yhj_price ;
		TextView yhj_big_title;
		TextView yhj_fulfildesc;
		TextView yhj_descript;
		TextView yhj_time;
		TextView yhj_tips;

		ColorStateList yhj_yang_color, yhj_price_color, yhj_big_title_color;
		ColorStateList yhj_fulfildesc_color, yhj_descript_color, yhj_time_color;

		RadioButton yhj_check_button;

		public ViewHolder_0(View itemView) {
			super(itemView);
			no_youhuiquan = (RelativeLayout)itemView.findViewById(R.id.no_youhuiquan);

			yhj_yang = (TextView)itemView.findViewById(R.id.yhj_yang);

			yhj_price = (TextView)itemView.findViewById(R.id.yhj_price);
			yhj_big_title = (TextView)itemView.findViewById(R.id.yhj_big_title);
			yhj_fulfildesc = (TextView)itemView.findViewById(R.id.yhj_fulfildesc);
			yhj_tips = (TextView)itemView.findViewById(R.id.yhj_tips);
			yhj_descript = (TextView)itemView.findViewById(R.id.yhj_descript);
			yhj_time = (TextView)itemView.findViewById(R.id.yhj_time);
			yhj_check_button = (RadioButton)itemView.findViewById(R.id.yhj_check_button);
			yhj_yang_color = yhj_yang.getTextColors();
			yhj_price_color = yhj_price.getTextColors();
			yhj_big_title_color = yhj_big_title.getTextColors();
			yhj_fulfildesc_color = yhj_fulfildesc.getTextColors();
			yhj_descript_color = yhj_descript.getTextColors();
			yhj_time_color = yhj_time.getTextColors();


		}

	}



	/**
	 * Holder for the no-coupon row at position 0, holding only its radio.
	 */
	public static class ViewHolder_2 extends RecyclerView.ViewHolder {


		RadioButton yhj_no_check_button;
		public ViewHolder_2(View itemView) {
			super(itemView);
			yhj_no_check_button = (RadioButton)itemView.findViewById(R.id.yhj_no_check_button);

		}

	}

	/**
	 * Holder for the "-11" and "-12" rows; binding sets nothing on it besides the click listener.
	 */
	public static class ViewHolder_1 extends RecyclerView.ViewHolder {

		public ViewHolder_1(View itemView) {
			super(itemView);

		}

	}


	
 
	
	

}
