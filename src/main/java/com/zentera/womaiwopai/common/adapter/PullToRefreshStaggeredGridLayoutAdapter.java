/*
 * Feeds a search-result list: adapter position 0 is a full-width header that shows up to two
 * authors and toggles a works section, and every later position is a product card filled from the
 * model's sales list. getItemViewType splits positions into these two kinds,
 * onCreateNormalViewHolder inflates the matching layout, and onBindViewHolder fills it from the
 * shared PullToRefreshStaggerModel, which setmArrayList can replace. Header clicks start other
 * screens through the held Activity, while product clicks go to an OnItemClickListeners the caller
 * registers. The header is forced to full width under both a staggered and a plain grid layout
 * manager.
 */
package com.zentera.womaiwopai.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsadex.frame.view.widget.circleview.CircularImageView;
import com.obsadex.frame.view.widget.pullrecycleview.BaseListAdapter;
import com.obsadex.frame.view.widget.pullrecycleview.BaseViewHolder;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.SearchResultListChildActivity;
import com.zentera.womaiwopai.common.model.PullToRefreshStaggerModel;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.ScaleImageView;

import java.io.Serializable;

/**
 * 搜索详情适配器
 */
public class PullToRefreshStaggeredGridLayoutAdapter extends BaseListAdapter {
    /**
     * Read by header and product binding and again inside click listeners at click time, so a
     * model swapped in through setmArrayList is what later clicks see.
     */
    private PullToRefreshStaggerModel mArrayList = new PullToRefreshStaggerModel();
    private OnItemClickListeners mItemClickListener;
    /**
     * Only the first two values are read: 1 marks the header, 2 every product card.
     */
    private final int[] TYPES = {1, 2, 3, 4, 5};
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Used as the source for every screen started from a header click.
     */
    private Activity activity;
    private String key;

