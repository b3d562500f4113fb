/*
 * Shows the selected channel's tab pages and a control for switching channels, with channel state
 * kept both in fields and in shared preferences. On creation it reads the saved channel id, name
 * and count, then sizes the switch control and label from that count. It installs an empty pager
 * adapter and requests the channel's tab bars by POST; the parsed list is pushed into the adapter
 * with a flip animation. Tapping the switch control fetches the channel list through SplashProxy,
 * then toggles between two channels, adopts the only channel, or opens a drop-down list whose item
 * taps persist the choice and reload the tabs. The drop-down animator used by settingLayoutTop is
 * created only by initAnimation, which is posted only when the saved count is present and not 1.
 */
package com.zentera.womaiwopai.common.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.SearchHistoryActivity;
import com.zentera.womaiwopai.common.adapter.ChannelListAdater;
import com.zentera.womaiwopai.common.adapter.SelectedFragmentAdapter;
import com.zentera.womaiwopai.common.model.IndexBarModel;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.proxy.SplashProxy;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.NormalPostRequest;
import com.zentera.womaiwopai.mvp.model.ChannelModel;
import com.zentera.womaiwopai.utils.CustomViewPager;
import com.zentera.womaiwopai.utils.SceenMannage;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 对应fragment_selected.xml
 * @Package: com.zentera.womaiwopai.common.fragment
 */

