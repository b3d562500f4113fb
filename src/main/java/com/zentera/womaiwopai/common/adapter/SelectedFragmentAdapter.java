/*
 * Supplies a ViewPager with one SelectedChildFragment per IndexBarModel, built from that model's
 * url, and uses the model's name as the page title. A null list gives no pages.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.zentera.womaiwopai.common.fragment.SelectedChildFragment;
import com.zentera.womaiwopai.common.model.IndexBarModel;

import java.util.List;

/**
 * 首页频道的tab页: 每个IndexBarModel一页网页(SelectedChildFragment), 标题为其name.
 * 切换频道后setModelList换掉整个列表, 旧页面全部重建.
 */
public class SelectedFragmentAdapter extends FragmentStatePagerAdapter {
    private List<IndexBarModel> mModelList;

    public SelectedFragmentAdapter(FragmentManager fm, Context context, List<IndexBarModel> modelList) {
        super(fm);
        this.mModelList = modelList;
    }

    /**
     * 不会通知刷新, 之后需调用notifyDataSetChanged
     */
    public void setModelList(List<IndexBarModel> modelList) {
        this.mModelList = modelList;
    }

    @Override
    public Fragment getItem(int position) {
        return SelectedChildFragment.newInstance(mModelList.get(position).getUrl());
    }

    @Override
    public int getCount() {
        return mModelList == null ? 0 : mModelList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mModelList.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports POSITION_NONE, so the pager destroys an old page even when the new
        // list holds the same model at that position; it then asks getItem for a fresh fragment.
        return PagerAdapter.POSITION_NONE;
    }
}
