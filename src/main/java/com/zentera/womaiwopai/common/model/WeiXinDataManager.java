/*
 * Holds one shared share URL, open id and share type, initialised to empty strings and 0 and
 * changed only through the setters.
 */
package com.zentera.womaiwopai.common.model;

public class WeiXinDataManager {
    private static WeiXinDataManager instance;
    private String shareUrl;
    private String openId;
    private int shareType;

    /**
     * Public, so code can also create separate instances that do not share state with the object
     * from getInstance.
     */
    public WeiXinDataManager(){
        shareUrl = "";
        openId = "";
        shareType = 0;
    }

    public static WeiXinDataManager getInstance(){
        if (instance == null){
            instance = new WeiXinDataManager();
        }
        return  instance;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
