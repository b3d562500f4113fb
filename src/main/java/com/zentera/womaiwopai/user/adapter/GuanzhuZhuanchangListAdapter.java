/*
 * Feeds a list view with rows for followed entries, each showing a name, a start--end pair and an
 * image. It inflates the goods row layout and reads that layout's view ids, so changes to
 * guanzhu_goods_list_item also change these rows. setArrayList turns null into an empty list and
 * addArrayList appends in place, and both call notifyDataSetChanged so the list redraws. Rows are
 * recycled through a Holder stored as the view's tag.
 */
package com.zentera.womaiwopai.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.user.model.vo.GuanzhuZhuanchangListItemVo;

import java.util.ArrayList;

/**
 * 关注
 */
public class GuanzhuZhuanchangListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied, so getArrayList exposes the same list the rows are drawn
	 * from.
	 */
	private ArrayList<GuanzhuZhuanchangListItemVo> mArrayList;
	
	public GuanzhuZhuanchangListAdapter(Context context, ArrayList<GuanzhuZhuanchangListItemVo> arrayList) {
		mContext = context;
		mArrayList = arrayList;
	}
	
	public void setArrayList(ArrayList<GuanzhuZhuanchangListItemVo> arrayList) {
		// A null argument becomes an empty list, so the following redraw shows zero rows instead
		// of failing.
		if (arrayList == null) {
			mArrayList = new ArrayList<GuanzhuZhuanchangListItemVo>();
		} else {
			mArrayList = arrayList;
		}
		notifyDataSetChanged();
	}
	
	public ArrayList<GuanzhuZhuanchangListItemVo> getArrayList() {
		return mArrayList;
	}
	
	public void addArrayList(ArrayList<GuanzhuZhuanchangListItemVo> arrayList) {
		// Appends in place to the current list. A null argument makes addAll throw
		// NullPointerException.
		mArrayList.addAll(arrayList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflates only when no recycled view is offered, using the goods layout and ids. The
			// tag keeps the lookups for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guanzhu_goods_list_item, parent, false);
			holder = new Holder();
			holder.nameText = (TextView) convertView.findViewById(R.id.guanzhu_goods_list_item_name);
			holder.descText = (TextView) convertView.findViewById(R.id.guanzhu_goods_list_item_desc);
			holder.image = (ImageView) convertView.findViewById(R.id.guanzhu_goods_list_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		GuanzhuZhuanchangListItemVo vo = mArrayList.get(position);
		
		holder.nameText.setText(vo.getName());
		// Joins the two values with a double dash: start "09:00" and end "18:00" give
		// "09:00--18:00".
		holder.descText.setText(vo.getStart() + "--" + vo.getEnd());
		
		// Options are rebuilt on every bind, caching in memory and on disk and applying EXIF
		// orientation.
		DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		ImageLoader.getInstance().displayImage(vo.getImg(), holder.image, defaultImageOptions);
		
		return convertView;
	}
	
    class Holder {
       public TextView nameText;
       public ImageView image;
       public TextView descText;
    }
}
