/*
 * Shows a pull-to-refresh list of GuanzhuGoodsListItemVo rows for one page type, which is read
 * from the fragment arguments. onCreateView wires the list, adapter and a GuanzhuProxy, then fires
 * the first request. The answer arrives in onResponse, which either replaces the adapter's list or
 * shows the no-data panel. Pull-to-refresh and every activity result repeat the same request with
 * the same type. Tapping a row has ChooseGoodsTypePersenter classify the row's URL, then opens
 * either the native detail screen or the web view.
 */
package com.zentera.womaiwopai.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.activity.detail.GoodsDetailActivity;
import com.zentera.womaiwopai.common.fragment.BaseFragment;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.mvp.iview.ChooseGoodsTypeIview;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.user.adapter.GuanzhuGoodsListAdapter;
import com.zentera.womaiwopai.user.model.vo.GuanzhuGoodsListItemVo;
import com.zentera.womaiwopai.user.model.vo.GuanzhuGoodsState;
import com.zentera.womaiwopai.user.proxy.GuanzhuProxy;

import java.util.ArrayList;

public class GuanzhuGoodsListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
    
    private static final int SHOW_WEB_DETAIL = 1;
    
    /**
     * Bundle key under which newInstance stores the page type that onCreate reads back.
     */
    public final static String ARGS_PAGE = "args_page";
    
    /**
     * onResponse and setNoDataTips replace this list with a new instance instead of mutating it,
     * so each replacement has to be handed to the adapter again through setArrayList.
     */
    private ArrayList<GuanzhuGoodsListItemVo> mArrayList = new ArrayList<GuanzhuGoodsListItemVo>();
    
    /**
     * Kept across view recreations so the layout is inflated only once per fragment instance.
     */
    private View mView;
    
    private View noDataTips;
    
    private TextView noDataTipsText;
    
    private GuanzhuProxy mProxy;
    
    private GuanzhuGoodsListAdapter mAdapter;
    
    /**
     * Passed unchanged to every list request and compared with GuanzhuGoodsState.NO_START to pick
     * the empty-list text.
     */
    private int mType;
    
    private PullToRefreshListView mListView;
    
    /**
     * The position becomes the page type; for example newInstance(2) gives a fragment whose
     * requests all use type 2.
     */
    public static GuanzhuGoodsListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, position);
        GuanzhuGoodsListFragment mList = new GuanzhuGoodsListFragment();
        mList.setArguments(args);
        return mList;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless setArguments was called, so the fragment must be
        // created through newInstance.
        mType = getArguments().getInt(ARGS_PAGE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_guanzhu_goods_list, container, false);
        }
        
        // The lookups run on every call, even when mView is reused, so the fields always point
        // into the current root.
        noDataTips = mView.findViewById(R.id.list_no_data_layout);
        noDataTipsText = (TextView) mView.findViewById(R.id.list_no_data_text);
        
        mListView = (PullToRefreshListView) mView.findViewById(R.id.guanzhu_goods_list_list);
        // A new adapter is built on each call around the current mArrayList, so rows that were
        // already loaded reappear when the view is recreated.
        mAdapter = new GuanzhuGoodsListAdapter(mActivity, mArrayList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setOnRefreshListener(this);
        // Built with the base fragment's callback handler; the ProxyEntity it produces is handled
        // in onResponse.
        mProxy = new GuanzhuProxy(getProxyCallbackHandler(), mActivity);
        // Initial load; because it sits in onCreateView, a recreated view fetches the list again.
        mProxy.reqGuanzhuGoodsListData(mType);
        return mView;
    }
    
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads through the parent's adapter, which accounts for any header rows the
            // pull-to-refresh list adds ahead of the data.
            final GuanzhuGoodsListItemVo item = (GuanzhuGoodsListItemVo) parent.getAdapter().getItem(position);
            // Navigation waits for the presenter, which inspects the row's URL and reports a type
            // and sale id through returnChooseGoodsType.
            new ChooseGoodsTypePersenter(new ChooseGoodsTypeIview() {
                
                @Override
                public void returnChooseGoodsType(int type, String saleid) {
                    // types 4 and 5 open the native detail page, the rest the web page
                    if (type == 4 || type == 5) {
                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        intent.putExtra("saleid", saleid);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, GoodsWebViewActivity.class);
                        // The web view gets the row's own URL, not the sale id.
                        intent.putExtra("value", item.getUrl());
                        startActivity(intent);
                    }
                }
            }).goodsTypeChoose(item.getUrl(), mActivity);
            
        }
    };
    
    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // Both the loading indicator and the refresh spinner are stopped before the result is
        // examined, so they also stop on errors and on other actions.
        dismissLoading();
        mListView.onRefreshComplete();
        
        String action = entity.getAction();
        // Any non-zero error code counts as a failure whatever the action, and its data is
        // expected to be a String message.
        if (entity.getErrorCode() != 0) {
            String msg = (String) entity.getData();
            // This writes the default empty text first, so a non-empty server message set just
            // below replaces it.
            setNoDataTips(true);
            if (msg != null && !TextUtils.isEmpty(msg)) {
                noDataTipsText.setText(msg);
            }
        } else if ("get_guanzhu_goods_list".equals(action)) {
            // The data for this action must be a non-null ArrayList of GuanzhuGoodsListItemVo.
            mArrayList = (ArrayList<GuanzhuGoodsListItemVo>) entity.getData();
            if (mArrayList.size() > 0) {
                setNoDataTips(false);
            } else {
                setNoDataTips(true);
            }
            // After an empty response, mArrayList is already the fresh empty list created by
            // setNoDataTips.
            mAdapter.setArrayList(mArrayList);
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetches the list again after any result, whatever the request or result code.
        mProxy.reqGuanzhuGoodsListData(mType);
    }
    
    /**
     * Showing the panel also clears the list, so rows from an earlier load never sit beside the
     * empty text; hiding it only changes visibility.
     */
    private void setNoDataTips(boolean isShow) {
        if (isShow) {
            noDataTips.setVisibility(View.VISIBLE);
            mArrayList = new ArrayList<GuanzhuGoodsListItemVo>();
            mAdapter.setArrayList(mArrayList);
            mAdapter.notifyDataSetChanged();
            // NO_START (1) gets its own empty text; any other type, NOW_TIME included, gets the
            // other one.
            if (mType == GuanzhuGoodsState.NO_START) {
                noDataTipsText.setText(getResources().getString(R.string.guanzhu_goods_nostart_no_data_tips));
            } else {
                noDataTipsText.setText(getResources().getString(R.string.guanzhu_goods_nowtime_no_data_tips));
            }
        } else {
            noDataTips.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reuses the normal request; onResponse ends the spinner through onRefreshComplete.
        mProxy.reqGuanzhuGoodsListData(mType);
        
    }
}
