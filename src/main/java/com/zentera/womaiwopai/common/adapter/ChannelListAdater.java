/*
 * Lays out a vertical list of channel images that fill the screen space below a given top layout,
 * reports once all images have loaded, and forwards image taps to a listener. The constructor
 * measures that top layout and stores the remaining height as pageHeight. onBindViewHolder divides
 * that height among one to three items, or sizes longer lists by each image's aspect ratio. It
 * then loads the image with a listener that counts successful loads in index, and the
 * OnSuccessImageLoadCallback fires when the count reaches the list size.
 */
package com.zentera.womaiwopai.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obsadex.frame.utils.SysoutUtils;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.mvp.model.ChannelModel;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.SceenMannage;

import java.util.List;

public class ChannelListAdater extends RecyclerView.Adapter {
    private List<ChannelModel.ValueBean> mArrayListValue;
    private LayoutInflater layoutInflater;
    private OnSuccessImageLoadCallback callback;

    public void setCallback(OnSuccessImageLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Resets the load counter along with the list but does not notify the adapter, so the caller
     * must trigger a refresh afterwards.
     */
    public void setmArrayListValue(List<ChannelModel.ValueBean> mArrayListValue) {
        this.mArrayListValue = mArrayListValue;
        index = 0;
    }

    public ChannelListAdater(Activity activity, RelativeLayout select_rela) {
        // 测量顶部布局的高度，剩余屏幕高度用于分配图片
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        select_rela.measure(w, h);
        int height = select_rela.getMeasuredHeight();
        select_rela.getMeasuredWidth();
        SysoutUtils.out("------------------------" + height);
        int screenHeight = SceenMannage.getScreenHeight(activity);
        new SceenMannage(activity);
        // Space left for images, for example a 1920 px screen with a 60 px status bar and a 200 px
        // top layout leaves 1660 px.
        pageHeight = screenHeight - SceenMannage.getStatusBarHeight() - height;

        this.activity = activity;
        layoutInflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Starts at 0 and is bumped before the compare, so the callback fires once the number of
     * successful loads reaches the item count. It is reset whenever a new list is set.
     */
    private int index = 0;
    private int pageHeight;
    private Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.activity_splash_channel_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // With a null or empty list nothing is bound, matching getItemCount returning 0 for null.
        if (mArrayListValue != null && mArrayListValue.size() > 0) {
            if (viewHolder instanceof ViewHolder) {
                ViewHolder viewH = (ViewHolder) viewHolder;
                RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) viewH.channel_image.getLayoutParams(); //取控件布局对象
                // Up to three items share pageHeight evenly: with 1660 px two items get 830 px
                // each and three get 553 px, since integer division drops the remainder.
                if (mArrayListValue.size() == 1) {
                    linearParams.height = pageHeight;
                } else if (mArrayListValue.size() == 2) {
                    linearParams.height = pageHeight / 2;
                } else if (mArrayListValue.size() == 3) {
                    linearParams.height = pageHeight / 3;
                } else if (mArrayListValue.size() > 3) {
                    // Beyond three items each image keeps its aspect ratio at full screen width:
                    // an image 600 wide and 400 tall on a 1080 px screen gets 400 * 1.8 = 720 px.
                    // imgwidth must be non-zero for a usable height.
                    int imgHeight = mArrayListValue.get(position).getImgheight();
                    int imgwidth = mArrayListValue.get(position).getImgwidth();
                    int screenWidth = SceenMannage.getScreenWidth(activity);
                    int cuHeight = (int) (imgHeight * ((float) screenWidth / imgwidth));
                    linearParams.height = cuHeight;
                }
                // Width fills the parent so the height computed above matches the full-width
                // scaling.
                linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewH.channel_image.setLayoutParams(linearParams);
                ImageLoader.load(mArrayListValue.get(position).getImgurl(), viewH.channel_image, new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide apply its default failure handling; a failed
                        // image does not add to index.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Each successful load adds one, including loads for rows that are bound
                        // again. The check is equality, so the callback fires at the moment the
                        // count equals the list size and not again once it passes it.
                        index++;
                        if (index == mArrayListValue.size()) {
                            SysoutUtils.out("-----------");
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                        // false keeps Glide's default behaviour of placing the loaded image into
                        // the view.
                        return false;
                    }
                });
                viewH.channel_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setOnClickView must have been called before a tap, since the listener is
                        // used without a null check; it receives the whole list and the tapped
                        // position.
                        onClickView.onItemClick(mArrayListValue, position, v);
                    }
                });
            }
        }
    }

    /**
     * Static so it holds no reference to the adapter; caches the single image view of each row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView channel_image;

        public ViewHolder(View itemView) {
            super(itemView);
            channel_image = (ImageView) itemView.findViewById(R.id.channel_image);
        }
    }

    @Override
    public int getItemCount() {
        // Zero for a null list, so the adapter can be attached to the RecyclerView before
        // setmArrayListValue is called.
        return mArrayListValue != null ? mArrayListValue.size() : 0;
    }

    public interface OnSuccessImageLoadCallback {
        public void onSuccess();
    }

    private OnItemClickListenter onClickView;

    public void setOnClickView(OnItemClickListenter onClickView) {
        this.onClickView = onClickView;
    }

    public interface OnItemClickListenter {
        public void onItemClick(List<ChannelModel.ValueBean> list, int position, View v);
    }
}
