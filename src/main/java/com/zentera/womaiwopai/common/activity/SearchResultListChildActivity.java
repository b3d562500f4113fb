/*
 * Lists the authors passed in through the Intent extra "mList" in a vertical RecyclerView. Tapping
 * a row opens that author's URL through ChooseGoodsTypePersenter. The screen makes no requests of
 * its own, so onResponse does nothing.
 */
package com.zentera.womaiwopai.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.PullToRefreshStaggerModel;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.user.adapter.SearchResultChildListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListChildActivity extends BaseActivity implements SearchResultChildListAdapter.OnItemClickListeners {


    private String searchString;
    private View view;
    private RecyclerView mListView;
    private SearchResultChildListAdapter mAdapter;
    private View noDataTips;
    private ArrayList<PullToRefreshStaggerModel.AuthorsBean> mArrayList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_result_list_child);
        flowServiceProject();
        WmwpHeadBar headbar = (WmwpHeadBar) findViewById(R.id.order_detail_headbar);
        headbar.setDefaultBackEvent(this);
        // The empty list set at declaration is replaced by the serializable list from the Intent,
        // and that list is what the adapter shows.
        mArrayList = (ArrayList<PullToRefreshStaggerModel.AuthorsBean>) getIntent().getSerializableExtra("mList");
        mListView = (RecyclerView) findViewById(R.id.search_result_list_person);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchResultChildListAdapter(getApplicationContext(), mArrayList);
        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Left empty because this screen sends no proxy requests.
     */
    @Override
    protected void onResponse(ProxyEntity entity) {

    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // The adapter passes its whole list as data, and position picks the tapped author from it.
        List<PullToRefreshStaggerModel.AuthorsBean> childBeanList = (List<PullToRefreshStaggerModel.AuthorsBean>) data;
        //子拍
        ChooseGoodsTypePersenter.intentGooodsType(childBeanList.get(position).getUrl(), this);
    }
}
