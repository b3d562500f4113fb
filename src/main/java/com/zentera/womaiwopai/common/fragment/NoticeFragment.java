/*
 * Shows three notice lists in a ViewPager under a tab strip whose labels come from a string array
 * resource. Each page is a NoticeListFragment whose "type" argument equals its position, PAGE_ONE
 * to PAGE_THREE. The layout is inflated once, and initDisplay builds the pager once, when the view
 * exists and the fragment is visible. Tab taps move the pager and page changes move the tab
 * underline, so the two stay in step.
 */
package com.zentera.womaiwopai.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentera.uicomponent.conponent.UnderlineTextTabGroup;
import com.zentera.womaiwopai.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment {
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    private ViewPager mViewPager;
    private UnderlineTextTabGroup mUnderLineTextTabGroup;
    private FragmentPagerAdapter mAdapter;
    private View mView;
    private boolean isInitView = false;

    private NoticeListFragment f1;
    private NoticeListFragment f2;
    private NoticeListFragment f3;
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            initDisplay();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_notice, container, false);

            if (getUserVisibleHint()) {
                initDisplay();
            }
        }
        return mView;
    }

    private void initDisplay() {
        if (!isInitView && mView != null) {
            mViewPager = (ViewPager) mView.findViewById(R.id.notice_viewPager);
            mUnderLineTextTabGroup = (UnderlineTextTabGroup) mView.findViewById(R.id.notice_tab_group);

            // Tab index i selects page i, so the array order has to match the order in which the
            // fragments are added below.
            String[] titles = mActivity.getResources().getStringArray(R.array.tab_notice_array);
            mUnderLineTextTabGroup.setTabLabbles(titles);
            mUnderLineTextTabGroup.setOnTabChangeListener(new UnderlineTextTabGroup.OnTabChangeListener() {
                @Override
                public void onTabChange(int index) {
                    mViewPager.setCurrentItem(index);
                }
            });


            // Fragments are added in position order, and isInitView guards this block, so the list
            // holds three pages and is never appended to twice.
            NoticeListFragment f1 = new NoticeListFragment();
            Bundle b1 = new Bundle();
            b1.putInt("type", PAGE_ONE);
            f1.setArguments(b1);
            mFragments.add(f1);

            NoticeListFragment f2 = new NoticeListFragment();
            Bundle b2 = new Bundle();
            b2.putInt("type", PAGE_TWO);
            f2.setArguments(b2);
            mFragments.add(f2);

            NoticeListFragment f3 = new NoticeListFragment();
            Bundle b3 = new Bundle();
            b3.putInt("type", PAGE_THREE);
            f3.setArguments(b3);
            mFragments.add(f3);

            // Uses the child fragment manager, so the pages are nested in this fragment and live
            // with it.
            mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Override
                public int getCount() {
                    return mFragments.size();
                }

            };

            // A limit of 3 keeps all three pages alive, so switching tabs never destroys and
            // recreates a list.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the underline on the page shown after a swipe; the tab listener above
                    // handles the other direction.
                    mUnderLineTextTabGroup.setTabSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            isInitView = true;
        }
    }
}
