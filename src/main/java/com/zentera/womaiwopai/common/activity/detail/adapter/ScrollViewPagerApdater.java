/*
 * Shows a goods-detail image carousel with a row of indicator dots, as a RelativeLayout that
 * inflates its own pager and dot container. setData turns one goods record into a list of page
 * views: one page per product picture, and one per scene picture with the first product picture
 * placed inside the scene. When the record carries a width or height, it also adds a last page
 * whose button leads to a camera screen after a camera permission check. The page list, the dot
 * row and mNum are shared between setData, the page listener and BannerAdapter, and dot index i
 * matches page i.
 */
package com.zentera.womaiwopai.common.activity.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.GoodsDetailCameraActivity;
import com.zentera.womaiwopai.common.activity.detail.utils.CustomHeightView;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.SceenMannage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScrollViewPagerApdater extends RelativeLayout {

    private Context context;
    private List<View> views;
    private BannerAdapter bannerAdapter;
    public ViewPager viewPager;
    /**
     * Handler holding only a weak reference to this view; each page selection sends it message
     * what 4 with the new position in arg1.
     */
    public InsuranceShop_ImageHandler InsuranceShop_handler = new InsuranceShop_ImageHandler(new WeakReference<>(this));
    private LinearLayout ll_points;
    /**
     * Index of the currently highlighted dot in ll_points; reset to 0 whenever setData builds new
     * pages.
     */
    private int mNum = 0;
    private int pagerPosition;
    private Handler handler;


    /**
     * Inflates the layout attached to this view, fixes the pager height at 450 scaled through
     * SceenMannage.changeHight, and registers the page listener that moves the dot highlight.
     */
    public ScrollViewPagerApdater(Context context, AttributeSet attrs) {
        super(context, attrs);
        /**
         * 导入布局并绑定
         */
        View view = LayoutInflater.from(context).inflate(R.layout.activity_goods_detail_scrollview, this, true);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (new SceenMannage(context)).changeHight(450));
        viewPager.setLayoutParams(layoutParams);
        ll_points = (LinearLayout) view.findViewById(R.id.ll_points);
        views = new LinkedList<>();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The handler is notified before the dots change, with what 4 and the raw pager
                // position as arg1.
                InsuranceShop_handler.sendMessage(Message.obtain(InsuranceShop_handler, 4, position, 0));
                pagerPosition = position;
                // The modulo maps the pager position to a dot index; since the adapter's count
                // equals the page count this is the position itself, e.g. position 2 of 4 pages
                // gives dot 2.
                int newPosition = position % views.size();
                //把上一个点设为默认背景色
                initShapeXML(ll_points.getChildAt(mNum), 15, 15, false);
                ll_points.getChildAt(mNum).setEnabled(false);
                //把当前点设为已选中背景色
                initShapeXML(ll_points.getChildAt(newPosition), 30, 30, true);
                ll_points.getChildAt(newPosition).setEnabled(true);
                mNum = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (views.size() == 1) {

                } else if (views.size() > 1) {

                    switch (state) {
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Delegates with null attributes, then keeps the context in the field.
     */
    public ScrollViewPagerApdater(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Can be called repeatedly, since any earlier pages and dots are dropped first; when the
     * record has no product pictures the carousel is left empty. Page count example: 3 pictures, 2
     * scene pictures and a non-empty width give 3+2+1 = 6 pages, where pages 0 to 2 show pictures,
     * 3 and 4 show scenes and 5 is the camera page; with width and height both empty it would be 5
     * pages.
     */
    public void setData(final Activity activity, final Context context, final GoodsDetailModel.ValueBean data, final String[] measure) {
        if (views.size() != 0) {
            // The adapter is detached before the list is cleared so the pager never asks for a
            // page that is gone.
            viewPager.setAdapter(null);
            views.clear();
            ll_points.removeAllViews();
        }
        // Product pictures fill the first pages; scene pictures, when present, follow them.
        final List<GoodsDetailModel.ValueBean.PicsBean> mChildData = data.getPics();
        int count = 0;
        final List<GoodsDetailModel.ValueBean.ScenepicsBean> mParentData = data.getScenepics();
        if (mChildData != null && mChildData.size() > 0) {
            /**
             * 设置图标
             */
            if ((mParentData != null && mParentData.size() > 0)) {
                // A camera page is counted only if width or height is non-empty; when both are
                // empty the count is just the picture pages.
                if (TextUtils.isEmpty(data.getWidth()) && TextUtils.isEmpty(data.getHeight())) {
                    count = mChildData.size() + mParentData.size();
                } else {
                    count = mChildData.size() + mParentData.size() + 1;
                }
                // One dot per page, each starting small and disabled.
                for (int i = 0; i < count; i++) {
                    View view = new View(context);
                    view.setBackgroundResource(R.drawable.scroll_view_selector);
                    view.setEnabled(false);
                    initShapeXML(view, 15, 15, false);
                    ll_points.addView(view);
                }
            } else {
                if (TextUtils.isEmpty(data.getWidth()) && TextUtils.isEmpty(data.getHeight())) {
                    count = mChildData.size();
                } else {
                    count = mChildData.size() + 1;
                }
                for (int i = 0; i < count; i++) {
                    View view = new View(context);
                    view.setBackgroundResource(R.drawable.scroll_view_selector);
                    view.setEnabled(false);
                    initShapeXML(view, 15, 15, false);
                    ll_points.addView(view);
                }
            }
            /**
             * 设置view
             */
            for (int i = 0; i < count; i++) {
                View view;
                if (TextUtils.isEmpty(data.getWidth()) && TextUtils.isEmpty(data.getHeight())) {
                    view = addScrollView(activity, i, data, mChildData, mParentData, measure);
                } else {
                    // With a measure present only the last index becomes the camera page; every
                    // other index is built by addScrollView.
                    if (i == count - 1) {
                        view = addPutWallView(activity, data, mChildData);
                    } else {
                        view = addScrollView(activity, i, data, mChildData, mParentData, measure);
                    }
                }

                views.add(view);
            }

            // The first dot starts selected to match page 0, which the new adapter shows first.
            initShapeXML(ll_points.getChildAt(0), 30, 30, true);
            mNum = 0;
            bannerAdapter = new BannerAdapter();
            viewPager.setAdapter(bannerAdapter);
            bannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sizes a dot in pixels with a 16-pixel left gap and sets its enabled flag; a null view, such
     * as a missing child of ll_points, is ignored.
     */
    private void initShapeXML(View view, int width, int height, boolean isEnable) {
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.leftMargin = 16;
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            view.setEnabled(isEnable);
        }
    }

    /**
     * Builds the camera page; its button runs the permission check, which opens the camera screen
     * only if the camera permission is already granted.
     */
    private View addPutWallView(final Activity activity, final GoodsDetailModel.ValueBean data, final List<GoodsDetailModel.ValueBean.PicsBean> mChildData) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_goods_detail_scrollview_last_item, viewPager, false);
        TextView goods_detail_scrollview_last_btn = (TextView) view.findViewById(R.id.goods_detail_scrollview_last_btn);
        goods_detail_scrollview_last_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 到调用系统摄像头
                 */
                reqCameraPermission(activity, mChildData, data);
            }
        });
        return view;
    }

    /**
     * An index below the picture count yields a plain product picture page; a larger index yields
     * scene page i minus the picture count, which shows the first product picture inside that
     * scene. Only page 0 shows the measurement overlay and may show the stamp icon.
     */
    private View addScrollView(Activity activity, int i, GoodsDetailModel.ValueBean data, List<GoodsDetailModel.ValueBean.PicsBean> mChildData, List<GoodsDetailModel.ValueBean.ScenepicsBean> mParentData, String[] measure) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_goods_detail_scrollview_item, viewPager, false);
        ImageView goods_detail_layout_bg = (ImageView) view.findViewById(R.id.goods_detail_layout_bg);
        CustomHeightView goods_detail_scroll_view = (CustomHeightView) view.findViewById(R.id.goods_detail_scroll_view);
        View goods_detail_scroll_shadow = (View) view.findViewById(R.id.goods_detail_scroll_shadow);
        ImageView goods_detail_scroll_icon = (ImageView) view.findViewById(R.id.goods_detail_scroll_icon);

        if (i == 0) {
            goods_detail_scroll_view.isShowMeasure(true);
            /**
             * 加上三标的图标
             */
            if (data.getBtn().getStamp() == 3) {
                goods_detail_scroll_icon.setVisibility(VISIBLE);
                goods_detail_scroll_icon.setBackgroundResource(R.drawable.goods_detail_yishouqing);
            } else if (data.getBtn().getStamp() == 4) {
                goods_detail_scroll_icon.setVisibility(VISIBLE);
                goods_detail_scroll_icon.setBackgroundResource(R.drawable.goods_detail_yixiajia);
            } else {
                goods_detail_scroll_icon.setVisibility(GONE);
            }
        } else {
            goods_detail_scroll_view.isShowMeasure(false);
        }
        if (i < mChildData.size()) {
            ImageLoader.load(mChildData.get(i).getUrl(), goods_detail_scroll_view);
            goods_detail_scroll_view.setImageMeasure(mChildData.get(i).getWidth(), mChildData.get(i).getHeight());
            goods_detail_scroll_view.setMessage(measure);
        } else {
            int childPostion = i - mChildData.size();

            //加载大图
            ImageLoader.load(activity, mChildData.get(0).getUrl(), goods_detail_scroll_view, mChildData.get(0).getWidth(), mChildData.get(0).getHeight());
            //加载场景图
            ImageLoader.load(activity, mParentData.get(childPostion).getUrl(), goods_detail_layout_bg, mParentData.get(childPostion).getWidth(), mParentData.get(childPostion).getHeight());
            //计算比例
            float mScenceidRatio = getMeasure(mParentData.get(childPostion).getWidth(), activity);
            //设置ImageView的位置
            goods_detail_scroll_view.setScenceImg(true);
            setImageViewPosition(mParentData.get(childPostion), mChildData.get(0), goods_detail_scroll_view, goods_detail_scroll_shadow, mScenceidRatio, data.getFramestyle());
        }
        return view;
    }

    //计算适配后的比列
    private float getMeasure(int sceneWidth, Activity activity) {
        // The ratio is the screen width less 20 pixels divided by the scene width; the two 0.1
        // factors cancel. Example: a 1080-pixel screen and a 2120-pixel scene give 1060 / 2120 =
        // 0.5.
        int adapterWidth = SceenMannage.getScreenWidth(activity) - 20;
        int imageWidth = sceneWidth;
        float x = (float) (adapterWidth * 0.1) / (float) (imageWidth * 0.1);
        return x;
    }

    //为图片设置高宽和位置
    //1.计算图片比率 2.设置图片高宽和位置
    int sceneHeight, sceneWidth;

    /**
     * Sizes the product picture as its own size times the ratio times the scene's scaling, and
     * centres it on the scene point given by the scene-relative x and y. Example: a 400x300
     * picture, ratio 0.5 and scaling 0.5 give 100x75; a 2120-wide scene with x 0.5 puts the centre
     * at 530, so leftMargin is 530 - 50 = 480.
     */
    private void setImageViewPosition(GoodsDetailModel.ValueBean.ScenepicsBean mParentData, GoodsDetailModel.ValueBean.PicsBean mPicFistList,
                                      ImageView mPicFist, View view, float mScenceidRatio, int framewidth) {
        sceneHeight = mParentData.getHeight();
        sceneWidth = mParentData.getWidth();
        mScale = mScenceidRatio;
        this.mParentData = mParentData;
        shadowView = view;
        width = (int) (mPicFistList.getWidth() * mScenceidRatio * mParentData.getScaling());
        height = (int) (mPicFistList.getHeight() * mScenceidRatio * mParentData.getScaling());  //计算高宽 比例（原始高宽*配置比例*场景图缩放比例）
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
        float positionX = (float) (sceneWidth * mScenceidRatio * mParentData.getX());
        float positionY = (float) (sceneHeight * mScenceidRatio * mParentData.getY());  //计算位置（场景图原始宽高*配置比例*场景图中的相对位置）
        // The halves use integer division, so an odd height like 75 subtracts 37.
        param.leftMargin = (int) (positionX - width / 2);
        param.topMargin = (int) (positionY - height / 2);
        mPicFist.setLayoutParams(param);

        // Frame style 2 gets an even shadow border; otherwise the border follows the picture's
        // shape, doubling on the longer side.
        if (framewidth == 2) {
            setShadowBgMeasure(1, 1);
            view.setBackgroundResource(R.drawable.dialog_full_holo_light);
        } else {
            int x = mPicFistList.getWidth();
            int y = mPicFistList.getHeight();
            // Sides within 50 pixels of each other count as square; a picture at least 50 pixels
            // wider gets a double horizontal border, one at least 50 taller a double vertical
            // border, and these three cases cover every size.
            if (x - y < 50 && x - y > -50) {
                setShadowBgMeasure(1, 1);
                view.setBackgroundResource(R.drawable.dialog_full_holo_light);
            } else if ((x - y >= 50)) {
                setShadowBgMeasure(2, 1);
                view.setBackgroundResource(R.drawable.dialog_full_holo_light);
            } else if (y - x >= 50) {
                setShadowBgMeasure(1, 2);
                view.setBackgroundResource(R.drawable.dialog_full_holo_light);
            }
        }
    }

    int width, height;
    float mScale;
    GoodsDetailModel.ValueBean.ScenepicsBean mParentData;
    View shadowView;

    /**
     * Makes the shadow 60 pixels larger per unit on each axis and moves it back 30 per unit, so it
     * stays centred on the picture. Example: with the 100-wide picture at leftMargin 480 and unit
     * 2, the shadow is 220 wide at leftMargin 420, still centred at 530.
     */
    private void setShadowBgMeasure(int pentionWidth, int pentionHeight) {
        RelativeLayout.LayoutParams paramShadow = new RelativeLayout.LayoutParams(width + pentionWidth * 60, height + pentionHeight * 60);
        float positionShadowX = (float) (sceneWidth * mScale * mParentData.getX());
        float positionShadowY = (float) (sceneHeight * mScale * mParentData.getY());
        paramShadow.leftMargin = (int) (positionShadowX - width / 2 - pentionWidth * 30);
        paramShadow.topMargin = (int) (positionShadowY - height / 2 - pentionHeight * 30);
        shadowView.setLayoutParams(paramShadow);
    }

    /**
     * 检查6.0+权限
     */
    private final int PERMISSION_CAMERA = 11;

    /**
     * If the camera permission is missing it is requested from the activity with code 11 and the
     * camera screen is not opened in this call; only when it is already granted does the call go
     * straight to the camera screen.
     */
    private void reqCameraPermission(Activity activity, List<GoodsDetailModel.ValueBean.PicsBean> mChildData, GoodsDetailModel.ValueBean data) {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(activity, permissionsList, android.Manifest.permission.CAMERA)) {
            permissionsNeeded.add("拍照权限");
        }
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "您需要授权应用 " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++) {
                    message = message + ", " + permissionsNeeded.get(i);
                }
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                        PERMISSION_CAMERA);
            } else {
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                        PERMISSION_CAMERA);
            }
        } else {
            enterIntentCameraActivity(activity, data, mChildData);
        }
    }

    /**
     * 跳到拍摄图片界面
     */
    private void enterIntentCameraActivity(Activity activity, GoodsDetailModel.ValueBean data, List<GoodsDetailModel.ValueBean.PicsBean> mChildData) {
        // The first product picture travels as the mChildData extra.
        Intent intent = new Intent(activity, GoodsDetailCameraActivity.class);
        intent.putExtra("mChildData", mChildData.get(0));
        // Width and height strings are parsed as decimals and rounded, e.g. "59.6" becomes 60;
        // each is added only if non-empty, and a non-numeric string makes Double.parseDouble
        // throw.
        if (!TextUtils.isEmpty(data.getWidth()) || !TextUtils.isEmpty(data.getHeight())) {
            if (!TextUtils.isEmpty(data.getWidth())) {
                intent.putExtra("mImageMeasureWidth", Integer.valueOf((int) Math.round(Double.parseDouble(data.getWidth()))));
            }
            if (!TextUtils.isEmpty(data.getHeight())) {
                intent.putExtra("mImageMeasureHeight", Integer.valueOf((int) Math.round(Double.parseDouble(data.getHeight()))));
            }
        }
        activity.startActivity(intent);
    }

    /**
     * Adds the permission to the list whenever it is not granted; returns false only when it is
     * not granted and no rationale should be shown, so the list, not the return value, tells
     * whether a request is needed.
     */
    private boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return false;
        }
        return true;
    }

    /**
     * Serves the page views prepared by setData from the shared list instead of creating them.
     */
    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            //如果只有一个，则让viewpager只显示第一个item
            return views.size() != 1 ? views.size() : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are not removed here, so a page may still be attached when it is requested again;
         * instantiateItem handles that.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //对ViewPager页号求模取出View列表中要显示的项
            position = position % views.size();
            if (position < 0) {
                position = views.size() + position;
            }
            View view = views.get(position);
            //如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // The page is inserted at index 0 of the container and returned as its own key, which
            // isViewFromObject compares by identity.
            container.addView(view, 0);
            return view;
        }
    }
}
