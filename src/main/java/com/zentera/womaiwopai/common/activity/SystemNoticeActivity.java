/*
 * Fetches the first page of system notices from the server and shows each notice's title, content
 * and time in a list. onCreate wires the header's back button and sends one POST through the
 * shared Volley queue. A response with code 100 has its "value" array passed to showNotices. Any
 * other code shows the server's message as a toast, and network or JSON failures show a generic
 * retry toast. The empty-state view's visibility is set only in showNotices, where it becomes
 * visible when the array has no items.
 */
package com.zentera.womaiwopai.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;
import com.zentera.womaiwopai.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统通知: 消息页的"系统通知"一行打开, 列出服务器的系统通知(标题、内容、时间), 最新的在前.
 */
public class SystemNoticeActivity extends BaseActivity {
    /**
     * These keys are used twice: as the JSON keys read from each notice and as the SimpleAdapter
     * "from" keys, so their order must match the view-id array in showNotices (title, content,
     * time).
     */
    private static final String[] FIELDS = {"title", "content", "addtime"};

    private ListView mListView;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.system_notice_headbar);
        headBar.setDefaultBackEvent(this);
        mListView = (ListView) findViewById(R.id.system_notice_list);
        mEmptyView = (TextView) findViewById(R.id.system_notice_empty);
        // The request is sent from onCreate, so each new instance of the activity, including one
        // recreated by the system, fetches the list again.
        requestNotices();
    }

    private void requestNotices() {
        Map<String, String> params = new HashMap<>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(this));
        // Only page 1 with at most 30 items is requested; nothing in this class asks for later
        // pages, so at most 30 notices are shown.
        params.put("currentpage", "1");
        params.put("maxresult", String.valueOf(30));
        CookieNormalPostRequest request = new CookieNormalPostRequest("http://auction.example" + HttpConfig.SYSTEM_NOTICE_LIST,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A code of 100 marks success; if "code" is missing, getInt throws and
                            // control falls into the catch, which shows the generic retry toast.
                            if (response.getInt("code") == 100) {
                                showNotices(response.getJSONArray("value"));
                            } else {
                                // If "message" is also missing, getString throws and the generic
                                // retry toast is shown instead.
                                ToastUtil.show(SystemNoticeActivity.this, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(SystemNoticeActivity.this, "请求失败，请重试");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(SystemNoticeActivity.this, "请求失败，请重试");
                    }
                }, params);
        AppHttpSingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Builds one row map per notice and replaces the list's adapter on every call; a JSONException
     * aborts the whole display and is reported by the caller's catch.
     */
    private void showNotices(JSONArray value) throws JSONException {
        List<Map<String, String>> notices = new ArrayList<>();
        for (int i = 0; i < value.length(); i++) {
            JSONObject item = value.getJSONObject(i);
            Map<String, String> notice = new HashMap<>();
            for (String field : FIELDS) {
                // optString yields an empty string for a missing field, so a notice that lacks a
                // field still gets a row with that text blank.
                notice.put(field, item.optString(field));
            }
            notices.add(notice);
        }
        mListView.setAdapter(new SimpleAdapter(this, notices, R.layout.system_notice_item, FIELDS,
                new int[]{R.id.system_notice_title, R.id.system_notice_content, R.id.system_notice_time}));
        // For example, a "value" of [] gives an empty adapter and a visible empty view, while one
        // or more items hide it.
        mEmptyView.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
