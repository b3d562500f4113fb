/*
 * Feeds a list view one row per ImGroupVo from the held list, inflating each row with the
 * fragment's activity. getView fills the row's logo, name, latest content, time and unread badge
 * from its item. getItemViewType splits rows by whether the unread count is positive, so a
 * recycled view is only reused for a row of the same kind. setData swaps in a whole new list and
 * refreshes.
 */
package com.zentera.womaiwopai.common.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.vo.ImGroupVo;
import com.zentera.womaiwopai.utils.ImageLoader;

import java.util.List;

/**
 * 消息列表: 每个群组一行, 对方的头像、名字、最新一句、时间和未读数.
 * 视图类型给侧滑菜单用: 有未读的行(0)不带删除菜单, 已读的行(1)带.
 */
public class MessageListAdapter extends BaseAdapter {

    private Fragment mFragment;
    /**
     * Must not be null once set, because getCount, getItem and getItemViewType read it without a
     * check.
     */
    private List<ImGroupVo> mList;

    public MessageListAdapter(Fragment fragment, List<ImGroupVo> list) {
        mFragment = fragment;
        setData(list);
    }

    public void setData(List<ImGroupVo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two kinds of row, matching the 0 and 1 that getItemViewType returns, and the
        // list view keeps a separate pool of recycled views for each kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a count of 3 gives type 0, and a count of 0 or below gives type 1.
        return mList.get(position).getCou() > 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A fresh row caches its child views in a Holder set as the view's tag, so a recycled row
        // skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.message_list_item, parent, false);
            holder = new Holder();
            holder.logo = (ImageView) convertView.findViewById(R.id.message_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.message_item_name);
            holder.content = (TextView) convertView.findViewById(R.id.message_item_content);
            holder.time = (TextView) convertView.findViewById(R.id.message_item_time);
            holder.unread = (TextView) convertView.findViewById(R.id.message_item_unread);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ImGroupVo vo = mList.get(position);
        ImageLoader.load(vo.getLogo(), holder.logo);
        holder.name.setText(vo.getUsername());
        holder.content.setText(vo.getContent());
        holder.time.setText(vo.getUpdatetime());
        // Both branches set the visibility, so a reused row never keeps the badge state of the
        // item it showed before.
        if (vo.getCou() > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(String.valueOf(vo.getCou()));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        ImageView logo;
        TextView name;
        TextView content;
        TextView time;
        TextView unread;
    }
}
