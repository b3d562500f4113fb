/*
 * Shows a paged two-column staggered grid of collection items for the sale named by the intent
 * extras "saleid" and "markid", titled from "title". Pull-to-refresh and load-more both come in
 * through onRefresh, which sets currentPage and the type flag and asks
 * GoodsDetailCollectionPersenter for that page. The presenter answers through the
 * GoodsDetailCollectionView methods: data, error, load-more switching and the empty-state layout.
 * Tapping an item hands its URL to ChooseGoodsTypePersenter.intentGooodsType.
 */
package com.zentera.womaiwopai.common.activity.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.obsadex.frame.view.widget.pullrecycleview.PullRecycler;
import com.obsadex.frame.view.widget.pullrecycleview.layoutmanager.MyStaggeredGridLayoutManager;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.activity.detail.adapter.CollectionAdapter;
import com.zentera.womaiwopai.mvp.iview.GoodsDetailCollectionView;
import com.zentera.womaiwopai.mvp.model.GoodsDetailCollectionModel;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.mvp.persenter.GoodsDetailCollectionPersenter;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品详情-收藏列表
 */

public class GoodsDetailCollectionActivity extends BaseActivity implements GoodsDetailCollectionView, PullRecycler.OnRecyclerRefreshListener {

    @ViewInject(R.id.goods_detail_recommend_recyclerview)
    PullRecycler pullRecycler;
    @ViewInject(R.id.goods_detail_back)
    LinearLayout goods_detail_back;
    @ViewInject(R.id.goods_detail_text)
    TextView goods_detail_text;
    @ViewInject(R.id.no_data)
    private LinearLayout no_data;
    @ViewInject(R.id.no_data_refresh)
    private LinearLayout no_data_refresh;
    private CollectionAdapter mAdapter;

    private GoodsDetailCollectionPersenter mPersenter;
    /**
     * Request keys taken from the intent and sent unchanged with every page request.
     */
    private String saleid, markid;
    /**
     * False for a refresh and true for a load-more; it is sent with the request and decides
     * whether a failure rolls the page back.
     */
    private boolean type = false;
    /**
     * 1-based page number, reset to 1 on refresh or on retry and increased by one on each
     * load-more.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_collection);
        // Must come before onCreateView, since the injected views and click handlers are null or
        // unbound until xUtils fills them.
        x.view().inject(this);
        onCreateView(savedInstanceState);
    }

    public void onCreateView(Bundle savedInstanceState) {
        saleid = getIntent().getStringExtra("saleid");
        markid = getIntent().getStringExtra("markid");
        goods_detail_text.setText(getIntent().getStringExtra("title"));
        mPersenter = new GoodsDetailCollectionPersenter(activity, this);
        setRecomendAdapter();
    }

    /**
     * 推荐Adapter
     */

    private void setRecomendAdapter() {
        final MyStaggeredGridLayoutManager staggeredGridLayoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off the layout manager won't repair column gaps itself; the scroll
        // listener below does it by invalidating span assignments whenever the scroll state
        // changes.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        pullRecycler.setLayoutManager(staggeredGridLayoutManager);
        // The listener is set before setRefreshing, so the refresh state is wired to this activity
        // from the start.
        mAdapter = new CollectionAdapter(context);
        pullRecycler.setOnRefreshListener(this);
        pullRecycler.setFooterLoadMoreResourceID(R.layout.widget_pull_to_refresh_footer);
        pullRecycler.setAdapter(mAdapter);
        pullRecycler.setRefreshing();
        mAdapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object info) {
                GoodsDetailCollectionModel.ValueBean mBean = (GoodsDetailCollectionModel.ValueBean) info;
                ChooseGoodsTypePersenter.intentGooodsType(mBean.getUrl(), activity);
            }
        });
        pullRecycler.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
    }

    /**
     * 网络回来成功
     */
    @Override
    public void httpSuccess(List<GoodsDetailCollectionModel.ValueBean> mList) {
        pullRecycler.onRefreshCompleted();
        // Replaces the adapter's whole data set with the list passed in and redraws it.
        mAdapter.setmDatas(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 网络回来失败
     */
    @Override
    public void httpError(GoodsDetailCollectionModel model) {
        pullRecycler.onRefreshCompleted();
        // Only a failed load-more undoes its page step, so the next load-more asks for the same
        // page again; for example, if page 3 fails, currentPage drops back to 2 and the next
        // load-more requests 3.
        if (type && currentPage > 1) {
            currentPage--;
        }
        UtilsToast.showToast(model.getmMessage());
    }

    /**
     * 隐藏加载更多
     */
    @Override
    public void hintLoadMoreEnable() {
        // Also ends the refresh indicator, so a final page with no more data doesn't leave the
        // spinner running.
        pullRecycler.onRefreshCompleted();
        pullRecycler.setLoadMoreEnabled(false);
    }

    /**
     * 显示加载更多
     */
    @Override
    public void showLoadMoreEnnable() {
        pullRecycler.setLoadMoreEnabled(true);
    }

    /**
     * 没有数据的样式
     */
    @Override
    public void noDataLayout() {
        no_data.setVisibility(View.VISIBLE);
    }

    /**
     * 有数据的样式
     */
    @Override
    public void yesDataLayout() {
        no_data.setVisibility(View.GONE);
    }

    /**
     * 刷新回调的方法
     *
     * @param action 1:刷新 2:加载
     */
    @Override
    public void onRefresh(int action) {
        // Action 1 restarts from page 1 and action 2 requests the next page; any other value sends
        // no request.
        if (action == 1) {
            currentPage = 1;
            type = false;
            mPersenter.postRequest(type, saleid, markid, currentPage);
        } else if (action == 2) {
            currentPage++;
            type = true;
            mPersenter.postRequest(type, saleid, markid, currentPage);
        }
    }

    /***
     * 重新设置返回键点击事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 返回,重新连接
     */
    @Event(value = {R.id.goods_detail_back, R.id.no_data_refresh}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_detail_back:
                finish();
                break;
            case R.id.no_data_refresh:
                currentPage = 1;
                type = false;
                mPersenter.postRequest(type, saleid, markid, currentPage);
                break;
        }
    }

}
