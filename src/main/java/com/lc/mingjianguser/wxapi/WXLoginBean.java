/*
 * Holds a WeChat sign-in: openid, access token and profile fields. Values are set and read through
 * plain accessors with no checks. Being Serializable lets the object be put into an Intent or
 * Bundle extra.
 */
package com.lc.mingjianguser.wxapi;

import java.io.Serializable;

/**
 * A WeChat sign-in: openid and access token, plus the profile used to bind a mobile.
 */
public class WXLoginBean implements Serializable {

    private String openId;
    /**
     * In WXEntryActivity the token is set separately, from the access-token request, after the
     * profile arrives.
     */
    private String token;
    private String nickname;
    private String headimgurl;
    /**
     * WeChat's sex: 1 male, 2 female, 0 unknown.
     */
    private int sex;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
