package com.obsadex.frame;

import android.content.Context;

/**
 * 框架全局配置: the app class fills these at start, before any Request or util is used.
 */
public class ObsaDex {

    private static ObsaDex instance;

    //接口根地址, put before each ApiConfig path
    public String url;
    //应用上下文
    public Context context;

    private ObsaDex() {
    }

    public static synchronized ObsaDex getInstance() {
        if (instance == null) {
            instance = new ObsaDex();
        }
        return instance;
    }
}
