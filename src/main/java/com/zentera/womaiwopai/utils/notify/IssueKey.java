package com.zentera.womaiwopai.utils.notify;

/**
 * Keys passed to OnDataChangeObserver.onDataChanged with an untyped data object. Observers tell
 * events apart by this key.
 */
public enum  IssueKey {
    LOGIN_CHANGR,

    //被迫登出
    LOGIN_OUT,

    YOUHUIQUAN_ITEM_SELECTOR,
    //登录成功后的回调
    SEARCH_LOGIN_CALL_BACK,
    //在去聊天的界面登录完成后的回调，刷新当前的界面状态
    CHAT_LOGIN_CALL_BACK,

    CHANGE_PASSWORD_BACK,
    //在webviewo页面中登录成功，webview返回上一个页面， 刷新
    WEBVIEW_LOGIN_SUCCESS,


    //竞拍成功之后的广播，刷新保证金状态
    ORDER_PASS,
    //保证金支付成功，刷新保证经页面，刷新商品页面
    BAOZHENGJING_SUCCESS,
    //订单支付之后
    ORDER_PAY__SUCCESS,

    //添加地址成功
    ADD_ADDRESS_RESULT,

    //刷新地址管理
    ADDRESS_MANAGER_REFRESH,
    //登录成功
    LOGIN_SUCCESS,
    //保证金跳转同步
    BAOZHENGJING_REFRESH_STATE,

    //登录注册界面，在注册界面点击返回键时刷新首页
    LOGIN_REGIST_PASS_REFRESH,

    //接到聊天消息刷新消息列表 例如 商品详情页九宫格会有用到
    REFRESH_P2PMESSAGE,

    //接到聊天消息，将九宫格位置移到最上面 例如 商品详情页九宫格会有用到
    ENTER_P2PMESSAGE_ANIM,

    /** 取消断线连接，例如 微信支付取消时 */
    CANCLE_CONNECTION,

    /** 针对于订单列表的支付回调，如果是红包支付，刷新添加地址，确认红包支付，刷新刊登列表 */
    PAY_ITEM_CLICK_RETURN,

    // 用户信息认证通过，刷新页面
    USERINFO_REFRESH,

    // 聊天相关
    // 获取未读消息总数
    GET_CHAT_MESSAGE_UNREADNUM,

    // 获取聊天消息
    GET_CHAT_MESSAGE_CHATMESSAGE,

    /** 专场切换的时候，tab标签需要隐藏 */
    CHANGE_CHANNEL_HINDE_TAB,

    /** 专场切换的时候，tab标签需要刷新 */
    CHANGE_CHANNEL_REFRESH_TAB,

    /** 刷新通话记录列表 */
    CALL_HISTORY
}
