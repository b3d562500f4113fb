/*
 * Binds a list of need records to list view rows, one inflated row layout per record. getView
 * reuses a row through the holder kept in its view tag. It writes the text fields and then calls
 * three fill methods, which rebuild the tag flow, the picture strip and the row of avatar icons
 * from the record's nested lists. Each fill method first removes all child views, so a recycled
 * row never keeps children from the record it showed before. The adapter reads the list it was
 * given on every call and does not copy it.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsadex.frame.view.widget.circleview.CircularImageView;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.component.FlowLayout;
import com.zentera.womaiwopai.common.model.vo.AssignVo;
import com.zentera.womaiwopai.common.model.vo.NeedListVo;
import com.zentera.womaiwopai.common.model.vo.PicVo;
import com.zentera.womaiwopai.common.model.vo.TagsVo;
import com.zentera.womaiwopai.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求列表适配器
 * 
 * 
 */
public class NeedListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * The constructor replaces this, so the initial empty list is only held until then.
	 */
	private List<NeedListVo> tag_list = new ArrayList<NeedListVo>();

	public NeedListAdapter(Context ct, List<NeedListVo> list) {
		context = ct;
		// The list is stored by reference, and getCount and getView read it directly.
		tag_list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return tag_list.size();
	}

	public Object getItem(int position) {
		return tag_list.get(position);
	}

	public long getItemId(int position) {
		// The row index serves as the id, so an id follows the position and not the record.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row. A new row is inflated and its child
		// views are cached in a holder stored as the view tag, so reuse skips the findViewById
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.find_good_content_item_layout, null);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.ll_pic = (LinearLayout) convertView
					.findViewById(R.id.ll_pic);
			holder.ff_tag = (FlowLayout) convertView.findViewById(R.id.ff_tag);
			holder.tv_assign = (TextView) convertView
					.findViewById(R.id.tv_assign);
			holder.need_date = (TextView) convertView
					.findViewById(R.id.need_date);
			holder.ll_buninesser_icon = (LinearLayout) convertView
					.findViewById(R.id.ll_buninesser_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When the list is empty, binding is skipped and the row is returned as inflated or
		// recycled.
		if (tag_list.size() > 0) {
			String content = tag_list.get(position).getContent();
			String expprice = tag_list.get(position).getExpprice();
			String addtime = tag_list.get(position).getAddtime();
			int count = tag_list.get(position).getAssigncou();
			holder.tv_content.setText("我想要："+content);
			holder.tv_price.setText("期望价格¥："+expprice);
			holder.need_date.setText(addtime);
			// The responder count is prefixed to a fixed suffix, so a count of 3 shows as
			// "3个经济人已回应".
			holder.tv_assign.setText(String.valueOf(count)+"个经济人已回应");
			// tag填充
			fill_tag_data(holder, position);
			// 图片填充
			fill_pic_data(holder, position);
			// 达人头像填充
			fill_daren_data(holder, position);
		}
		return convertView;
	}

	/**
	 * TAG分类填充 超过显示宽度自动换行
	 * 
	 * @param hold
	 * @param position
	 */
	private void fill_tag_data(ViewHolder hold, int position) {
		// Rows are recycled, so without this clear a reused row would show the previous record's
		// tags followed by this record's.
		hold.ff_tag.removeAllViews();
		int td_size = tag_list.get(position).getTags().size();
		// Each tag becomes one TextView with 12sp text, the flag_bg background and pixel margins
		// of 5 and 2. The FlowLayout decides where the wrapping happens.
		for (int ti = 0; ti < td_size; ti++) {
			TextView tag_tv = new TextView(context);
			tag_tv.setText(((TagsVo) tag_list.get(position).getTags().get(ti)).getName());
			tag_tv.setTextSize(12);
			tag_tv.setBackground(context.getResources().getDrawable(R.drawable.flag_bg));
			LinearLayout.LayoutParams tv_linear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_linear.setMargins(5, 2, 5, 2);
			tag_tv.setLayoutParams(tv_linear);

			hold.ff_tag.addView(tag_tv);
		}
	}

	/**
	 * 图片填充（单行显示）
	 * 
	 * @param hold
	 * @param position
	 */
	private void fill_pic_data(ViewHolder hold, int position) {
		hold.ll_pic.removeAllViews();
		int pic_size = tag_list.get(position).getPics().size();
		for (int pi = 0; pi < pic_size; pi++) {
			ImageView ref_image = new ImageView(context);
			String pic_url = ((PicVo) tag_list.get(position).getPics().get(pi)).getUrl();
			ImageLoader.load(pic_url, ref_image);
			
			// Each picture's view id is its index, so ids 0, 1, 2 repeat in every row.
			ref_image.setId(pi);
			// Boxes are a fixed 200 by 200 pixels with a 20 pixel left margin, so three pictures
			// take 3 × (200 + 20) = 660 pixels of the single row.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(200,
					200);
			lp1.leftMargin = 20;
			// CENTER does not scale the image, so a picture larger than the box is cut to it and a
			// smaller one sits in the middle at its own size.
			ref_image.setScaleType(ImageView.ScaleType.CENTER);
			hold.ll_pic.addView(ref_image, lp1);
		}
	}
	
	/**
	 * 达人头像填充
	 * 
	 * @param hold
	 * @param position
	 */
	private void fill_daren_data(ViewHolder hold, int position) {
		hold.ll_buninesser_icon.removeAllViews();
		// For each assign, a fresh assign_icon_layout is inflated and its rele_imge circle view is
		// loaded from the assign's logo URL.
		int td_size = tag_list.get(position).getAssigns().size();

		for (int ti = 0; ti < td_size; ti++) {
			LinearLayout docInfoItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.assign_icon_layout, null);
			CircularImageView icon = (CircularImageView) docInfoItem.findViewById(R.id.rele_imge);
			String pic_url = ((AssignVo) tag_list.get(position).getAssigns().get(ti)).getLogo();
			ImageLoader.load(pic_url, icon);
			hold.ll_buninesser_icon.addView(docInfoItem);
		}
	}

	/**
	 * These child views are looked up once per inflated row and reused through the view tag.
	 */
	class ViewHolder {
		TextView tv_content;
		TextView tv_price;
		LinearLayout ll_pic;
		FlowLayout ff_tag;
		TextView tv_assign;
		TextView need_date;
		LinearLayout ll_buninesser_icon;
	}

}
