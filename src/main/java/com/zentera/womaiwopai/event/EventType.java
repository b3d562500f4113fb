/*
 * String keys that name cross-module events: login success, payment success through three
 * channels, payment failure, showing login, jumping to the need list, version update, bottom tab
 * change and going back to the shop. Each value is the field name in lowercase.
 */
package com.zentera.womaiwopai.event;

/**
 * @Description: 跨模块方法调用
 */
public class EventType {
    /**
     * 登入成功
     */
    public static final String LOGIN_SUCCESS = "login_success";
    /**
     * 支付成功
     */
    public static final String BANK_PAY_SUCCEED = "bank_pay_succeed";

    /*
    *微信支付成功
    * */
    public static final String WEIXIN_SUCCEED = "weixin_succeed";
    /*
    *银联支付
    * */
    public static final String YINLIAN_SUCCEED = "yinlian_succeed";
    /*
*支付失败
* */
    public static final String BANK_PAY_FAILED = "bank_pay_failed";

    /**
     * 启动登入界面
     */
    public static final String SHOW_LOGIN = "show_login";

    /**
     * 跳转至需求清单
     */
    public static final String USER_NEED_LIST = "user_need_list";

    /**
     *
     * 版本更新成功
     */
    public static final String CHECK_VERSION_UPDATE_SUCCESS = "check_version_update_success";
    /**
     * 底部tab切换
     */
    public static final String MAIN_TAB_CHANGE = "main_tab_change";

    /**
     * Keep every value distinct from the others, because two events that share a string cannot be
     * told apart by comparing it.
     */
    public static final String BACK_SHOP = "back_shop";
}