public class SelectedFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout mTabLayout;
    private SelectedFragmentAdapter mMyTabFragmentPagerAdapter;
    private AppBarLayout appbar_layout;
    private RecyclerView recyclerview;
    private CustomViewPager mViewPager;
    private ChannelListAdater mAdapter;
    private RelativeLayout channel_change_click;
    private TextView channel_change_text;
    private TextView channel_change_triangle;
    private LinearLayout channel_layout;
    private LinearLayout mLinearLayoutAnim;
    private SplashProxy mSplashProxy;
    /**
     * Mirrors the "channel_id" preference and is sent as the "channelid" parameter of every
     * tab-bar request.
     */
    private String channelID;
    /**
     * Holds either the raw channel name or the decorated label text, because several branches
     * overwrite it with the text shown on the switch control.
     */
    private String channelName;
    /**
     * Channel count kept as a string, parsed with Integer.valueOf when deciding how the switch
     * control looks.
     */
    private String channelSize;
    private RelativeLayout select_rela;
    private LinearLayout search_history_click;
    /**
     * Slides channel_layout down by its own height; created only in initAnimation and started only
     * from settingLayoutTop.
     */
    private ObjectAnimator topPullAnimation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_selected, container, false);
            mTabLayout = (TabLayout) view.findViewById(R.id.tab_main);
            appbar_layout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
            mViewPager = (CustomViewPager) view.findViewById(R.id.vp_menu_pager);
            channel_change_click = (RelativeLayout) view.findViewById(R.id.channel_change_click);
            channel_change_text = (TextView) view.findViewById(R.id.channel_change_text);
            channel_change_triangle = (TextView) view.findViewById(R.id.channel_change_triangle);
            channel_layout = (LinearLayout) view.findViewById(R.id.channel_layout);
            mLinearLayoutAnim = (LinearLayout) view.findViewById(R.id.mLinearLayoutAnim);
            select_rela = (RelativeLayout) view.findViewById(R.id.select_rela);
            search_history_click = (LinearLayout) view.findViewById(R.id.search_history_click);
            search_history_click.setOnClickListener(this);
            channel_change_click.setOnClickListener(this);
            // select_rela starts hidden; it is handed to the channel adapter and measured by
            // mesureLayout to size the drop-down panel.
            select_rela.setVisibility(View.GONE);
            mSplashProxy = new SplashProxy(new Handler(), getContext());
            // Must run before the size check below, because the check reads channelSize and
            // channelName loaded here.
            getChannelName();
            // Example: count "3" gives the label "切换频道", count "2" with name "A" gives "切换·A", and
            // an empty count or "1" hides the control and lets the search box span the full width.
            if (!TextUtils.isEmpty(channelSize) && Integer.valueOf(channelSize) != 1) {
                channel_change_click.setVisibility(View.VISIBLE);
                if (Integer.valueOf(channelSize) > 2) {
                    channelName = "切换频道";
                } else if (Integer.valueOf(channelSize) == 2) {
                    channelName = "切换·" + channelName;
                }
                // Deferred to the view's message queue so the animation setup runs after
                // onCreateView has returned, not while the view is still being inflated.
                channel_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        initAnimation();
                    }
                });
                setChannelName(channelName);
            } else {
                channel_change_click.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                search_history_click.setLayoutParams(params_1);
            }
            // The adapter starts with a null list; the real tabs arrive later through
            // getIndexBarsList and setViewPagerAdapter.
            initdata(null);
            initChannelListView(view);
            getIndexBarsList();
        }
        return view;
    }

    /**
     * Creates a fresh pager adapter on the child fragment manager and binds the TabLayout to the
     * pager, so tabs follow the adapter's pages.
     */
    private void initdata(List<IndexBarModel> mList) {

        mMyTabFragmentPagerAdapter = new SelectedFragmentAdapter(getChildFragmentManager(), getContext(), mList);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mMyTabFragmentPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 更新适配器
     * @param mList
     */
    private void setViewPagerAdapter(List<IndexBarModel> mList){
        // A null list leaves the current tab mode unchanged; lists from getJsonListMessage are
        // never null, so the response path always sets a mode.
        if (mList != null ) {
            // Up to four tabs share the width in fixed mode, while five or more scroll
            // horizontally.
            if (mList.size() <= 4){
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }else {
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
        // Returns to the first page before the list is replaced, so the pager never points past
        // the end of a shorter list.
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(1);
        mMyTabFragmentPagerAdapter.setModelList(mList);
        mMyTabFragmentPagerAdapter.notifyDataSetChanged();
        // The flip animation on the tab area signals that the tab set was just refreshed.
        MyYAnimation myYAnimation = new MyYAnimation();
        mLinearLayoutAnim.startAnimation(myYAnimation);
    }

    /**
     * 从sp获取当前频道的ID、name和频道数量
     */
    private void getChannelName(){
        // Each preference uses the same string for the file name and the item key;
        // setSharedPreferencesManager writes the same pairs.
        channelID = SharedPreferencesManager.getSharedPreferencesItemValue("channel_id","channel_id");
        channelName = SharedPreferencesManager.getSharedPreferencesItemValue("channel_name","channel_name");
        channelSize = SharedPreferencesManager.getSharedPreferencesItemValue("channel_size","channel_size");

    }

    @Override
    public void onClick(View v) {
        // The search area opens the history screen, while the channel control asks the server for
        // the channel list before deciding what to show.
        if (v.getId() == R.id.search_history_click) {
            Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.channel_change_click) {
            requestChannelList();
        }
    }

    /**
     * 请求当前频道的tab列表
     */
    public void getIndexBarsList(){
        // Sends the current channelID, so any method that changes channelID must call this
        // afterwards to refresh the tabs.
        Map<String , String> map = new HashMap<>();
        map.put("channelid" , channelID);
        NormalPostRequest mRequest = new NormalPostRequest("http://auction.shop.example/start/indexBars", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setViewPagerAdapter(getJsonListMessage(response));
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, leaving the previously shown tabs in place.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, map);
        // Queued on the shared Volley queue; Volley delivers onResponse on the main thread, which
        // allows the direct UI updates in setViewPagerAdapter.
        AppHttpSingleton.getInstance(getContext()).addToRequestQueue(mRequest);
    }

    /**
     * 解析︳josnArray
     * @param response
     * @return
     */
    private List<IndexBarModel> getJsonListMessage(JSONObject response){
        List< IndexBarModel > modelList = new ArrayList<>();
        try {
            // A missing code counts as 0, so only an explicit 100 leads to parsing.
            int code = response.isNull("code") ? 0 : response.getInt("code");
            if (code == 100) {
                // The value field holds the array as a JSON string, for example
                // {"code":100,"value":"[{\"url\":\"u\",\"name\":\"n\"}]"} yields one model; a null
                // value becomes "" and the JSONArray constructor then throws, giving an empty
                // list.
                String  s = response.isNull("value") ? "" : response.getString("value");
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    IndexBarModel model = new IndexBarModel();
                    JSONObject myjObject = jsonArray.getJSONObject(i);
                    model.setUrl(myjObject.getString("url"));
                    model.setName(myjObject.getString("name"));
                    modelList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modelList;

    }



    /**
     * 初始化频道列表，点击条目切换频道
     */
    private void initChannelListView(View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.splash_list);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives select_rela, so it can change that view itself when an item is
        // bound or clicked.
        mAdapter = new ChannelListAdater(getActivity(), select_rela);
        recyclerview.setAdapter(mAdapter);
        recyclerview.setVisibility(View.VISIBLE);
        mAdapter.setOnClickView(new ChannelListAdater.OnItemClickListenter() {
            @Override
            public void onItemClick(List<ChannelModel.ValueBean> mArrayListValue, int position, View v) {
                // The tapped item becomes the current channel, and the list length becomes the
                // saved count.
                channelID = mArrayListValue.get(position).getId();
                channelName = mArrayListValue.get(position).getName();
                channelSize = mArrayListValue.size() + "";
                // Tells the proxy which channel was picked, then persists it with the tapped
                // position so the two-channel toggle can read it later.
                mSplashProxy.getSelectChannelList(channelID);
                setSharedPreferencesManager(channelID,channelName,channelSize,position);
                //刷新tabData
                DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_CHANNEL_REFRESH_TAB);
                // Builds the label after saving, so the preference keeps the plain name while the
                // control shows the decorated text.
                if (mArrayListValue.size() > 2){
                    channelName = "切换频道";
                }else{
                    channelName = "切换·"+channelName;
                }
                // Collapses the drop-down and shows the label, then reloads the tabs for the new
                // channelID.
                settingLayoutRight(channelName);
                getIndexBarsList();
            }
        });
    }

    /**
     *请求频道列表
     */
    private void requestChannelList() {
        mSplashProxy.getChannelList(new SplashProxy.RequstChannelListCallBack() {
            @Override
            public void requestUserCenterInfo(ChannelModel mModel) {
                // Only code "100" is handled; any other code leaves the screen unchanged.
                if ("100".equals(mModel.getmCode())) {
                    // Reloads the saved channel so the match below compares against the last
                    // persisted choice, not against a label value in channelName.
                    getChannelName();
                    final List<ChannelModel.ValueBean > mArrayListValue = mModel.getValue();
                    if (mArrayListValue.size() > 0) {
                        boolean isTrue = false;
                        // isTrue ends true only if the saved channel id appears in the returned
                        // list.
                        for (int i = 0;  i < mArrayListValue.size(); i++) {
                            if (mArrayListValue.get(i).getId().equals(channelID)){
                                isTrue = true;
                                break;
                            }else{
                                isTrue = false;
                            }
                        }
                        if (isTrue){
                            if (mArrayListValue.size() > 2) {
                                // Acts as a toggle: an open panel closes with the generic label,
                                // and a closed panel opens with the collapse label.
                                if (channel_layout.getVisibility() == View.VISIBLE) {
                                    channelName = "切换频道";
                                    settingLayoutRight(channelName);
                                } else {
                                    channelName = "点击收起";
                                    settingLayoutTop(mArrayListValue,channelName);
                                }
                            } else if(mArrayListValue.size() == 2) {
                                // With two channels a tap switches straight to the other one
                                // instead of opening the list.
                                for (int i = 0; i < mArrayListValue.size(); i++) {
                                    if (mArrayListValue.get(i).getId().equals(channelID)){
                                        // Example: saved position 0 with list [A, B] sets
                                        // channelID to B's id, labels the control "切换·A" and saves
                                        // position 1, so the saved name is the channel a next tap
                                        // returns to.
                                        int position = Integer.valueOf(SharedPreferencesManager.getSharedPreferencesItemValue("channel_position","channel_position"));
                                        if (position == 0){
                                            channelName = mArrayListValue.get(0).getName();
                                            channelID = mArrayListValue.get(1).getId();
                                            setChannelName("切换" + "·" + channelName);
                                            position = 1;
                                        }else{
                                            channelName = mArrayListValue.get(1).getName();
                                            channelID = mArrayListValue.get(0).getId();
                                            setChannelName("切换" + "·" + channelName);
                                            position = 0;
                                        }
                                        setSharedPreferencesManager(channelID,channelName,"2",position);
                                        mSplashProxy.getSelectChannelList(channelID);
                                        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_CHANNEL_REFRESH_TAB);
                                        getIndexBarsList();
                                        // Stops after the first match so the switch happens once
                                        // per tap.
                                        break;
                                    }
                                }
                            }else if (mArrayListValue.size() == 1 ){
                                channelName = mArrayListValue.get(0).getName();
                                channelID = mArrayListValue.get(0).getId();
                                setChannelName(channelName);
                                setSharedPreferencesManager(channelID,channelName,"1",0);
                                DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_CHANNEL_REFRESH_TAB);
                                getIndexBarsList();
                            }
                        }else{
                            // The saved channel is gone from the list: with one channel left, that
                            // channel is adopted and the panel closed.
                            if (mArrayListValue.size() == 1 ){
                                channelName = mArrayListValue.get(0).getName();
                                channelID = mArrayListValue.get(0).getId();
                                settingLayoutRight(channelName);
                                setSharedPreferencesManager(channelID,channelName,"1",0);
                                DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_CHANNEL_REFRESH_TAB);
                                getIndexBarsList();
                            }else{
                                // Two or more channels without the saved one fall back to the
                                // open/close list so the user picks a channel.
                                if (channel_layout.getVisibility() == View.VISIBLE) {
                                    channelName = "切换频道";
                                    settingLayoutRight(channelName);
                                } else {
                                    channelName = "点击收起";
                                    settingLayoutTop(mArrayListValue,channelName);
                                }
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * 设置切换频道的文字，并根据文字宽度调整两侧布局宽度
     * @param chaName
     */

    private void setChannelName(String chaName){
        // Sets the text first so the measurement below uses exactly the string shown.
        channel_change_text.setText(chaName);
        String dt = channel_change_text.getText().toString();
        Rect bounds = new Rect();
        TextPaint paint = channel_change_text.getPaint();
        // Text bounds give the rendered pixel width of the label with the view's current paint.
        paint.getTextBounds(dt, 0, dt.length(), bounds);
        int mTextWidth = bounds.width();
        int mCurrentWidth = new SceenMannage(getContext()).changeWidth(45);
        // The control is as wide as the text plus 45 converted by SceenMannage.changeWidth; the
        // search box gets the rest of the screen, e.g. screen 1080, text 200 and extra 90 give 290
        // and 790.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTextWidth + (mCurrentWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        channel_change_click.setLayoutParams(params);
        RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(SceenMannage.getScreenWidth(getContext()) - (mTextWidth + (mCurrentWidth)), ViewGroup.LayoutParams.WRAP_CONTENT);
        search_history_click.setLayoutParams(params_1);
    }

    /**
     * 将频道相关信息sp保存
     * @param channelID
     * @param channelName
     * @param channelSize
     * @param position
     */

    private void setSharedPreferencesManager(String channelID ,String channelName,String channelSize,int position){
        // Every value is stored as a string; the position is read back with Integer.valueOf in
        // requestChannelList.
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_id", "channel_id", channelID );
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_name", "channel_name",channelName);
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_size", "channel_size",channelSize);
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_position", "channel_position", (position + ""));
    }

    /**
     * 回到右侧样式
     * 发出改变tab的通知
     */
    private void settingLayoutRight(String channelName) {
        // Tells listeners to show the tabs again, then hides the drop-down panel and shows the
        // search box.
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_CHANNEL_HINDE_TAB, false);
        channel_change_triangle.setBackgroundResource(R.mipmap.change_channel_right);
        channel_layout.setVisibility(View.GONE);
        search_history_click.setVisibility(View.VISIBLE);
        setChannelName(channelName);
    }

    /**
     * 设置顶部样式
     * 发出改变tab通知
     * @param mArrayListValue
     */
    private void settingLayoutTop(List<ChannelModel.ValueBean> mArrayListValue,String channelName) {
        // Tells listeners to hide the tabs while the drop-down list is open.
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_CHANNEL_HINDE_TAB, true);
        // INVISIBLE rather than GONE keeps the search box's space, so the channel control does not
        // shift.
        search_history_click.setVisibility(View.INVISIBLE);
        channel_change_triangle.setBackgroundResource(R.mipmap.change_channel_top);
        setChannelName(channelName);
        channel_layout.setVisibility(View.VISIBLE);
        // Skips restarting the slide if it is still running from an earlier tap.
        if (!topPullAnimation.isRunning()) {
            topPullAnimation.start();
        }
        // The adapter gets the latest server list each time the panel opens.
        mAdapter.setmArrayListValue(mArrayListValue);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 测量select_rela的宽高
     * @return {宽, 高}
     */
    private Integer[] mesureLayout() {
        // UNSPECIFIED specs let select_rela report its natural size even though it is GONE and has
        // no parent limits.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        select_rela.measure(w, h);
        int width = select_rela.getMeasuredWidth();
        int height = select_rela.getMeasuredHeight();
        Integer[] integers = {width,height};
        return integers;
    }
    /**
     * 下拉动画
     */
    private void initAnimation() {
        // Panel height is screen height minus status bar minus select_rela's height, e.g. 1920 -
        // 60 - 120 = 1740.
        int rlTopShareHeight = SceenMannage.getScreenHeight(getActivity()) - SceenMannage.getStatusBarHeight() - mesureLayout()[1];
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rlTopShareHeight);
        // A negative top margin equal to the height parks the panel just above its container;
        // translating by the same height brings it fully into view.
        params.topMargin = -rlTopShareHeight;
        channel_layout.setLayoutParams(params);
        topPullAnimation = ObjectAnimator.ofFloat(channel_layout,"translationY", rlTopShareHeight);
        // The slide lasts one second and eases in and out.
        topPullAnimation.setDuration(1000);
        topPullAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Tab旋转动画
     */
    public class MyYAnimation extends Animation {
        /**
         * 3D相机
         */
        Camera camera = new Camera();
        /**
         * 控件中心点X坐标
         */
        int centerX;
        /**
         * 控件中心点Y坐标
         */
        int centerY;

        /**
         * The pivot is the view's center; duration and interpolator are fixed here, not by the
         * caller.
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2;
            centerY = height / 2;
            setDuration(1000);
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // save and restore reset the camera each frame, so the rotation does not build up
            // across frames.
            camera.save();
            camera.rotateY(180 * interpolatedTime);
            camera.getMatrix(matrix);
            // Shifting by minus the center before the rotation and back afterwards makes the turn
            // happen about the view's center instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
            // fillAfter is not set, so the view is drawn untransformed again once the animation
            // ends.
            camera.restore();
        }
    }

}
