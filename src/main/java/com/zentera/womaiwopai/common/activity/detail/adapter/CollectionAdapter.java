/*
 * Shows the goods-detail collection as a grid of two columns. The constructor measures the screen
 * width less three 8dp gaps. Each bind styles the price by whether an activity price exists. It
 * then sizes the picture to half that width, using a height ratio cached per position in indexMap,
 * loads the picture and sets the title. Item clicks go to the listener given through
 * setOnItemClickListener, together with that row's ValueBean.
 */
package com.zentera.womaiwopai.common.activity.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsadex.frame.view.widget.pullrecycleview.BaseListAdapter;
import com.obsadex.frame.view.widget.pullrecycleview.BaseViewHolder;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.mvp.model.GoodsDetailCollectionModel;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.ScaleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CollectionAdapter extends BaseListAdapter {
    /**
     * Receives the clicked row view, its adapter position and that row's ValueBean as the third
     * argument.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object mAttrsList);
    }

    /**
     * The context given to this instance's constructor, used by the holders and dp2px.
     */
    private Context context;
    /**
     * Width-to-height ratio; the height is the width divided by it, so about three quarters of the
     * width.
     */
    private static final float SIZE_SCALE_01 = 4.0f / 3.0f;
    /**
     * Ratio for square tiles, before the 8dp is taken off the height.
     */
    private static final float SIZE_SCALE_02 = 1.0f;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Maps an adapter position to the ratio first chosen for it, so rebinding a position keeps its
     * height.
     */
    private HashMap<Integer, Float> indexMap = new HashMap<>();
    /**
     * The room left for the two columns after three 8dp gaps, not the full screen width.
     */
    private int screenWidth;

    public CollectionAdapter(Context context1) {
        super(context1);
        this.context = context1;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Example: a display 1080 px wide at density 3 gives dp2px(8) = 24, so 1080 - 72 = 1008.
        screenWidth = getScreenSize(context1)[0] - dp2px(context, 8) * 3;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.activity_goods_detail_collection_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder_1(view);
        return (BaseViewHolder) viewHolder;
    }

    public class ViewHolder_1 extends BaseViewHolder {
        ScaleImageView masonry_item_img;
        TextView masonry_item_title;
        TextView masonry_item_customized;
        TextView masonry_item_price;
        TextView masonry_item_cost_price;
        TextView masonry_item_discount_tips;


        public ViewHolder_1(View itemView) {
            super(itemView);
            masonry_item_img = (ScaleImageView) itemView.findViewById(R.id.masonry_item_img);
            masonry_item_title = (TextView) itemView.findViewById(R.id.masonry_item_title);
            masonry_item_customized = (TextView) itemView.findViewById(R.id.masonry_item_customized);
            masonry_item_price = (TextView) itemView.findViewById(R.id.masonry_item_price);
            masonry_item_cost_price = (TextView) itemView.findViewById(R.id.masonry_item_cost_price);
            masonry_item_discount_tips = (TextView) itemView.findViewById(R.id.masonry_item_discount_tips);
        }

        @Override
        public void onBindViewHolder(final int position) {
            // Rows index the adapter's data list directly, so it must hold ValueBean items.
            final List<GoodsDetailCollectionModel.ValueBean> mAttrsList = getmDatas();

            masonry_item_price.setText(mAttrsList.get(position).getFmtprice());

            // Both branches set the visibility and colour of every price view, so a recycled row
            // never keeps the previous item's state.
            if (TextUtils.isEmpty(mAttrsList.get(position).getActivityprice())) {
                masonry_item_discount_tips.setVisibility(View.GONE);
                masonry_item_cost_price.setVisibility(View.GONE);
                masonry_item_price.setTextColor(Color.parseColor("#F8BC1A"));
            } else {
                masonry_item_discount_tips.setVisibility(View.VISIBLE);
                masonry_item_cost_price.setVisibility(View.VISIBLE);
                masonry_item_price.setTextColor(Color.parseColor("#FFFF4040"));

                masonry_item_cost_price.setText("原价" + mAttrsList.get(position).getActivityprice());
                masonry_item_discount_tips.setText(mAttrsList.get(position).getActivityintro());
            }
            // The ratio comes from the per-position cache, so scrolling back to a row gives the
            // same tile height.
            float scaleType = getScaleType(position);
            resizeItemView(masonry_item_img, scaleType);

            // The source picture's width and height go both to the view and to ImageLoader.load.
            masonry_item_img.setInitSize(mAttrsList.get(position).getPicwidth(), mAttrsList.get(position).getPicheight());

            ImageLoader.load(context, mAttrsList.get(position).getPic(), masonry_item_img, mAttrsList.get(position).getPicwidth(), mAttrsList.get(position).getPicheight());

            String goodsName = "";
            // Type 5 shows the customized label and puts five tab characters before the summary.
            // Other types hide the label and use the summary as it is.
            if (5 == mAttrsList.get(position).getType()) {
                masonry_item_customized.setVisibility(View.VISIBLE);
                goodsName = "\t\t\t\t\t" + mAttrsList.get(position).getSummary();
            } else {
                masonry_item_customized.setVisibility(View.GONE);
                goodsName = mAttrsList.get(position).getSummary();
            }

            masonry_item_title.setText(goodsName);

        }

        @Override
        public void onItemClick(View view, int position) {
            // The listener must be set through setOnItemClickListener before any row is clicked.
            onItemClickListener.onItemClick(view, position, getmDatas().get(position));
        }
    }


    /**
     * Position 0 always gets SIZE_SCALE_01 and position 1 always gets SIZE_SCALE_02. A later
     * position gets one of the two at random on its first request: getRandomInt returning 2 gives
     * 4/3, and 1 gives 1.0. The result is stored, so later calls for that position return the same
     * value.
     */
    private float getScaleType(int position) {
        if (!indexMap.containsKey(position)) {
            float scale = SIZE_SCALE_02;
            if (position == 0) {
                scale = SIZE_SCALE_01;
            } else if (position == 1) {
                scale = SIZE_SCALE_02;
            } else {
                scale = (getRandomInt() % 2 == 0) ? SIZE_SCALE_01 : SIZE_SCALE_02;
            }
            indexMap.put(position, scale);
        }
        return indexMap.get(position);
    }

    /**
     * The cast needs the image's parent in the item layout to be a LinearLayout. Example with
     * screenWidth 1008 and 8dp = 24 px: the width is 504. A ratio of 1.0 gives a height of 480,
     * and 4/3 gives about 378 - 24 after integer truncation.
     */
    private void resizeItemView(ImageView frontCoverImage, float scaleType) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frontCoverImage.getLayoutParams();
        params.width = screenWidth / 2;
        params.height = (int) (params.width / scaleType) - dp2px(context, 8);
        frontCoverImage.setLayoutParams(params);
    }

    /**
     * Multiplies by the display density and adds 0.5 so the int cast rounds to the nearest pixel;
     * 8dp at density 2.75 gives 22.5, which becomes 22. With a null context the dp value is only
     * truncated.
     */
    public int dp2px(Context context, float dip) {
        if (context == null) {
            return (int) dip;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * nextInt(2) yields 0 or 1, % 2 leaves it unchanged and + 1 makes the result 1 or 2.
     */
    public int getRandomInt() {
        Random rand = new Random();
        int n = rand.nextInt(2) % (2 - 1 + 1) + 1;
        return n;
    }


    public void hideSoftKeyBoard(Context context1, EditText v) {
        InputMethodManager imm = (InputMethodManager) context1.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Returns the default display's {width, height} in pixels; the constructor uses only index 0.
     */
    public int[] getScreenSize(Context context1) {
        WindowManager wm = (WindowManager) context1.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;

        int[] sizes = new int[]{widthPixels, heightPixels};
        return sizes;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
