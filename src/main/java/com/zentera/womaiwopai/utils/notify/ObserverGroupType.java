package com.zentera.womaiwopai.utils.notify;

/**
 * @ClassName: ObserverGroupType
 * @Description: 存放对象的组
 */
public enum ObserverGroupType{
    /**
     * Groups of stored observer objects, named after the live screens they serve.
     */
    LIVE_ACTIVITY,//观众获取直播流界面
    LIVE_DRAWLAYOUT,//显示观众直播流页面的抽屉内容
    LIVE_LOGIN_ACTIVITY//观众在直播时从liveActivity跳到loginActivity后退回liveActivity刷新数据和UI
}
