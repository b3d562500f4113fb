/*
 * Lists chat sessions and keeps the list current. onCreate logs into the Gotye IM API with the
 * stored imid when the user is logged in, builds the IMProxy and registers mDelegate, which
 * onDestroy removes. Session data is requested through imProxy.getImInfo at several points: at
 * view creation while visible, on every resume, when the fragment becomes visible again, and on
 * each incoming message. onResponse swaps in the returned list when it gets a get_im_info entity
 * with error code 100. Tapping a row reports the group to the server and opens its chat, and the
 * header row opens the system notices.
 */
package com.zentera.womaiwopai.common.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.activity.ChatListActivity;
import com.zentera.womaiwopai.common.activity.SystemNoticeActivity;
import com.zentera.womaiwopai.common.adapter.MessageListAdapter;
import com.zentera.womaiwopai.common.component.SwipeMenu.SwipeMenu;
import com.zentera.womaiwopai.common.component.SwipeMenu.SwipeMenuCreator;
import com.zentera.womaiwopai.common.component.SwipeMenu.SwipeMenuItem;
import com.zentera.womaiwopai.common.component.SwipeMenu.SwipeMenuListView;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.model.vo.ImGroupVo;
import com.zentera.womaiwopai.common.proxy.IMProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;

import java.util.ArrayList;
import java.util.List;

public class NewNoticeFragment extends BaseFragment {
    private SwipeMenuListView listView;
    private WmwpHeadBar findgood_bar;
    private MessageListAdapter adapter;
    private GotyeAPI api;
    private List<ImGroupVo> sessions = new ArrayList<ImGroupVo>();
    private ImGroupVo imGroupVo = new ImGroupVo();
    private IMProxy imProxy;
    public static final String fixName = "通知列表";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WomaiwopaiApp.getGotyeApi();

        if (User.getInstance().isLogin()) {
            String imid = SharedPreferencesManager.getSharedPreferencesItemValue("login_user", "imid");
            SharedPreferencesManager
                    .getSharedPreferencesItemValue("login_user", "img_url");
            api.login(imid, null);
        }
        // imProxy must exist before onCreateView, onResume or mDelegate call getImInfo, so it is
        // built here.
        imProxy = new IMProxy(getProxyCallbackHandler(), getContext());
        // Paired with removeListener in onDestroy, so the API stops calling this fragment once it
        // is destroyed.
        api.addListener(mDelegate);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getUserVisibleHint()) {
            imProxy.getImInfo();
        }
        Log.e("NewNoticeFragment", "onCreateView");
        return inflater.inflate(R.layout.layout_message_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs getView(), which is set only after onCreateView returns, so it is called
        // here.
        initView();
        Log.e("NewNoticeFragment", "onActivityCreated");
    }

    private void initView() {
        listView = (SwipeMenuListView) getView().findViewById(R.id.listview);
        findgood_bar = (WmwpHeadBar) getView().findViewById(R.id.findgood_bar);
        findgood_bar.setmLeftButtonVisible(View.GONE);
        RelativeLayout notice_page_layout = (RelativeLayout) getView().findViewById(R.id.notice_page_layout);
        notice_page_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SystemNoticeActivity.class);
                startActivity(it);
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                    case 1:
                        createMenu2(menu);
                        break;
                }
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                updateList();
                return false;
            }
        });

        updateList();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        imProxy.getImInfo();
        Log.e("NewNoticeFragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("NewNoticeFragment", "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("NewNoticeFragment", "onDestroyView");
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        Log.e("NewNoticeFragment", "onDestroyOptionsMenu");
    }

    private void createMenu1(SwipeMenu menu) {
    }

    /**
     * One item with a red-orange background, a discard icon and a width of 70 dp converted to
     * pixels.
     */
    private void createMenu2(SwipeMenu menu) {
        SwipeMenuItem item2 = new SwipeMenuItem(
                getActivity());
        item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        item2.setWidth(dp2px(70));
        item2.setIcon(R.drawable.ic_action_discard);
        menu.addMenuItem(item2);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the group id through ReceiveMsgToServer before opening ChatListActivity,
                // which receives the user name as its title along with the group id.
                imGroupVo = (ImGroupVo) parent.getItemAtPosition(position);
                imProxy.ReceiveMsgToServer(imGroupVo.getGroupid());
                Intent it = new Intent(getActivity(), ChatListActivity.class);
                it.putExtra("title", imGroupVo.getUsername());
                it.putExtra("groupid", imGroupVo.getGroupid());
                startActivity(it);
            }
        });
    }

    /**
     * The adapter is built on the first call and reused after that; both paths rebind it to the
     * list view and hand it the current sessions, which start as an empty list.
     */
    private void updateList() {
        if (adapter == null) {
            adapter = new MessageListAdapter(NewNoticeFragment.this, sessions);
            listView.setAdapter(adapter);
            adapter.setData(sessions);
        } else {
            listView.setAdapter(adapter);
            adapter.setData(sessions);
        }
    }

    private GotyeDelegate mDelegate = new GotyeDelegate() {
        @Override
        public void onReceiveMessage(GotyeMessage message) {
            super.onReceiveMessage(message);
            Log.e("service", "NewNoticeFragmenet的接收消息方法被调用了");
            imProxy.getImInfo();
        }
    };

    @Override
    public void onDestroy() {
        api.removeListener(mDelegate);
        super.onDestroy();
    }

    /**
     * TypedValue scales by the display density and the cast truncates; 70 dp gives 210 px at
     * density 3.0 and 105 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // Only get_im_info replies with error code 100 change anything; other actions and codes
        // leave the list as it was.
        if ("get_im_info".equals(entity.getAction())) {
            if (entity.getErrorCode() == 100) {
                // The unchecked cast assumes the data is a List of ImGroupVo. The field now points
                // to the returned list, and a null result makes setUserVisibleHint skip its
                // refresh.
                sessions = (List<ImGroupVo>) entity.getData();
                if (adapter == null) {
                    adapter = new MessageListAdapter(this, sessions);
                    listView.setAdapter(adapter);
                    adapter.setData(sessions);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setAdapter(adapter);
                    adapter.setData(sessions);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs before super, while getUserVisibleHint still holds the old value. isVisible() is
        // false until the view is attached, which keeps this from calling imProxy before onCreate
        // has created it.
        if (isVisibleToUser && isVisible() && sessions != null) {
            imProxy.getImInfo();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }
}