    /**
     * 加载
     */
    public PullToRefreshStaggeredGridLayoutAdapter(PullToRefreshStaggerModel mArrayList, Context context, Activity activity, String key) {
        super(context);
        this.mArrayList = mArrayList;
        this.context = context;
        this.activity = activity;
        this.key = key;
        // The inflater is fetched once here and reused by every onCreateNormalViewHolder call.
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public PullToRefreshStaggerModel getmArrayList() {
        return mArrayList;
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView, so callers must refresh
     * the adapter themselves.
     */
    public void setmArrayList(PullToRefreshStaggerModel mArrayList) {
        this.mArrayList = mArrayList;
    }


    /**
     * 创建ViewHolder
     */
    @Override
    protected BaseViewHolder onCreateNormalViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Type 1 becomes the header; the layout params cast assumes the RecyclerView uses a
        // StaggeredGridLayoutManager, since params generated by any other manager fail the cast.
        if (viewType == TYPES[0]) {
            view = layoutInflater.inflate(R.layout.fragment_search_result_list_item_1, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view
                    .getLayoutParams();
            // Full span makes the header cover every staggered column instead of a single cell.
            params.setFullSpan(true);
            view.setLayoutParams(params);
            viewHolder = new ViewHolder_0(view, getmArrayList());
        } else {
            view = layoutInflater.inflate(R.layout.fragment_search_result_list_item_5, parent, false);
            viewHolder = new ViewHolder_1(view, getmArrayList());
        }
        // Both holder classes extend BaseViewHolder, so this cast holds for either branch.
        return (BaseViewHolder) viewHolder;


    }

    /**
     * 绑定作者区和瀑布流商品数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // All binding happens here, not in the holders' empty onBindViewHolder methods; the header
        // branch reads only the model and never uses position.
        if (viewHolder instanceof ViewHolder_0) {
            ViewHolder_0 viewHolder_0 = (ViewHolder_0) viewHolder;

            // With at least one author, the author block and both click zones are shown first; a
            // missing second author then hides the second zone again, and a null or empty list
            // hides the whole block.
            if (mArrayList.getAuthors() != null && mArrayList.getAuthors().size() > 0) {

                viewHolder_0.result_rel_rel.setVisibility(View.VISIBLE);
                viewHolder_0.linear_click_1.setVisibility(View.VISIBLE);
                viewHolder_0.linear_click_2.setVisibility(View.VISIBLE);

                //设置title和desc
                viewHolder_0.masonry_item_title.setText(mArrayList.getAuthors().get(0).getName());
                viewHolder_0.masonry_item_desc.setText(mArrayList.getAuthors().get(0).getIntro());
                //设置左头像
                ImageLoader.load(context, mArrayList.getAuthors().get(0).getAvatar(), viewHolder_0.masonry_item_img, true);


                if (mArrayList.getAuthors().size() > 1) {
                    viewHolder_0.masonry_item_title_1.setText(mArrayList.getAuthors().get(1).getName());
                    viewHolder_0.masonry_item_desc_1.setText(mArrayList.getAuthors().get(1).getIntro());
                    ImageLoader.load(context, mArrayList.getAuthors().get(1).getAvatar(), viewHolder_0.masonry_item_img_1);
                } else {
                    viewHolder_0.linear_click_2.setVisibility(View.GONE);
                }

                //find_more_person
                viewHolder_0.find_more_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole authors list goes out as the "mList" extra; the cast throws at
                        // click time unless the list's runtime class implements Serializable.
                        if (mArrayList.getAuthors() != null) {
                            Intent intent = new Intent();
                            intent.setClass(activity, SearchResultListChildActivity.class);
                            intent.putExtra("mList", (Serializable) mArrayList.getAuthors());
                            activity.startActivity(intent);
                        }
                    }
                });
                // Listeners are set again on each bind and look the author up by index when
                // clicked, so they follow the model current at click time.
                viewHolder_0.linear_click_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChooseGoodsTypePersenter.intentGooodsType(mArrayList.getAuthors().get(0).getUrl(), activity);
                    }
                });
                viewHolder_0.linear_click_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChooseGoodsTypePersenter.intentGooodsType(mArrayList.getAuthors().get(1).getUrl(), activity);
                    }
                });

            } else {
                viewHolder_0.result_rel_rel.setVisibility(View.GONE);
                viewHolder_0.linear_click_1.setVisibility(View.GONE);
                viewHolder_0.linear_click_2.setVisibility(View.GONE);
            }

            // The works heading and its divider appear only when the sales list has entries.
            if (mArrayList.getSales() != null && mArrayList.getSales().size() > 0) {
                viewHolder_0.result_zuoping.setVisibility(View.VISIBLE);
                viewHolder_0.result_zuoping_line.setVisibility(View.VISIBLE);
            } else {
                viewHolder_0.result_zuoping.setVisibility(View.GONE);
                viewHolder_0.result_zuoping_line.setVisibility(View.GONE);
            }
        } else {

            // A product card is filled only when sales is non-empty; the card at adapter position
            // p reads sales entry p, the same index as the position.
            if (mArrayList.getSales() != null && mArrayList.getSales().size() > 0) {
                ViewHolder_1 viewHolder_1 = (ViewHolder_1) viewHolder;
                viewHolder_1.masonry_item_price.setText(mArrayList.getSales().get(position).getFmtprice());
                // An empty or null activity price means no promotion: the discount tip and
                // cost-price views hide and the price gets the plain colour; otherwise both views
                // show and the price gets the promotional colour.
                if (TextUtils.isEmpty(mArrayList.getSales().get(position).getActivityprice())) {
                    viewHolder_1.masonry_item_discount_tips.setVisibility(View.GONE);
                    viewHolder_1.masonry_item_cost_price.setVisibility(View.GONE);
                    viewHolder_1.masonry_item_price.setTextColor(Color.parseColor("#F8BC1A"));
                } else {
                    viewHolder_1.masonry_item_discount_tips.setVisibility(View.VISIBLE);
                    viewHolder_1.masonry_item_cost_price.setVisibility(View.VISIBLE);
                    viewHolder_1.masonry_item_price.setTextColor(Color.parseColor("#FFFF4040"));
                    viewHolder_1.masonry_item_cost_price.setText("原价" + mArrayList.getSales().get(position).getActivityprice());
                    viewHolder_1.masonry_item_discount_tips.setText(mArrayList.getSales().get(position).getActivityintro());
                }

                //设置ScaleImageView大小
                viewHolder_1.masonry_item_img.setInitSize(mArrayList.getSales().get(position).getPicwidth(),
                        mArrayList.getSales().get(position).getPicheight());
                // FIT_XY stretches the loaded picture to whatever bounds the view takes, without
                // keeping the bitmap's own aspect ratio.
                viewHolder_1.masonry_item_img.setScaleType(ImageView.ScaleType.FIT_XY);
                //网络获取图片
                ImageLoader.load(context, mArrayList.getSales().get(position).getPic(), viewHolder_1.masonry_item_img,
                        mArrayList.getSales().get(position).getPicwidth(),
                        mArrayList.getSales().get(position).getPicheight());
                String mTittle="";
                // Items of type 5 show the customized label and get five leading tab characters
                // before the summary, indenting the title's first line; other types show the plain
                // summary with the label hidden.
                if (5 == mArrayList.getSales().get(position).getType() ) {
                    viewHolder_1.masonry_item_customized.setVisibility(View.VISIBLE);
                    mTittle="\t\t\t\t\t"+mArrayList.getSales().get(position).getSummary();
                } else {
                    viewHolder_1.masonry_item_customized.setVisibility(View.GONE);
                    mTittle=mArrayList.getSales().get(position).getSummary();
                }

                //设置标题
                viewHolder_1.masonry_item_title.setText(mTittle);


                if (mItemClickListener != null) { // 保存下layout的位置，防止用户在这个过程中移除掉了此条目数据，这样就不能取到准确的位置
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when clicked rather than captured at bind, so
                            // the callback gets the row's current layout position along with the
                            // whole sales list.
                            int layoutPos = viewHolder.getLayoutPosition();
                            mItemClickListener.onItemClick(viewHolder.itemView, mArrayList.getSales(), layoutPos);
                        }
                    });
                }
            }


        }
    }

    /**
     * Only a GridLayoutManager gets a span lookup: the header takes every span and each other item
     * two, e.g. with 4 spans the header fills a row and products sit two per row. A
     * StaggeredGridLayoutManager is left alone here and relies on setFullSpan from view creation.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == TYPES[0] ? gridManager.getSpanCount() : 2;
                }
            });
        }
    }

    /**
     * ViewHolder，瀑布流样式设计页面
     */
    public class ViewHolder_1 extends BaseViewHolder {

        /**
         * Views are looked up once in the constructor; their text and visibility are set by the
         * adapter's onBindViewHolder.
         */
        ScaleImageView masonry_item_img;
        TextView masonry_item_title, masonry_item_price,
                masonry_item_cost_price, masonry_item_discount_tips, masonry_item_customized;
        PullToRefreshStaggerModel mArrayList;

        public ViewHolder_1(View itemView, PullToRefreshStaggerModel mArrayList) {
            super(itemView);
            this.mArrayList = mArrayList;
            masonry_item_img = (ScaleImageView) itemView.findViewById(R.id.masonry_item_img);
            masonry_item_title = (TextView) itemView.findViewById(R.id.masonry_item_title);
            masonry_item_customized = (TextView) itemView.findViewById(R.id.masonry_item_customized);
            masonry_item_price = (TextView) itemView.findViewById(R.id.masonry_item_price);
            masonry_item_cost_price = (TextView) itemView.findViewById(R.id.masonry_item_cost_price);
            masonry_item_discount_tips = (TextView) itemView.findViewById(R.id.masonry_item_discount_tips);
        }

        /**
         * Left empty because the adapter's own onBindViewHolder override does the binding.
         */
        @Override
        public void onBindViewHolder(int position) {

        }

        @Override
        public void onItemClick(View view, int position) {

        }

    }

    /**
     * ViewHolder_0，作者、列表样式设计页面
     */
    public class ViewHolder_0 extends BaseViewHolder {
        /**
         * Both avatar views are cast to CircularImageView, so the layout must hold that widget
         * type under these ids.
         */
        ImageView masonry_item_img, masonry_item_img_1;
        TextView masonry_item_title, masonry_item_title_1, masonry_item_desc, masonry_item_desc_1, result_text_1;
        LinearLayout linear_click_1, linear_click_2, find_more_person, result_zuoping, result_parent_layout;
        View result_zuoping_line;
        RelativeLayout result_rel_rel;
        PullToRefreshStaggerModel mArrayList;

        public ViewHolder_0(View itemView, PullToRefreshStaggerModel mArrayList) {
            super(itemView);
            this.mArrayList = mArrayList;
            linear_click_1 = (LinearLayout) itemView.findViewById(R.id.linear_click_1);
            result_text_1 = (TextView) itemView.findViewById(R.id.result_text_1);
            result_parent_layout = (LinearLayout) itemView.findViewById(R.id.result_parent_layout);
            linear_click_2 = (LinearLayout) itemView.findViewById(R.id.linear_click_2);
            result_rel_rel = (RelativeLayout) itemView.findViewById(R.id.result_rel_rel);
            find_more_person = (LinearLayout) itemView.findViewById(R.id.find_more_person);
            masonry_item_img = (CircularImageView) itemView.findViewById(R.id.masonry_item_img);
            masonry_item_title = (TextView) itemView.findViewById(R.id.masonry_item_title);
            masonry_item_desc = (TextView) itemView.findViewById(R.id.masonry_item_desc);
            masonry_item_img_1 = (CircularImageView) itemView.findViewById(R.id.masonry_item_img_1);
            masonry_item_title_1 = (TextView) itemView.findViewById(R.id.masonry_item_title_1);
            masonry_item_desc_1 = (TextView) itemView.findViewById(R.id.masonry_item_desc_1);
            result_zuoping = (LinearLayout) itemView.findViewById(R.id.result_zuoping);
            result_zuoping_line = (View) itemView.findViewById(R.id.result_zuoping_line);
        }

        @Override
        public void onBindViewHolder(int position) {

        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 1, the header; every other position gives type 2, since both
        // remaining branches return TYPES[1].
        return position == 0 ? TYPES[0] : position == 1 ? TYPES[1] : TYPES[1];
    }

    @Override
    public int getItemCount() {
        // A null model or null sales list still yields one item, the header; otherwise the count
        // equals the sales size, so an empty non-null list yields zero items and no header either.
        return mArrayList != null && mArrayList.getSales() != null ? mArrayList.getSales().size() : 1;
    }

    /**
     * A listener set after rows are bound reaches them only once they are bound again, because the
     * click handler is attached during binding.
     */
    public void setOnItemClickListener(OnItemClickListeners itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    //瀑布流商品条目点击事件
    public interface OnItemClickListeners {
        /**
         * sales receives the whole sales list as Object and postion the clicked row's layout
         * position.
         */
        void onItemClick(View view, Object sales, int postion);
    }
}
