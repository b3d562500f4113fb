/*
 * Shows search results in a two-column staggered grid with pull-to-refresh and load-more. The
 * first onCreateView inflates and caches the view, reads the search key from the "value" argument,
 * and asks PullToRefreshStaggerProxy for the first page; later calls return the cached view.
 * Results arrive in onResponse, which dispatches on the entity's action string to replace the
 * data, append a further page, show the empty-state layout, open a chat session, or send the user
 * to login. pageNum tracks the last requested page: a refresh or a new search resets it to 1, and
 * each load-more raises it by one.
 */
package com.zentera.womaiwopai.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsadex.frame.utils.UtilsToast;
import com.obsadex.frame.view.widget.pullrecycleview.PullRecycler;
import com.obsadex.frame.view.widget.pullrecycleview.layoutmanager.MyStaggeredGridLayoutManager;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.chat.session.SessionHelper;
import com.zentera.womaiwopai.common.adapter.PullToRefreshStaggeredGridLayoutAdapter;
import com.zentera.womaiwopai.common.model.PullToRefreshChatModel;
import com.zentera.womaiwopai.common.model.PullToRefreshStaggerModel;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.common.proxy.PullToRefreshStaggerProxy;
import com.zentera.womaiwopai.config.Config;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果，此页面是从  搜索页进入  。 最后显示
 */
