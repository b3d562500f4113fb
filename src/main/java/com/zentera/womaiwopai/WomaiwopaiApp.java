/*
 * Application startup: records the instance for static access and points the framework at the API
 * URL. It then initializes xUtils, the global image loader and the analytics agent, restores the
 * cached IM account, initializes the IM UI kit, and keeps the Gotye API instance. It also holds
 * the uploaded custom-order picture list shared between screens.
 */
package com.zentera.womaiwopai;

import android.app.Application;

import com.gotye.api.GotyeAPI;
import com.netease.nim.uikit.NimUIKit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obsadex.frame.ObsaDex;
import com.umeng.analytics.MobclickAgent;
import com.zentera.womaiwopai.chat.Preferences;
import com.zentera.womaiwopai.chat.session.AccountCache;
import com.zentera.womaiwopai.config.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.x;

/**
 * 应用入口: 初始化框架(接口地址), xUtils, 图片加载和即时通讯.
 */
public class WomaiwopaiApp extends Application {
    /**
     * Set at the start of onCreate; getApp returns null for any code that runs before that.
     */
    private static WomaiwopaiApp mApp;
    /**
     * Stays null until onCreate reaches its last line, so getGotyeApi is only usable after
     * application startup.
     */
    private static GotyeAPI mGotyeApi;
    /**
     * 定制需求上传的图片, 在定制流程的各步之间共用
     */
    private ArrayList<HashMap<String, String>> mUrlList = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        ObsaDex.getInstance().context = this;
        ObsaDex.getInstance().url = ApiConfig.API_URL;
        x.Ext.init(this);
        // With the loader initialized here, ImageLoaderUtils finds it already initialized and
        // skips its own default setup.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 友盟统计, 各界面在onResume/onPause中上报
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APPKEY", "womaiwopai"));
        // 上次登录的即时通讯账号, 通知栏消息进入时据此打开会话
        AccountCache.setAccount(Preferences.getUserAccount());
        NimUIKit.init(this);
        mGotyeApi = GotyeAPI.getInstance();
    }

    public static WomaiwopaiApp getApp() {
        return mApp;
    }

    public static GotyeAPI getGotyeApi() {
        return mGotyeApi;
    }

    /**
     * Returns the live list, not a copy; callers add to it and SelectCircleActivity clears it
     * after a successful submit.
     */
    public ArrayList<HashMap<String, String>> getUrlList() {
        return mUrlList;
    }
}
