/*
 * Turns a list of maps into pager pages: each map's id builds a TagNeedListFragment, and its name
 * becomes the tab title. Each fragment reads its tag id from its arguments and asks FindGoodProxy
 * for page 1 as soon as its view is built. Replies arrive in onResponse, where a successful
 * GET_NEED_LIST reply puts a new NeedListAdapter on the pull-to-refresh list. Pulling down or up
 * requests again with the page number reset or advanced, and tapping a row opens
 * NeedListDetailActivity with that need's id.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentera.womaiwopai.common.activity.NeedListDetailActivity;
import com.zentera.womaiwopai.common.fragment.BaseFragment;
import com.zentera.womaiwopai.common.model.vo.NeedListVo;
import com.zentera.womaiwopai.common.proxy.FindGoodProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;

import java.util.List;
import java.util.Map;

/**
 * 找单品的圈子标签页: 每个标签(/tagapi/avails/list的一项, 取其id和name)一页, 标题为name,
 * 页面为该标签下的需求单列表.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Each map is read for its "id" and "name" keys, and a null list counts as zero pages.
     */
    private List<Map<String, Object>> mData;

    public MyPagerAdapter(FragmentManager fm, List<Map<String, Object>> data) {
        super(fm);
        this.mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter may call this again for a page it has dropped, so each call builds a
        // new fragment. String.valueOf turns a missing id into the text "null".
        return TagNeedListFragment.newInstance(String.valueOf(mData.get(position).get("id")));
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(mData.get(position).get("name"));
    }

    /**
     * 一个标签的需求单列表: 下拉刷新第一页, 上拉加载下一页(每页10条), 点击进入需求单详情.
     */
    public static class TagNeedListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
        /**
         * This is the argument key under which newInstance stores the tag id, so the id comes back
         * whenever the framework re-creates the fragment.
         */
        private static final String ARGS_TAG_ID = "tagid";
        private PullToRefreshListView ptfview;
        private FindGoodProxy findGoodProxy;
        private String tagId;
        /**
         * The page of results last requested; it starts at 1 and only the two pull callbacks
         * change it.
         */
        private int pageNum = 1;

        public static TagNeedListFragment newInstance(String tagId) {
            Bundle args = new Bundle();
            args.putString(ARGS_TAG_ID, tagId);
            TagNeedListFragment fragment = new TagNeedListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The id is read here rather than passed to a constructor, because the framework
            // re-creates fragments through the no-argument constructor and restores only their
            // arguments.
            tagId = getArguments().getString(ARGS_TAG_ID);
            ptfview = new PullToRefreshListView(getContext());
            // BOTH enables pulling down and pulling up, which arrive at onPullDownToRefresh and
            // onPullUpToRefresh.
            ptfview.setMode(PullToRefreshBase.Mode.BOTH);
            ptfview.setOnRefreshListener(this);
            ptfview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NeedListVo needListVo = (NeedListVo) parent.getItemAtPosition(position);
                    Intent it = new Intent(getActivity(), NeedListDetailActivity.class);
                    it.putExtra("needid", needListVo.getNeedid());
                    startActivity(it);
                }
            });
            // The proxy posts its results to this fragment's callback handler, which leads to
            // onResponse; the first page is requested before the view is even returned.
            findGoodProxy = new FindGoodProxy(getProxyCallbackHandler(), getContext());
            findGoodProxy.getNeedList(tagId, pageNum);
            return ptfview;
        }

        @Override
        protected void onResponse(ProxyEntity entity) {
            super.onResponse(entity);
            // The refresh indicator is stopped for any response, so a failed request still ends
            // the spinner.
            ptfview.onRefreshComplete();
            // Only a GET_NEED_LIST reply with error code 0 touches the list, and its data is cast
            // to a List of NeedListVo.
            if (FindGoodProxy.GET_NEED_LIST.equals(entity.getAction()) && entity.getErrorCode() == 0) {
                ptfview.setAdapter(new NeedListAdapter(getContext(), (List<NeedListVo>) entity.getData()));
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageNum = 1;
            findGoodProxy.getNeedList(tagId, pageNum);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Page 1 becomes 2 on the first pull-up, then 3 on the next, until a pull-down resets
            // it to 1.
            pageNum = pageNum + 1;
            findGoodProxy.getNeedList(tagId, pageNum);
        }
    }
}
