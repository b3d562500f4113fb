/*
 * Feeds a list view with rows that each show a followed item's name, its price and a picture. The
 * caller hands in a list at construction and can replace it with setArrayList or extend it with
 * addArrayList, and both of these request a redraw. getView inflates a row only when no recycled
 * view is offered and caches its three child views in a Holder stored as the view's tag. It then
 * fills those views from the item at the given position and starts an image load through the
 * shared ImageLoader.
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
import com.zentera.womaiwopai.user.model.vo.GuanzhuGoodsListItemVo;

import java.util.ArrayList;

/**
 * 关注
 */
public class GuanzhuGoodsListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied, so edits made through the list returned by getArrayList show
	 * up on the next redraw.
	 */
	private ArrayList<GuanzhuGoodsListItemVo> mArrayList;
	
	public GuanzhuGoodsListAdapter(Context context, ArrayList<GuanzhuGoodsListItemVo> arrayList) {
		mContext = context;
		mArrayList = arrayList;
	}
	
	public void setArrayList(ArrayList<GuanzhuGoodsListItemVo> arrayList) {
		// A null argument becomes an empty list, so the following redraw reports zero rows instead
		// of failing in getCount.
		if (arrayList == null) {
			mArrayList = new ArrayList<GuanzhuGoodsListItemVo>();
		} else {
			mArrayList = arrayList;
		}
		notifyDataSetChanged();
	}
	
	public ArrayList<GuanzhuGoodsListItemVo> getArrayList() {
		return mArrayList;
	}
	
	public void addArrayList(ArrayList<GuanzhuGoodsListItemVo> arrayList) {
		// Appends to the current list in place. The argument must not be null, because
		// ArrayList.addAll throws NullPointerException on null.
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
		// The row position doubles as the id, so an id belongs to a slot, not to an item, once the
		// list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no recycled row to reuse. attachToRoot is false
		// because the list view attaches the row itself, and the three lookups are done once and
		// kept in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guanzhu_goods_list_item, parent, false);
			holder = new Holder();
			holder.nameText = (TextView) convertView.findViewById(R.id.guanzhu_goods_list_item_name);
			holder.descText = (TextView) convertView.findViewById(R.id.guanzhu_goods_list_item_desc);
			holder.image = (ImageView) convertView.findViewById(R.id.guanzhu_goods_list_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		GuanzhuGoodsListItemVo vo = mArrayList.get(position);
		
		holder.nameText.setText(vo.getName());
		// The second text slot shows the price string.
		holder.descText.setText(vo.getPrice());
		
		// Options are rebuilt on every bind. They cache the picture in memory and on disk and
		// apply EXIF orientation.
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
