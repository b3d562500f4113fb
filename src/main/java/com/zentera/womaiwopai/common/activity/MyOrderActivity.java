/*
 * Order list screen with swipeable tabs. Each title in tab_my_order_array gets one
 * MyOrderListFragment, created with its tab index. The TabLayout takes its tabs from the pager's
 * titles, and the screen opens on the tab given by the "value" intent extra.
 */
package com.zentera.womaiwopai.common.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.fragment.MyOrderListFragment;

public class MyOrderActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabLayout mUnderLineTextTabGroup;
    private FragmentPagerAdapter mAdapter;

    private String[] titles;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_order);
        flowServiceProject();
        WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.my_order_headbar);
        headBar.setDefaultBackEvent(this);

        init();
    }

    private void init() {
        // Defaults to 0. It must lie within 0 to titles.length - 1, or getTabAt returns null and
        // select throws.
        type = getIntent().getIntExtra("value", 0);
        titles = getResources().getStringArray(R.array.tab_my_order_array);

        initViewPager();
    }

    private void initViewPager() {
        mUnderLineTextTabGroup  = (TabLayout) findViewById(R.id.my_order_tab_group);
        mViewPager = (ViewPager) findViewById(R.id.my_order_viewPager);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the pager needs a new page, so each index maps to the list
                // fragment for that tab.
                return MyOrderListFragment.newInstance(position);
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
        // Keeps up to four pages on each side alive, so with five or fewer titles no list fragment
        // is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        // Builds the tabs from getPageTitle, which is why the adapter must be set first.
        mUnderLineTextTabGroup.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(type);
        // Selects the tab explicitly after moving the pager, so the tab strip and the page both
        // show the requested position.
        mUnderLineTextTabGroup.getTabAt(type).select();
    }
}
