/*
 * Shows one footprint tab as a two-column staggered grid, with its type (1, 2 or 3) read from the
 * "args_page" argument. The view is inflated once and kept. The first time the fragment is both
 * visible and inflated, initDisplay builds the presenter, grid, adapter and the empty and
 * not-logged-in panels, then starts a refresh. onRefresh turns pull gestures into presenter
 * requests with a page number. The FootChildView callbacks (httpSuccess, httpError, the load-more
 * toggles and the three layout switches) then update the grid and panels. Notifications registered
 * in onCreate start the refresh again after chat login, connection and call-history events.
 */
package com.zentera.womaiwopai.common.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.obsadex.frame.view.widget.pullrecycleview.BaseDataBindingAdapter;
import com.obsadex.frame.view.widget.pullrecycleview.PullRecycler;
import com.obsadex.frame.view.widget.pullrecycleview.layoutmanager.MyStaggeredGridLayoutManager;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.FootChildAdapter;
import com.zentera.womaiwopai.common.model.vo.OrderListItemVo;
import com.zentera.womaiwopai.config.Config;
import com.zentera.womaiwopai.flowservice.FloatWindowService;
import com.zentera.womaiwopai.mvp.iview.FootChildView;
import com.zentera.womaiwopai.mvp.model.FootChildModel;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.mvp.persenter.FootChildPersenter;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹子页面
 */

