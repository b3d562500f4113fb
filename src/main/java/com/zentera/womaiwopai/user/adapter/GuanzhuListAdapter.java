/*
 * Feeds a list view with rows showing a followed company's short name, its intro and its logo.
 * getView reuses recycled row views through a Holder kept as the view tag. It fills the text
 * plainly when the search string is empty, and otherwise passes each field through
 * TextViewUtils.setSearchText with the purple colour. It then starts a logo load whose display
 * step is handed to CircleDisplayer. setArrayList only swaps the list reference that getCount and
 * getView read.
 */
package com.zentera.womaiwopai.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.component.CircleDisplayer;
import com.zentera.womaiwopai.user.model.vo.GuanzhuListItemVo;
import com.zentera.womaiwopai.utils.TextViewUtils;

import java.util.ArrayList;

/**
 * 关注
 */
public class GuanzhuListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference from the constructor or setArrayList. getCount and getView dereference it,
	 * so it must not be null.
	 */
	private ArrayList<GuanzhuListItemVo> mArrayList;
	/**
	 * Starts empty, which selects the plain-text branch in getView. TextUtils.isEmpty treats null
	 * the same way.
	 */
	private String mSearchString = "";
	
	public GuanzhuListAdapter(Context context, ArrayList<GuanzhuListItemVo> arrayList) {
		mContext = context;
		mArrayList = arrayList;
	}
	
	public void setArrayList(ArrayList<GuanzhuListItemVo> arrayList) {
		mArrayList = arrayList;
	}
	
	public ArrayList<GuanzhuListItemVo> getArrayList() {
		return mArrayList;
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
		// The position serves as the id, so ids follow slots rather than companies.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflate only when there is no recycled view to reuse. attachToRoot is false because the
		// list view attaches the row, and the tag keeps the looked-up views for later binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guanzhu_list_item, parent, false);
			holder = new Holder();
			holder.nameText = (TextView) convertView.findViewById(R.id.guanzhu_list_item_name);
			holder.descText = (TextView) convertView.findViewById(R.id.guanzhu_list_item_desc);
			holder.image = (ImageView) convertView.findViewById(R.id.guanzhu_list_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		GuanzhuListItemVo vo = mArrayList.get(position);
		// With no search string, the raw short name and intro are set directly. Otherwise both go
		// to the search helper with the same string and the purple colour resource.
		if (TextUtils.isEmpty(mSearchString)) {
			holder.nameText.setText(vo.getShortcompany());
			holder.descText.setText(vo.getIntro());
		} else {
			TextViewUtils.setSearchText(holder.nameText, vo.getShortcompany(), mSearchString, mContext.getResources().getColor(R.color.purple));
			TextViewUtils.setSearchText(holder.descText, vo.getIntro(), mSearchString, mContext.getResources().getColor(R.color.purple));
		}
		
		// Options are rebuilt on every bind. They cache in memory and on disk, honour EXIF
		// orientation, and hand the loaded bitmap to CircleDisplayer for display.
		DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new CircleDisplayer())
		.build();
		ImageLoader.getInstance().displayImage(vo.getBusinesslogo(), holder.image, defaultImageOptions);
		
		return convertView;
	}
	
    class Holder {
       public TextView nameText;
       public ImageView image;
       public TextView descText;
    }
}
