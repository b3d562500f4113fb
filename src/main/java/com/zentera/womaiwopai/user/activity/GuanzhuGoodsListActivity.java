/*
 * Screen with a head bar and tabs over a ViewPager of followed-goods list pages. Tab titles come
 * from a string array, and the array length sets the page count. Each page is a fragment built
 * from its tab index, so titles must be loaded before the adapter is attached, which init does in
 * that order.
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
import com.zentera.womaiwopai.user.fragment.GuanzhuGoodsListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName GuanzhuGoodsListActivity
 */
public class GuanzhuGoodsListActivity extends BaseActivity {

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
        headBar.setTitle(getResources().getString(R.string.user_guanzhu_goods));
        headBar.setDefaultBackEvent(this);
        init();
    }

    private void init() {
        mUnderLineTextTabGroup = (TabLayout) findViewById(R.id.guanzhu_goods_list_tab_group);
        titles = getResources().getStringArray(R.array.tab_guanzhu_goods_list_array);
        initViewPager();
    }

    private void initViewPager() {

        mViewPager = (ViewPager) findViewById(R.id.guanzhu_goods_list_viewPager);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Builds a fragment from the tab index. FragmentPagerAdapter calls this only when
                // it holds no fragment for that position yet.
                return GuanzhuGoodsListFragment.newInstance(position);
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

        // ViewPager raises limits below 1 to 1, so the neighbouring page is still preloaded.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mAdapter);
        // Tabs take their labels from getPageTitle and stay in step with page swipes.
        mUnderLineTextTabGroup.setupWithViewPager(mViewPager);

    }
}
