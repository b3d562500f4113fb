/*
 * Holds an article's share image, title, link and article text, filled when
 * JsCallObject.setArticleParams hands a page's JSON string to fastjson. fastjson maps JSON keys
 * onto these setters by name, so a key the page omits leaves its field null and unknown keys are
 * ignored.
 */
package com.zentera.womaiwopai.jscall;

public class ArticleShareVo {
    private String shareValueImg;
    private String shareValueTitle;
    private String shareValueUrl;
    private String shareValueArticle;

    public String getShareValueImg(){
        return shareValueImg;
    }

    public void setShareValueImg(String shareValueImg){
        this.shareValueImg = shareValueImg;
    }

    public String getShareValueTitle(){
        return shareValueTitle;
    }

    public void setShareValueTitle(String shareValueTitle){
        this.shareValueTitle = shareValueTitle;
    }

    public String getShareValueUrl(){
        return shareValueUrl;
    }

    public void setShareValueUrl(String shareValueUrl){
        this.shareValueUrl = shareValueUrl;
    }

    public String getShareValueArticle(){
        return shareValueArticle;
    }

    public void setShareValueArticle(String shareValueArticle){
        this.shareValueArticle = shareValueArticle;
    }
}
