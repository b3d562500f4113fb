/*
 * Bottom-button callbacks: a direct-buy parameter map, a connect id, an error result, or a login
 * prompt.
 */
package com.zentera.womaiwopai.mvp.iview;

import com.obsadex.frame.net.biz.BaseResult;

import java.util.Map;

public interface GoodsDetailBottomButtonView {
    void httpButtomButtonDirectBuy(Map<String,String> map);
    void httpButtonGoodsConnect(String cdid);
    void httpBottomButtonError(BaseResult result);
    void showLogin();
}
