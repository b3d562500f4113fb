/*
 * Shows the user's own published needs in a pull-to-refresh list, ten items per page. onCreate
 * wires the views and asks FindGoodProxy for page 1. Pulling down resets pageNum to 1 and pulling
 * up advances it; both re-request through the same proxy. Replies come back through the base
 * class's proxy callback handler into onResponse, which rebuilds the adapter. Tapping an item
 * opens its detail by needid, the button opens DescriptionActivity, and Back posts a
 * "user_need_list" event before finishing.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.CustomOrder.DescriptionActivity;
import com.zentera.womaiwopai.common.adapter.NeedListAdapter;
import com.zentera.womaiwopai.common.model.vo.NeedListVo;
import com.zentera.womaiwopai.common.proxy.FindGoodProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布列表
 */
public class UserNeedListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
	private PullToRefreshListView ptfview;
	private FindGoodProxy findGoodProxy;
	private NeedListAdapter mAdapter;
	/**
	 * Starts empty and is replaced wholesale by each non-null response; it is never appended to
	 * here.
	 */
	private List<NeedListVo> resultlist = new ArrayList<NeedListVo>();
	/**
	 * One-based page number shared by both refresh callbacks and onResponse, which uses it to
	 * decide whether to keep the scroll position.
	 */
	private int pageNum=1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_needlist_layout);
		//组装服务方法
		flowServiceProject();
		Button find_good_tn=(Button) findViewById(R.id.find_good_tn);
		WmwpHeadBar findgood_bar = (WmwpHeadBar) findViewById(R.id.header_bar);
		findgood_bar.setDefaultBackEvent(this);

		ptfview=(PullToRefreshListView) findViewById(R.id.ptrf_listview);
		// BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) on the same
		// list.
		ptfview.setMode(PullToRefreshBase.Mode.BOTH);

		ptfview.setOnRefreshListener(this);
		ptfview.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
			// Overwritten on every tap, so it only ever holds the id of the last item clicked.
			private String needid;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast assumes every row the adapter returns is a NeedListVo.
				NeedListVo needListVo = (NeedListVo) parent.getItemAtPosition(position);
				needid = needListVo.getNeedid();
				Intent it=new Intent(UserNeedListActivity.this,NeedListDetailActivity.class);
				it.putExtra("needid",needid);
				startActivity(it);
			}
		});

		find_good_tn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(UserNeedListActivity.this,DescriptionActivity.class);
				startActivity(it);
			}
		});

		// Both refresh handlers call findGoodProxy, so it has to be assigned before any refresh
		// can fire.
		findGoodProxy = new FindGoodProxy(getProxyCallbackHandler(),this);
		// First request: page size 10, page 1.
		findGoodProxy.UserNeedList(10, pageNum);
	}

	@Override
	protected void onResponse(ProxyEntity entity) 
	{
		super.onResponse(entity);
		// Runs for every response, whatever its action, so the refresh indicator always stops.
		ptfview.onRefreshComplete();
		if(entity.getAction()=="get_user_list")
		{
			// Null data keeps the previous list, so the new adapter shows the old items again.
			if(entity.getData()!=null) {
				resultlist = (List<NeedListVo>) entity.getData();
			}

			// A new adapter is set on every response, holding the list the latest response carried
			// (every page loaded so far); on later pages the scroll position is kept.
			int firstVisible = ptfview.getRefreshableView().getFirstVisiblePosition();
			ptfview.setAdapter(new NeedListAdapter(this,resultlist));
			// For example, after pulling up to page 2 with row 7 first on screen, row 7 is
			// selected again; on page 1 the list starts at the top.
			if(pageNum>1) {
				ptfview.getRefreshableView().setSelection(firstVisible);
			}
		}
	}
	public void onBackPressed() {
		// The event is posted before finish() so subscribers learn that this screen is closing;
		// finish() does the closing instead of super.onBackPressed().
		ObjectEvent event=new ObjectEvent("user_need_list");
		EventBus.getDefault().post(event);
		finish();
		return;
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// With pageNum back at 1, onResponse does not restore the scroll position.
		this.pageNum=1;
		findGoodProxy.UserNeedList(10, pageNum);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// For example, 2 becomes 3 and page 3 is requested with the same size of 10.
		this.pageNum=pageNum+1;
		findGoodProxy.UserNeedList(10, pageNum);
	}
}
