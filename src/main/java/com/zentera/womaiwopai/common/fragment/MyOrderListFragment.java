/*
 * Lists the user's orders of one type, taken from "args_page", in a pull-to-refresh list. Setup
 * runs once, when the fragment is both visible and inflated. It wires up the list, adapter and
 * MyOrderProxy, subscribes to ORDER_PASS, shows the loading indicator and starts a timer that
 * reloads page 1 every five minutes. Requests go through the proxy, and results return to
 * onResponse keyed by action: "get_my_order_list" replaces the list and "get_more_my_order_list"
 * appends to it. A tap opens either the pay page or the order detail page. onDestroy unsubscribes
 * and cancels the timer.
 */
package com.zentera.womaiwopai.common.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.OrderDetailActivity;
import com.zentera.womaiwopai.common.activity.detail.utils.PermissionUtils;
import com.zentera.womaiwopai.common.adapter.MyOrderListAdapter;
import com.zentera.womaiwopai.common.model.vo.OrderListItemVo;
import com.zentera.womaiwopai.common.proxy.MyOrderProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;
import com.zentera.womaiwopai.pay.activity.PayActivity;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单列表
 */
public class MyOrderListFragment extends BaseFragment
        implements MyOrderListAdapter.OnMyOrderListListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener, OnDataChangeObserver {
    /**
     * 页数
     */
    public static final String ARGS_PAGE = "args_page";

    /**
     * 订单列表
     */
    private PullToRefreshListView mListView;
    /**
     * 订单请求proxy
     */
    private MyOrderProxy mProxy;
    /**
     * adapter
     */
    private MyOrderListAdapter mAdapter;
    /**
     * 数据
     */
    private ArrayList<OrderListItemVo> mArrayList = new ArrayList<OrderListItemVo>();
    /**
     * fragment type
     */
    private int mType = 0;

    /**
     * 是否初始化view
     */
    private boolean isInitView = false;

    /**
     * 页数
     */
    private int pageNum = 1;
    /**
     * 定时刷新列表
     */
    private Timer timer;
    /**
     * 加载数据页面
     */
    private View mView;
    /**
     * 无数据显示的layout
     */
    private View noDataTips;
    /**
     * 无数据 显示内容
     */
    private TextView noDataTipsText;
    /**
     * 给出的错误提示
     */
    private TextView mNoTips;
    /**
     * 去逛逛按钮
     */
    private Button gotoShopBtn;
    /**
     * 判断是否显示的是这个fragment
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the view is not inflated yet, initDisplay returns at once, and onCreateView repeats
        // the call.
        if (getUserVisibleHint()) {
            initDisplay();
        }
    }

    public static MyOrderListFragment newInstance(int position) {

        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, position);
        MyOrderListFragment fragment = new MyOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle must come from newInstance; the type is passed unchanged to every proxy
        // request.
        mType = getArguments().getInt(ARGS_PAGE);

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
        // mView is inflated once and returned on later calls, so the one-time setup in initDisplay
        // stays attached to the view that is shown.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my_order_list, container, false);
            if (getUserVisibleHint()) {
                initDisplay();
            }
        }
        return mView;
    }

    /**
     * 显示自己页面的时候初始化
     */
    private void initDisplay() {

        //判断是否已初始化，初始化过了，就不再执行
        if (!isInitView && mView != null) {
            //订阅订单状态变化通知
            DataChangeNotification.getInstance().addObserver(IssueKey.ORDER_PASS, this);
            //顶部提示语
            mNoTips = (TextView) mView.findViewById(R.id.my_order_list_no_tips);
            //点击提示语
            mNoTips.setOnClickListener(this);
            //没数据时显示
            noDataTips = mView.findViewById(R.id.my_order_list_no_data_layout);
            //去逛逛
            gotoShopBtn = (Button) mView.findViewById(R.id.notice_no_data_go_shop);
            //点击事件
            gotoShopBtn.setOnClickListener(this);
            //无数据显示的
            noDataTipsText = (TextView) mView.findViewById(R.id.notice_no_data_text);
            //listview
            mListView = (PullToRefreshListView) mView.findViewById(R.id.my_order_list_list);
            //adapter
            mAdapter = new MyOrderListAdapter(getContext(), mActivity, mArrayList, this);
            //setadapter
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            //只允许下拉刷新
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Pull-up starts disabled, and onResponse enables it once a full page arrives. The
            // ORDER_PASS subscription above is made here rather than in onCreate, so this fragment
            // only receives it after it has been displayed.
            mListView.setOnRefreshListener(this);
            //Proxy model+prsenter
            mProxy = new MyOrderProxy(getProxyCallbackHandler(), mActivity);
            //延迟1秒后，每5分钟请求一次列表
            timer = new Timer(true);
            // run() executes on the timer's own thread. It requests page 1 as a full list reload;
            // the result replaces the list and sets pageNum back to 1. onDestroy cancels it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mProxy.requestMyOrderList(mType, 1);
                }
            }, 1000, 1000 * 60 * 5);
            //显示加载中
            showLoading();

            // Marks setup as done, so later visibility changes neither subscribe again nor start a
            // second timer.
            isInitView = true;
        }

    }

    /**
     * 列表中点击支付时打开支付页面
     *
     * @param orderId
     */
    @Override
    public void setOnPayListener(String orderId, String bidid, String saleid) {
        //去支付
        Intent intent = new Intent(mActivity, PayActivity.class);
        //传递orderId
        intent.putExtra("orderid", orderId);
        //bidid
        intent.putExtra("bidid", bidid);
        //saleid
        intent.putExtra("saleid", saleid);
        // Called by MyOrderListAdapter, which was given this fragment as its listener. The extras
        // match those that onItemClick sends for a payable order.
        intent.putExtra("tag", 1);
        //打开支付页面
        startActivity(intent);


    }

    /***
     * 处理请求结果
     *
     * @param entity
     */
    @Override
    protected void onResponse(ProxyEntity entity) {
        // Every response, success or failure, first ends the pull animation and hides the loading
        // indicator shown by initDisplay or by the retry tap.
        super.onResponse(entity);
        //完成下拉刷新和上拉加载
        mListView.onRefreshComplete();

        //隐藏加载中
        dismissLoading();
        //response action
        String action = entity.getAction();
        //失败
        if (entity.getErrorCode() != 0) {
            //错误信息
            String msg = (String) entity.getData();
            //加载更多出错，提示没有更多数据
            if ("get_more_my_order_list".equals(action)) {
                // A failed load-more shows a toast and steps the page back, so the next pull asks
                // for it again. The list and the pull mode stay as they were.
                pageNum--;
                UtilsToast.showToast(getResources().getString(R.string.http_no_more_data_error));
            } else {
                //如果服务端无数据
                if (entity.getErrorCode() == 110) {
                    //显示无消息背景
                    showNoDataTips();
                } else if (entity.getErrorCode() == 10) {
                    //显示错误提示
                    mNoTips.setVisibility(View.VISIBLE);
                    // This exact string acts as the retry marker that onClick checks. After any
                    // error other than a load-more error, the list is replaced with a new empty
                    // one, so old orders are not left on screen.
                    mNoTips.setText(getResources().getString(R.string.list_http_error_tips));
                } else {
                    //请求内容错误时，隐藏提示语
                    mNoTips.setVisibility(View.GONE);
                    //吐司显示具体错误提示
                    UtilsToast.showToast(msg);
                }
                //无数据，数组也要清
                mArrayList = new ArrayList<OrderListItemVo>();
                //设置为空
                mAdapter.setArrayList(mArrayList);
            }

        } else {//成功
            //请求列表
            if ("get_my_order_list".equals(action)) {
                ArrayList<OrderListItemVo> arrayList = (ArrayList<OrderListItemVo>) entity.getData();
                // A full reload always restarts paging, whether it came from a pull-down, the
                // timer, a retry tap or an ORDER_PASS notice.
                pageNum = 1;
                //设置arraylist
                mArrayList = arrayList;
                //设置adpter 内容
                mAdapter.setArrayList(mArrayList);
                //填充数据状态下，隐藏可能存在的异常提示
                if (mArrayList.size() > 0) {
                    //提示语隐藏
                    mNoTips.setVisibility(View.GONE);
                    //无数据显示布局隐藏
                    noDataTips.setVisibility(View.GONE);

                } else {
                    //无数据，显示提示语
                    showNoDataTips();
                }

                // 数据不足整页时，不允许上拉加载更多
                if (mArrayList.size() % 30 > 0) {
                    // A full page is taken as 30 items. If 12 orders arrive, 12 % 30 = 12, so the
                    // page is short and pull-up is turned off. If 30 arrive, the remainder is 0,
                    // so BOTH allows pulling up for page 2.
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }

            } else if ("get_more_my_order_list".equals(action)) {
                //最新数据集
                ArrayList<OrderListItemVo> arrayList = (ArrayList<OrderListItemVo>) entity.getData();
                // The new page is appended to the existing list in place and handed to the adapter
                // again; the pull mode is left unchanged.
                mArrayList.addAll(arrayList);
                //设置最新数据集到adapter中
                mAdapter.setArrayList(mArrayList);
            }
        }
    }

    /**
     * 显示无数据提示
     */
    private void showNoDataTips() {
        noDataTips.setVisibility(View.VISIBLE);
    }

    /**
     * 点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取item
        OrderListItemVo item = (OrderListItemVo) parent.getAdapter().getItem(position);
        //支付状态，跳转到支付页面
        if (item.getBtn().getPay() == 1) {
            // The item is read through the parent's adapter rather than mAdapter, which keeps
            // position and item matched when the ListView has header rows. An order whose pay flag
            // is 1 goes to PayActivity with the same extras as setOnPayListener.
            Intent intent = new Intent(mActivity, PayActivity.class);
            intent.putExtra("orderid", item.getOrderid());
            //bidid
            intent.putExtra("bidid", item.getBidid());
            //saleid
            intent.putExtra("saleid", item.getSaleid());
            intent.putExtra("tag", 1);
            //打开支付页面
            startActivity(intent);

        } else {//跳转到订单详情页
            // Every other order opens OrderDetailActivity, with the order id passed under "value".
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("value", item.getOrderid());
            startActivity(intent);
        }
    }

    /**
     * 下拉刷新请求
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down drops any loaded pages and asks for page 1 again.
        pageNum = 1;
        mProxy.requestMyOrderList(mType, pageNum);
    }

    /**
     * 上拉加载请求
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page number is incremented before the request; a failed request steps it back.
        pageNum++;
        mProxy.requestMoreMyOrderList(mType, pageNum);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tip only retries when it shows the network-error text that onResponse sets for
            // error code 10; any other tip text does nothing on tap.
            case R.id.my_order_list_no_tips:
                //如果有错误提示，点击刷新请求数据
                if (getResources().getString(R.string.list_http_error_tips).equals(mNoTips.getText().toString())) {
                    //显示进度条
                    showLoading();
                    pageNum = 1;
                    mProxy.requestMyOrderList(mType, pageNum);
                }
                break;
            // Posts a "main_tab_change" event carrying 1 on the default EventBus, then finishes
            // the hosting activity.
            case R.id.notice_no_data_go_shop:
                //去逛逛
                ObjectEvent event  = new ObjectEvent();
                //事件标签
                event.setEventType("main_tab_change");
                //切换到的tab
                event.setData(1);
                EventBus.getDefault().post(event);
                mActivity.finish();
                break;
        }
    }

    /**
     * 订单状态变化时刷新列表
     * @param issue
     * @param o
     */
    @Override
    public void onDataChanged(IssueKey issue, Object o) {
        // On ORDER_PASS the list reloads from page 1, and LOGIN_CHANGR is passed on to the other
        // observers.
        if (issue.equals(IssueKey.ORDER_PASS)) {
            pageNum = 1;
            mProxy.requestMyOrderList(mType, pageNum);
            //通知其它页面刷新
            DataChangeNotification.getInstance().notifyDataChanged(IssueKey.LOGIN_CHANGR);

        }

    }

    /**
     * 调用系统的申请权限，此处是打电话
     * @param requestCode
     * @param permissions
     * @param grantResults
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only a first result of PERMISSION_GRANTED leads to PermissionUtils.CallPhone. An
                // empty grantResults array counts as a denial and also goes to enterSetting.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打电话
                    PermissionUtils.CallPhone(mActivity, "400-00-00000");
                } else {//没有打电话权限，打开权限管理
                    PermissionUtils.enterSetting(mActivity);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 解订阅
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DataChangeNotification.getInstance().removeObserver(this);
        // timer is null if the fragment was never displayed, so it is only cancelled when
        // initDisplay created it.
        if (timer != null) {
            timer.cancel();
        }
    }

}
