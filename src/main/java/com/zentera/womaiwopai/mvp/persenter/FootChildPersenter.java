/*
 * Fetches one page of one of three footprint lists, chosen by type 1, 2 or 3. It parses the JSON
 * reply into ValueBean items and drives the FootChildView from the result. The request goes out
 * through xUtils with the public params, currentpage and a fixed maxresult of 20. onSuccess then
 * splits into five cases: an empty first page, a page with data, a null list, the code 103 login
 * case, and any other code. Pages are appended to mAllList when loadType is true and replace it
 * otherwise, and the view always gets the whole list. Parse failures and transport failures both
 * end in httpError.
 */
package com.zentera.womaiwopai.mvp.persenter;

import com.obsadex.frame.net.Request;
import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.mvp.iview.FootChildView;
import com.zentera.womaiwopai.mvp.model.FootChildModel;
import com.zentera.womaiwopai.mvp.model.FootChildModel.ValueBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述： 足迹下面三个界面的数据请求解析
 */
public class FootChildPersenter extends Request {
    /**
     * Receives every layout and data callback. It is set once in the constructor.
     */
    FootChildView mView;
    /**
     * Holds the list the view shows across calls. Load-more grows it, and refresh replaces it.
     */
    private List<FootChildModel.ValueBean> mAllList = new ArrayList<>();

    public FootChildPersenter(FootChildView view) {
        this.mView = view;
    }

    /**
     * loadType true appends the page and false replaces the list. currentPage 1 counts as the
     * first page for the empty-state checks below.
     */
    public void getFootRequest(final boolean loadType, final int type, final int currentPage) {
        String url = null;
        if (type == 1) {
            url = "https://auction.shop.example/footprint/scanrecord";
        } else if (type == 2) {
            url = "https://auction.shop.example/footprint/agentrecommend";
        } else if (type == 3) {
            url = "https://auction.shop.example/footprint/mycollect";
        }
        RequestParams params = MyRequestParams.getPublicParams(url);
        params.addBodyParameter("currentpage", currentPage + "");
        // This page size must match the 20 used below to decide whether another page may exist.
        params.addBodyParameter("maxresult", "20");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means no cached reply is used, so onSuccess gets the network
                // result.
                return false;
            }

            public void onSuccess(String result) {
                try {
                    FootChildModel footModel = new FootChildModel();
                    List<ValueBean> mChildList = new ArrayList<ValueBean>();
                    JSONObject json = new JSONObject(result);
                    footModel.setCode(json.getInt("code"));
                    footModel.setmMessage(json.getString("message"));
                    // Code 100 is the only branch that reads the value array.
                    if (json.getInt("code") == 100) {
                        /**
                         * 解析二级JsonArray开始
                         */
                        JSONArray jsonArray = new JSONArray(json.getString("value"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ValueBean mChildBean = new ValueBean();
                            // isNull is true for an absent key and for JSON null alike. Either
                            // case gives the default: a single space for strings and 0 for ints. A
                            // non-numeric value in an int field throws JSONException and ends in
                            // httpError.
                            mChildBean.setSaleid(jsonObject.isNull("saleid") ? " " : jsonObject.getString("saleid"));
                            mChildBean.setUrl(jsonObject.isNull("url") ? " " : jsonObject.getString("url"));
                            mChildBean.setGoodsname(jsonObject.isNull("goodsname") ? " " : jsonObject.getString("goodsname"));
                            mChildBean.setFmtprice(jsonObject.isNull("fmtprice") ? " " : jsonObject.getString("fmtprice"));
                            mChildBean.setPrice(jsonObject.isNull("price") ? " " : jsonObject.getString("price"));
                            mChildBean.setEarnings(jsonObject.isNull("earnings") ? 0 : jsonObject.getInt("earnings"));
                            mChildBean.setSummary(jsonObject.isNull("summary") ? " " : jsonObject.getString("summary"));
                            mChildBean.setPic(jsonObject.isNull("pic") ? " " : jsonObject.getString("pic"));
                            mChildBean.setPicwidth(jsonObject.isNull("picwidth") ? 0 : jsonObject.getInt("picwidth"));
                            mChildBean.setPicheight(jsonObject.isNull("picheight") ? 0 : jsonObject.getInt("picheight"));
                            mChildBean.setType(jsonObject.isNull("type") ? 0 : jsonObject.getInt("type"));
                            // These two fields default to an empty string rather than a space.
                            mChildBean.setActivityprice(jsonObject.isNull("activityprice") ? "" : jsonObject.getString("activityprice"));
                            mChildBean.setActivityintro(jsonObject.isNull("activityintro") ? "" : jsonObject.getString("activityintro"));
                            mChildList.add(mChildBean);
                        }
                        /**************二级jsonArray解析结束*****************/
                        footModel.setValue(mChildList);
                        if (footModel.getValue() != null) {
                            // An empty page only gets the no-data layout for this tab when it is
                            // page 1.
                            if (footModel.getValue().size() == 0 && currentPage == 1) {
                                mView.hintLoadMoreEnable();
                                mView.noDataLayout(type);
                            } else {
                                // With a page size of 20, a reply of 7 items hides load-more as
                                // the last page. A reply of 20 keeps it shown. A reply of 0 on a
                                // later page reaches the show branch too and adds nothing.
                                if (footModel.getValue().size() > 0 && footModel.getValue().size() < 20) {
                                    mView.hintLoadMoreEnable();
                                } else {
                                    mView.showLoadMoreEnnable();
                                }
                                if (loadType) {
                                    mAllList.addAll(footModel.getValue());
                                } else {
                                    // Refresh swaps in this page's list object, so later appends
                                    // go into that list.
                                    mAllList = footModel.getValue();
                                }
                                mView.yesDataLayout();
                                // The view gets the full list built so far, not just the new page.
                                mView.httpSuccess(mAllList);
                            }
                        } else {
                            mView.hintLoadMoreEnable();
                            mView.noDataLayout(type);
                        }
                    } else if (json.getInt("code") == 103) {
                        // Code 103 shows the login layout for this tab on any page.
                        mView.noLoginLayout(type);
                    } else {
                        // For other codes, the first page shows the empty state. Later pages only
                        // stop load-more, so rows already shown stay.
                        if (currentPage == 1) {
                            mView.noDataLayout(type);
                        } else {
                            mView.hintLoadMoreEnable();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a wrongly typed field ends here, and mAllList is left
                    // unchanged.
                    mView.httpError(e.getMessage());
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                // The error is printed to standard output before the view is told.
                System.out.println("足迹接口调用异常, 错误信息" + ex.getMessage());
                mView.httpError(ex.getMessage());
            }

            public void onCancelled(Callback.CancelledException cex) {

            }

            public void onFinished() {

            }
        });
    }

}
