/*
 * Builds one GET request whose path and body depend on tag, sends it through xUtils, and reports
 * to a FlowPopuwindowIView. The callback captures the caller's tag, id, saleid, title and anchor
 * view and passes them back unchanged on success, so the view can open its popup without keeping
 * its own state. A code other than 100, bad JSON and network errors all end in onHttpError. A
 * cancelled request calls neither view method.
 */
package com.zentera.womaiwopai.mvp.persenter;

import android.view.View;

import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.config.MyRequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetches the markdown explaining something on the goods page: a mark (tag 0, with the sale), a
 * service promise (tag 1) or a customization item (tag 2), and hands it to the view with what
 * was asked.
 */
public class FlowPopuwindowPersenter {

    public interface FlowPopuwindowIView {
        /**
         * markid receives the id argument whatever the tag, so for tags 1 and 2 it carries the
         * promise or item id.
         */
        void onHttpSuccess(String markdown, View view, int tag, String markid, String saleid, String title);

        void onHttpError(String message);
    }

    public void postCollectionRequest(final int tag, final String id, final String saleid, final String title,
                                      final FlowPopuwindowIView view, final View anchor) {
        RequestParams params;
        // Any tag other than 0 or 1 takes the last branch, so tag 5, for example, is treated like
        // tag 2.
        if (tag == 0) {
            params = MyRequestParams.getPublicParams("http://auction.example" + HttpConfig.GOODS_DETAIL_MARKDOWN);
            params.addBodyParameter("markid", id);
            // saleid is sent only for tag 0, yet all three branches still echo it back to the
            // view.
            params.addBodyParameter("saleid", saleid);
        } else if (tag == 1) {
            params = MyRequestParams.getPublicParams("http://auction.example" + HttpConfig.GOODS_DETAIL_GUARANT_MARKDOWN);
            params.addBodyParameter("id", id);
        } else {
            params = MyRequestParams.getPublicParams("http://auction.example" + HttpConfig.GOODS_DETAIL_CUSTOM_MARKDOWN);
            params.addBodyParameter("id", id);
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // If value or message is missing, getString throws JSONException, and the
                    // catch below turns that into the generic error.
                    if (json.getInt("code") == 100) {
                        view.onHttpSuccess(json.getString("value"), anchor, tag, id, saleid, title);
                    } else {
                        view.onHttpError(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onHttpError("请求失败，请重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.onHttpError("请求失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
