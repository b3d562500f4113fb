/*
 * Holds the network settings and endpoint paths for the API. Most values are paths relative to
 * BASE_URL; YouhuiquanProxy, for example, sends BASE_URL + "/coupon/my". Nearly every member is a
 * constant. SOURCE and the four static lists are the exceptions: they are mutable static state
 * shared across the process.
 */
package com.zentera.womaiwopai.config;

import java.util.ArrayList;

/**
 * API的网络配置信息
 */
public class HttpConfig {
	
    /**
     * This is the root that relative paths are appended to. It has no trailing slash, and every
     * path here that is meant for it starts with "/".
     */
    public static final String BASE_URL = "http://api.example";
    /**
     * The port is empty, so nothing is added between the host and the path.
     */
    public static final String BASE_PORT = "";

    /**
     * The default request timeout value is 40000.
     */
    public static final int DEFAULT_TIME_OUT = 40000;
    /**
     * The default retry count is 1.
     */
    public static final int DEFAULT_RETIMES = 1;
    /**
     * SOURCE is not final, so it can be reassigned at run time. MyRequestParams reads it on every
     * call, so a new value affects only requests built afterwards. It starts equal to
     * Config.DEVICE_TYPE.
     */
    public static String SOURCE = "2";
    public static final String BASE_HTTP = "http://api.example";
    /**
     * The paths from here down to DEPOSIT_SIGNUP are bidding endpoints, one per bid style, all
     * under /bid.
     */
    public static final String ZHENG_JIA_PAI = "/bid/zhengjia";//整价拍
    public static final String QIA_GOU = "/bid/qiagou";//恰购
    public static final String DL_BID = "/bid/dlbid";//底价拍
    public static final String DIRECT_PURCHASE = "/bid/direct";//直接拍
    public static final String DEPOSIT_SIGNUP = "/deposit/signup";//注册担保

    /**安架拍*/
    public static final String AN_JIA="/bid/anjia";


    /**
     * This path is the same value as ApiConfig.GoodsDetailBottomButtonParams.path.
     */
    public static final String GET_BID_AREA = "/bid/getbidarea";
    
    //商品优惠券
    public static final String PRICE_YOUHUIQUAN = "/itema/getsalecoupons";
    /**
     * 商品详情WebView页面服务器提供接口
     */
    public static final String GOODS_WEBVIEW_IMEASE_SUPEND = "/itema/simpledetail";

    /**
     * 网易接入聊天相关
     */
    public static final String CHAT_CONNECT_SEARCH = "service";
    /**
     * The chat entry points open a conversation for an order, with the service desk, or for a
     * sale.
     */
    public static final String CHAT_CONNECT_ORDER = "/imease/order/advice";//订单发起会话
    public static final String CHAT_CONNECT_SERVICE = "/imease/service";//进入网易专家会话
    public static final String CHAT_CONNECT_SALE = "/imease/sale/advice";
    /**
     * 搜索
     */
    public static final String SEARCH_RESULT_URL = "/api/business/search";

    /**
     * 商品详情
     */
    public static final String GOODS_DETAIL = "/itema/detail";
    /**
     * The goods detail collection and recommendation paths repeat the values in ApiConfig's holder
     * classes, so a change to one should be matched in the other.
     */
    public static final String GOODS_DETAIL_COLLECTION = "/mark/saleList";//商品详情收藏
    public static final String GOODS_DETAIL_RECOMEND = "/msale/relateSales";//商品详情相关推荐
    /**
     * Follow, check and cancel form the set of calls for following a single goods item.
     */
    public static final String GOOD_ATTENTION = "/salefollow/follow";//商品详情关注接口
    public static final String IS_ATTENTION = "/salefollow/isfollow";//商品是否已被关注
    public static final String CANCLE_ATTENTION = "/salefollow/cancel";//商品取消关注
    public static final String AUTHOR_DETAIL = "/author/detail/";
    /**
     * This root is for web pages rather than API calls; WEBVIEW_HELP_URL is one page under it.
     */
    public static final String WEBVIEW_BASE_URL = "http://api.example";
    public static final String WEBVIEW_HELP_URL = "/manual/list.html";
    public static final String USER_FEEDBACK_URL = "/user/feedback";//用户反馈接口
    /**
     * This is called after a third-party payment succeeds. The two paths below request the WeChat
     * and Alipay payment parameters.
     */
    public static final String REQ_PAY_SUCCESS = "/order/paysuccess";//第三方支付成功后请求服务器的接口
    public static final String REQ_WEIXIN_PAY = "/pay/wx/order";
    public static final String REQ_ALIPAY_PAY = "/pay/alipay/getparam";

