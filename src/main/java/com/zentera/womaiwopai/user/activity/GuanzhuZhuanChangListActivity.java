/*
 * Followed-special-sessions screen that uses the same layout and tab titles as the followed-goods
 * screen. It differs in the head bar title, the page fragment and the offscreen limit. The tab
 * array length sets the page count, and each page fragment is created from its tab index.
 */
package com.zentera.womaiwopai.user.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.user.fragment.GuanzhuZhuanchangListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName GuanzhuZhuanChangListActivity
 * @Description 关注专场列表
 */
public class GuanzhuZhuanChangListActivity extends BaseActivity {

    private TabLayout mUnderLineTextTabGroup;
    private String[] titles;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhu_goods_list);
        flowServiceProject();
        WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.guanzhu_goods_list_headbar);
        headBar.setTitle(getResources().getString(R.string.user_guanzhu_zhuanchang));
        headBar.setDefaultBackEvent(this);
        init();
    }

    private void init() {
        int type = getIntent().getIntExtra("value", 0);
        mUnderLineTextTabGroup = (TabLayout) findViewById(R.id.guanzhu_goods_list_tab_group);
        // Same array as the followed-goods screen, so both screens show the same tabs.
        titles = getResources().getStringArray(R.array.tab_guanzhu_goods_list_array);
        initViewPager();
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.guanzhu_goods_list_viewPager);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // The fragment receives only the tab index. FragmentPagerAdapter keeps the
                // fragments it creates, so this runs once per position while the fragment manager
                // holds them.
                return GuanzhuZhuanchangListFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

        };

        // Keeps one page on each side of the current page alive, so an adjacent tab is ready
        // before a swipe.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);
        // Tab labels come from getPageTitle; tapping a tab moves the pager, and swiping moves the
        // tab indicator.
        mUnderLineTextTabGroup.setupWithViewPager(mViewPager);

    }
}
