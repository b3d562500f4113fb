/*
 * Shows one list of items fetched page by page through NoticeListProxy. onCreateView sets up the
 * adapter and asks for page 1; the scroll listener asks for mPage + 1 when the last row shows.
 * onResponse either replaces the list (first page) or appends to it (more), then updates mPage,
 * mHasMore and the empty view. mLoading keeps at most one request from this fragment outstanding.
 */
package com.zentera.womaiwopai.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.NoticeListAdapter;
import com.zentera.womaiwopai.common.model.CanPaiModel;
import com.zentera.womaiwopai.common.proxy.NoticeListProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞拍列表的一页: 参数"type"是/notice/handacutions的state. 第一页在创建时取, 滑到底取下一页;
 * 点一行按拍品链接打开.
 */
public class NoticeListFragment extends BaseFragment {
    private int mType;
    /**
     * The last page merged into the list; it grows only when a more-response has items.
     */
    private int mPage = 1;
    private boolean mLoading;
    /**
     * Cleared by an empty response; after that no further more-requests are made.
     */
    private boolean mHasMore = true;
    private ListView mListView;
    private TextView mEmptyView;
    private NoticeListAdapter mAdapter;
    private NoticeListProxy mProxy;

    public static NoticeListFragment newInstance(int type) {
        NoticeListFragment fragment = new NoticeListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance.
        mType = getArguments().getInt("type");
        mProxy = new NoticeListProxy(getProxyCallbackHandler(), getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list, container, false);
        mListView = (ListView) view.findViewById(R.id.notice_list_view);
        mEmptyView = (TextView) view.findViewById(R.id.notice_list_empty);
        mAdapter = new NoticeListAdapter(getActivity(), new ArrayList<CanPaiModel.ValueBean>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CanPaiModel.ValueBean item = (CanPaiModel.ValueBean) parent.getItemAtPosition(position);
                ChooseGoodsTypePersenter.intentGooodsType(item.getItemurl(), getActivity());
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 waits for the first page, while mHasMore and mLoading stop
                // repeated or useless requests as long as the last row stays on screen.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && mHasMore && !mLoading) {
                    mLoading = true;
                    mProxy.requestMoreNoticeList(mType, mPage + 1);
                }
            }
        });
        // Set before the first request so that a scroll during the first load does not send a
        // more-request.
        mLoading = true;
        mProxy.requestNoticeList(mType, 1);
        return view;
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // Cleared even on error, so scrolling to the end again retries the same page.
        mLoading = false;
        if (entity.getErrorCode() != 0) {
            // On error, the data is read as the message text.
            ToastUtil.show(getActivity(), (String) entity.getData());
            return;
        }
        List<CanPaiModel.ValueBean> items = (List<CanPaiModel.ValueBean>) entity.getData();
        ArrayList<CanPaiModel.ValueBean> list = new ArrayList<CanPaiModel.ValueBean>();
        // Example: with mPage 1, the end is reached and page 2 is requested; 10 items come back,
        // so they are appended, mPage becomes 2 and mHasMore stays true; an empty page 3 leaves
        // mPage at 2 and sets mHasMore false.
        if (NoticeListProxy.GET_MORE_NOTICE_LIST.equals(entity.getAction())) {
            list.addAll(mAdapter.getArrayList());
            if (!items.isEmpty()) {
                mPage++;
            }
        } else {
            // Any other action is taken as the first page: the list is replaced and counting
            // restarts at 1.
            mPage = 1;
        }
        mHasMore = !items.isEmpty();
        list.addAll(items);
        mAdapter.setArrayList(list);
        // The empty view shows only when the merged list has no rows.
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
