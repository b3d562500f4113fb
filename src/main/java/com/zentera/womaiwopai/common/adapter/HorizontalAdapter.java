/*
 * Feeds a horizontal row of businesses, each shown as a circular logo with its name, and loads the
 * logos through Universal Image Loader. The list passed to the constructor replaces the initial
 * empty one and must not be null, since getCount reads its size without a check.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.component.CircleImageView;
import com.zentera.womaiwopai.common.model.vo.BusinesserVo;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends BaseAdapter {

    private List<BusinesserVo> data = new ArrayList<BusinesserVo>();
    private Context ct;

    public HorizontalAdapter(Context ct, List<BusinesserVo> data) {
        this.ct = ct;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // Rows are inflated once and reused; the holder keeps both child views so a recycled row
        // only needs new text and a new image.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(ct).inflate(R.layout.horizontal_list_layout, null);
            MyHolder holder = new MyHolder();
            holder.circle_item = (CircleImageView) convertView
                    .findViewById(R.id.circle_item);
            holder.tv_item = (TextView) convertView
                    .findViewById(R.id.tv_item);
            convertView.setTag(holder);
        }
        MyHolder holder = (MyHolder) convertView.getTag();
        holder.tv_item.setText(data.get(position).getName());
        // Runs on every bind; Universal Image Loader keeps the configuration from its first init
        // and ignores later ones, so only the first call here configures it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ct));
        // displayImage replaces any earlier request for the same view, so a recycled row ends up
        // with the logo of its current position.
        ImageLoader.getInstance().displayImage(data.get(position).getLogo(), holder.circle_item);
        return convertView;
    }

    class MyHolder {
        public CircleImageView circle_item;
        public TextView tv_item;
    }
}