    //搜索
    public static final String SEARCH_RESULT_URL_PARENT = "/search/find";//单个
    /**
     * SEARCH_RESULT_URL_PARENT returns a single result, and this path returns a paged list.
     */
    public static final String SEARCH_RESULT_URL_CHILD = "/search/sale/page";//列表
    /**
     * Quick payment has two flows: a saved card gets an SMS code and then pays, and a new card
     * gets its first SMS and then makes a first payment.
     */
    public static final String GET_BANK_LIST_URL = "/pay/quick/getbanks"; //银行信息列表
    public static final String HAD_BANK_CARD_SMS = "/pay/quick/agrmsg"; //老卡验证码
    public static final String HAD_BANK_CARD_PAY = "/pay/quick/agrpay"; //老卡支付
    public static final String NEW_BANK_CARD_FIRST_PAY = "/pay/quick/firstpay";//新卡支付
    public static final String NEW_BANK_CARD_FIRST_SMS = "/pay/quick/firstmsg"; //新卡短信验证码
    public static final String GET_CIRCLE_LIST="/tagapi/avails/list";
    //兴趣标签接口
    public static final String CHOOSE_INTEREST_TAG = "/interest/choose";
    /**
     * Fetching and choosing interest tags are separate calls.
     */
    public static final String GET_INTEREST_TAG = "/interest/taglist";

    //邀请码
    public static final String CHECK_INVITATION_CODE="/invite/validate";

    //首页商品详情webview接口
    public static final String GOODS_DETAIL_MARKDOWN = "/mark/content";//商品详情标记内容接口
    /**
     * These two paths cover red packets: one for sharing after an order and one for the new-user
     * amount.
     */
    public static final String GET_ORDER_DETAIL_HONGBAO = "/redpacket/ordershare";//获取红包
    public static final String NEW_USER_PACKET = "/redpacket/newuserpacketamount";//新用户红包
    public static final String GOODS_DETAIL_TYPE = "/itema/type";//商品详情类型接口
    public static final String GOODS_DETAIL_CUSTOM_INFO = "/bid/custominfo";//商品详情个性化定制推荐接口
    public static final String GOODS_DETAIL_CUSTOM_MARKDOWN = "/explanation/content";//商品详情个性化定制内容介绍页接口
    public static final String GOODS_DETAIL_GUARANT_MARKDOWN = "/mark/guaranteecontent";//获取担保说明
    /**
     * The IM session list is kept apart from the /imapi user calls further down.
     */
    public static final String GET_SESSION_LIST = "/imapi/session";//获取会话列表

    /**
     * System notices use their own path. Suspending a NetEase chat session uses /imease/suspend.
     */
    public static final String SYSTEM_NOTICE_LIST = "/notice/sysnotice";//系统消息列表
    public static final String IMEASE_SUSPEND = "/imease/suspend";//挂起网易会话
    //时间线
    public static final String WEBVIEW_TIMELINE_URL = "/navcatep/detail";//进入时间线页面
    //首页顶部数据获取
    public static final String APP_START_INDEX_BARS = "/start/indexBars";//获取主页顶部介绍页面
    /**
     * These are the app start calls: initialisation, the advert image and the index bars.
     */
    public static final String APP_START_INIT = "/start/init";//启动初始化
    public static final String APP_START_ADVERT_IMAGE = "/start/advert";//获取启动页广告

