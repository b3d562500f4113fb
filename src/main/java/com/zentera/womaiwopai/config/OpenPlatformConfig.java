package com.zentera.womaiwopai.config;

/**
 * 第三方平台配置信息
 */
public class OpenPlatformConfig {

	/**
	 * 微信第三方-登陆的id
	 */
	public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * 微信第三方-分享的id
     */
    public static final String WX_SHARE_APP_ID = "WX_SHARE_APP_ID_PLACEHOLDER";


}
