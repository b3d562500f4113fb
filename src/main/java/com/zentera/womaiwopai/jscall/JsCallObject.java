/*
 * Exposes methods a WebView page can call through the JavaScript bridge. Two return the current
 * user key, one parses share parameters, and two store page flags in shared preferences.
 * getShareVo has no annotation, so only native code reads the share data, which stays null until
 * the page calls setArticleParams.
 */
package com.zentera.womaiwopai.jscall;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;

public class JsCallObject {

    private ArticleShareVo shareVo;

    @JavascriptInterface
    public String getUk() {
        return User.getInstance().getUk();
    }

    @JavascriptInterface
    public void setArticleParams(String params) {
        shareVo = JSON.parseObject(params, ArticleShareVo.class);
    }

    public ArticleShareVo getShareVo() {
        return shareVo;
    }

    @JavascriptInterface
    public void isScrollWebview(boolean isScroll) {
        SharedPreferencesManager.setSharedPreferencesItemValue("webviewState", "webviewState", isScroll);
    }

    @JavascriptInterface
    public boolean isLoadWebview(boolean loadState) {
        SharedPreferencesManager.setSharedPreferencesItemValue("isLoad", "isLoad", loadState);
        return loadState;
    }

    @JavascriptInterface
    public String artLoginCallback(){
        return User.getInstance().getUk();
    }

}
