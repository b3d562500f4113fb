/*
 * Auction notice screen that builds a header bar and a ViewPager of NoticeListFragment pages, one
 * page per entry in the tab title array. The view is inflated once and kept in mView. initDisplay
 * runs from whichever comes later of view creation and the fragment becoming visible, and
 * isInitView keeps it to a single setup. mType has to be set through setmType before that setup; a
 * value of 3 changes the title and opens the third tab.
 */
package com.zentera.womaiwopai.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;

/**
 * 竞拍
 */
public class CanPaiFragment extends BaseFragment {
    private View mView;
    private ViewPager mViewPager;
    private TabLayout mUnderLineTextTabGroup;
    private FragmentPagerAdapter mAdapter;
    int mType;
    String[] titles;
    /**
     * Set at the end of initDisplay and never reset here, so later visibility changes do not
     * rebuild the pager.
     */
    private boolean isInitView = false;

    public void setmType(int mType) {
        this.mType = mType;
    }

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
        // Reusing mView keeps the earlier layout and pager when the fragment's view is requested
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_notice, container, false);
            titles = mActivity.getResources().getStringArray(R.array.tab_notice_array);
            if (getUserVisibleHint()) {
                initDisplay();
            }
        }
        return mView;
    }

    private void initDisplay() {
        if (isInitView || mView == null) {
            return;
        }
        WmwpHeadBar mHeadbar = (WmwpHeadBar) mView.findViewById(R.id.notice_headbar);
        mHeadbar.mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        if (mType == 3) {
            mHeadbar.setTitle(getResources().getString(R.string.yijieshu));
        }

        mViewPager = (ViewPager) mView.findViewById(R.id.notice_viewPager);
        mUnderLineTextTabGroup = (TabLayout) mView.findViewById(R.id.notice_tab_group);
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Maps the page index to a list state, e.g. index 1 builds
                // NoticeListFragment.newInstance(2); any index above 2 falls back to state 1.
                int statePosition = 1;
                if (position == 0) {
                    statePosition = 1;
                } else if (position == 1) {
                    statePosition = 2;
                } else if (position == 2) {
                    statePosition = 3;
                }

                return NoticeListFragment.newInstance(statePosition);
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

        // A limit of 3 keeps the neighbouring pages alive, so switching among the three tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        mUnderLineTextTabGroup.setupWithViewPager(mViewPager);

        if (mType == 3) {
            // Both the pager and the tab strip move to index 2, which needs at least three titles
            // in the array.
            mViewPager.setCurrentItem(2);
            mUnderLineTextTabGroup.getTabAt(2).select();
        }
        isInitView = true;
    }
}
