package com.obsadex.frame.socailsdk.platform;

import android.content.Context;

import com.obsadex.frame.socailsdk.config.PlatformConfig;

/**
 * 第三方平台处理基类
 */
public abstract class SSOHandler {

    /**
     * 以平台配置初始化
     */
    public abstract void onCreate(Context context, PlatformConfig.Platform config);
}
