/*
 * Home screen with a tab bar built from R.array.home_tab_titles above a ViewPager of tab
 * fragments. A tap or the "main_tab_change" event selects a page without animation. The page
 * listener then recolors the tab texts. The "back_shop" event jumps to tab 1, and a channel-change
 * notification hides or shows the tab bar. When opened from an IM notification, it also opens a
 * chat with that message's session.
 */
package com.zentera.womaiwopai.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.chat.session.SessionHelper;
import com.zentera.womaiwopai.common.fragment.FindPageFragment;
import com.zentera.womaiwopai.common.fragment.FootFragment;
import com.zentera.womaiwopai.common.fragment.NewNoticeFragment;
import com.zentera.womaiwopai.common.fragment.SelectedFragment;
import com.zentera.womaiwopai.common.fragment.UserFragment;
import com.zentera.womaiwopai.event.ObjectEvent;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import de.greenrobot.event.EventBus;

/**
 * 首页: 底部tab切换的主界面. The pages are the tab fragments in the order of R.array.home_tab_titles;
 * the pager keeps them all alive and drives their setUserVisibleHint, which each tab uses to load
 * itself the first time it is shown.
 */
public class HomeActivity extends BaseActivity implements OnDataChangeObserver {
    private ViewPager mViewPager;
    private LinearLayout mTabBar;
    /**
     * One TextView per title, indexed like the pager pages.
     */
    private TextView[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mViewPager = (ViewPager) findViewById(R.id.home_viewpager);
        mTabBar = (LinearLayout) findViewById(R.id.home_tab_bar);

        String[] titles = getResources().getStringArray(R.array.home_tab_titles);
        // The tab count comes from the string array, and the pager uses the same count.
        mTabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTabs[i] = tab;
        }

        // Keeping every other page offscreen alive means tab fragments are never destroyed while
        // switching, e.g. 5 titles give a limit of 4.
        mViewPager.setOffscreenPageLimit(titles.length - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A fresh fragment is only requested when the manager has none stored for that
                // position.
                return createTabFragment(position);
            }

            @Override
            public int getCount() {
                return mTabs.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelected(position);
            }
        });
        // onPageSelected does not fire for the initial page, so tab 0 is colored by hand.
        setTabSelected(0);

        EventBus.getDefault().register(this);
        // The observer is removed again in onDestroy.
        DataChangeNotification.getInstance().addObserver(IssueKey.CHANGE_CHANNEL_HINDE_TAB, this);

        // 从通知栏的消息进入: 打开与发送者的会话
        IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (message != null) {
            // The session id of a P2P message is the other party's account, so this opens the chat
            // with them without sending anything.
            SessionHelper.startP2PSession(this, message.getSessionId());
        }
    }

    /**
     * 每个tab的页面, 顺序与home_tab_titles一致: 0 首页(SelectedFragment), 1 发现(FindPageFragment),
     * 2 足迹(FootFragment), 3 消息(NewNoticeFragment), 4 我的(UserFragment).
     */
    private Fragment createTabFragment(int position) {
        switch (position) {
            case 0:
                return new SelectedFragment();
            case 1:
                return new FindPageFragment();
            case 2:
                return new FootFragment();
            case 3:
                return new NewNoticeFragment();
            case 4:
                return new UserFragment();
            default:
                // Any position past 4, e.g. a sixth title, gets an empty Fragment.
                return new Fragment();
        }
    }

    private void selectTab(int position) {
        // Passing false switches without animation; tab colors update through onPageSelected.
        mViewPager.setCurrentItem(position, false);
    }

    private void setTabSelected(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // selected state and text color are set together for every tab, so only the current
            // tab looks active.
            mTabs[i].setSelected(i == position);
            mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.home_tab_selected : R.color.home_tab_normal));
        }
    }

    /**
     * "main_tab_change" 切换到data指定的tab; "back_shop" 回到发现页去逛逛.
     */
    public void onEventMainThread(ObjectEvent event) {
        if ("main_tab_change".equals(event.getEventType())) {
            // The event data must be an Integer tab index; any other type throws here.
            selectTab((Integer) event.getData());
        } else if ("back_shop".equals(event.getEventType())) {
            selectTab(1);
        }
    }

    /**
     * 频道列表展开时隐藏底部tab, 收起时再显示.
     */
    @Override
    public void onDataChanged(IssueKey issue, Object object) {
        if (IssueKey.CHANGE_CHANNEL_HINDE_TAB.equals(issue)) {
            // The object must be a Boolean: true hides the bar and false shows it.
            mTabBar.setVisibility((Boolean) object ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here as well as in BaseActivity is harmless, since the base class first
        // checks registration.
        EventBus.getDefault().unregister(this);
        DataChangeNotification.getInstance().removeObserver(this);
    }
}
