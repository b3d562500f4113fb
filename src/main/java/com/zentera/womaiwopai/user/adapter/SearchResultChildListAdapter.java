/*
 * Drives a RecyclerView of author rows built from PullToRefreshStaggerModel.AuthorsBean entries,
 * showing name, intro and avatar. onCreateViewHolder inflates the same row layout as the follow
 * list, and ViewHolder looks up its three views once. onBindViewHolder fills those views for a
 * position and, if a click listener has been registered, attaches a click handler. The list is
 * held by reference from the constructor. A click reports the row view, the whole list and the
 * row's current layout position to OnItemClickListeners.
 */
package com.zentera.womaiwopai.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsadex.frame.view.widget.circleview.CircularImageView;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.PullToRefreshStaggerModel;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.TextViewUtils;

import java.util.ArrayList;

public class SearchResultChildListAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private ArrayList<PullToRefreshStaggerModel.AuthorsBean> mArrayList;
	/**
	 * Starts empty, so getView-style binding takes the plain-text branch unless this value is
	 * non-empty.
	 */
	private String mSearchString = "";
	private LayoutInflater layoutInflater;
	private OnItemClickListeners mItemClickListener;

	public SearchResultChildListAdapter(Context context,
			ArrayList<PullToRefreshStaggerModel.AuthorsBean> arrayList) {
		mContext = context;
		mArrayList = arrayList;
		// The inflater is fetched once from the system service and reused by every
		// onCreateViewHolder call.
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches the three row views so binding does no lookups. The image is cast to
	 * CircularImageView, so the view with that id in the layout must be of that type.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		TextView descText;
		CircularImageView image;

		public ViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView
					.findViewById(R.id.guanzhu_list_item_name);
			descText = (TextView) itemView
					.findViewById(R.id.guanzhu_list_item_desc);
			image = (CircularImageView) itemView
					.findViewById(R.id.guanzhu_list_item_img);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		// attachToRoot is false because RecyclerView attaches the row itself.
		View v = layoutInflater.inflate(R.layout.guanzhu_list_item, viewGroup,
				false);
		RecyclerView.ViewHolder viewHolder = new SearchResultChildListAdapter.ViewHolder(v);

		return viewHolder;

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
			final int position) {

		// Binding is skipped for an empty list, which leaves the row's views as they were.
		if (mArrayList.size() != 0) {
			ViewHolder holder = (ViewHolder) viewHolder;
			// An empty search string writes the plain name and intro. Otherwise both pass through
			// TextViewUtils.setSearchText with the purple colour.
			if (TextUtils.isEmpty(mSearchString)) {
				holder.nameText.setText(mArrayList.get(position).getName());
				holder.descText.setText(mArrayList.get(position).getIntro());
			} else {
				TextViewUtils.setSearchText(holder.nameText, mArrayList.get(
						position).getName(), mSearchString, mContext
						.getResources().getColor(R.color.purple));
				TextViewUtils.setSearchText(holder.descText, mArrayList.get(
						position).getIntro(), mSearchString, mContext
						.getResources().getColor(R.color.purple));
			}

			// Avatar loading is delegated to the project's ImageLoader.load, given the context,
			// the avatar value and the target view.
			ImageLoader.load(mContext, mArrayList.get(position).getAvatar(),
					holder.image);
			// The handler is attached only if a listener was set before this bind, so rows bound
			// earlier get it on their next bind.
			if (mItemClickListener != null) {
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the layout position at click time rather than the captured
						// position, so a row that has moved since binding reports where it sits
						// now.
						final int layoutPos = viewHolder.getLayoutPosition();
						mItemClickListener.onItemClick(viewHolder.itemView,
								mArrayList, layoutPos);
					}
				});
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Delegates to the default, which gives every row view type 0, so all rows share one
		// holder type.
		return super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return mArrayList != null ? mArrayList.size() : 1;
	}

	/**
	 * 定义子条目的点击事件回调接口
	 */
	public interface OnItemClickListeners {
		/**
		 * view is the clicked row, list is the adapter's whole ArrayList passed as Object, and
		 * position is the row's layout position.
		 */
		void onItemClick(View view, Object list, int position);
	}

	public void setOnItemClickListener(OnItemClickListeners mListener) {
		// Takes effect only for rows bound after this call.
		this.mItemClickListener = mListener;
	}

}
