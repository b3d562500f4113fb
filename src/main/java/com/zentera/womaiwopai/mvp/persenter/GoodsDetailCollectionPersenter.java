/*
 * Loads one page of a collection list for a sale item, identified by saleid and markid. It uses
 * the inherited get with a RequestCallback and passes the delivered GoodsDetailCollectionModel to
 * the view. The request params carry paging with a maxresult of 20 and a built User-Agent. The
 * header map carries the user's uk, the device id and the same User-Agent. On success the page is
 * appended to or replaces mAllList, load-more is toggled by page size, and the whole list goes to
 * the view. On failure the view gets the model and the no-data layout.
 */
package com.zentera.womaiwopai.mvp.persenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.obsadex.frame.net.Request;
import com.obsadex.frame.net.RequestCallback;
import com.obsadex.frame.utils.UtilsSystemAndroid;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.mvp.iview.GoodsDetailCollectionView;
import com.zentera.womaiwopai.mvp.model.GoodsDetailCollectionModel;
import com.zentera.womaiwopai.utils.AndroidUtils;
import com.zentera.womaiwopai.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * 功能描述：查看拍品详情，点击收藏，详情中专家点评后面的点击事件
 */
public class GoodsDetailCollectionPersenter extends Request {

    private GoodsDetailCollectionView mIView;
    private Activity activity;
    /**
     * Holds the accumulated list. Refresh replaces this reference with the page's own list.
     */
    private List<GoodsDetailCollectionModel.ValueBean> mAllList = new ArrayList<>();
    private Context context;

    public GoodsDetailCollectionPersenter(Activity activity, GoodsDetailCollectionView mIView) {
        this.activity = activity;
        this.mIView = mIView;
    }

    /***
     * 功能描述：按拍品分页请求列表数据
     */

    public void postRequest(final boolean type, String saleid, String markid, final int currentPage) {

        // type true appends the next page and false replaces the list. currentPage 1 is the page
        // that gets the empty-state layout.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("saleid", saleid);
        params.put("markid", markid);
        params.put("currentpage", currentPage + ""); //分页
        params.put("maxresult", "20");
        // The format fills seven slots in order: release, manufacturer, build id, two fixed tags,
        // the release again, and the app version name.
        params.put("User-Agent", String.format("(Linux; Android %s; %s Build/%s) %s(%s/%s/%s)",
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                Build.ID,
                "CustomerUserAgent:DemoArtAndroid AppInfo-",
                "auction-android",
                Build.VERSION.RELEASE, UtilsSystemAndroid.getVersionName(WomaiwopaiApp.getApp())));
        // Both maps must be set before get, because get takes only the callback.
        setUserParams(params);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uk", User.getInstance().getUk());
        map.put("deviceid", AndroidUtils.getDeviceId(WomaiwopaiApp.getApp()));
        map.put("User-Agent", String.format("(Linux; Android %s; %s Build/%s) %s(%s/%s/%s)",
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                Build.ID,
                "CustomerUserAgent:DemoArtAndroid AppInfo-",
                "auction-android",
                Build.VERSION.RELEASE, UtilsSystemAndroid.getVersionName(WomaiwopaiApp.getApp())));
        setHeaderParams(map);

        get(new RequestCallback() {
                @Override
                public void onRequestSuccess(Object dataResult) {

                    // The cast assumes the callback delivers this model type. Any other type
                    // throws ClassCastException.
                    GoodsDetailCollectionModel mData = (GoodsDetailCollectionModel) dataResult;
                    if (mData.getValue() != null) {
                        // An empty page always hides load-more, but only page 1 switches to the
                        // no-data layout, so earlier rows stay visible.
                        if (mData.getValue().size() == 0) {
                            mIView.hintLoadMoreEnable();
                            if (currentPage == 1) {
                                mIView.noDataLayout();
                            }
                        } else {
                            // The cut-off matches the page size of 20. A page with fewer than
                            // 20 items is the last one, so load-more is hidden.
                            if (mData.getValue().size() > 0 && mData.getValue().size() < 20) {
                                mIView.hintLoadMoreEnable();
                            } else {
                                mIView.showLoadMoreEnnable();
                            }
                            // false is the refresh path and replaces the list instead of appending
                            // to it.
                            if (type == true) {
                                mAllList.addAll(mData.getValue());
                            } else {
                                mAllList = mData.getValue();
                            }
                            mIView.yesDataLayout();
                            mIView.httpSuccess(mAllList);
                        }
                    } else {
                        // A null list on page 1 shows the empty state. On a later page it shows a
                        // toast and stops load-more.
                        if (currentPage == 1) {
                            mIView.hintLoadMoreEnable();
                            mIView.noDataLayout();
                        } else {
                            ToastUtil.show(activity, "暂无更多数据");
                            mIView.hintLoadMoreEnable();
                        }
                    }
                }

                @Override
                public void onRequestFailure(Object dataResult) {
                    // After forwarding the failure model, the no-data layout is shown whatever the
                    // page number.
                    GoodsDetailCollectionModel mBean = (GoodsDetailCollectionModel) dataResult;
                    mIView.httpError(mBean);
                    mIView.noDataLayout();
                }
            }
        );
    }

}
