/*
 * Shows a list of past coupons in a RecyclerView, all with the same row layout. The caller hands
 * in the list through setmArrayListValue, and getItemCount sizes the list from it.
 * onBindViewHolder copies each item's denomination, title, condition, description and expiry date
 * into a ViewHolder_0, shrinking the price text as the denomination grows and picking a state
 * badge.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.YouhuiquanModel;

import java.util.List;

public class YouhuiquanHistoryAdapter extends RecyclerView.Adapter {


	private final int[] TYPES = { 1, 2, 3, 4, 5 };


	private OnItemClickListeners mItemClickListener;

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Rows to show; null counts as an empty list.
	 */
	private List<YouhuiquanModel.Data> mArrayListValue;


	/**
	 * Only swaps the reference; the caller has to notify the adapter, for example with
	 * notifyDataSetChanged, for the rows to redraw.
	 */
	public void setmArrayListValue(List<YouhuiquanModel.Data> mArrayListValue) {
		this.mArrayListValue = mArrayListValue;
		
	}

	public interface OnItemClickListeners {
		void onItemClick(View v, Object t, int position);
	}

	public YouhuiquanHistoryAdapter(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
     	// Every row uses the same layout and holder, whatever the view type.
     	View view = layoutInflater.inflate(R.layout.activity_youhuiquan_item, viewGroup, false);
   		RecyclerView.ViewHolder viewHolder = new YouhuiquanHistoryAdapter.ViewHolder_0(view);
   		return viewHolder;
	}

	
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		// With a null or empty list nothing is bound.
		if (mArrayListValue != null && mArrayListValue.size() > 0) {
			if (viewHolder instanceof ViewHolder_0) {
				ViewHolder_0 itemHolder = (ViewHolder_0) viewHolder;
				// Font size steps down with the number of characters in the denomination's string
				// form: up to 3 gives 35, exactly 4 gives 33, 5 gives 28, more gives 24 (scaled
				// pixels, the TextView default unit); for example "1000" has 4 characters and gets
				// 33.
				if(String.valueOf(mArrayListValue.get(position).getDenomination()).length() <= 3){
					itemHolder.yhj_price.setTextSize(35);
				}else if(String.valueOf(mArrayListValue.get(position).getDenomination()).length() == 4){
					itemHolder.yhj_price.setTextSize(33);

				}else if(String.valueOf(mArrayListValue.get(position).getDenomination()).length() == 5){
					itemHolder.yhj_price.setTextSize(28);

				}else if(String.valueOf(mArrayListValue.get(position).getDenomination()).length() > 5){
					itemHolder.yhj_price.setTextSize(24);
				}
				itemHolder.yhj_price.setText(mArrayListValue.get(position).getDenomination());
				itemHolder.yhj_big_title.setText(mArrayListValue.get(position).getTitle());

				itemHolder.yhj_fulfildesc.setText(mArrayListValue.get(position).getFulfildesc());
				itemHolder.yhj_descript.setText(mArrayListValue.get(position).getDescrip());
				itemHolder.yhj_time.setText(mArrayListValue.get(position).getExpirydate());

				// History rows cannot be picked, so the selection control is hidden and the state
				// badge is shown in its place.
				itemHolder.yhj_check_layout.setVisibility(View.GONE);
				itemHolder.yhj_state.setVisibility(View.VISIBLE);
				// States "1" and "2" each pick a badge drawable; any other state sets no
				// background, so the view keeps the one it already had.
				if("1".equals(mArrayListValue.get(position).getState())){
					itemHolder.yhj_state.setBackgroundResource(R.drawable.youhuiquan_guoqi);
				}else if("2".equals(mArrayListValue.get(position).getState())){
					itemHolder.yhj_state.setBackgroundResource(R.drawable.youhuiquan_shiyong);
				}




			} 
			 
		} 
	}

	@Override
	public int getItemViewType(int position) {
		 
			// All rows report the same type, so any holder can be reused for any position.
			return TYPES[0];

	}

	@Override
	public int getItemCount() {
		 
			return mArrayListValue == null ? 0 : mArrayListValue.size();
		 
	}

 
	public void setOnItemClickListener(OnItemClickListeners itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	/**
	 * Looks up each row's views once so that binding does not search the layout again.
	 */
	public static class ViewHolder_0 extends RecyclerView.ViewHolder {

		TextView yhj_price ;
		TextView yhj_big_title;
		TextView yhj_fulfildesc;
		TextView yhj_descript;
		TextView yhj_time;
		TextView yhj_tips;
		TextView yhj_check_layout;//选择按钮
		TextView yhj_state;

		public ViewHolder_0(View itemView) {
			super(itemView);
			yhj_price = (TextView)itemView.findViewById(R.id.yhj_price);
			yhj_big_title = (TextView)itemView.findViewById(R.id.yhj_big_title);
			yhj_fulfildesc = (TextView)itemView.findViewById(R.id.yhj_fulfildesc);
			yhj_descript = (TextView)itemView.findViewById(R.id.yhj_descript);
			yhj_tips = (TextView)itemView.findViewById(R.id.yhj_tips);
			yhj_time = (TextView)itemView.findViewById(R.id.yhj_time);
			yhj_check_layout = (TextView)itemView.findViewById(R.id.yhj_check_button);
			yhj_state = (TextView)itemView.findViewById(R.id.yhj_state);

		}

	}

	
 
	
	

}