    /**
     * This returns the user's selected channels, while APP_START_GET_CHANNEL returns all channels.
     */
    public static final String APP_START_SELECT_CHANNEL="/start/selectChannel";//获取此用户频道列表
    public static final String APP_START_GET_CHANNEL="/start/channel";//获取所有频道列表
    /**
     * This path reports device boot statistics.
     */
    public static final String APP_INIT_BOOT = "/statis/device/boot";//统计设备启动信息


    //获取IM用户
    public static final String GET_IM_USER="/imapi/imusers";
    public static final String GET_IM_LIST="/imapi/list";
    //获取用户的需求列表
    public static final String GET_NEED_LIST="/needapi/list";
    /**
     * These IM user calls cover add, read and unread marking, the unread count, deletion and token
     * binding.
     */
    public static final String IM_API_ADD = "/imapi/add";//增加IM用户
    public static final String IM_API_READ = "/imapi/read";//设置已读
    public static final String IM_API_UNREAD = "/imapi/unread";//设置未读
    public static final String IM_API_UNREAD_COU = "/imapi/unreadsCou";//未读数目
    public static final String IM_API_BIND_DELETE_IM = "/imapi/delim";//删除IM用户
    public static final String IM_API_BIND_TOKEN = "/imapi/bindtoken";//绑定IM用户的TOKEN;
    //重新获取IM用户
    public static final String AGIN_GET_IM_ACCID = "/imease/userinfo";

    /**
     * 登录界面相关网络请求地址
     */
    public static final String PRICE_REFERSH = "/bid/price/simprefresh";//当竞拍价格弹框时请求此接口更新最新数据
    /**
     * From here down to VERIFICATION_REGISTER_CODE_URL are the account calls: SMS codes, login,
     * registration, password change, logout and image upload.
     */
    public static final String WEBVIEW_HOME_URL = "/find/index";//首页
    public static final String USER_AVATARS_URL = "/user/avatars";
    public static final String VERIFICATION_CODE_URL = "/user/sendsms";//发送登陆注册中的手机验证短信
    public static final String LOGIN_URL = "/user/login";//手机登陆
    public static final String REGISTER_URL = "/user/register";//手机注册
    public static final String PHONE_STATE = "/user/isreg";//是否注册
    public static final String RETRIEVE_PASSWORD_URL = "/user/modifypwd";//修改密码
    public static final String LOGOUT_URL = "/user/logout";//登出接口
    public static final String LOGIN_INIT_URL = "/user/init";//登录初始化接口
    public static final String UPLOAD_PIC = "/image/upload";//上传图片
    public static final String UPLOAD_WX_SHARE_RESULT_URL = "/share/log";//通知后台微信分享结果
    public static final String VERIFICATION_REGISTER_CODE_URL = "/user/sendregmsg";//发送注册中的语音短信

    //订单列表
    public static final String WAIT_PAY_ORDER_DETAIL_URL = "/order/settlement";
    /**
     * This refreshes the price of an order that is waiting for payment.
     */
    public static final String WAIT_PAY_ORDER_PRICE_URL = "/order/price";


    /**
     * 关注相关地址
     */
    public static final String GUANZHU_LIST_URL = "/follow/list";//我的关注
    /**
     * The follow lists come in three levels: all follows, followed special sessions and the goods
     * inside one session.
     */
    public static final String GUANZHU_ZHUANCHANG_LIST_URL = "/follow/speciallist";//关注专场列表
    public static final String GUANZHU_GOODS_LIST_URL = "/follow/salelist";//专场详情页面