public class SearchResultListFragment extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener {
    private PullToRefreshStaggeredGridLayoutAdapter adapter;
    /**
     * Holds the latest first-page model; a successful refresh replaces it and each load-more
     * appends its sales to it.
     */
    private PullToRefreshStaggerModel mArrayList = new PullToRefreshStaggerModel();
    private PullRecycler pullRecycler;
    private View view;
    private MyStaggerGrildLayoutManger manger;
    private View noDataTips;
    private PullToRefreshStaggerProxy mProxy;
    /**
     * Page 1 is the initial request; requestSearchChildResult then receives 2, 3 and so on as the
     * user keeps loading.
     */
    private int pageNum = 1;
    private String searchKey;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the view keeps the loaded results and avoids repeating the initial request when
        // the fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_result_list, container, false);
            noDataTips = view.findViewById(R.id.search_list_no_data_layout);
            initGifLoading(view, R.id.layout_loading_gificon);
            // Requires a "value" string argument; if the fragment has no arguments, getArguments()
            // returns null and this line throws.
            searchKey = getArguments().getString("value");
            initRecyclerView();
            mProxy = new PullToRefreshStaggerProxy(getProxyCallbackHandler(), mActivity);
            mProxy.requestSearchResult(searchKey);
        } else { // 防止view 重新 Inflate
            // If the cached view is still attached to its previous parent, it is detached before
            // being returned.
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }


    /**
     * 用新的关键词重新搜索，从第一页开始。
     */
    public void searchString(String value) {
        // onCreateView must have run first, since it sets noDataTips, adapter and mProxy. This
        // path reuses the existing proxy, while onRefresh builds a new one.
        searchKey = value;
        noDataTips.setVisibility(View.GONE);
        // Clears the grid at once so results for the old key do not stay on screen while the new
        // request runs.
        adapter.setmArrayList(null);
        pageNum = 1;
        mProxy.requestSearchResult(value);

    }

    private void initRecyclerView() {
        pullRecycler = (PullRecycler) view.findViewById(R.id.search_result_list_person);
        //1. 瀑布流
        final MyStaggeredGridLayoutManager staggeredGridLayoutManager = new MyStaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        // With GAP_HANDLING_NONE the manager does not move items to fill column gaps by itself;
        // the scroll listener below triggers the re-layout instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        pullRecycler.setLayoutManager(staggeredGridLayoutManager);
        
        // The adapter keeps its own data reference, so every later change is pushed with
        // setmArrayList followed by notifyDataSetChanged.
        adapter = new PullToRefreshStaggeredGridLayoutAdapter(mArrayList, getContext(), getActivity(), searchKey);
        pullRecycler.setOnRefreshListener(this);
        pullRecycler.setFooterLoadMoreResourceID(R.layout.widget_pull_to_refresh_footer);
        pullRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new PullToRefreshStaggeredGridLayoutAdapter.OnItemClickListeners() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The click data is the list of sale items, and position indexes into it to get
                // the URL passed to ChooseGoodsTypePersenter.
                List<PullToRefreshStaggerModel.SalesBean> item = (List<PullToRefreshStaggerModel.SalesBean>) data;
                ChooseGoodsTypePersenter.intentGooodsType(item.get(position).getUrl(), mActivity);
            }
        });
        pullRecycler.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dropping the cached span assignments on each scroll-state change makes the next
                // layout recompute which column each item sits in, which evens out gaps left by
                // items of different heights.
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // Every response stops the loading animation and the refresh indicator before its action
        // is examined.
        stopGifLoading();
        pullRecycler.onRefreshCompleted();
        String action = entity.getAction();
        if ("pull_refresh_stagger".equals(action)) {
            // Type 1 carries a chat model instead of search results: a non-empty account id opens
            // a one-to-one session, otherwise a toast is shown.
            if (entity.getType() == 1) {
                //开启咨讯
                noDataTips.setVisibility(View.VISIBLE);
                final PullToRefreshChatModel.ValueBean personArrayList = (PullToRefreshChatModel.ValueBean) entity.getData();
                if (!TextUtils.isEmpty(personArrayList.getEasechat().getAccid())) {
                    SessionHelper.startP2PSession(mActivity, personArrayList.getEasechat().getAccid());
                } else {
                    UtilsToast.showToast("当前咨询系统不稳定，请稍后重试。");
                }

            } else if (entity.getType() == 3) {
                // Type 3 shows the empty-state layout and sends the user to the login screen.
                noDataTips.setVisibility(View.VISIBLE);
                Config.intentLoginActivity(getActivity(), true);
            } else {
                if (entity.getErrorCode() == 0) {
                    final PullToRefreshStaggerModel personArrayList = (PullToRefreshStaggerModel) entity.getData();
                    mArrayList = personArrayList;
                    // Either a non-empty authors list or a non-empty sales list counts as data;
                    // for example, zero authors and three sales still fill the grid and turn
                    // load-more on.
                    if (mArrayList.getAuthors() != null && mArrayList.getAuthors().size() > 0 || (mArrayList.getSales() != null && mArrayList.getSales().size() > 0)) { // 有数据的逻辑。
                        noDataTips.setVisibility(View.GONE);
                        adapter.setmArrayList(mArrayList);
                        adapter.notifyDataSetChanged();
                        pullRecycler.setLoadMoreEnabled(true);
                    } else {
                        noDataTips.setVisibility(View.VISIBLE);
                    }
                }
                // On failure the payload is read as a message string: code 110 only shows the
                // empty state, code 10 adds the generic network-error text, and any other code
                // shows the returned message.
                if (entity.getErrorCode() != 0) {
                    String msg = (String) entity.getData();
                    if ("no_data".equals(action)) {
                        noDataTips.setVisibility(View.VISIBLE);
                    } else if (entity.getErrorCode() == 110) {
                        noDataTips.setVisibility(View.VISIBLE);
                    } else if (entity.getErrorCode() == 10) {
                        noDataTips.setVisibility(View.VISIBLE);
                        UtilsToast.showToast(getResources().getString(R.string.http_error_tips));
                    } else {
                        noDataTips.setVisibility(View.VISIBLE);
                        UtilsToast.showToast(msg);
                    }
                }
            }
        } else if ("load_more_stagger".equals(action)) {
            // Any non-zero error code stops further load-more requests and shows the returned message.
            if (entity.getErrorCode() != 0) {
                pullRecycler.setLoadMoreEnabled(false);
                UtilsToast.showToast("" + (String) entity.getData());
            } else {
                pullRecycler.setLoadMoreEnabled(true);
                final ArrayList<PullToRefreshStaggerModel.SalesBean> arrayList = (ArrayList<PullToRefreshStaggerModel.SalesBean>) entity.getData();
                // Appends to the sales list of the model from the last refresh, so the grid grows
                // instead of being replaced.
                mArrayList.getSales().addAll(arrayList);
                adapter.setmArrayList(mArrayList);
                adapter.notifyDataSetChanged();
            }
        } else if ("no_data".equals(action)) {
            noDataTips.setVisibility(View.VISIBLE);

        } else if ("load_error".equals(action)) {
            UtilsToast.showToast((String) entity.getData());
        }
    }

    @Override
    public void onRefresh(int action) {
        if (action == 1) { //下拉刷新
            // A pull-down builds a new proxy and requests the first page again with the current
            // key.
            pageNum = 1;
            mProxy = new PullToRefreshStaggerProxy(getProxyCallbackHandler(), mActivity);
            mProxy.requestSearchResult(searchKey);
        } else if (action == 2) { // 自动加载更多
            // The page number is raised before the request, so after page 1 the first load-more
            // asks for page 2.
            ++pageNum;
            mProxy.requestSearchChildResult(pageNum, searchKey);
        }
    }
}
