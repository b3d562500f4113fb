/*
 * Goods-finding screen whose tabs come from a server response rather than fixed titles.
 * onCreateView inflates the layout and starts a FindGoodProxy request on the base class callback
 * handler. When a response with the action FindGoodProxy reaches onResponse, its data list becomes
 * the pager's adapter, and the tab strip is then attached and styled. Until that happens the pager
 * has no adapter.
 */
package com.zentera.womaiwopai.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.MyPagerAdapter;
import com.zentera.womaiwopai.common.component.PagerSlidingTabStrip;
import com.zentera.womaiwopai.common.proxy.FindGoodProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindGoodsFragment extends BaseFragment {

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private View mview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mview = inflater.inflate(R.layout.find_goods_fragment, container, false);
        pager = (ViewPager) mview.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) mview.findViewById(R.id.tabs);
        // A new request goes out each time the view is created, and its reply reaches onResponse
        // only while the fragment is still added and not detached.
        FindGoodProxy findGoodProxy = new FindGoodProxy(getProxyCallbackHandler(), getContext());
        findGoodProxy.getCircleList();

        return mview;
    }

    /**
     * Called only from onResponse, after the strip has been attached to the pager.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab分割线的颜色
        tabs.setDividerColor(getResources().getColor(R.color.color_80cbc4));
        // 设置Tab分割线上下留多少间距
        tabs.setDividerPaddingTopBottom(12);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight(1);
        // 设置Tab底部线的颜色
        tabs.setUnderlineColor(getResources().getColor(R.color.color_1A000000));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight(2);
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.color_orange_text));
        // 设置Tab标题文字的大小
        tabs.setTextSize(14);
        //设置Tab标题文字选中的颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.color_orange_text));
        //设置Tab标题文字未选中的颜色
        tabs.setTextColor(getResources().getColor(R.color.color_e8e8e8));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(R.drawable.background_tab);
        // 设置Tab是否启用渐变效果
        tabs.setFadeEnabled(true);
        // 设置FadeEnabled的Tab的缩放大小
        tabs.setZoomMax(0.3f);
        // 设置Tab的左右Padding值
        tabs.setTabPaddingLeftRight(24);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        if ("FindGoodProxy".equals(entity.getAction())) {
            // The unchecked cast relies on the proxy putting a list of maps into the entity's
            // data; the list is handed whole to MyPagerAdapter and is also kept in the data field.
            data = (List<Map<String, Object>>) entity.getData();
            pager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), data));
            // setViewPager reads the pager's adapter, so the adapter has to be set before this
            // call.
            tabs.setViewPager(pager);
            pager.setCurrentItem(0);
            pager.setOffscreenPageLimit(0);
            setTabsValue();
        }
    }
}
