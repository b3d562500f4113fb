/*
 * Shows one row per auction entry: the agent's avatar and name, the bid state with a colour chosen
 * from it, the goods picture and name, and the bid and deposit texts. Rows are recycled through a
 * Holder kept in the view tag, so every field is rewritten on each bind. setArrayList swaps the
 * whole list and calls notifyDataSetChanged so the list view redraws, while the constructor only
 * stores its list. getCount reads the list's size, so the list handed in must not be null.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsadex.frame.view.widget.circleview.CircularImageView;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.CanPaiModel;
import com.zentera.womaiwopai.utils.ImageLoader;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CanPaiModel.ValueBean> mArrayList;

    /**
     * This replaces the list rather than appending to it. The new list is kept by reference, and
     * getArrayList returns that same object.
     */
    public void setArrayList(ArrayList<CanPaiModel.ValueBean> arrayList) {
        mArrayList = arrayList;
        this.notifyDataSetChanged();
    }

    public ArrayList<CanPaiModel.ValueBean> getArrayList() {
        return mArrayList;
    }

    public NoticeListAdapter(Context context, ArrayList<CanPaiModel.ValueBean> arrayList) {
        mContext = context;
        mArrayList = arrayList;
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
        // The row index serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Because the parent is passed with attachToRoot false, the row gets layout params
            // suited to the list view, but the list view still does the attaching.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notice_list_item, parent, false);
            holder = new Holder();
            holder.canpai_connect_icon = (CircularImageView) convertView.findViewById(R.id.canpai_connect_icon);
            holder.canpai_connect_title = (TextView) convertView.findViewById(R.id.canpai_connect_title);
            holder.my_canpai_list_item_state = (TextView) convertView.findViewById(R.id.my_canpai_list_item_state);
            holder.my_canpai_list_item_img = (ImageView) convertView.findViewById(R.id.my_canpai_list_item_img);
            holder.my_canpai_list_item_title = (TextView) convertView.findViewById(R.id.my_canpai_list_item_title);
            holder.my_canpai_list_item_money = (TextView) convertView.findViewById(R.id.my_canpai_list_item_money);
            holder.my_canpai_list_deposit = (TextView) convertView.findViewById(R.id.my_canpai_list_deposit);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        //拍品列表
        final CanPaiModel.ValueBean itemBean = mArrayList.get(position);
        ImageLoader.load(itemBean.getAgentpic(),holder.canpai_connect_icon);
        holder.canpai_connect_title.setText(itemBean.getAgentname());
        //竞拍状态
        if(!TextUtils.isEmpty(itemBean.getBidstate()) && itemBean.getBidstate().equals("交易关闭")){
            holder.my_canpai_list_item_state.setTextColor(Color.parseColor("#8E8E8E"));
        }else{
            holder.my_canpai_list_item_state.setTextColor(Color.parseColor("#f7BC1A"));
        }
        holder.my_canpai_list_item_state.setText(itemBean.getBidstate());
        ImageLoader.load(itemBean.getGoodspic(),holder.my_canpai_list_item_img);
        holder.my_canpai_list_item_title.setText(itemBean.getGoodsname());
        holder.my_canpai_list_item_money.setText(itemBean.getBiddesc());
        holder.my_canpai_list_deposit.setText(itemBean.getDepositdesc());

        return convertView;
    }

    class Holder {
        /** 代理人的头像 */
        public CircularImageView canpai_connect_icon;
        /** 代理人的名字 */
        public TextView canpai_connect_title;
        /** 拍品的状态 */
        public TextView my_canpai_list_item_state;
        /** 拍品的图像 */
        public ImageView my_canpai_list_item_img;
         /** 拍品的名字  */
        public  TextView my_canpai_list_item_title;
       /** 拍品的出价信息  */
        public  TextView my_canpai_list_item_money;
        /**
         * This field is private, but the enclosing adapter can still read and set it, as Java
         * allows for members of a nested class.
         */
        private TextView my_canpai_list_deposit;
    }

}
