/*
 * Shows a goods detail page as a RecyclerView list. Each entry of mDatas becomes one picture row.
 * Entries whose text is "scene" instead show a scene background with the work image (mPicFistList)
 * placed on it at the scene's relative x/y and scaling, with a padded shadow view behind it.
 * Unless both strings in mWidthHeight are empty, one footer row is added whose button checks the
 * camera permission and opens GoodsDetailCameraActivity. Binding reads the setter-supplied fields
 * directly, so they must be set before rows bind; the scene list is needed only when scene entries
 * exist.
 */
package com.zentera.womaiwopai.common.activity.detail.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.view.widget.pullrecycleview.BaseViewHolder;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.GoodsDetailCameraActivity;
import com.zentera.womaiwopai.common.activity.detail.utils.ImageViewUtil;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.SceenMannage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class WorkDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before setmDatas is called; the setter stores
     * the given reference, and a null list would make getItemCount throw.
     */
    private List<GoodsDetailModel.ValueBean.ImgtextsBean> mDatas = new LinkedList<>();
    /**
     * Its entries are matched to the last mScenepicList.size() entries of mDatas; see the index
     * computation in ViewHolder_1.
     */
    private List<GoodsDetailModel.ValueBean.ScenepicsBean> mScenepicList;
    /**
     * Work picture drawn over every scene; its pixel width and height also choose the shadow
     * padding shape.
     */
    private GoodsDetailModel.ValueBean.PicsBean mPicFistList;
    /**
     * Handed to the camera screen as the "mChildData" extra.
     */
    private GoodsDetailModel.ValueBean.PicsBean mCameraPicBean;

    private LayoutInflater layoutInflater;
    private Activity activity;

    private static final int CURRENT_VIEW = 1;
    /**
     * Footer row type holding the camera button; CURRENT_VIEW is used for every data row.
     */
    private static final int PUTWALL_VIEW = 0;
    private Context context;
    private ImageOptions imageOptions;
    /**
     * Request code passed to ActivityCompat.requestPermissions for the camera permission.
     */
    private final int PERMISSION_CAMERA =11;

    /**
     * Read as [0] width and [1] height, so a non-null array needs at least two elements. It
     * decides whether the footer exists and supplies the sizes sent to the camera screen.
     */
    private String[] mWidthHeight; //原品的图片高宽（拍照时需要使用）

    public WorkDetailAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.ARGB_8888)
                .build();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A value of 2 forces the square shadow padding whatever the work picture's proportions.
     */
    private int framestyle;

    public void setFramestyle(int framestyle) {
        this.framestyle = framestyle;
    }

    public void setmDatas(List<GoodsDetailModel.ValueBean.ImgtextsBean> mDatas) {
        this.mDatas = mDatas;
    }

    public List<GoodsDetailModel.ValueBean.ImgtextsBean> getmDatas() {
        return mDatas;
    }

    public void setmScenepicList(List<GoodsDetailModel.ValueBean.ScenepicsBean> mScenepicList) {
        this.mScenepicList = mScenepicList;
    }

    public void setmPicFistList(GoodsDetailModel.ValueBean.PicsBean mPicFistList) {
        this.mPicFistList = mPicFistList;
    }

    public void setmCameraPicBean(GoodsDetailModel.ValueBean.PicsBean mCameraPicBean) {
        this.mCameraPicBean = mCameraPicBean;
    }

    public void setmWidthHeight(String[] mWidthHeight) {
        this.mWidthHeight = mWidthHeight;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The footer layout holds only the camera button; every other position uses the detail
        // item layout.
        if (viewType == PUTWALL_VIEW) {
            View view = layoutInflater.inflate(R.layout.activity_goods_detail_scrollview_last_item, parent, false);
            viewHolder = new ViewHolder_2(view);
        } else {
            View view = layoutInflater.inflate(R.layout.activity_goods_detail_detail_item, parent, false);
            viewHolder = new ViewHolder_1(view);
        }
        return (BaseViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The last position spans every column of a staggered grid. When there is no footer, this
        // applies to the last data row.
        if (position == getItemCount() - 1 && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
        // Each holder type binds itself from the adapter's shared fields.
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Same condition as getItemCount: the footer exists when mWidthHeight is null or either
        // entry is non-empty, so only {"", ""} hides it, while {"300", ""} keeps it.
        if (mWidthHeight == null || !TextUtils.isEmpty(mWidthHeight[0]) || !TextUtils.isEmpty(mWidthHeight[1])) {
            if (position == getItemCount() - 1) {
                return PUTWALL_VIEW;
            } else {
                return CURRENT_VIEW;
            }
        } else {
            return CURRENT_VIEW;
        }
    }

    @Override
    public int getItemCount() {
        if (mWidthHeight == null || !TextUtils.isEmpty(mWidthHeight[0]) || !TextUtils.isEmpty(mWidthHeight[1])) {
            // One extra position for the footer, which is always last.
            return getmDatas().size() + 1;
        } else {
            return getmDatas().size();
        }
    }

    /**
     * 获取缩放比例(根据bitmap)
     *
     * @param bitmap
     * @return
     */
    private float getMeasure(Bitmap bitmap) {
        // The 0.1 factors cancel, so the scale is (screen width − 20) / bitmap width. Example:
        // screen 1080 and bitmap width 530 give 2.0.
        int bwidth = SceenMannage.getScreenWidth(activity) - 20;
        int contentIvWidth = bitmap.getWidth();
        float sy = (float) (bwidth * 0.1) / (float) (contentIvWidth * 0.1);
        return sy;
    }

    /**
     * 获取缩放比例 (根据控件宽度)
     *
     * @param width
     * @return
     */
    private float getMeasure(int width) {
        // Same ratio from a given width. Example: screen 1080 and scene width 1060 give 1.0; a
        // width of 0 gives float infinity.
        int bwidth = SceenMannage.getScreenWidth(activity) - 20;
        int contentIvWidth = width;
        float sy = (float) (bwidth * 0.1) / (float) (contentIvWidth * 0.1);

        return sy;
    }

    /**
     * 设置作品和背景图位置
     * @param mParentData
     * @param imageView
     * @param mScale
     */
    GoodsDetailModel.ValueBean.ScenepicsBean mParentData;
    /**
     * setImageViewPosition writes these fields and setShadowBgMeasure reads them, so they always
     * describe the row bound most recently.
     */
    float mScale;
    int sceneHeight;
    int sceneWidth;
    int height = 0;
    int width = 0;
    View shadowView;
    /**
     * Sizes and centres the work image on the scene, then sizes the shadow from the same fields,
     * so the shadow step must follow the image step.
     */
    private void setImageViewPosition(GoodsDetailModel.ValueBean.ScenepicsBean mParentData, ImageView imageView,View shadowView,float mScale) {
        sceneHeight = mParentData.getHeight();
        sceneWidth = mParentData.getWidth();
        this.mScale = mScale;
        this.mParentData = mParentData;
        this.shadowView = shadowView;

        // Work size is the picture size times the screen fit scale times the scene's own scaling.
        // Example: 400×300 with scale 0.5 and scaling 0.5 gives 100×75.
        width = (int) (mPicFistList.getWidth() * mScale * mParentData.getScaling());
        height = (int) (mPicFistList.getHeight() * mScale * mParentData.getScaling());

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);

        // The scene's x and y are used as fractions of the scaled scene size. Example: scene
        // 2000×1000, scale 0.5, x = y = 0.5 gives the centre point (500, 250).
        float positionX = sceneWidth * mScale * mParentData.getX();
        float positionY = sceneHeight * mScale * mParentData.getY();

        // Margins move the image's centre onto that point, using integer halves. Example: 500 −
        // 100/2 = 450 left and 250 − 75/2 = 213 top.
        param.leftMargin = (int) (positionX - width / 2);
        param.topMargin = (int) (positionY - height / 2);
        imageView.setLayoutParams(param);
        if (framestyle == 2) {
            setShadowBgMeasure(1, 1);//方形
            shadowView.setBackgroundResource(R.drawable.dialog_full_holo_light);
        }else {
            int x = mPicFistList.getWidth();
            int y = mPicFistList.getHeight();

            // Within 50 px of square, the padding is equal on both sides. Wider by 50 or more
            // doubles the horizontal padding, and taller by 50 or more doubles the vertical
            // padding. Example: 400×300 gives a difference of 100, so (2, 1).
            if ((x-y)<50 && (x-y)>-50){
                setShadowBgMeasure(1, 1);//方形
                shadowView.setBackgroundResource(R.drawable.dialog_full_holo_light);

            }else if ((x-y)>=50){
                setShadowBgMeasure(2, 1);
                shadowView.setBackgroundResource(R.drawable.dialog_full_holo_light);

            }else if((y-x)>=50){
                setShadowBgMeasure(1, 2);
                shadowView.setBackgroundResource(R.drawable.dialog_full_holo_light);

            }
        }
    }

    /**
     * 设置作品阴影
     * @param measureWidth
     * @param measureHeight
     */
    private void setShadowBgMeasure(int measureWidth, int measureHeight) {
        // Each unit of padding adds 60 px to the size and moves the margin back 30 px, so the
        // shadow stays centred on the image. Example: 100×75 with (2, 1) becomes 220×135 at left
        // 390, top 183.
        RelativeLayout.LayoutParams paramShadow = new RelativeLayout.LayoutParams(width + measureWidth*60, height + measureHeight*60);
        float positionShadowX = sceneWidth * mScale * mParentData.getX();
        float positionShadowY = sceneHeight * mScale * mParentData.getY();

        paramShadow.leftMargin = (int) (positionShadowX - width / 2 - measureWidth*30);
        paramShadow.topMargin = (int) (positionShadowY - height / 2 - measureHeight*30);
        shadowView.setLayoutParams(paramShadow);
    }

    /**
     * 请求拍照权限（主动请求）
     *
     * @param activity
     */
    private void reqCameraPermission(Activity activity) {
        // permissionsNeeded collects readable labels only. The system request uses
        // permissionsList.
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(activity, permissionsList, Manifest.permission.CAMERA)) {
            permissionsNeeded.add("拍照权限");
        }

        // A missing permission leads only to a request under PERMISSION_CAMERA; this path does not
        // open the camera screen.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "您需要授权应用 " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                ActivityCompat.requestPermissions(activity,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        PERMISSION_CAMERA);
            }else{
                ActivityCompat.requestPermissions(activity,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        PERMISSION_CAMERA);
            }
        } else {
            // Permission already granted, so the camera screen opens at once.
            enterIntentCameraActivity(activity);
        }
    }

    /**
     * 请求成功跳转拍照界面
     */
    private void enterIntentCameraActivity(Activity activity) {
        Intent intent = new Intent(activity, GoodsDetailCameraActivity.class);
        intent.putExtra("mChildData", mCameraPicBean);

        /**
         * 百分比例数据设置
         */
        if (mWidthHeight != null && !TextUtils.isEmpty(mWidthHeight[0]) && !TextUtils.isEmpty(mWidthHeight[1])) {
            // The sizes are parsed as decimals and rounded, e.g. "120.6" becomes 121. A
            // non-numeric string throws NumberFormatException.
            intent.putExtra("mImageMeasureWidth", Integer.valueOf((int) Math.round(Double.parseDouble(mWidthHeight[0]))));
            intent.putExtra("mImageMeasureHeight", Integer.valueOf((int) Math.round(Double.parseDouble(mWidthHeight[1]))));
        }
        activity.startActivity(intent);
    }

    /**
     * 申请权限
     *
     * @param permissionsList
     * @param permission
     * @return
     */
    private boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and no rationale should be shown.
        // Granted, or missing with a rationale, returns true.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            permissionsList.add(permission);

            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return false;
        }
        return true;
    }


    public class ViewHolder_1 extends BaseViewHolder {
        ImageView goods_detail_layout_bg;
        ImageView goods_detail_detail_bg;
        View goods_detail_detail_bg_shadow;
        TextView goods_detail_scroll_text;
        TextView goods_detail_detail_description;

        public ViewHolder_1(View itemView) {
            super(itemView);
            goods_detail_layout_bg = (ImageView) itemView.findViewById(R.id.goods_detail_layout_bg);
            goods_detail_detail_bg = (ImageView) itemView.findViewById(R.id.goods_detail_detail_bg);
            goods_detail_detail_bg_shadow = itemView.findViewById(R.id.goods_detail_detail_bg_shadow);
            goods_detail_scroll_text = (TextView) itemView.findViewById(R.id.goods_detail_scroll_text);
            goods_detail_detail_description = (TextView) itemView.findViewById(R.id.goods_detail_detail_description);
        }

        @Override
        public void onBindViewHolder(int position) {

            // Reads the adapter's current list at bind time, so position must be a data index. The
            // footer position never reaches this holder.
            final List<GoodsDetailModel.ValueBean.ImgtextsBean> mAttrsList = getmDatas();
            final int index;

            // Description visibility is set here from the text and set again in the branch below.
            if (!TextUtils.isEmpty(mAttrsList.get(position).getText())) {
                goods_detail_detail_description.setVisibility(View.VISIBLE);
            } else {
                goods_detail_detail_description.setVisibility(View.GONE);
            }

            // An entry whose text is exactly "scene" marks a scene row rather than a caption.
            if (!"scene".equals(mAttrsList.get(position).getText())) {

                if (TextUtils.isEmpty(mAttrsList.get(position).getText())||mAttrsList.get(position).getText() == null) {
                    goods_detail_detail_description.setVisibility(View.GONE);
                } else {
                    goods_detail_detail_description.setVisibility(View.VISIBLE);
                }
                goods_detail_detail_description.setText("" + mAttrsList.get(position).getText());
                goods_detail_layout_bg.setVisibility(View.GONE);
                goods_detail_scroll_text.setVisibility(View.GONE);
                goods_detail_detail_bg_shadow.setVisibility(View.GONE);
                // Sizes the view from the item's own width and height before the image loads, so
                // the row keeps its height while loading.
                ImageViewUtil.matchAll(context, mAttrsList.get(position).getWidth(), mAttrsList.get(position).getHeight(), goods_detail_detail_bg);

                ImageLoader.load(activity, mAttrsList.get(position).getImg(), goods_detail_detail_bg,mAttrsList.get(position).getWidth(), mAttrsList.get(position).getHeight());

            } else {
                goods_detail_detail_description.setVisibility(View.GONE);
                // Scene rows are the tail of mDatas. Example: 5 data entries and 2 scenes put
                // position 3 at scene index 0 and position 4 at index 1.
                index = position - (mAttrsList.size() - mScenepicList.size());

                goods_detail_layout_bg.setVisibility(View.VISIBLE);
                goods_detail_scroll_text.setVisibility(View.VISIBLE);
                goods_detail_detail_bg_shadow.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(mScenepicList.get(index).getIntroduction())||mScenepicList.get(index).getIntroduction() == null) {
                    goods_detail_detail_description.setVisibility(View.GONE);
                }else {
                    goods_detail_detail_description.setVisibility(View.VISIBLE);
                }
                goods_detail_detail_description.setText(""+ mScenepicList.get(index).getIntroduction());

                ImageViewUtil.matchAll(context, mScenepicList.get(index).getWidth(), mScenepicList.get(index).getHeight(), goods_detail_layout_bg);

                /**
                 * 作品位置设置
                 */
                ImageLoader.load(activity, mPicFistList.getUrl(), goods_detail_detail_bg, mPicFistList.getWidth(),mPicFistList.getHeight());
                // The scale fits the scene's width to the screen width minus 20, and the same
                // scale positions the work image.
                setImageViewPosition(mScenepicList.get(index), goods_detail_detail_bg, goods_detail_detail_bg_shadow, getMeasure(mScenepicList.get(index).getWidth()));
                /**
                 * 背景图设置
                 */
                if (index <= mScenepicList.size()) {
                    ImageLoader.load(activity, mScenepicList.get(index).getUrl(), goods_detail_layout_bg,mScenepicList.get(index).getWidth(), mScenepicList.get(index).getHeight());
                }
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    public class ViewHolder_2 extends BaseViewHolder {
        TextView goods_detail_scrollview_last_btn;

        public ViewHolder_2(View itemView) {
            super(itemView);
            goods_detail_scrollview_last_btn = (TextView) itemView.findViewById(R.id.goods_detail_scrollview_last_btn);
        }

        @Override
        public void onBindViewHolder(int position) {

            final List<GoodsDetailModel.ValueBean.ImgtextsBean> mAttrsList = getmDatas();
            SysoutUtils.out("----" + mAttrsList);
            // The listener is set again on every bind. A click always uses the adapter's current
            // camera bean and sizes.
            goods_detail_scrollview_last_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 启动相机功能
                     */
                    reqCameraPermission(activity);

                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }
}
