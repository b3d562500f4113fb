/*
 * Hosts the footprint tabs as a ViewPager of FootChildFragment pages, titled from the
 * tab_foot_array resource and linked to a TabLayout. Setup runs once, the first time the fragment
 * is both visible and inflated. mType must be set through setmType before that point for type 3 to
 * open on the third tab.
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

import com.zentera.womaiwopai.R;

/**
 * 足迹fragment
 */
public class FootFragment extends BaseFragment {

    private FragmentPagerAdapter mAdapter;
    /**
     * tab切换的下划线的title
     */
    private TabLayout mUnderLineTextTabGroup;
    /**
     * viewpager
     */
    private ViewPager mViewPager;

    /**
     * 各viewpager的分类数组
     */
    String[] titles ;
    /**
     * 初始化view
     */
    private boolean isInitView = false;
    /**
     * 根view
     */
    private View mView;
    /**
     *type
     */
    int mType;

    /**
     * mType is read only in initDisplay, so a value set after setup has no effect.
     */
    public void setmType(int mType) {
        this.mType = mType;
    }

    /**
     * 判断是否显示的是这个fragment
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the view is not inflated yet, initDisplay does nothing, and onCreateView calls it
        // again later.
        if (getUserVisibleHint()) {
            initDisplay();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 布局只在第一次创建时加载
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_foot, container, false);
            if (getUserVisibleHint()) {
                initDisplay();
            }
        }
        return mView;
    }

    /**
     *显示自己页面的时候初始化
     */
    private void initDisplay(){
        //判断是否已初始化
        if (!isInitView && mView != null){
                titles=mActivity.getResources().getStringArray(R.array.tab_foot_array);
                //从view中获取viewpager与表头tablayout
                mViewPager = (ViewPager) mView.findViewById(R.id.foot_viewPager);
                mUnderLineTextTabGroup = (TabLayout) mView.findViewById(R.id.notice_tab_group);
            //childfragment adapter
            mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Maps positions 0, 1 and 2 to child types 1, 2 and 3; any other position
                        // falls back to type 1. The page count comes from the titles array, so
                        // more than three titles would add extra type-1 pages.
                        int statePosition = 1;
                        if(position==0)
                            statePosition=1;
                        else if(position==1)
                            statePosition=2;
                        else if(position==2)
                            statePosition=3;
                       return FootChildFragment.newInstance(statePosition);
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

            // A limit of 3 keeps all three tab pages alive, so switching tabs does not destroy the
            // child lists and load them again.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mAdapter);
            mUnderLineTextTabGroup.setupWithViewPager(mViewPager);
            // Type 3 opens on the third tab. Selecting the tab as well keeps the indicator in step
            // with the page.
            if(mType==3){
                mViewPager.setCurrentItem(2);
                mUnderLineTextTabGroup.getTabAt(2).select();
            }

            //设置初始化记录
            isInitView = true;
        }
    }

}
