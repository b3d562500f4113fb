/*
 * Keeps one shared User for the whole process, created lazily by getInstance; every other member
 * is a plain getter or setter on that object. setUk is the only setter that also changes a second
 * field.
 */
package com.zentera.womaiwopai.common.model;

import android.text.TextUtils;

import com.zentera.womaiwopai.common.model.vo.UserInfoVo;

/**
 * The signed-in user of this process. A session is held while uk (the server's session key)
 * is set; the login key pair id/pubkey comes from /user/init and encrypts the login form.
 */
public class User {
    private static User instance;

    private String uk;
    private boolean isLogin;
    private String loginId;
    private String loginPubkey;
    private String imid;
    private String userName;
    private String rsakey;
    private String nickname;
    private UserInfoVo userInfo;

    private User() {
    }

    /**
     * synchronized so that two threads calling at once still get a single instance.
     */
    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public String getUk() {
        return uk;
    }

    public void setUk(String uk) {
        this.uk = uk;
        // Login state follows the key: null or empty text gives false, and any other text gives
        // true.
        isLogin = !TextUtils.isEmpty(uk);
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Sets the flag on its own, so afterwards isLogin may no longer match whether uk is set.
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginPubkey() {
        return loginPubkey;
    }

    public void setLoginPubkey(String loginPubkey) {
        this.loginPubkey = loginPubkey;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRsakey() {
        return rsakey;
    }

    public void setRsakey(String rsakey) {
        this.rsakey = rsakey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public UserInfoVo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoVo userInfo) {
        this.userInfo = userInfo;
    }
}