public class FootChildFragment extends BaseFragment implements PullRecycler
        .OnRecyclerRefreshListener, FootChildView, View.OnClickListener, OnDataChangeObserver {


    /**
     * 页数
     */
    public static final String ARGS_PAGE = "args_page";
    public static final String isEnterGoodsDetail = "isEnterGoodsDetail";
    private RelativeLayout foot_child_nodata_rela,foot_child_nologin_rela;
    private TextView foot_child_nodata_tips,foot_child_nodata_button,foot_child_nologin_tips,foot_child_nologin_button;
    /**
     * 数据
     */
    private ArrayList<OrderListItemVo> mArrayList = new ArrayList<>();

    /**
     * fragment type
     */
    private int mType = 1;
    /**
     * 初始化view
     */
    private boolean isInitView = false;
    /**
     * 根view
     */
    private View mView;
    /**
     *recycle view
     */
    private PullRecycler mRecyclerView;
    /**
     * adapter
     */
    private FootChildAdapter mAdapter;
    /**
     * 页数
     */
    private int pageNum = 1;
    /**
     * 是否加载  true 是加载更多，false初始化
     */
    private boolean isLoadType = false;
    /**
     * persenter
     */
    private FootChildPersenter mPersenter;

    /**
     * 判断是否显示的是这个fragment
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView has inflated mView; initDisplay then
        // returns without doing anything, and onCreateView repeats the call once the view exists.
        if (getUserVisibleHint()) {
            initDisplay();
        }
    }

    /**
     * 创建实例并传入type
     * @param position
     * @return
     */
    public static FootChildFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, position);
        FootChildFragment fragment = new FootChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * fragment 获取 args
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a check, so the fragment must be created through
        // newInstance for the bundle to exist.
        mType = getArguments().getInt(ARGS_PAGE);
        //订阅发送消息
        DataChangeNotification.getInstance().addObserver(IssueKey.CHAT_LOGIN_CALL_BACK, this);
        // These observers are added in onCreate, before any view exists, so onDataChanged has to
        // handle the case where the grid is not built yet.
        DataChangeNotification.getInstance().addObserver(IssueKey.CANCLE_CONNECTION, this);
        DataChangeNotification.getInstance().addObserver(IssueKey.CALL_HISTORY, this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataChangeNotification.getInstance().removeObserver(this);
    }

    /**
     * 布局只在第一次创建时加载
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView and returned on later calls, so the widgets found
        // in initDisplay and the isInitView flag stay valid when the pager asks for the view
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_foot_child_list, container, false);
            // Handles the case where the visible hint was already set before inflation, so the
            // first visible tab is set up here.
            if (getUserVisibleHint()) {
                initDisplay();
            }
        }
        return mView;
    }

    /**
     *显示自己页面的时候掉用的函数
     */
    private void initDisplay() {
        // isInitView makes the body run only once, and mView must exist because every widget is
        // looked up inside it. mPersenter, mRecyclerView, mAdapter and the panel views stay null
        // until this has run, and the other methods rely on them.
        if (!isInitView && mView != null) {
            //persenter
            mPersenter = new FootChildPersenter(this);
            //统一的控件初始化
            initNodataNologinLayout(mView);
            //list
            mRecyclerView = (PullRecycler) mView.findViewById(R.id.foot_child_list);
            //list 排列
            final MyStaggeredGridLayoutManager staggeredGridLayoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // Gap strategy 0 is GAP_HANDLING_NONE, so the layout manager does not rebalance the
            // columns by itself; the scroll listener below does that work instead.
            staggeredGridLayoutManager.setGapStrategy(0);
            mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
            mAdapter = new FootChildAdapter(getContext());
            //下拉刷新，上拉加载更多监听
            mRecyclerView.setOnRefreshListener(this);
            //设置上拉加载的底部布局
            mRecyclerView.setFooterLoadMoreResourceID(R.layout.widget_pull_to_refresh_footer);
            //设置list adapter
            mRecyclerView.setAdapter(mAdapter);
            //开始加载第一页
            mRecyclerView.setRefreshing();
            //滑动状态变化时重新计算瀑布流的span分配
            mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Runs on every scroll state change (idle, dragging, settling), so the next
                    // layout places items into the two columns again.
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
            });
            mAdapter.setOnItemClickListener(new BaseDataBindingAdapter.OnItemBaseClickListener() {
                @Override
                public void onItemClick(View view, int position, Object info) {
                    // The adapter passes the clicked item as an Object. It is cast to
                    // FootChildModel.ValueBean, and its URL goes to
                    // ChooseGoodsTypePersenter.intentGooodsType together with the tag
                    // "enterFootChildFragment" and the host activity.
                    FootChildModel.ValueBean mBean = (FootChildModel.ValueBean) info;
                    ChooseGoodsTypePersenter.intentGooodsType(mBean.getUrl(),
                            "enterFootChildFragment", getActivity());
                }
            });
            isInitView = true;
        }
    }

    /**
     * 统一的控件初始化
     * @param mView
     */
    private void initNodataNologinLayout(View mView) {
        foot_child_nodata_rela = (RelativeLayout) mView.findViewById(R.id.foot_child_nodata_rela);
        foot_child_nodata_tips = (TextView) mView.findViewById(R.id.foot_child_nodata_tips);
        foot_child_nodata_button = (TextView) mView.findViewById(R.id.foot_child_nodata_button);
        foot_child_nologin_rela = (RelativeLayout) mView.findViewById(R.id.foot_child_nologin_rela);
        foot_child_nologin_tips = (TextView) mView.findViewById(R.id.foot_child_nologin_tips);
        foot_child_nologin_button = (TextView) mView.findViewById(R.id.foot_child_nologin_button);
        // Both buttons are handled by onClick, which tells them apart by view id.
        foot_child_nodata_button.setOnClickListener(this);
        foot_child_nologin_button.setOnClickListener(this);
    }

    /**
     * 下拉刷新(1)与上拉加载更多(2)的操作
     * @param action
     */
    @Override
    public void onRefresh(int action) {
        // Action 1 (pull down) restarts at page 1, and action 2 (pull up) asks for the next page;
        // for example, from page 2 it requests page 3. Any other action value is ignored.
        // isLoadType records which kind of request is pending, so httpError knows whether to undo
        // the page step.
        if (action == 1) {
            pageNum = 1;
            isLoadType = false;
            mPersenter.getFootRequest(isLoadType, mType, pageNum);
        } else if (action == 2) {
            pageNum++;
            isLoadType = true;
            mPersenter.getFootRequest(isLoadType, mType, pageNum);
        }

    }

    /**
     * 请求list数据成功后
     * @param mList
     */
    @Override
    public void httpSuccess(List<FootChildModel.ValueBean> mList) {
        // Stops the refresh indicator first, then gives the received list to the adapter through
        // setmDatas and redraws the grid.
        mRecyclerView.onRefreshCompleted();
        mAdapter.setmDatas(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 请求list数据失败的时候
     * @param message
     */
    @Override
    public void httpError(String message) {
        mRecyclerView.onRefreshCompleted();
        // Only a failed load-more steps the page back. With pageNum at 3, a failure leaves it at
        // 2, so the next pull-up asks for page 3 again. A failed pull-down stays at page 1.
        if (isLoadType && pageNum > 1) {
            pageNum--;
        }
        UtilsToast.showToast(message);
    }

    /**
     * 隐藏加载更多
     */
    @Override
    public void hintLoadMoreEnable() {
        mRecyclerView.onRefreshCompleted();
        // Turns off pull-up loading; showLoadMoreEnnable turns it back on.
        mRecyclerView.setLoadMoreEnabled(false);
    }

    /**
     * 显示加载更多
     */
    @Override
    public void showLoadMoreEnnable() {
        mRecyclerView.setLoadMoreEnabled(true);
    }

    /**
     * 无数据layout展示
     * @param type  浏览，经纪人，收藏
     */
    @Override
    public void noDataLayout(int type) {
        // Shows the empty panel in place of the grid. Only type 2 shows the button, which onClick
        // uses to open a chat. Types 1 and 3 make it INVISIBLE, so it keeps its space in the
        // layout. Any other type value changes only visibility and leaves the previous text in
        // place.
        mAdapter.notifyDataSetChanged();
        mRecyclerView.onRefreshCompleted();
        //隐藏recycle view
        mRecyclerView.setVisibility(View.GONE);
        //隐藏整个未登录的layout
        foot_child_nologin_rela.setVisibility(View.GONE);
        //显示无数据的layout
        foot_child_nodata_rela.setVisibility(View.VISIBLE);
        //不同状态
        if(type == 1){
            foot_child_nodata_tips.setText("暂无浏览记录");
            foot_child_nodata_tips.setGravity(Gravity.CENTER);
            foot_child_nodata_button.setVisibility(View.INVISIBLE);
        }else if(type == 2){
            foot_child_nodata_tips.setText("试试联系经纪人，获得专业推荐。");
            foot_child_nodata_tips.setGravity(Gravity.CENTER);
            foot_child_nodata_button.setVisibility(View.VISIBLE);
        }else if(type == 3){
            foot_child_nodata_tips.setText("您可以在这里查看已收藏的商品。");
            foot_child_nodata_tips.setGravity(Gravity.CENTER);
            foot_child_nodata_button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 正常显示list
     */
    @Override
    public void yesDataLayout() {
        // Undoes both noDataLayout and noLoginLayout, so the grid is the only thing shown.
        mRecyclerView.setVisibility(View.VISIBLE);
        foot_child_nodata_rela.setVisibility(View.GONE);
        foot_child_nologin_rela.setVisibility(View.GONE);
        mRecyclerView.onRefreshCompleted();
    }

    /**
     * 未登录的情况下
     * @param type
     */
    @Override
    public void noLoginLayout(int type) {
        // Works like noDataLayout but for a signed-out user. The login button is always shown, and
        // the text depends on type 1, 2 or 3; other values keep the previous text.
        mRecyclerView.onRefreshCompleted();
        //隐藏recycle view
        mRecyclerView.setVisibility(View.GONE);
        //显示未登录的layout
        foot_child_nologin_rela.setVisibility(View.VISIBLE);
        foot_child_nologin_button.setVisibility(View.VISIBLE);
        //隐藏无数据的layout
        foot_child_nodata_rela.setVisibility(View.GONE);
        //不同类型
        if(type == 1){
            foot_child_nologin_tips.setText("注册登录后，您可以在这里查看浏览过的商品。");
            foot_child_nologin_tips.setGravity(Gravity.CENTER);
        }else if(type == 2){
            foot_child_nologin_tips.setText("注册登录后，您可以在这里查看经纪人推荐的商品。");
            foot_child_nologin_tips.setGravity(Gravity.CENTER);
        }else if(type == 3){
            foot_child_nologin_tips.setText("注册登录后，您可以在这里查看已收藏的商品。");
            foot_child_nologin_tips.setGravity(Gravity.CENTER);
        }

    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.foot_child_nodata_button){//联系经纪人
            // Opens the chat screen through a new FloatWindowService object, passing null for
            // every argument except the context.
            new FloatWindowService().startP2PMessageAnimActivity(null, null, null, null, null, getContext());
        }else if(v.getId() == R.id.foot_child_nologin_button){//登录
            Config.intentLoginActivity(getActivity(),false);
        }
    }

    /**
     * 观察者模式，收到通知后刷新
     * @param issue
     * @param o
     */
    @Override
    public void onDataChanged(IssueKey issue, Object o) {
        // All three keys are handled the same way. If the grid is not built yet, initDisplay is
        // tried, and it does nothing while mView is null. Otherwise setRefreshing starts the
        // refresh again, as initDisplay does for the first load.
        if(IssueKey.CHAT_LOGIN_CALL_BACK.equals(issue)){
            if(mRecyclerView==null){
                //第一次初始化
                initDisplay();
            }else{
                mRecyclerView.setRefreshing();
            }
        }
        else if(IssueKey.CANCLE_CONNECTION.equals(issue)){
            if(mRecyclerView==null){
                initDisplay();
            }else{
                mRecyclerView.setRefreshing();
            }
        }
        else if(IssueKey.CALL_HISTORY.equals(issue)){
            if(mRecyclerView==null){
                initDisplay();
            }else{
                mRecyclerView.setRefreshing();
            }
        }
    }
}
