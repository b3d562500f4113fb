/*
 * Shows one sale item's detail page and the actions on it: collecting, sharing, chatting, buying,
 * setting a custom price and previewing the item on a wall through the camera. The first onResume
 * creates three presenters and requests the item, its collection state and its recommendations.
 * The presenters answer through the view callbacks; httpSuccess stores the item in mAllBean and
 * fills every section through setCurrentPageMessage, and most later handlers read that field.
 * Items opened through onNewIntent are pushed onto mALLSaleid. The back key walks that stack
 * backwards, reloading each earlier item in place, and finishes the page once one entry is left.
 */
package com.zentera.womaiwopai.common.activity.detail;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsadex.frame.net.biz.BaseResult;
import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsCache;
import com.obsadex.frame.utils.UtilsToast;
import com.obsadex.frame.view.widget.pullrecycleview.BaseDataBindingAdapter;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.activity.detail.adapter.CustomAdapter;
import com.zentera.womaiwopai.common.activity.detail.adapter.PromiseAdapter;
import com.zentera.womaiwopai.common.activity.detail.adapter.ScrollViewPagerApdater;
import com.zentera.womaiwopai.common.activity.detail.adapter.WorkAdapter;
import com.zentera.womaiwopai.common.activity.detail.adapter.WorkDetailAdapter;
import com.zentera.womaiwopai.common.activity.detail.adapter.WorkRecomendAdaper;
import com.zentera.womaiwopai.common.activity.detail.utils.PermissionUtils;
import com.zentera.womaiwopai.common.activity.detail.utils.SyLinearLayoutManager;
import com.zentera.womaiwopai.common.activity.detail.utils.SyLinearNestScrollView;
import com.zentera.womaiwopai.common.activity.detail.utils.SyLinearSpaceItemDcoration;
import com.zentera.womaiwopai.common.activity.detail.widget.customized.CustomizedWindow;
import com.zentera.womaiwopai.common.activity.detail.widget.exexpandlongtext.ExpandLongTextView;
import com.zentera.womaiwopai.common.activity.detail.widget.flowlayout.FlowLayout;
import com.zentera.womaiwopai.common.activity.detail.widget.flowlayout.TagAdapter;
import com.zentera.womaiwopai.common.activity.detail.widget.flowlayout.TagFlowLayout;
import com.zentera.womaiwopai.common.component.CircleImageView;
import com.zentera.womaiwopai.common.component.TimerCostPriceTextView;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.Config;
import com.zentera.womaiwopai.flowservice.FloatWindowService;
import com.zentera.womaiwopai.mvp.iview.ChatConnectCustomerView;
import com.zentera.womaiwopai.mvp.iview.GoodsDetailBottomButtonView;
import com.zentera.womaiwopai.mvp.iview.GoodsDetailRecomendView;
import com.zentera.womaiwopai.mvp.iview.GoodsDetailView;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;
import com.zentera.womaiwopai.mvp.model.GoodsDetailRecomendModel;
import com.zentera.womaiwopai.mvp.persenter.ChatConnectCustomerPersenter;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.mvp.persenter.GoodsDetailBottomButtonPersenter;
import com.zentera.womaiwopai.mvp.persenter.GoodsDetailPersenter;
import com.zentera.womaiwopai.mvp.persenter.GoodsDetailRecomendPersenter;
import com.zentera.womaiwopai.pay.activity.PayActivity;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.MyStaggerGrildLayoutManger;
import com.zentera.womaiwopai.utils.SceenMannage;
import com.zentera.womaiwopai.utils.TimeUtils;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoodsDetailActivity extends BaseActivity implements GoodsDetailView, GoodsDetailRecomendView, GoodsDetailBottomButtonView, OnDataChangeObserver, ChatConnectCustomerView {

    @ViewInject(R.id.scrollViewPager)
    private ScrollViewPagerApdater scrollViewPager;
    @ViewInject(R.id.goods_detail_title)
    private TextView goods_detail_title;
    @ViewInject(R.id.activity_goods_detail_question_linear)
    private LinearLayout activity_goods_detail_question_linear;
    @ViewInject(R.id.activity_price)
    private TextView activity_price;
    @ViewInject(R.id.goods_detail_question_a_text)
    private TextView goode_detail_recyclerview_answers;
    @ViewInject(R.id.goode_detail_recyclerview_promise)
    private RecyclerView goode_detail_recyclerview_promise;
    @ViewInject(R.id.goods_detail_question_q_text)
    private TextView goode_detail_recyclerview_question;
    @ViewInject(R.id.goods_detail_addwall)
    private ImageView goods_detail_addwall;
    @ViewInject(R.id.goods_detail_back)
    private LinearLayout goods_detail_back;
    @ViewInject(R.id.goods_detail_collection)
    private TextView goods_detail_collection;
    @ViewInject(R.id.goods_detail_connect_btn)
    private Button goods_detail_connect_btn;
    @ViewInject(R.id.goods_detail_connect_flow_tips)
    private LinearLayout goods_detail_connect_flow_tips;
    @ViewInject(R.id.goods_detail_connect_layout)
    private RelativeLayout goods_detail_connect_layout;
    @ViewInject(R.id.goods_detail_connect_tips)
    private TextView goods_detail_connect_tips;
    @ViewInject(R.id.goods_detail_contact_description)
    private TextView goods_detail_contact_description;
    @ViewInject(R.id.goods_detail_contact_icon)
    private CircleImageView goods_detail_contact_icon;
    @ViewInject(R.id.goods_detail_contact_layout)
    private RelativeLayout goods_detail_contact_layout;
    @ViewInject(R.id.goods_detail_contact_name)
    private TextView goods_detail_contact_name;
    @ViewInject(R.id.goods_detail_contact_position)
    private TextView goods_detail_contact_position;
    @ViewInject(R.id.goods_detail_count_down)
    private TimerCostPriceTextView goods_detail_count_down;
    @ViewInject(R.id.goods_detail_count_down_tips)
    private TextView goods_detail_count_down_tips;
    @ViewInject(R.id.goods_detail_custom_rela)
    private LinearLayout goods_detail_custom_rela;
    @ViewInject(R.id.goods_detail_custom_view)
    private View goods_detail_custom_view;
    @ViewInject(R.id.goods_detail_details_text)
    private TextView goods_detail_details_text;
    @ViewInject(R.id.goods_detail_flowlayout)
    private TagFlowLayout goods_detail_flowlayout;
    @ViewInject(R.id.goods_detail_people_click_more)
    private TextView goods_detail_people_click_more;
    @ViewInject(R.id.goods_detail_people_description)
    private ExpandLongTextView goods_detail_people_description;
    @ViewInject(R.id.goods_detail_people_layout)
    private RelativeLayout goods_detail_people_layout;
    @ViewInject(R.id.goods_detail_people_position)
    private TextView goods_detail_people_position;
    @ViewInject(R.id.goods_detail_people_title)
    private TextView goods_detail_people_title;
    @ViewInject(R.id.goods_detail_price)
    private TextView goods_detail_price;
    @ViewInject(R.id.goods_detail_price_tips)
    private TextView goods_detail_price_tips;
    @ViewInject(R.id.goods_detail_putwall_flow_tips)
    private LinearLayout goods_detail_putwall_flow_tips;
    @ViewInject(R.id.goods_detail_recomend_layout)
    private LinearLayout goods_detail_recomend_layout;
    @ViewInject(R.id.goods_detail_recyclerview_custom)
    private RecyclerView goods_detail_recyclerview_custom;
    @ViewInject(R.id.goods_detail_recyclerview_details)
    private RecyclerView goods_detail_recyclerview_details;
    @ViewInject(R.id.goods_detail_recyclerview_recomend)
    private RecyclerView goods_detail_recyclerview_recomend;
    @ViewInject(R.id.goods_detail_recyclerview_work)
    private RecyclerView goods_detail_recyclerview_work;
    @ViewInject(R.id.goods_detail_scroll_view)
    private SyLinearNestScrollView goods_detail_scroll_view;
    @ViewInject(R.id.goods_detail_share)
    private TextView goods_detail_share;
    @ViewInject(R.id.goods_detail_text)
    private TextView goods_detail_text;
    @ViewInject(R.id.goods_detial_people_icon)
    private CircleImageView goods_detial_people_icon;
    @ViewInject(R.id.goods_detial_people_layout)
    private LinearLayout goods_detial_people_layout;
    @ViewInject(R.id.masonry_item_customized)
    private TextView masonry_item_customized;
    @ViewInject(R.id.no_data)
    private LinearLayout no_data;
    @ViewInject(R.id.no_data_refresh)
    private LinearLayout no_data_refresh;
    @ViewInject(R.id.show_more_question)
    private TextView show_more_question;

    private static final int SHOW_CONTENT_NONE_STATE = 0;
    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;  //展示的最大行数
    private static int mState = 1;                             //记录当前状态


    /**
     * Id of the item currently shown. It is read from the "saleid" extra, replaced by onNewIntent
     * and by back navigation, and sent with every request and every page this activity starts.
     */
    private String saleid;
    /**
     * Sent with the CANCLE_CONNECTION notification after a collection change, so observers can
     * tell which entry point opened this page.
     */
    private String enterActivityType;

    /**
     * The click handler does not trust this field: it re-reads the flag cached under
     * "isCollection" in UtilsCache and sends that cached value to the collection request.
     */
    private boolean isCollection;

    /**
     * True only until the first onResume, so the network load runs once per instance. Later
     * resumes only resend the floating-window information.
     */
    private boolean isEnterOnResume;

    /**
     * Created in getHttpRequest or onNewIntent. The adapters, the popups and most click handlers
     * dereference it, so they rely on one of those having run first.
     */
    private GoodsDetailPersenter mPersenter;

    private GoodsDetailRecomendPersenter mRecomendPersenter;

    private GoodsDetailBottomButtonPersenter mBottomButtonPersenter;


    private WorkRecomendAdaper mRecomendAdapter;

    private PromiseAdapter mPromiseAdapter;

    private WorkAdapter mWorkAdapter;

    private WorkDetailAdapter mWorkDetailAdapter;

    private CustomAdapter mCustomAdapter;

    private long time = 1525839144;
    /**
     * Detail image list handed to mWorkDetailAdapter. It is rebuilt on every load from the item's
     * imgtexts, followed by one placeholder entry per scene picture.
     */
    private List<GoodsDetailModel.ValueBean.ImgtextsBean> mAllImgList = new ArrayList<>();

    private List<GoodsDetailModel.ValueBean> mALLValueBean = new ArrayList<>();
    private List<List<GoodsDetailRecomendModel.ValueBean>> mAllRecommendValueBean = new ArrayList<>();

    //是否收藏
    private List<Boolean> mAllCollectValueBean = new ArrayList<>();

    /**
     * Back stack of the saleids viewed in this instance, with the current one last. onCreateView
     * pushes the first, onNewIntent pushes each new one and onBackKeyDown pops them.
     */
    private List<String> mALLSaleid = new ArrayList<>();

    private String money;
    /**
     * Holds the "info" text of the last price/coupon answer.
     */
    private String youhuiquanString;
    /**
     * Set to false when the share popup is opened; the back key resets it to true.
     */
    private boolean isShowPopuwindow = true;
    private List<Map<String,String>> mapList = new ArrayList<>();

    GridLayoutManager layoutManager = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Must follow setContentView: xUtils resolves every @ViewInject field against the inflated
        // layout, and each of those fields is null until this call.
        x.view().inject(this);
        onCreateView(savedInstanceState);
    }

    /**
     * Only prepares the page: the adapters exist before any data arrives, so httpSuccess can fill
     * them. The first network request is left to onResume through isEnterOnResume.
     */
    public void onCreateView(Bundle savedInstanceState) {
        isEnterOnResume = true;

        saleid = getIntent().getStringExtra("saleid");

        flowServiceProject();

        // Logging in elsewhere then refreshes the collection state and the coupon price through
        // onDataChanged. onDestroy removes this observer again.
        DataChangeNotification.getInstance().addObserver(IssueKey.WEBVIEW_LOGIN_SUCCESS, this);

        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CALL_HISTORY);

        MobclickAgent.onEvent(this, "enterGoodsDetail", saleid);

        enterActivityType = getIntent().getStringExtra("enterActivityType");

        SharedPreferencesManager.setSharedPreferencesItemValue("isEnterGoodsDetail", "isEnterGoodsDetail", true);

        initGifLoading(R.id.layout_loading_gificon);

        // The loading gif keeps running until a presenter calls hindLoading.
        showLoading();

        setPromiseAdapter();    //服务保障列表
        setCustomAdapter();     //定制说
        setWorkAdapter();       //作品列表
        setWorkDetailAdapter();  //作品信息列表
        setRecomendAdapter();

        // The first item becomes the bottom of the back stack, so a back press on it finishes the
        // page.
        mALLSaleid.add(saleid);
    }

    /**
     * Each tip stays visible until its own tap stores false under its key in the "flow_tips"
     * preferences. getSharePerfrence defaults to true, so on a fresh install both tips show. The
     * wall tip is also hidden when both width and height are empty, matching the hidden wall
     * button. The method reads mAllBean, so it runs only after a load.
     */
    private void isShowTips() {

        boolean isClickConnectFlowTips = getSharePerfrence("isClickConnectFlowTips");
        boolean isClickPutwallFlowTips = getSharePerfrence("isClickPutwallFlowTips");

        if (isClickConnectFlowTips) {
            goods_detail_connect_flow_tips.setVisibility(View.VISIBLE);
        } else {
            goods_detail_connect_flow_tips.setVisibility(View.GONE);
        }
        //是否挂墙
        if ((TextUtils.isEmpty(mAllBean.getWidth()) && TextUtils.isEmpty(mAllBean.getHeight()))) {
            goods_detail_putwall_flow_tips.setVisibility(View.GONE);
        } else {
            if (isClickPutwallFlowTips) {
                goods_detail_putwall_flow_tips.setVisibility(View.VISIBLE);
            } else {
                goods_detail_putwall_flow_tips.setVisibility(View.GONE);
            }
        }
    }


    //服务列表
    private void setPromiseAdapter() {
        mPromiseAdapter = new PromiseAdapter(context);
        goode_detail_recyclerview_promise.setAdapter(mPromiseAdapter);
        mPromiseAdapter.setOnItemClickListener(new BaseDataBindingAdapter.OnItemBaseClickListener() {
            @Override
            public void onItemClick(View view, int position, Object info) {

                // Only services whose hascontent is 1 react to a tap; the presenter shows their
                // content. Taps on other services are ignored. The cast expects the adapter's
                // items to be ServicesBean.
                if (((GoodsDetailModel.ValueBean.ServicesBean) info).getHascontent() == 1) {
                    mPersenter.onTagetMarkDownClickLisntener(view, position, info);
                }
            }
        });
    }

    //定制说
    private void setCustomAdapter() {
        mCustomAdapter = new CustomAdapter(context);
        goods_detail_recyclerview_custom.setAdapter(mCustomAdapter);

    }

    //问答列表
    private void setQuestionMessage() {
        // Only the first FAQ is shown inline, and the "more" view passes the whole list to the
        // presenter's popup. The listener reads mAllBean when it is clicked, so it always shows
        // the FAQs of the item loaded last. A null or empty list hides the whole section.
        if (mAllBean.getFaqs() != null && !mAllBean.getFaqs().isEmpty()) {
            activity_goods_detail_question_linear.setVisibility(View.VISIBLE);
            goode_detail_recyclerview_question.setText(mAllBean.getFaqs().get(0).getQuestion());
            goode_detail_recyclerview_answers.setText(mAllBean.getFaqs().get(0).getAnswers());
            //弹出多问答框
            show_more_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPersenter.showQuestionPopupWindow(v, mAllBean.getFaqs());
                }
            });
        }else{
            activity_goods_detail_question_linear.setVisibility(View.GONE);
        }
    }


    /**
     * Reuses this page for another item. The new saleid is pushed onto the back stack and the
     * detail, collection and recommendation loads restart. The presenters are created here if no
     * onResume has made them yet. The page then scrolls to the top and any open flow popup is
     * closed.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        enterActivityType = (String) intent.getExtras().get("enterActivityType");
        setIntent(intent);

        initGifLoading(R.id.layout_loading_gificon);

        saleid = intent.getStringExtra("saleid");

        mALLSaleid.add(saleid);

        if (mPersenter == null) {
            mPersenter = new GoodsDetailPersenter(activity, this);
        }

        mPersenter.postRequest(saleid);

        mPersenter.postIsCollectionRequest(saleid);

        if (mRecomendPersenter == null) {
            mRecomendPersenter = new GoodsDetailRecomendPersenter(activity, this);
        }

        mRecomendPersenter.postRequest(saleid);
        goods_detail_scroll_view.fullScroll(ScrollView.FOCUS_UP);

        if (mPersenter.mFlowPopuwindow != null && mPersenter.mFlowPopuwindow.isShowing()) {
            mPersenter.mFlowPopuwindow.dismiss();
        }
    }

    private void setWorkAdapter() {
        // Vertical list of the item's attributes, with no spacing between rows (decoration value
        // 0).
        goods_detail_recyclerview_work.setLayoutManager(new SyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        goods_detail_recyclerview_work.setHasFixedSize(true);
        goods_detail_recyclerview_work.addItemDecoration(new SyLinearSpaceItemDcoration(0));
        mWorkAdapter = new WorkAdapter(context);
        goods_detail_recyclerview_work.setAdapter(mWorkAdapter);
    }

    private void setWorkDetailAdapter() {
        goods_detail_recyclerview_details.setLayoutManager(new SyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        goods_detail_recyclerview_details.setHasFixedSize(true);
        // Same layout as the attribute list, but with a spacing value of 20 between detail images.
        goods_detail_recyclerview_details.addItemDecoration(new SyLinearSpaceItemDcoration(20));
        mWorkDetailAdapter = new WorkDetailAdapter(context, activity);
        goods_detail_recyclerview_details.setAdapter(mWorkDetailAdapter);

    }

    //个人其他作品
    private void setRecomendAdapter() {
        // Two-column vertical staggered grid of the author's other works. Taps are forwarded to
        // the recommendation presenter, which exists by the time this list holds data, because
        // data only arrives from its own request.
        MyStaggerGrildLayoutManger staggeredGridLayoutManager = new MyStaggerGrildLayoutManger(context, 2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        goods_detail_recyclerview_recomend.setLayoutManager(layoutManager);
        mRecomendAdapter = new WorkRecomendAdaper(context);

        goods_detail_recyclerview_recomend.setAdapter(mRecomendAdapter);

        mRecomendAdapter.setOnItemClickListener(new BaseDataBindingAdapter.OnItemBaseClickListener() {
            @Override
            public void onItemClick(View view, int position, Object info) {

                mRecomendPersenter.onRecommendOnItemClickListener(view,position,info);
            }
        });
    }

    @Override
    public void showLoading() {
        startGifLoading();
    }

    @Override
    public void hindLoading() {
        stopGifLoading();
    }


    @Override
    public void noDataLayout() {
        // Shows the no-data overlay; yesDataLayout hides it again.
        no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void yesDataLayout() {
        no_data.setVisibility(View.GONE);
    }

    @Override
    public void collectionSuccess(int code, String message) {

        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CANCLE_CONNECTION, enterActivityType);


        if (code == 0) {
            isCollection = true;
            UtilsToast.showToast("取消收藏");
            goods_detail_collection.setBackgroundResource(R.drawable.goods_detail_collection_up);
        } else {
            isCollection = false;
            UtilsToast.showToast("成功收藏");
            goods_detail_collection.setBackgroundResource(R.drawable.goods_detail_collection_down);
        }

        UtilsCache.getInstance().putBoolean("isCollection", isCollection);
    }

    @Override
    public void collectionError(int code, String message) {
        if (code == 0) {
            isCollection = false;
            UtilsToast.showToast("取消失败");
            goods_detail_collection.setBackgroundResource(R.drawable.goods_detail_collection_down);
        } else {
            isCollection = true;
            UtilsToast.showToast("收藏失败");
            goods_detail_collection.setBackgroundResource(R.drawable.goods_detail_collection_up);
        }
        UtilsCache.getInstance().putBoolean("isCollection", isCollection);
    }

    @Override
    public void successChatMessage(String accid, String ope) {
        new FloatWindowService().startP2PMessageAnimActivity(saleid, mAllBean.getPics().get(0).getUrl(), mAllBean.getGoodsname(), mAllBean.getFmtprice(), null, getApplicationContext());
    }

    @Override
    public void errorChatMessage(String message) {
        UtilsToast.showToast(getResources().getString(R.string.im_tip_is_available));
    }

    @Override
    public void showLogin() {
        Config.intentLoginActivity(activity, false);
    }

    @Override
    public void isCollection(boolean isCollection) {


        if (isCollection) {
            goods_detail_collection.setBackgroundResource(R.drawable.goods_detail_collection_down);
        } else {
            goods_detail_collection.setBackgroundResource(R.drawable.goods_detail_collection_up);
        }

        UtilsCache.getInstance().putBoolean("isCollection", !isCollection);
        mAllCollectValueBean.add(!isCollection);
    }

    @Override
    public void getPriceYouhuiquan(Map<String, String> map) {

        youhuiquanString = map.get("info");

        if (TextUtils.isEmpty(mAllBean.getActivityprice())) {
            activity_price.setVisibility(View.GONE);

            goods_detail_count_down_tips.setVisibility(View.GONE);

            goods_detail_count_down.stopRun();
            goods_detail_count_down.setVisibility(View.GONE);

            goods_detail_price.setTextColor(Color.parseColor("#000000"));

            goods_detail_price_tips.setText(map.get("info"));

            if (User.getInstance().isLogin()) {
                if (!"0".equals(map.get("discountamount"))) {
                    goods_detail_price.setText("\uffe5" + map.get("discountamount"));
                } else {
                    goods_detail_price.setText(mAllBean.getFmtprice());
                }

            }
        } else {

            goods_detail_price.setTextColor(Color.parseColor("#FFFF4040"));

            activity_price.setVisibility(View.VISIBLE);

            goods_detail_price.setText(mAllBean.getFmtprice());
            activity_price.setText(" / 原价 " + mAllBean.getActivityprice());

            if (TextUtils.isEmpty(mAllBean.getActivityprice())) {
                goods_detail_count_down_tips.setVisibility(View.GONE);
            } else {
                goods_detail_count_down_tips.setVisibility(View.VISIBLE);
            }

            // A count time of zero or less shows only the intro, and handlerCountDown hides the
            // timer. A positive time appends "距离结束还剩" and starts the countdown. For example, 3600
            // shows the suffix and runs the timer.
            if (0 >= mAllBean.getActivitycounttime()) {
                goods_detail_count_down_tips.setText(mAllBean.getActivityintro());
                handlerCountDown(mAllBean.getActivitycounttime());
            } else {
                goods_detail_count_down_tips.setText(mAllBean.getActivityintro() + " , 距离结束还剩");
                handlerCountDown(mAllBean.getActivitycounttime());
            }
        }


    }

    @Override
    public void httpRecomendSuccess(GoodsDetailRecomendModel model) {


        if (model != null && model.getValue() != null) {
            if (model.getValue().size() == 0) {
                goods_detail_recomend_layout.setVisibility(View.GONE);
            } else {
                goods_detail_recomend_layout.setVisibility(View.VISIBLE);
                mRecomendAdapter.setmDatas(model.getValue());
                mRecomendAdapter.notifyDataSetChanged();
            }
        } else {
            goods_detail_recomend_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void httpRecomendError(GoodsDetailRecomendModel model) {
        goods_detail_recomend_layout.setVisibility(View.GONE);
    }

    @Override
    public void httpSuccess(Object model) {

        mPersenter.postPriceYouhuiquanRequest(saleid);

        mAllBean = (GoodsDetailModel.ValueBean) model;
        if (mAllBean != null) {
            no_data.setVisibility(View.GONE);
            setCurrentPageMessage(mAllBean);
        } else {
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void httpError(Object model) {
        no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void httpBottomButtonError(BaseResult model) {
        UtilsToast.showToast(model.getmMessage());
    }


    /**
     * The item currently displayed. It is null until the first successful load and again after
     * onDestroy. The share click and setFlowWiddowMessage check for null; the other readers use it
     * directly.
     */
    private GoodsDetailModel.ValueBean mAllBean;

    @Override
    public void httpButtomButtonDirectBuy(Map<String, String> map) {

        if (map != null) {
            Intent it = new Intent(GoodsDetailActivity.this, PayActivity.class);
            it.putExtra("orderid", map.get("orderid"));
            it.putExtra("bidid", map.get("bidid"));
            it.putExtra("saleid", saleid);
            startActivity(it);
        }
    }

    @Override
    public void httpButtonGoodsConnect(String groupid) {

    }

    /**
     * setCurrentPageMessage passes the field mAllBean as this parameter, so mAuthorBean and
     * mAllBean refer to the same item here.
     */
    private void setRequestMessage(GoodsDetailModel.ValueBean mAuthorBean) {

        //挂墙
        if ((TextUtils.isEmpty(mAllBean.getWidth()) && TextUtils.isEmpty(mAllBean.getHeight()))) {
            goods_detail_addwall.setVisibility(View.GONE);
        } else {
            goods_detail_addwall.setVisibility(View.VISIBLE);
        }
        //对话咨询按钮
        if (mAuthorBean.getBtn().getType() != 2) {
            goods_detail_connect_layout.setVisibility(View.VISIBLE);
            goods_detail_connect_tips.setVisibility(View.GONE);
        } else {
            goods_detail_connect_layout.setVisibility(View.GONE);
            goods_detail_connect_tips.setVisibility(View.VISIBLE);
            goods_detail_connect_tips.setText(mAuthorBean.getBtn().getIntro());
        }

        if (mAuthorBean.getBtn().getName() != null) {
            goods_detail_connect_btn.setText(mAuthorBean.getBtn().getName());
        }
        //价格
        if (mAuthorBean.getFmtprice() != null) {

            if (TextUtils.isEmpty(mAllBean.getActivityprice())) {
                activity_price.setVisibility(View.GONE);

                goods_detail_price.setTextColor(Color.parseColor("#000000"));

                goods_detail_price.setText(mAuthorBean.getFmtprice());

                goods_detail_count_down_tips.setVisibility(View.GONE);

                goods_detail_count_down.stopRun();
                goods_detail_count_down.setVisibility(View.GONE);

            } else {

                goods_detail_price.setTextColor(Color.parseColor("#FFFF4040"));

                activity_price.setVisibility(View.VISIBLE);

                goods_detail_price.setText(mAuthorBean.getFmtprice());
                activity_price.setText(" / 原价 " + mAllBean.getActivityprice());

                if (TextUtils.isEmpty(mAllBean.getActivityprice())) {
                    goods_detail_count_down_tips.setVisibility(View.GONE);
                } else {
                    goods_detail_count_down_tips.setVisibility(View.VISIBLE);
                }

                if (0 >= mAllBean.getActivitycounttime()) {
                    goods_detail_count_down_tips.setText(mAllBean.getActivityintro());
                    handlerCountDown(mAllBean.getActivitycounttime());
                } else {
                    goods_detail_count_down_tips.setText(mAllBean.getActivityintro() + " , 距离结束还剩");
                    handlerCountDown(mAllBean.getActivitycounttime());
                }
            }
        }


        //商品名称
        if (mAuthorBean.getGoodsname() != null) {
            String goodsName;
            // Type 5 shows the customized badge and indents the title with six tab characters
            // while the badge is visible.
            if (5 == mAuthorBean.getType()) {
                masonry_item_customized.setVisibility(View.VISIBLE);
                goodsName = "\t\t\t\t\t\t" + mAuthorBean.getGoodsname();
            } else {
                masonry_item_customized.setVisibility(View.GONE);
                goodsName = mAuthorBean.getGoodsname();
            }
            goods_detail_title.setText(goodsName);
        }
        //买手信息
        if (mAuthorBean.getAuthor() != null) {
            goods_detail_people_layout.setVisibility(View.VISIBLE);
            ImageLoader.load(mAuthorBean.getAuthor().getPortrait(), goods_detial_people_icon);
            goods_detail_people_title.setText(mAuthorBean.getAuthor().getName());
            goods_detail_people_position.setText(mAuthorBean.getAuthor().getTitle());
            // An empty author name falls back to "商品详情" as the header text.
            if (TextUtils.isEmpty(mAuthorBean.getAuthor().getName())) {
                goods_detail_text.setText("商品详情");
            } else {
                goods_detail_text.setText(mAuthorBean.getAuthor().getName());
            }

            // A null title is logged as length 0.
            SysoutUtils.out("----------------------------" + (mAuthorBean.getAuthor().getTitle() == null ? 0 : mAuthorBean.getAuthor().getTitle().length()));

            SceenMannage sceenMannage = new SceenMannage(GoodsDetailActivity.this.activity);
            int screenWidth = sceenMannage.getScreenWidth(this);
            sceenMannage = new SceenMannage(GoodsDetailActivity.this.activity);
            // The description width is the screen width minus 32dp converted to pixels. For
            // example, a 1080 px screen at density 3 gives 1080 - 96 = 984 px. The text is
            // collapsed to three lines.
            int whidth = screenWidth - sceenMannage.dip2px(this, 32);
            goods_detail_people_description.initWidth(whidth);//这里设置的宽度是减去左右的padding值的。
            goods_detail_people_description.setMaxLines(3);
            goods_detail_people_description.setCloseText(mAuthorBean.getAuthor().getIntro());

        } else {
            goods_detail_text.setText("商品详情");
            goods_detail_people_layout.setVisibility(View.GONE);
        }


        //商品联系人
        if (mAuthorBean.getAgent() != null) {
            goods_detail_contact_layout.setVisibility(View.VISIBLE);
            goods_detail_contact_description.setText(mAuthorBean.getAgent().getDeclare());
            ImageLoader.load(mAuthorBean.getAgent().getPortrait(), goods_detail_contact_icon);
            goods_detail_contact_name.setText(mAuthorBean.getAgent().getName());
            goods_detail_contact_position.setText(mAuthorBean.getAgent().getIntro());
        } else {
            goods_detail_contact_layout.setVisibility(View.GONE);

        }


        // getServices must not be null. The promise list is replaced only when it holds at least
        // one service, and it is laid out vertically.
        if (mAuthorBean.getServices().size() > 0) {

            layoutManager = new GridLayoutManager(this, mAuthorBean.getServices().size());

            goode_detail_recyclerview_promise.setLayoutManager(new SyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            mPromiseAdapter.setmDatas(mAuthorBean.getServices());

            mPromiseAdapter.notifyDataSetChanged();

        }

        //规格列表
        mWorkAdapter.setmDatas(mAuthorBean.getAttrs());

        mWorkAdapter.setSaleid(saleid);

        mWorkAdapter.setmPresenter(mPersenter);

        mWorkAdapter.notifyDataSetChanged();

        //详情图片
        if (mAuthorBean.getImgtexts().size() == 0) {
            goods_detail_details_text.setVisibility(View.GONE);
        } else {
            goods_detail_details_text.setVisibility(View.VISIBLE);
        }

        // Rebuilt rather than appended, so the images of an earlier item never remain. For
        // example, 3 imgtexts and 2 scene pictures give 5 entries, the last two with the text
        // "scene". The scene pictures themselves and the first main picture go to the adapter
        // separately.
        mAllImgList.clear();

        mAllImgList.addAll(mAuthorBean.getImgtexts());

        if (mAuthorBean.getScenepics() != null) {
            for (int i = 0; i < mAuthorBean.getScenepics().size(); i++) {

                GoodsDetailModel.ValueBean.ImgtextsBean mImgBean = new GoodsDetailModel.ValueBean.ImgtextsBean();

                mImgBean.setText("scene");

                mAllImgList.add(mImgBean);
            }

            mWorkDetailAdapter.setmPicFistList(mAuthorBean.getPics().get(0));
            mWorkDetailAdapter.setmScenepicList(mAuthorBean.getScenepics());
        }

        //相机用到的多数据

        mWorkDetailAdapter.setmCameraPicBean(mAuthorBean.getPics().get(0));

        mWorkDetailAdapter.setFramestyle(mAllBean.getFramestyle());

        mWorkDetailAdapter.setmWidthHeight(new String[]{mAllBean.getWidth(), mAllBean.getHeight()});

        mWorkDetailAdapter.setmDatas(mAllImgList);
        mWorkDetailAdapter.notifyDataSetChanged();


        //定制说
        if (mAllBean.getCustomitems() != null) {
            goods_detail_custom_view.setVisibility(View.VISIBLE);
            goods_detail_custom_rela.setVisibility(View.VISIBLE);
            goods_detail_recyclerview_custom.setLayoutManager(new SyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mCustomAdapter.setmDatas(mAllBean.getCustomitems());
            mCustomAdapter.setmPresenter(mPersenter);
            mCustomAdapter.notifyDataSetChanged();
        } else {
            goods_detail_custom_view.setVisibility(View.GONE);
            goods_detail_custom_rela.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the tag cloud. A tag whose hascontent is 1 opens the presenter's content popup with
     * its markid, the saleid and its name. Any other tag opens GoodsDetailCollectionActivity with
     * the saleid, the markid converted to a string and the tag name as title.
     */
    private void setFlowLayout(final List<GoodsDetailModel.ValueBean.MarksBean> marksBeanList) {

        //流式布局
        goods_detail_flowlayout.setAdapter(new TagAdapter<GoodsDetailModel.ValueBean.MarksBean>(context, marksBeanList) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailModel.ValueBean.MarksBean marksBean) {

                // Passing the parent with false gives the tag the parent's layout params without
                // attaching it; TagFlowLayout adds the view itself.
                TextView textFlow = (TextView) LayoutInflater.from(activity).inflate(R.layout.activity_goods_detail_flow_item, goods_detail_flowlayout, false);

                textFlow.setBackgroundResource(R.drawable.goods_detail_flow_bg_selector);

                if (marksBean.getName() != null) {
                    textFlow.setText(marksBean.getName());
                }
                return textFlow;
            }
        });


        //流式布局的Item的点击事件
        goods_detail_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                if (marksBeanList.get(position).getHascontent() == 1) {
                    mPersenter.onPersonFlowMarkDownClickListener(view, marksBeanList.get(position).getMarkid(), saleid, marksBeanList.get(position).getName());
                } else {
                    Intent intent = new Intent(GoodsDetailActivity.this.activity, GoodsDetailCollectionActivity.class);
                    intent.putExtra("saleid", saleid);
                    intent.putExtra("markid", marksBeanList.get(position).getMarkid() + "");
                    intent.putExtra("title", marksBeanList.get(position).getName());
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    private void setCurrentPageMessage(GoodsDetailModel.ValueBean mAllBean) {
        // The pager receives the item and the two size labels. Width "60" and height "40" give
        // {"60 cm", "40cm"}. The sections are filled before isShowTips, which relies on the wall
        // state, and the floating-window broadcast follows last, carrying the new item.
        String[] measure = {mAllBean.getWidth() + " cm", mAllBean.getHeight() + "cm"};
        scrollViewPager.setData(activity, context, mAllBean,measure);
        setFlowLayout(mAllBean.getMarks());
        setRequestMessage(mAllBean);
        isShowTips();
        setFlowWiddowMessage();
        setQuestionMessage();
    }

    /**
     * xUtils registers this method as the click listener of every listed view id; the switch then
     * dispatches on the clicked view's R.id.
     */
    @Event(type = View.OnClickListener.class, value = {2131689667, 2131689669, 2131689681, 2131689670, 2131689693,
            2131690137, 2131690580, 2131690581, 2131689717, 2131689714, 2131689689, 2131689690, 2131689691, 2131689688,
            2131689718, 2131689686, 2131689677})
    private void onClick(View v) {

        switch (v.getId()) {

            //返回
            case R.id.goods_detail_back:
                onBackKeyDown();
                break;
            //收藏
            case R.id.goods_detail_collection:
                // Reads the cached flag with default true, so a tap before any collection-state
                // answer sends true.
                isCollection = UtilsCache.getInstance().getBoolean("isCollection", true);
                mPersenter.postCollectionRequest(saleid, isCollection);
                break;
            //分享
            case R.id.goods_detail_share:
                if (mAllBean != null && mAllBean.getShare() != null) {
                    // The share popup opens only for a loaded item that has share data.
                    isShowPopuwindow = false;
                    mPersenter.showSharePopUp(v, mAllBean, saleid);
                }
                break;
            case R.id.goods_detail_price_tips:

                // A tap on the price tips only sends a logged-out user to the login page; for a
                // logged-in user it does nothing.
                if (!User.getInstance().isLogin()) {

                    Config.intentLoginActivity(this.activity, false);
                }

                break;

            case R.id.goods_detail_addwall:
                // The camera page opens only after the permission check, possibly by way of
                // onRequestPermissionsResult.
                reqCameraPermission();
                break;
            //挂墙提示
            case R.id.goods_detail_putwall_flow_tips:
                putSharePerfrence("isClickPutwallFlowTips", false);
                goods_detail_putwall_flow_tips.setVisibility(View.GONE);
                break;
            case R.id.goods_detial_people_layout:
            case R.id.goods_detial_people_icon:
            case R.id.goods_detail_people_title:
            case R.id.goods_detail_people_position:
                // All four author views open the author's page by authorid through
                // ChooseGoodsTypePersenter. The author block is hidden when there is no author, so
                // these views are only reachable with one.
                ChooseGoodsTypePersenter.intentGooodsType("http://auction.example/author/detail/" + mAllBean.getAuthor().getAuthorid() + ".html", activity);
                break;
            case R.id.goods_detail_connect_layout:
                // Starts a chat request; successChatMessage or errorChatMessage reports its
                // result.
                new ChatConnectCustomerPersenter(this).AskSaleRequest(activity, saleid);
                break;
            case R.id.goods_detail_connect_btn:
                // Type 1 buys directly after a login check, sending orderid and bidid "0" for a
                // new order. Type 2 starts a chat. Type 3 opens the custom price window after a
                // login check. Any other type does nothing.
                if (mAllBean.getBtn().getType() == 1) {
                    //直接购买
                    if (!User.getInstance().isLogin()) {
                        Config.intentLoginActivity(activity, false);
                    } else {
                        Intent it = new Intent(this, PayActivity.class);
                        it.putExtra("saleid", saleid);
                        it.putExtra("orderid", "0");
                        it.putExtra("bidid", "0");
                        startActivity(it);

                    }
                } else if (mAllBean.getBtn().getType() == 2) {
                    //对话咨询
                    new ChatConnectCustomerPersenter(this).AskSaleRequest(activity, saleid);
                } else if (mAllBean.getBtn().getType() == 3) {

                    if (!User.getInstance().isLogin()) {
                        Config.intentLoginActivity(activity, false);
                    } else {
                        showChangePricePoUp(v);
                    }
                    //改价
                }
                break;

            case R.id.goods_detail_connect_flow_tips:
                putSharePerfrence("isClickConnectFlowTips", false);
                goods_detail_connect_flow_tips.setVisibility(View.GONE);
                break;
            case R.id.no_data_refresh:
                // Reloads only the item detail; the collection state and the recommendations are
                // not requested again.
                mPersenter.postRequest(saleid);
                break;
        }
    }


    /**
     * A granted permission returns true and is not added. A missing one is added to the list; the
     * method then returns false only when no rationale should be shown, which covers both the
     * first request and "don't ask again".
     */
    private boolean addPermission(List<String> permissionsList, String permission) {

        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }

        return true;
    }

    private final int PERMISSION_CAMERA = 11;

    /**
     * Only CAMERA is checked here. If it is already granted, the camera page opens at once.
     * Otherwise CAMERA is requested with code PERMISSION_CAMERA, and onRequestPermissionsResult
     * continues the flow.
     */
    private void reqCameraPermission() {
        List<String> permissionsNeeded = new ArrayList();
        final List<String> permissionsList = new ArrayList();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("拍照权限");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "您需要授权应用 " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++) {
                    message = message + ", " + permissionsNeeded.get(i);
                }
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                        PERMISSION_CAMERA);
                return;
            }
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                    PERMISSION_CAMERA);
            return;
        }
        enterIntentCameraActivity();
    }

    private void enterIntentCameraActivity() {
        Intent intent = new Intent(this, GoodsDetailCameraActivity.class);
        intent.putExtra("mChildData", (Serializable) mAllBean.getPics().get(0));
        // Both values are passed only when both are set, each rounded to a whole number.
        if (!TextUtils.isEmpty(mAllBean.getWidth()) && !TextUtils.isEmpty(mAllBean.getHeight())) {
            // Math.round rounds half up: "60.5" becomes 61 and "40.4" becomes 40. Both strings
            // must parse as numbers.
            intent.putExtra("mImageMeasureWidth", Integer.valueOf((int) Math.round(Double.parseDouble(mAllBean.getWidth()))));
            intent.putExtra("mImageMeasureHeight", Integer.valueOf((int) Math.round(Double.parseDouble(mAllBean.getHeight()))));
        }

        startActivity(intent);
    }

    @Override
    public void onDataChanged(IssueKey issue, Object o) {
        if (issue.equals(IssueKey.WEBVIEW_LOGIN_SUCCESS)) {
            mPersenter.postIsCollectionRequest(saleid);
            mPersenter.postPriceYouhuiquanRequest(saleid);
        }
    }

    @Override
    public void onBackPressed() {
        onBackKeyDown();
    }

    // 先关闭分享弹窗，再回到上一个浏览过的商品，最后退出页面
    private void onBackKeyDown() {
        if (!isShowPopuwindow) {
            isShowPopuwindow = true;
        }

        // The picture share manager is set to null after its popup is dismissed, so the next back
        // press does not find it again.
        if (mPersenter.mSharePopupicturewindowManager != null && mPersenter.mSharePopupicturewindowManager.sharePopupWindow.isShowing()) {
            mPersenter.mSharePopupicturewindowManager.popDisimiss();
            mPersenter.mSharePopupicturewindowManager = null;
        } else if (mPersenter.sharePopupWindow != null && mPersenter.sharePopupWindow.isShowing()) {
            mPersenter.sharePopupWindow.dismiss();
        } else {

            // mALLSaleid is the stack of items shown in this instance, with the current one last.
            // With [A, B, C] a back press requests B and removes C, leaving [A, B]. The next press
            // requests A, leaving [A]. With one entry left the page finishes.
            if (mALLSaleid.size() != 0) {
                if (mALLSaleid.size() > 1) {
                    // saleid is moved back before the requests go out, so their callbacks and any
                    // later clicks refer to the previous item.
                    saleid = mALLSaleid.get(mALLSaleid.size() - 2);
                    mPersenter.postRequest(mALLSaleid.get(mALLSaleid.size() - 2));
                    mPersenter.postIsCollectionRequest(mALLSaleid.get(mALLSaleid.size() - 2));
                    mRecomendPersenter.postRequest(mALLSaleid.get(mALLSaleid.size() - 2));
                    mALLSaleid.remove(mALLSaleid.size() - 1);
                    // "isLastActivity" stays false while the page only steps back through items,
                    // and becomes true when it finishes.
                    SharedPreferencesManager.setSharedPreferencesItemValue("isLastActivity", "key", false);
                } else {
                    SharedPreferencesManager.setSharedPreferencesItemValue("isLastActivity", "key", true);
                    finish();
                }
            } else {
                SharedPreferencesManager.setSharedPreferencesItemValue("isLastActivity", "key", true);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, do the phone call
                    PermissionUtils.CallPhone(activity, "400-000-0000");
                } else {
                    // permission denied, open the settings page
                    PermissionUtils.enterSetting(activity);
                }
                break;
            case PERMISSION_CAMERA:
                // Both permissions start as granted, and only the returned results overwrite them.
                // reqCameraPermission requests only CAMERA, so the storage entry keeps its default
                // and the CAMERA result alone decides. For example, a grant of [CAMERA] opens the
                // camera page.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    enterIntentCameraActivity();
                } else {
                    // Permission Denied
                    UtilsToast.showToast("一些权限需要授权");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isEnterOnResume) {
            getHttpRequest();
            isEnterOnResume = false;
        } else {
            setFlowWiddowMessage();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //请求网络
    private void getHttpRequest() {
        mRecomendPersenter = new GoodsDetailRecomendPersenter(activity, this);

        mBottomButtonPersenter = new GoodsDetailBottomButtonPersenter(activity, this);

        mPersenter = new GoodsDetailPersenter(activity, this);

        mPersenter.postRequest(saleid);

        mPersenter.postIsCollectionRequest(saleid);

        mRecomendPersenter.postRequest(saleid);

    }

    /**
     * The broadcast is sent even before an item has loaded, just without extras. With an item, it
     * carries the saleid, the first picture, the name, the price and an empty URL, and the same
     * values then go to setFlowChatSaleMessage.
     */
    private void setFlowWiddowMessage() {
        Intent intent = new Intent();
        intent.setAction("com.liang.lib.ACTIVE_NUMBER");
        if (mAllBean != null) {
            intent.putExtra("saleId", saleid);
            intent.putExtra("saleImage", mAllBean.getPics().get(0).getUrl());
            intent.putExtra("saleTitle", mAllBean.getGoodsname());
            intent.putExtra("salePrice", mAllBean.getFmtprice());
            intent.putExtra("saleUrl", "");
        }
        sendBroadcast(intent);
        if (mAllBean != null) {
            setFlowChatSaleMessage(saleid, mAllBean.getPics().get(0).getUrl(), mAllBean.getGoodsname(), mAllBean.getFmtprice(), null);
        }
    }

    private void showChangePricePoUp(View view) {
        // A new window is built on every call. The page is dimmed to alpha 0.4 while it shows, and
        // its dismiss listener restores 1.0.
        CustomizedWindow mCustomizedWindow = null;
        if (mCustomizedWindow == null || !mCustomizedWindow.isShowing()) {

            mCustomizedWindow = new CustomizedWindow(this, saleid);

            mCustomizedWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override

                public void onDismiss() {
                    //隐藏后的操作
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getWindow().setAttributes(params);
                }
            });

            mCustomizedWindow.setCallBack(new CustomizedWindow.CallBack() {
                @Override
                public void setCall(final int customtype, final String customContent, final String costomTikuan) {

                    Intent it = new Intent(activity, PayActivity.class);
                    it.putExtra("orderid", "0");
                    it.putExtra("bidid", "0");
                    it.putExtra("customtype", customtype);
                    it.putExtra("customContent", customContent);
                    it.putExtra("customTikuan", costomTikuan);
                    it.putExtra("enterPage", "goodsDetailActivity");
                    it.putExtra("saleid",saleid);
                    startActivity(it);
                }
            });

            WindowManager.LayoutParams params = getWindow().getAttributes();

            params.alpha = 0.4f;

            getWindow().setAttributes(params);

            mCustomizedWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        }
    }

    /**
     * With maxLine 0 the content is returned unchanged. Otherwise it keeps length / (maxLine +
     * 0.3) characters and appends "...". For example, 100 characters with maxLine 3 gives 100 /
     * 3.3 = 30.3, so 30 characters plus "...".
     */
    public String getSubString(TextView tv, String content, int maxLine) {
        float width = tv.getPaint().measureText(content);
        float tvWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        float f = width / tvWidth;
        String subStr = content;
        if (maxLine == 0) {
            SysoutUtils.out("ssssssssss----" + subStr);
        } else {
            SysoutUtils.out("bbbbbbbbbbbb----" + subStr.substring(0, (int) (subStr.length() / (maxLine + 0.3))) + "...");
            subStr = subStr.substring(0, (int) (subStr.length() / (maxLine + 0.3))) + "...";

        }
        return subStr;
    }

    @Override
    protected void onDestroy() {
        // Sets the "isShowFlowOnDetailPopuwindow" preference to true, removes the observer added
        // in onCreateView and clears Glide's memory cache.
        SharedPreferencesManager.setSharedPreferencesItemValue("isShowFlowOnDetailPopuwindow", true);
        DataChangeNotification.getInstance().removeObserver(this);
        Glide.get(this).clearMemory();
        if (mAllBean != null) {
            mAllBean = null;
        }


        if (mALLValueBean.size() > 0) {
            mALLValueBean.clear();
        }

        if (mAllRecommendValueBean.size() > 0) {
            mAllRecommendValueBean.clear();
        }

        if (mAllCollectValueBean.size() > 0) {
            mAllCollectValueBean.clear();
        }

        if (goods_detail_scroll_view != null) {
            goods_detail_scroll_view = null;
        }

        if (goode_detail_recyclerview_promise != null) {
            goode_detail_recyclerview_promise = null;
        }

        if (goods_detail_scroll_view != null) {
            goods_detail_scroll_view = null;
        }

        if (goods_detail_recyclerview_work != null) {
            goods_detail_recyclerview_work = null;
        }

        if (goods_detail_recyclerview_details != null) {
            goods_detail_recyclerview_details = null;
        }

        if (goods_detail_recyclerview_recomend != null) {
            goods_detail_recyclerview_recomend = null;
        }

        //设置一个空的View
        setContentView(R.layout.view_null);

        super.onDestroy();
    }

    //配置文件
    private void putSharePerfrence(String key, boolean value) {
        // Mode 0 is private. commit writes synchronously, so the dismissed tip stays hidden even
        // if the page closes right after the tap.
        SharedPreferences mSettings = getSharedPreferences("flow_tips", 0);

        SharedPreferences.Editor editor = mSettings.edit();

        editor.putBoolean(key, value);

        editor.commit();
    }

    private boolean getSharePerfrence(String key) {
        SharedPreferences mSettings = getSharedPreferences("flow_tips", 0);
        // The default true means the tip has not been dismissed yet.
        return mSettings.getBoolean(key, true);
    }

    private void handlerCountDown(long timer) {

        // Only a positive timer starts the countdown; zero or a negative value stops and hides it.
        if (timer != 0 && timer >= 0) {

            goods_detail_count_down.setVisibility(View.VISIBLE);

            // Each colon-separated field of the formatted time is parsed into a long; a value such
            // as "01:02:03" would become [1, 2, 3].
            String[] time = TimeUtils.formatTime(timer).split(":");
            long[] longtime = new long[time.length];
            for (int i = 0; i < time.length; i++) {
                longtime[i] = Long.valueOf(time[i]);
            }

            goods_detail_count_down.setTimes(longtime, timer);

            // beginRun is called only when the timer is not already running, so reloading the same
            // item does not start it twice.
            if (!goods_detail_count_down.isRun())
                goods_detail_count_down.beginRun(true);

            goods_detail_count_down.setSetOnTimerOutListener(new TimerCostPriceTextView.TimerOutCallback() {
                @Override
                public void callBack() {
                    // When the countdown ends, the detail is requested again, and the new count
                    // time decides what the price area shows.
                    mPersenter.postRequest(saleid);
                }
            });
        } else {

            goods_detail_count_down.stopRun();

            goods_detail_count_down.setVisibility(View.GONE);

        }
    }
}