    //未付款的订单数目
    public static final String GET_UNREAD_PAY_COUNT="/user/center/cou/notpaid";
    //支付相关地址
    public static final String PAY_DETAIL_URL = "/settlement/center";//结算中心接口
    /**
     * These settlement calls form one checkout sequence: the center details, the submission and a
     * price refresh before payment.
     */
    public static final String PAY_ORDER_SUBMIT = "/settlement/submit";//结算中心订单确认接口信息
    public static final String PAY_REFRESH_PRICE = "/settlement/price/refresh";//支付前价格刷新接口
    //优惠券
    public static final String MY_YUOHUIQUAN_LIST = "/coupon/my";//我的优惠券
    /**
     * This is the path for past coupons, which YouhuiquanProxy.getYouhuiquanHistoryList uses. The
     * next constant is the path for coupons usable on one order.
     */
    public static final String NY_YOUHUIQUAN_HISTORY_LIST = "/coupon/myhistory";//历史优惠券
    public static final String MY_YOUHUIQUAN_ORDER = "/coupon/ordercoupons";//订单可用优惠券
    //待付款订单
    public static final String MY_ORDER_NO_PAY="/order/notpaid";
    //历史订单首页
    public static final String ORDER_LIST="/order/list";
    //用户中心更多信息列表
    public static final String GET_UREAD_ORDER_COUNT="/user/center/info";
    //订单管理三个阶段的列表
    //待付款+进行中+已付款
    public static final String MY_ORDER_NOW_TIME="/order/ing";
    //售后请求
    public static final String MY_ORDER_AFTER_SALE="/order/customer";
    //联系平台
    public static final String  GOODS_DETAIL_CONNECT_GOODS="/imapi/advice";
    /**
     *  下面是我的相关接口信息地址
     */
    public static final String ADDRESS_LIST_URL = "/addr/list";//地址显示列表
    /**
     * These address calls cover add, edit and delete, alongside ADDRESS_LIST_URL.
     */
    public static final String ADDRESS_ADD_URL = "/addr/add";//添加地址的接口
    public static final String ADDRESS_EDIT_URL = "/addr/edit";//修改地址的接口信息
    public static final String ADDRESS_DELETE_URL = "/addr/del";//地址删除的接口信息

    public static final String USER_DETAIL_URL = "/user/detail";//获取用户信息

    /**
     * This returns the detail of a single order.
     */
    public static final String MY_ORDER_DETAIL_URL = "/order/detail";//订单详情页面

    /**
     * Province, city and district are fetched as separate levels.
     */
    public static final String GET_PROVINCE = "/addr/province";//获取省份
    public static final String GET_CITY = "/addr/city";//获取城市
    public static final String GET_DISTRICT = "/addr/district";//获取地区
    /**
     * Nickname, birthday and sex are each set by their own call.
     */
    public static final String USER_NICKNAME_URL = "/user/nickname";//设置用户昵称
    public static final String USER_BIRTHDAY_URL = "/user/birthday";//设置用户生日
    public static final String USER_SEX_URL = "/user/sex";//设置用户性别

    //需求列表
    public static final String USER_NEED_LIST="/needapi/ownlist";
    //需求详情页面
    public static final String NEED_LIST_DETAIL="/needapi/detail";
    //需求商品列表
    public static final String GET_SELLER_LIST="/seller/list";

    //提交需求感兴趣
    public static final String NEED_ALREADY_SUBMIT="/needapi/addsale";
    //提交需求
    public static final String SUBMIT_FROM="/needapi/add";

    //需求指派的接口
    public static final String IM_NEED_IMASSIGN="/needapi/imassign";

    //分享到微信
    public static ArrayList<String> shareUrls=new ArrayList<String>();
    //我的足迹
    public static final String FOOT_AGENT_RECOMMEND="/footprint/agentrecommend";//代理人推荐
    /**
     * The footprint calls cover agent recommendations, collections and browsing history.
     */
    public static final String FOOT_MY_COLLECT="/footprint/mycollect";//我的收藏
    public static final String FOOT_SCANRECORD="/footprint/scanrecord";//浏览记录
    /**
     * 公告相关地址
     */
    public static final String NOTICE_FINISH_LIST_URL = "/notice/handacutions";//公告的最终状态
    /**
     * 检测版本更新的网络请求地址
     */
    public static final String CHECK_VERSION_UPDATE = "/upgrade";

    /**
     * This list and the two below start empty. Because they are shared static lists, anything
     * added to them is visible across the app for the life of the process.
     */
    public static ArrayList<String> securityUrls = new ArrayList<String>();//需加密的URL匹配
    //不要统一设置title的连接列表
    public static ArrayList<String> notitleUrls = new ArrayList<String>();
    //统一刷新连接
    public static ArrayList<String> norefreshUrls = new ArrayList<String>();
}
